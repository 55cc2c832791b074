/*
 * Shows a day's physical symptoms in the inherited status text view; all formatting comes from
 * RecordTextUtil.getBodyStatusRecord, so this widget adds no rules of its own.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;

import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class SymptomsAnalysisItem extends CommonAnalysisItem {
    public SymptomsAnalysisItem(Context context) {
        this(context, null);
    }

    public SymptomsAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SymptomsAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Each call replaces the previous status text.
     */
    public void setPhysicalSymptoms(PhysicalSymptoms physicalSymptoms) {
        tvStatus.setText(RecordTextUtil.getBodyStatusRecord(getContext(),physicalSymptoms));
    }
}
