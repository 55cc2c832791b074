/*
 * Calendar row for diet records. It turns the food bit flags of a PregnantFoodInfo into labels
 * joined by the calendar separator and shows them with a fixed icon and title. A null or empty
 * RecordObject hides the row, and a tap sends record type 0.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.PregnantFoodInfo;

public class PregnantFoodRecordItem extends NewSingleRecordView {

  private PregnantFoodInfo pregnantFoodInfo;

  public PregnantFoodRecordItem(Context context) {
    super(context);
    recordType = 0;
  }

  public boolean setPregnantFoodInfo(RecordObject<PregnantFoodInfo> pregnantFoodInfoObject) {
    if (pregnantFoodInfoObject == null || pregnantFoodInfoObject.isNull()) {
      setVisibility(GONE);
      return false;
    } else {
      bodyStatusModel = pregnantFoodInfoObject.getBodyStatusModel();
      pregnantFoodInfo = pregnantFoodInfoObject.getDetailInfo();
      StringBuffer sb = new StringBuffer();
      // A label is added only when every bit of that food's value is set in getFood(). For
      // example, with the FRUIT and WATER bits set, the text becomes fruit label, separator, water
      // label, separator, and the trailing separator is then cut.
      if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.FRUIT.getValue())
          == PregnantFoodInfo.Food.FRUIT.getValue()) {
        sb.append(getContext().getString(R.string.home_easyrecord_diets_button_fruits));
        sb.append(getContext().getString(R.string.calendar_separator));
      }
      if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.WATER.getValue())
          == PregnantFoodInfo.Food.WATER.getValue()) {
        sb.append(getContext().getString(R.string.home_easyrecord_diets_button_water));
        sb.append(getContext().getString(R.string.calendar_separator));
      }
      if ((pregnantFoodInfo.getFood() & PregnantFoodInfo.Food.FOLIC_ACID.getValue())
          == PregnantFoodInfo.Food.FOLIC_ACID.getValue()) {
        sb.append(getContext().getString(R.string.home_easyrecord_diets_button_folicacid));
        sb.append(getContext().getString(R.string.calendar_separator));
      }
      // Removes the separator left after the last label.
      if (sb.length() > 0) {
        sb.delete(sb.length() - getContext().getString(R.string.calendar_separator).length(), sb.length());
      }
      // With no flag set, the buffer stays empty and the cut is skipped, so the row stays visible
      // with an empty text line.
      setDate(R.drawable.icon_food_red, R.string.calendar_diet_detail, sb.toString());
      setVisibility(VISIBLE);
      return true;
    }
  }

} //end class PregnantFoodRecordItem
