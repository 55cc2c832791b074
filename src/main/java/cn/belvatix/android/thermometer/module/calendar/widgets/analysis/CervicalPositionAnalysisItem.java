/*
 * Shows a cervical position record in the inherited status text, using
 * RecordTextUtil.getCervicalPositionRecordText. Unlike its sibling items, each constructor calls
 * the matching super constructor directly.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.CervicalPosition;

public class CervicalPositionAnalysisItem extends CommonAnalysisItem {
    public CervicalPositionAnalysisItem(Context context) {
        super(context);
    }

    public CervicalPositionAnalysisItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setCervicalPosition(CervicalPosition cervicalPosition) {
        tvStatus.setText(RecordTextUtil.getCervicalPositionRecordText(getContext(), cervicalPosition));
    }
}
