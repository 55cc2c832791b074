/*
 * Shows the day's pregnancy diet record as a calendar row listing which of fruit, water and folic
 * acid were marked. setPregnantFoodInfo hides the row for a null or empty holder. Otherwise it
 * tests each flag of the food mask and joins the matching names with the separator. No record type
 * is set here; the caller picks it through setPageType.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

import com.bm.android.thermometer.R;

/**
 * 孕期饮食记录
 */

public class PregnantFoodRecordItem extends NewSingleRecordView {
    private PregnantFoodInfo pregnantFoodInfo;

    public PregnantFoodRecordItem(Context context) {
        // recordType stays 0 unless setPageType is called before the row is clicked.
        super(context);
    }

    /**
     * Returns true only when the row is shown.
     */
    public boolean setPregnantFoodInfo(RecordObject<PregnantFoodInfo> pregnantFoodInfoObject) {
        if (pregnantFoodInfoObject == null || pregnantFoodInfoObject.isNull()){
            this.setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = pregnantFoodInfoObject.getBodyStatusModel();
        pregnantFoodInfo = pregnantFoodInfoObject.getDetailInfo();

        StringBuffer buffer = new StringBuffer();
        // Flags are tested independently. For example, a mask with the fruit and folic acid bits
        // gives "fruit, sep, folic acid" after trimming. A mask with none of them leaves empty
        // text, yet the row is still shown.
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.FRUIT.getValue()) ==
                PregnantFoodInfo.Food.FRUIT.getValue()) {
            buffer.append(getContext().getString(R.string.home_easyrecord_diets_button_fruits));
            buffer.append(getContext().getString(R.string.calendar_separator));
        }
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.WATER.getValue()) ==
                PregnantFoodInfo.Food.WATER.getValue()) {
            buffer.append(getContext().getString(R.string.home_easyrecord_diets_button_water));
            buffer.append(getContext().getString(R.string.calendar_separator));
        }
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.FOLIC_ACID.getValue()) ==
                PregnantFoodInfo.Food.FOLIC_ACID.getValue()) {
            buffer.append(getContext().getString(R.string.home_easyrecord_diets_button_folicacid));
            buffer.append(getContext().getString(R.string.calendar_separator));
        }

        //删除最后添加的分隔符
        if (buffer.length() > 0) {
            // A non-empty buffer always ends with a separator, so the start index here never goes
            // below zero.
            buffer.delete(buffer.length() - getContext().getString(R.string.calendar_separator).length(), buffer.length());
        }

        setDate(R.drawable.icon_food_red, R.string.calendar_diet_detail, buffer.toString());
        this.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * The value is stored in recordType and sent to RecordActivity as "record_type".
     */
    public void setPageType(int pageType){
        // Read only by the inherited onClick, so it must be called before the row can be clicked.
        this.recordType = pageType;
    }
}
