/*
 * The clamped count is stored in this class's own field and returned by getLabelCount, so anything
 * reading through the getter sees the clamped value. The lower bound is checked last and wins:
 * with a maximum of 1, every count becomes 2. With a maximum of 5, a count of 8 becomes 5 and 0
 * becomes 2.
 */
package cn.belvatix.android.thermometer.module.curve;

import com.github.mikephil.charting.components.XAxis;

/**
 * X axis whose label count is kept between 2 and a given maximum.
 */
public class TemperatureXAxis extends XAxis {

    private int maxLabelCount;
    private int labelCount;

    public TemperatureXAxis(int maxLabelCount) {
        super();
        this.maxLabelCount = maxLabelCount;
        // Runs the base class's default count through the same clamp.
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
        // A plain count request always turns forced labels off.
        mForceLabels = false;
    }

    @Override
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        // Set after the delegated call, because that call clears the flag.
        mForceLabels = force;
    }

    @Override
    public int getLabelCount() {
        return labelCount;
    }
}
