/*
 * Formats X-axis values as whole numbers and leaves blank any value listed in the set given at
 * construction.
 */
package com.bm.android.thermometer.module.curve.bmi;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Set;

public class BMIXFormatter implements IAxisValueFormatter {
    private Set<Integer> noShowXLabelSet;

    public BMIXFormatter(Set<Integer> noShowXLabelSet) {
        this.noShowXLabelSet = noShowXLabelSet;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 12.7 prints "12", and it prints nothing if 12 is in the set.
        return noShowXLabelSet.contains((int) value) ? "" : "" + (int) value;
    }
}
