/*
 * Shows the cervical mucus record as text in the inherited tvStatus, with all wording left to
 * RecordTextUtil.getCMRecordText.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.CervicalMucus;

import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

/**
 * description:宫颈黏液分析模块
 */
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
        // The status is replaced on every call with whatever text RecordTextUtil returns for this
        // record.
        tvStatus.setText(RecordTextUtil.getCMRecordText(getContext(), cervicalMucus));
    }
}
