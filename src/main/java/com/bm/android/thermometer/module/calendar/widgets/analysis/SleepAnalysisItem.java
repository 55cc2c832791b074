/*
 * Shows a day's sleep record as one status line, built by RecordTextUtil.getSleepRecord, which
 * replaces whatever the status view inherited from CommonAnalysisItem showed before.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.SleepInfo;

import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class SleepAnalysisItem extends CommonAnalysisItem {
    public SleepAnalysisItem(Context context) {
        this(context, null);
    }

    public SleepAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSleepInfo(SleepInfo sleepInfo) {
        tvStatus.setText(RecordTextUtil.getSleepRecord(getContext(), sleepInfo));
    }
}
