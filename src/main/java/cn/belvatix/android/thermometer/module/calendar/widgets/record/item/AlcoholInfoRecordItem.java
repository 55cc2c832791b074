/*
 * Shows a day's alcohol record as one calendar row, using the row layout and recordType from
 * NewSingleRecordView. The caller passes a RecordObject. The volume level is mapped to one
 * localized label, which is shown under the wine icon and alcohol title.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.AlcoholInfo;

public class AlcoholInfoRecordItem extends NewSingleRecordView {

    private AlcoholInfo alcoholInfo;

    public AlcoholInfoRecordItem(Context context) {
        super(context);
        // Medication rows set the same recordType value of 3.
        recordType = 3;
    }

    /**
     * Returns true when the row is shown and false when the record is empty and the row is hidden.
     * The flag's name reads the other way from its value.
     */
    public boolean setAlcoholInfo(RecordObject<AlcoholInfo> model){
        boolean isNull = false;
        if(model.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            bodyStatusModel = model.getBodyStatusModel();
            alcoholInfo = model.getDetailInfo();
            StringBuffer sb = new StringBuffer();
            // Only volumes above UNKNOWN get a label. A volume that matches none of the four
            // levels also leaves the text empty, but the row is still shown.
            if(alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()){
                if(alcoholInfo.getVolume() == AlcoholInfo.Volume.LITTLE.getValue()){
                    sb.append(getContext().getString(R.string.alcoholtype_text_sober));
                }else if(alcoholInfo.getVolume() == AlcoholInfo.Volume.MEDIUM.getValue()){
                    sb.append(getContext().getString(R.string.alcoholtype_text_bitdrunk));
                }else if(alcoholInfo.getVolume() == AlcoholInfo.Volume.LOTS.getValue()){
                    sb.append(getContext().getString(R.string.alcoholtype_text_drunk));
                }else if(alcoholInfo.getVolume() == AlcoholInfo.Volume.DIZZY_AND_VOMIT.getValue()){
                    sb.append(getContext().getString(R.string.alcoholtype_text_dizzyandvomit));
                }
            }
            isNull = true;
            setDate(R.drawable.icon_wine_red,R.string.calendar_text_alcohol,sb.toString());
            setVisibility(VISIBLE);
        }
        return isNull;
    }
}
