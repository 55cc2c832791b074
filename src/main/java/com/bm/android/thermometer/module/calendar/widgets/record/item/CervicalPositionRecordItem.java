/*
 * Record-list row for cervix position, shown or hidden by setCervicalPosition. With data it stores
 * the body-status model and displays text from RecordTextUtil.getCervicalPositionRecordText under
 * the position icon and title. Without data it hides itself and returns false.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.CervicalPosition;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class CervicalPositionRecordItem extends NewSingleRecordView {


    /**
     * Unlike the sibling rows, neither constructor assigns recordType, so this row keeps whatever
     * value NewSingleRecordView gives it.
     */
    public CervicalPositionRecordItem(Context context) {
        super(context);
    }

    public CervicalPositionRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }







    public boolean setCervicalPosition(RecordObject<CervicalPosition> obj){
        boolean isHaveData=true;
        if(obj.isNull()){
            this.setVisibility(GONE);
            isHaveData=false;
        }else {
            bodyStatusModel = obj.getBodyStatusModel();
            CervicalPosition cervicalPosition=obj.getDetailInfo();
            setVisibility(VISIBLE);
            setDate(R.drawable.icon_cmp_red, R.string.calendar_record_cmposition, RecordTextUtil.getCervicalPositionRecordText(getContext(), cervicalPosition));
        }
        return isHaveData;
    }

}
