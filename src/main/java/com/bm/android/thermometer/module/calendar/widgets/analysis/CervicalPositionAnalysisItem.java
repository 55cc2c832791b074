/*
 * Shows the cervical position record as text in the inherited tvStatus, with the wording taken
 * from RecordTextUtil.getCervicalPositionRecordText.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.CervicalPosition;

import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

/**
 * description:宫颈位置
 */
public class CervicalPositionAnalysisItem extends CommonAnalysisItem {
    /**
     * Unlike the other analysis items, both constructors go straight to the matching superclass
     * constructor.
     */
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
