/*
 * Supplies an X axis whose label count is clamped between 2 and a cap fixed at construction; the
 * constructor re-applies the inherited count through this clamp, and getLabelCount returns the
 * clamped value.
 */
package com.bm.android.thermometer.module.curve.base;

import com.github.mikephil.charting.components.XAxis;

public class BelvatixXAxis extends XAxis {
    private int maxLabelCount;
    private int labelCount;

    public BelvatixXAxis(int maxLabelCount) {
        this.maxLabelCount = maxLabelCount;
        setLabelCount(super.getLabelCount());
    }

    @Override
    public void setLabelCount(int count) {
        if (count > maxLabelCount) {
            count = maxLabelCount;
        }
        if (count < 2) {
            count = 2;
        }
        labelCount = count;

        mForceLabels = false;
    }

    @Override
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        // Set after delegating, because the one-argument setter always clears this flag.
        mForceLabels = force;
    }

    @Override
    public int getLabelCount() {
        return labelCount;
    }
}
