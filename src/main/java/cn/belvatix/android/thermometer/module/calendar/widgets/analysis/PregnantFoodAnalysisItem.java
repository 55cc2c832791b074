/*
 * Lists which of three pregnancy diet items (fruit, water, folic acid) a record's food mask marks,
 * as one separated line on the inherited status view. There is no UNKNOWN guard here, so a mask
 * with none of the three bits yields an empty line.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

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
     * Output order is fruit, water, folic acid regardless of bit values. For example, a mask with
     * only water and folic acid set gives the water label, a separator and the folic acid label.
     */
    public void setPregnantFoodInfo(PregnantFoodInfo pregnantFoodInfo) {
        StringBuffer sb = new StringBuffer();

        // A food counts only when all bits of its value are set in the mask.
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.FRUIT.getValue()) == PregnantFoodInfo.Food
                .FRUIT.getValue()) {
            sb.append(getContext().getString(R.string.home_easyrecord_diets_button_fruits));
            sb.append(getContext().getString(R.string.calendar_separator));
        }
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.WATER.getValue()) == PregnantFoodInfo.Food
                .WATER.getValue()) {
            sb.append(getContext().getString(R.string.home_easyrecord_diets_button_water));
            sb.append(getContext().getString(R.string.calendar_separator));
        }
        if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.FOLIC_ACID.getValue()) == PregnantFoodInfo
                .Food.FOLIC_ACID.getValue()) {
            sb.append(getContext().getString(R.string.home_easyrecord_diets_button_folicacid));
            sb.append(getContext().getString(R.string.calendar_separator));
        }

        // Each label is followed by a separator, so the index is never negative. This drops the
        // whole trailing separator.
        if (sb.length() > 0) {
            sb.delete(sb.length() - getContext().getString(R.string.calendar_separator).length(), sb.length());
        }

        // Always sets the text, so an empty mask clears anything shown before.
        tvStatus.setText(sb.toString());
    }

}
