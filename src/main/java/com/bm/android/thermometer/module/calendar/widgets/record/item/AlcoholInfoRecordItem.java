/*
 * Record-list row for a day's alcohol entry. setAlcoholInfo hides the row when the record object
 * is empty; otherwise it stores the model and detail, maps the drinking volume to a label and
 * fills the row through the inherited setDate. The boolean result reports whether the row has
 * data.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.AlcoholInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;

public class AlcoholInfoRecordItem extends NewSingleRecordView {

    private AlcoholInfo alcoholInfo;
    public AlcoholInfoRecordItem(Context context) {
        super(context);
        // Ties the row to the PAGE_EFFECT record page.
        this.recordType=RecordActivity.PAGE_EFFECT;
    }

    public boolean setAlcoholInfo(RecordObject<AlcoholInfo> obj){
        boolean isHaveData=true;
        // An empty record hides the row without touching bodyStatusModel or alcoholInfo, so values
        // from an earlier call stay in those fields.
        if(obj.isNull()){
            this.setVisibility(GONE);
            isHaveData=false;
        }else {
            bodyStatusModel=obj.getBodyStatusModel();
            this.alcoholInfo=obj.getDetailInfo();
            StringBuffer sb = new StringBuffer();
            // A volume at or below UNKNOWN, or any unmatched code, yields an empty label while the
            // row is still made visible.
            if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
                if (alcoholInfo.getVolume() == AlcoholInfo.Volume.LITTLE.getValue()) {
                    sb.append(getContext().getString(R.string.alcoholtype_text_sober));
                } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.MEDIUM.getValue()) {
                    sb.append(getContext().getString(R.string.alcoholtype_text_bitdrunk));
                } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.LOTS.getValue()) {
                    sb.append(getContext().getString(R.string.alcoholtype_text_drunk));
                } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.DIZZY_AND_VOMIT.getValue()) {
                    sb.append(getContext().getString(R.string.alcoholtype_text_dizzyandvomit));
                }
            }
            setDate(R.drawable.icon_wine_red, R.string.calendar_text_alcohol, sb.toString());
            this.setVisibility(VISIBLE);
        }
        return isHaveData;
    }


}
