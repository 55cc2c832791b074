/*
 * Shows a cervical mucus record in the status text inherited from CommonAnalysisItem.
 * setCervicalMucus fills that text from RecordTextUtil.getCMRecordText. The one- and two-argument
 * constructors delegate to the three-argument super constructor.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.CervicalMucus;

public class CervicalMucusAnalysisItem extends CommonAnalysisItem {
    public CervicalMucusAnalysisItem(Context context) {
        this(context, null);
    }

    public CervicalMucusAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CervicalMucusAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCervicalMucus(CervicalMucus cervicalMucus) {
        // All text selection is done by RecordTextUtil, and this view only displays the result.
        tvStatus.setText(RecordTextUtil.getCMRecordText(getContext(), cervicalMucus));
    }
}
