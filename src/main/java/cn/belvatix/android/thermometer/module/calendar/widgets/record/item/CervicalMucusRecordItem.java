/*
 * Shows a day's cervical mucus record as one calendar row. The display text comes entirely from
 * RecordTextUtil.getCMRecordText. The row is hidden when the RecordObject is empty.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.CervicalMucus;

public class CervicalMucusRecordItem extends NewSingleRecordView {


    public CervicalMucusRecordItem(Context context) {
        super(context);
        recordType = 1;
    }

    /**
     * Returns true only when the row is made visible. It stores the BodyStatusModel in the
     * inherited field before filling the row.
     */
    public boolean setCervicalMucus(RecordObject<CervicalMucus> model){

        boolean isNull = false;
        if(model.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            bodyStatusModel = model.getBodyStatusModel();
            CervicalMucus detail = model.getDetailInfo();
            setVisibility(VISIBLE);
            isNull = true;
            setDate(R.drawable.icon_leukorrhoea_red,R.string.calendar_text_periodcervicalmucus,
                    RecordTextUtil.getCMRecordText(getContext(),detail));
        }

        return isNull;
    }
}
