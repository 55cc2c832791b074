/*
 * Lists the diet items whose bits are set in a record's food flags as one separated line in the
 * status text inherited from CommonAnalysisItem.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

import com.bm.android.thermometer.R;

public class PregnantFoodAnalysisItem extends CommonAnalysisItem {

    public PregnantFoodAnalysisItem(Context context) {
        this(context, null);
    }

    public PregnantFoodAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PregnantFoodAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Checks fruit, water, then folic acid, and each set bit appends its label and a separator.
     * With fruit and folic acid set, this gives the fruit label, a separator, the folic acid label
     * and a separator before the trim. There is no UNKNOWN guard, so a value with none of these
     * bits leaves the text empty.
     */
    public void setPregnantFoodInfo(PregnantFoodInfo pregnantFoodInfo) {
        StringBuffer sbFood = new StringBuffer();
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food
                .FRUIT.getValue()) ==
                PregnantFoodInfo.Food
                        .FRUIT.getValue()) {
            sbFood.append(getContext().getString(R.string
                    .home_easyrecord_diets_button_fruits));
            sbFood.append(getContext().getString(R.string.calendar_separator));
        }
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food
                .WATER.getValue()) ==
                PregnantFoodInfo.Food
                        .WATER.getValue()) {
            sbFood.append(getContext().getString(R.string
                    .home_easyrecord_diets_button_water));
            sbFood.append(getContext().getString(R.string.calendar_separator));
        }
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food
                .FOLIC_ACID.getValue()) ==
                PregnantFoodInfo.Food
                        .FOLIC_ACID.getValue()) {
            sbFood.append(getContext().getString(R.string
                    .home_easyrecord_diets_button_folicacid));
            sbFood.append(getContext().getString(R.string.calendar_separator));
        }

        // Deletes the whole trailing separator. Empty text is skipped so the index never goes
        // negative.
        if (sbFood.length() > 0) {
            sbFood.delete(sbFood.length() -
                    getContext().getString(R.string.calendar_separator).length(), sbFood.length());
        }
        // Always overwrites, so an empty result clears earlier text.
        tvStatus.setText(sbFood.toString());
    }
}
