/*
 * Labels the y axis of an MPAndroidChart temperature chart. The two axis ends show '≤' or '≥' with
 * a limit from Utils.getTemperatureLimit for the chosen type. Inner values are shortened unless
 * they fall on a whole degree, or on a half degree when the unit is centigrade.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.content.Context;

import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.Utils;

import com.basic.util.CommonUtil;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxisValueFormatter implements IAxisValueFormatter {

  private Context context;
  private DecimalFormat format;

  private Constants.TEMPERATURE_TYPE type;

  public YAxisValueFormatter(Context context, Constants.TEMPERATURE_TYPE type) {
    this.context = context;
    format = new DecimalFormat("0.0");
    this.type = type;
  }

  @Override
  public String getFormattedValue(float value, AxisBase axis) {
    String result;
    float valueMax;
    // An axis end shows a limit instead of its own value: the minimum uses the limit fetched with
    // true, the maximum the one fetched with false, each printed with two decimals.
    if (CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(axis.getAxisMinimum(), 2)) {
      valueMax = Utils.getTemperatureLimit(context, true, 2, this.type);
      result = "≤" + String.format("%2.2f", valueMax);
    } else if (CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(axis.getAxisMaximum(), 2)) {
      valueMax =Utils.getTemperatureLimit(context, false, 2, this.type);
      result = "≥" + String.format("%2.2f", valueMax);
    } else {
      // Nearest whole degree and the remainder
      int realTemp = Math.round(value);
      // Math.round rounds halves up, so 36.5 gives realTemp 37 and floatTemp -0.5; that is why the
      // centigrade test uses Math.abs, and the label prints as "36.50".
      float floatTemp = value - realTemp;

      if (Utils.isUnitCentigrade(context)
          && Math.abs(CommonUtil.convertFloat(floatTemp)) == 0.5F) {
        result = String.format("%2.2f", CommonUtil.convertFloat(value));
      } else if (CommonUtil.convertFloat(floatTemp) == 0.0F) {
        result = String.format("%2.2f", realTemp * 1.0);
      } else {
        // Other values keep only the last two characters of their one-decimal form; for example
        // 36.3 formats as "36.3" and the label becomes ".3".
        String temp = format.format(value);
        result = temp.substring(temp.length() - 2, temp.length());
      }
    }
    return result;
  }
}
