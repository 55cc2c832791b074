/*
 * Analysis row for sleep that reuses the inherited tvStatus view from CommonAnalysisItem and fills
 * it with the sleep record text built by RecordTextUtil.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.SleepInfo;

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
        // Each call replaces the previous text rather than appending to it, so the item can be
        // rebound to another record.
        tvStatus.setText(RecordTextUtil.getSleepRecord(getContext(), sleepInfo));
    }
}
