/*
 * Shows a day's free-text note and its images under a date header. setTimestamp fills in the date
 * and, only for a positive cycle day, the cycle-day label. setDailyNotes toggles the note text and
 * passes the image URLs to OtherPicView.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.DailyNotes;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.calendar.widgets.OtherPicView;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import java.util.Date;

public class OtherNotesAnalysisItem extends LinearLayout {
    public OtherNotesAnalysisItem(Context context) {
        this(context, null);
    }

    public OtherNotesAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherNotesAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_notes, this);
        ButterKnife.bind(this);
    }

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.other_pic)
    OtherPicView otherPicView;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));
        // getCdDay gives the cycle day for the converted date; when it is zero or negative the
        // period label is not set, so any earlier text stays.
        int day = PeriodInfoManager.getInstance().getCdDay(getContext(),
                new Date(TimeUtil.getTimeInMillis(timestamp)));
        if (day > 0) {
            tvPeriod.setText(BodyStatusUtil
                    .getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
        }
    }

    public void setDailyNotes(DailyNotes dailyNotes) {
        // A null or empty note hides the status text; other text shows it.
        if (TextUtils.isEmpty(dailyNotes.getContent())) {
            tvStatus.setVisibility(GONE);
        } else {
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setText(dailyNotes.getContent());
        }
        // Images are passed even when the text is hidden, so a note with only pictures still shows
        // them.
        otherPicView.setImages(dailyNotes.getImageUrls());
    }
}
