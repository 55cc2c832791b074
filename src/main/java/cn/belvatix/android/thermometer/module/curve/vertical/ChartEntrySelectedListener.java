/*
 * Callback for a tapped chart entry, with its highlight position and data-set index, or an empty
 * tap.
 */
package cn.belvatix.android.thermometer.module.curve.vertical;

import cn.belvatix.android.thermometer.module.curve.TemperatureEntry;

public interface ChartEntrySelectedListener {
    void doEntrySelected(TemperatureEntry entry, float highLightX, float highLightY, float dataSetIndex);

    void doNothingSelected();
}
