/*
 * Callbacks for a chart tap that either hits an entry or selects nothing.
 */
package com.bm.android.thermometer.module.curve.base;

public interface ChartEntrySelectedListener {
    void doEntrySelected(BelvatixEntry e, float x, float y, float pointY);

    void doNothingSelected();
}
