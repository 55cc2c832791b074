/*
 * Compound view for one day in the sex analysis list: it inflates its own layout, shows the
 * formatted date and cycle-day text for a timestamp, and adds one record row per SexInfo to an
 * inner container. Rows only accumulate, so a reused item must have clearCache called before
 * setSexInfos is given a new list.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.TimeUtil;

import java.util.List;

public class SexAnalysisItem extends LinearLayout {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    public SexAnalysisItem(Context context) {
        this(context, null);
    }

    public SexAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SexAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views to this item, and
        // ButterKnife.bind must come after it or the bound fields stay null.
        LayoutInflater.from(context).inflate(R.layout.item_analysis_sex, this);
        ButterKnife.bind(this);
    }

    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));
        tvPeriod.setText(BodyStatusUtil.getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
    }

    public void setSexInfos(List<SexInfo> sexInfos) {
        for (int i = 0; i < sexInfos.size(); i++) {
            // Each record gets its own newly inflated row, appended after any existing rows; an
            // empty list adds nothing.
            TextView tvContent = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ui_sex_analysis_record, null, false);
            tvContent.setText(RecordTextUtil.getSexRecordText(getContext(), sexInfos.get(i)));
            llContent.addView(tvContent);
        }
    }

    public void clearCache() {
        llContent.removeAllViews();
    }
}
