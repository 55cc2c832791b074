/*
 * Shows a day's ovulation record as one status line, built entirely by
 * RecordTextUtil.getOvulationDayRecord and written to the status view inherited from
 * CommonAnalysisItem, replacing earlier text.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.OvulationInfo;

import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class OvulationAnalysisItem extends CommonAnalysisItem {
    public OvulationAnalysisItem(Context context) {
        this(context, null);
    }

    public OvulationAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvulationAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOvulation(OvulationInfo ovulationInfo) {
        tvStatus.setText(RecordTextUtil.getOvulationDayRecord(getContext(), ovulationInfo));
    }
}
