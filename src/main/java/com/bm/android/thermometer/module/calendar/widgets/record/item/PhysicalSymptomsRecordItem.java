/*
 * Shows the day's physical symptoms record as a calendar row, with text from
 * RecordTextUtil.getBodyStatusRecord. A click opens RecordActivity with PAGE_EFFECT. An empty
 * record hides the row and makes setPhysicalSymptoms return false.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.PhysicalSymptoms;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

/**
 * 身体症状记录
 */

public class PhysicalSymptomsRecordItem extends NewSingleRecordView {
    private PhysicalSymptoms physicalSymptoms;

    public PhysicalSymptomsRecordItem(Context context) {
        super(context);
        this.recordType = RecordActivity.PAGE_EFFECT;
    }

    public boolean setPhysicalSymptoms(RecordObject<PhysicalSymptoms> physicalSymptomsObject) {
        // There is no null check on the holder, so callers must pass a RecordObject, empty or not.
        if (physicalSymptomsObject.isNull()) {
            this.setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = physicalSymptomsObject.getBodyStatusModel();
        physicalSymptoms = physicalSymptomsObject.getDetailInfo();

        setDate(R.drawable.btn_symtoms_red, R.string.home_easyrecord_button_symptoms, RecordTextUtil.getBodyStatusRecord(getContext(), physicalSymptoms));
        this.setVisibility(View.VISIBLE);
        return true;
    }
}
