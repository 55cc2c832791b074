/*
 * Formats right-axis labels as plus-signed whole numbers padded to width two, so 5 becomes "+ 5".
 * Any value at or above maxBmi is shown as "≥+" followed by maxBmi.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class BmiYAxisValueFormatter implements IAxisValueFormatter {

    private float maxBmi;

    public BmiYAxisValueFormatter(float maxBmi){
        this.maxBmi = maxBmi;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value >= maxBmi) {
            return "≥+"+ String.format("%2.0f", maxBmi);
        }
        return "+" + String.format("%2.0f", value);
    }
}
