/*
 * Chart point holding either one weekly weight reading or a reference-line vertex, along with its
 * weight gain, raw weight, unit, timestamp and colour. Setting y compares it with the ceiling and
 * floor that DiffBMICalculateUtils gives for the current x and raises an above or below flag, so x
 * has to be set first; the flags can also be set directly.
 */
package com.bm.android.thermometer.module.curve.bmi;

import com.bm.android.thermometer.module.curve.base.DiffBMICalculateUtils;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;

public class BmiEntry extends BelvatixEntry {
    /**
     * True for the dashed reference-line points built by BmiEntryUtils, as opposed to measured
     * readings.
     */
    private boolean reference;
    private boolean noFillDrawable;
    private boolean isAboveAbnormal;
    private boolean isBelowAbnormal;
    /**
     * Gain over pre-pregnancy weight, not clamped; y holds the same gain clamped to the axis
     * range.
     */
    private float addWeight;
    private float actualWeight;
    private int timestamp;
    private int weightUnit;
    private int healthColor;

    public boolean isReference() {
        return reference;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    public boolean isNoFillDrawable() {
        return noFillDrawable;
    }

    public void setNoFillDrawable(boolean noFillDrawable) {
        this.noFillDrawable = noFillDrawable;
    }

    @Override
    public void setX(float x) {
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        // The flags are only ever set to true here and never cleared, so a later in-range y keeps
        // an earlier flag; a value equal to the ceiling or floor counts as normal.
        if (y > DiffBMICalculateUtils.getInstance().getBMICell(getX())) {
            isAboveAbnormal = true;
        } else if (y < DiffBMICalculateUtils.getInstance().getBMIFloor(getX())) {
            isBelowAbnormal = true;
        }
    }

    public boolean isAboveAbnormal() {
        return isAboveAbnormal;
    }

    public void setAboveAbnormal(boolean aboveAbnormal) {
        isAboveAbnormal = aboveAbnormal;
    }

    public boolean isBelowAbnormal() {
        return isBelowAbnormal;
    }

    public void setBelowAbnormal(boolean belowAbnormal) {
        isBelowAbnormal = belowAbnormal;
    }

    public float getAddWeight() {
        return addWeight;
    }

    public void setAddWeight(float addWeight) {
        this.addWeight = addWeight;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(int weightUnit) {
        this.weightUnit = weightUnit;
    }

    public float getActualWeight() {
        return actualWeight;
    }

    public void setActualWeight(float actualWeight) {
        this.actualWeight = actualWeight;
    }

    public int getHealthColor() {
        return healthColor;
    }

    public void setHealthColor(int healthColor) {
        this.healthColor = healthColor;
    }
}
