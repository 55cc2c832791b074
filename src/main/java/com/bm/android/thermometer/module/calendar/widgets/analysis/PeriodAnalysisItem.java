/*
 * Shows a day's period record as one status line, with the text built by
 * RecordTextUtil.getPeriodRecordText.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class PeriodAnalysisItem extends CommonAnalysisItem {
    public PeriodAnalysisItem(Context context) {
        this(context, null);
    }

    public PeriodAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // After the parent constructor runs, item_analysis_period_item is inflated into this view
        // and bound with ButterKnife; this binding must finish before setPeriod writes to
        // tvStatus.
        LayoutInflater.from(context).inflate(R.layout.item_analysis_period_item, this);
        ButterKnife.bind(this);
    }

    public void setPeriod(MenstruationInfo menstruationInfo) {
        tvStatus.setText(RecordTextUtil.getPeriodRecordText(getContext(), menstruationInfo));
    }
}
