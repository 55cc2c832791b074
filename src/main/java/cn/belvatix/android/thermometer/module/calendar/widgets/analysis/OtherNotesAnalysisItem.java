/*
 * Shows a day's free-text note and attached pictures under a header with the date and, when known,
 * the cycle day. setTimestamp fills the header and setDailyNotes fills the body. They touch
 * different views, so they can be called in either order.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.module.calendar.widgets.OtherPicView;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.TimeUtil;

import java.util.Date;

public class OtherNotesAnalysisItem extends LinearLayout {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.other_pic)
    OtherPicView otherPicView;

    public OtherNotesAnalysisItem(Context context) {
        this(context, null);
    }

    public OtherNotesAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the note layout into this view and binds the four annotated views.
     */
    public OtherNotesAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_notes, this);
        ButterKnife.bind(this);
    }

    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));
        // The cycle day comes from PeriodInfoManager, and only a value above 0 writes tvPeriod.
        // Otherwise the view keeps its previous text, which matters if this item is reused for
        // another day.
        int cdDay = PeriodInfoManager.getInstance().getCdDay(getContext(), new Date(TimeUtil
                .getTimeInMillis(timestamp)));
        if (cdDay > 0) {
            tvPeriod.setText(BodyStatusUtil.getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
        }
    }

    public void setDailyNotes(DailyNotes dailyNotes) {
        // An empty or null note hides the text view with GONE so it takes no space; the pictures
        // are still set below.
        if (TextUtils.isEmpty(dailyNotes.getContent())) {
            tvStatus.setVisibility(GONE);
        } else {
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setText(dailyNotes.getContent());
        }

        otherPicView.setImages(dailyNotes.getImageUrls());

    }

}
