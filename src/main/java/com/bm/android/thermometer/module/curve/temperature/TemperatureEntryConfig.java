/*
 * Mutable holder for two circle radii and a string resource id, fertileTitle; the no-argument
 * constructor leaves both radii at 0.
 */
package com.bm.android.thermometer.module.curve.temperature;

import com.bm.android.thermometer.R;

public class TemperatureEntryConfig {
    /**
     * Neither radius is range-checked by the constructors or setters.
     */
    private float circleHoleRadius;
    private float circleRadius;
    /**
     * Holds a string resource id, not text, and keeps R.string.curve_text_fertile unless the
     * three-argument constructor or setFertileTitle replaces it.
     */
    private int fertileTitle = R.string.curve_text_fertile;

    public TemperatureEntryConfig() {

    }

    public TemperatureEntryConfig(float circleHoleRadius, float circleRadius) {
        this.circleHoleRadius = circleHoleRadius;
        this.circleRadius = circleRadius;
    }

    public TemperatureEntryConfig(float circleHoleRadius, float circleRadius, int fertileTitle) {
        this.circleHoleRadius = circleHoleRadius;
        this.circleRadius = circleRadius;
        this.fertileTitle = fertileTitle;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public int getFertileTitle() {
        return fertileTitle;
    }

    public void setFertileTitle(int fertileTitle) {
        this.fertileTitle = fertileTitle;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }
}
