/*
 * Shows a day's cervical position record as one calendar row.
 * RecordTextUtil.getCervicalPositionRecordText builds its text. It is the only item here that can
 * also be inflated from XML.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.CervicalPosition;

public class CervicalPositionRecordItem extends NewSingleRecordView {

    /**
     * Leaves recordType as NewSingleRecordView sets it, unlike the other record items, which assign
     * their own.
     */
    public CervicalPositionRecordItem(Context context) {
        super(context);
    }

    /**
     * Used when the view is declared in a layout file. It passes the XML attributes up to
     * NewSingleRecordView.
     */
    public CervicalPositionRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when the row is shown. On an empty RecordObject it hides the row and returns
     * false, keeping the bodyStatusModel from any earlier call.
     */
    public boolean setCervicalPosition(RecordObject<CervicalPosition> model){
        boolean isNull = false;
        if(model.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            bodyStatusModel = model.getBodyStatusModel();
            CervicalPosition cp = model.getDetailInfo();
            setVisibility(VISIBLE);
            isNull = true;
            setDate(R.drawable.icon_cmp_red,R.string.calendar_record_cmposition,
                    RecordTextUtil.getCervicalPositionRecordText(getContext(),cp));
        }
        return isNull;
    }
}
