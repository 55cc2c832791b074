/*
 * Shows the day's ovulation test record as a calendar row, using PAGE_DAILY as the record type
 * sent to RecordActivity on click. setOvulationInfo hides the row for an empty record. Otherwise
 * it keeps the model and detail and shows the text built by RecordTextUtil.getOvulationDayRecord.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.OvulationInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

/**
 * 排卵试纸记录
 */

public class OvulationInfoRecordItem extends NewSingleRecordView {
    private OvulationInfo ovulationInfo;
    public OvulationInfoRecordItem(Context context) {
        super(context);
        this.recordType = RecordActivity.PAGE_DAILY;
    }

    /**
     * Returns true only when the row ends up visible; a null holder is not checked.
     */
    public boolean setOvulationInfo(RecordObject<OvulationInfo> ovulationInfoObject) {
        if (ovulationInfoObject.isNull()) {
            this.setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = ovulationInfoObject.getBodyStatusModel();
        ovulationInfo = ovulationInfoObject.getDetailInfo();

        setDate(R.drawable.icon_ovulation_red, R.string.calendar_text_ovulation, RecordTextUtil.getOvulationDayRecord(getContext(), ovulationInfo));
        this.setVisibility(View.VISIBLE);
       return true;
    }
}
