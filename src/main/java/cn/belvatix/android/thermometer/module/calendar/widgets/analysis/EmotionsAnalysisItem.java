/*
 * Shows an emotions record in the status text inherited from CommonAnalysisItem. The text comes
 * from RecordTextUtil.getMoodRecord, and the constructors chain to the three-argument super
 * constructor.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.Emotions;

public class EmotionsAnalysisItem extends CommonAnalysisItem {

    public EmotionsAnalysisItem(Context context) {
        this(context, null);
    }

    public EmotionsAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionsAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmotions(Emotions emotions) {
        // The view only displays what getMoodRecord returns for the given record.
        tvStatus.setText(RecordTextUtil.getMoodRecord(getContext(), emotions));
    }


}
