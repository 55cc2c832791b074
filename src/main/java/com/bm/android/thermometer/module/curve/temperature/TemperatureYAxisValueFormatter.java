/*
 * Formats the y-axis labels of the temperature chart. The axis minimum and maximum show "≤" or "≥"
 * followed by the type's temperature limit with two decimals. Whole values, and half degrees in
 * centigrade, show two decimals. Any other value shows only its last decimal, such as ".3".
 */
package com.bm.android.thermometer.module.curve.temperature;

import android.content.Context;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.Utils;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class TemperatureYAxisValueFormatter implements IAxisValueFormatter {

    private Context context;
    private DecimalFormat format;
    private Constants.TEMPERATURE_TYPE type;

    public TemperatureYAxisValueFormatter(Context context, Constants.TEMPERATURE_TYPE type) {
        this.context = context;
        this.format = new DecimalFormat("0.0");
        this.type = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String result = null;
        // Both sides go through CommonUtil.floatToInt with 2 rather than raw float equality.
        if (CommonUtil.floatToInt(value, 2) == CommonUtil.floatToInt(
                axis.getAxisMinimum(), 2)) {
            // The lower bound asks for the limit with true, the upper bound with false.
            float valueMax = Utils.getTemperatureLimit(context, true,
                    2, type);
            result = "\u2264" + String.format("%2.2f", valueMax);
        } else if (CommonUtil.floatToInt(value, 2) == CommonUtil
                .floatToInt(axis.getAxisMaximum(), 2)) {
            float valueMax = Utils.getTemperatureLimit(context, false,
                    2, type);
            result = "\u2265" + String.format("%2.2f", valueMax);
        } else {
            // Math.round takes 36.5 to 37, so the decimal part is -0.5; hence the check on its
            // absolute value. In centigrade, 36.5 becomes "36.50".
            int intValue = Math.round(value);
            float decimalValue = value - intValue;
            if (Utils.isUnitCentigrade(context)
                    && Math.abs(CommonUtil
                    .convertFloat(decimalValue)) == 0.5f) {
                result = String.format("%2.2f",
                        CommonUtil.convertFloat(value));
            } else {
                // Fahrenheit half values also reach this branch. 37.0 gives "37.00", while 97.5 is
                // formatted as "97.5" and shortened to ".5".
                if (CommonUtil.convertFloat(decimalValue) == 0f) {
                    result = String.format("%2.2f", intValue * 1.0);
                } else {
                    // Only the last decimal, e.g. ".3"
                    String str = format.format(value);
                    result = str.substring(str.length() - 2, str.length());
                }
            }
        }
        return result;
    }

}
