/*
 * Record-list row for cervical mucus. An empty record hides it and returns false; otherwise the
 * row keeps the body-status model and shows text from RecordTextUtil.getCMRecordText under the
 * mucus icon and title.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.CervicalMucus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class CervicalMucusRecordItem extends NewSingleRecordView {

    public CervicalMucusRecordItem(Context context) {
        super(context);
        // Ties the row to the PAGE_DAILY record page.
        this.recordType=RecordActivity.PAGE_DAILY;
    }

    public boolean setCervicalMucus(RecordObject<CervicalMucus> obj){
        boolean isHaveData=true;
        if(obj.isNull()){
            this.setVisibility(GONE);
            isHaveData=false;
        }else {
            // The model is stored only on this path, so after an empty record the field still
            // holds the previously stored model.
            bodyStatusModel = obj.getBodyStatusModel();
            CervicalMucus cervicalMucus=obj.getDetailInfo();
            this.setVisibility(VISIBLE);
            setDate(R.drawable.icon_leukorrhoea_red, R.string.calendar_text_periodcervicalmucus, RecordTextUtil.getCMRecordText(getContext(), cervicalMucus));
        }

        return isHaveData;
    }
}
