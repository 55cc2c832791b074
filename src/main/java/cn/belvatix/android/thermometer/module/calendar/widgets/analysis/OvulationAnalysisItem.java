/*
 * Displays an ovulation-day record on the inherited status view, leaving the wording entirely to
 * RecordTextUtil.getOvulationDayRecord.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.OvulationInfo;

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

    /**
     * Replaces the status text on each call, so one item can be refilled with another record.
     */
    public void setOvulation(OvulationInfo ovulationInfoWithIndex) {
        tvStatus.setText(RecordTextUtil.getOvulationDayRecord(getContext(), ovulationInfoWithIndex));
    }
}
