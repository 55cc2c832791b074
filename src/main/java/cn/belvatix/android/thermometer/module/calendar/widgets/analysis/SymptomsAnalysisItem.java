/*
 * Analysis row for physical symptoms that inherits its layout and tvStatus view from
 * CommonAnalysisItem and only supplies the text shown in it.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;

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

    public void setPhysicalSymptoms(PhysicalSymptoms physicalSymptoms) {
        // The text comes entirely from RecordTextUtil.getBodyStatusRecord, and each call
        // overwrites whatever the row showed before.
        tvStatus.setText(RecordTextUtil.getBodyStatusRecord(getContext(), physicalSymptoms));
    }
}
