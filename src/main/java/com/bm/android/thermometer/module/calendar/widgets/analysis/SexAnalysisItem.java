/*
 * Shows a day's sex records as one text row per SexInfo, stacked under a date and cycle-day
 * header. Each row's text comes from RecordTextUtil.getSexRecordText.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.SexInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import java.util.List;

public class SexAnalysisItem extends LinearLayout {
    public SexAnalysisItem(Context context) {
        this(context, null);
    }

    public SexAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SexAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_sex, this);
        ButterKnife.bind(this);
    }

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;


    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));
        tvPeriod.setText(BodyStatusUtil
                .getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
    }

    /**
     * Appends rows without clearing, so clearCache must run before rebinding or earlier rows
     * remain; an empty list adds nothing.
     */
    public void setSexInfos(List<SexInfo> sexInfos) {
        for (int i = 0; i < sexInfos.size(); i++) {
            // Inflated without a parent, so the row is attached only by the addView below.
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout
                    .ui_sex_analysis_record, null, false);
            textView.setText(RecordTextUtil.getSexRecordText(getContext(), sexInfos.get(i)));
            llContent.addView(textView);
        }
    }

    /**
     * Removes only the record rows; the date and cycle-day text stay.
     */
    public void clearCache() {
        llContent.removeAllViews();
    }
}
