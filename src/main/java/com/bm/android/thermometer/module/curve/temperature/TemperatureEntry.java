/*
 * Chart entry that adds a period label, an int timestamp and realTemperature, a copy of the y
 * value taken in the two-argument constructor and in setTemperature.
 */
package com.bm.android.thermometer.module.curve.temperature;

import com.bm.android.thermometer.module.curve.base.BelvatixEntry;

public class TemperatureEntry extends BelvatixEntry {

    private String period;
    private int timestamp;
    private float realTemperature;

    public TemperatureEntry() {

    }

    public TemperatureEntry(float x, float y) {
        super(x, y);
        realTemperature = y;
    }

    /**
     * Returns "" for a null period, so the renderer can test with TextUtils.isEmpty; equals still
     * tells null and "" apart.
     */
    public String getPeriod() {
        return period == null ? "" : period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public float getTemperature() {
        return getY();
    }

    /**
     * This keeps y and realTemperature in step, but the inherited setY changes only y, after which
     * getTemperature and getRealTemperature differ.
     */
    public void setTemperature(float y) {
        setY(y);
        realTemperature = y;
    }

    public float getRealTemperature() {
        return realTemperature;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Equality uses timestamp, realTemperature and period, not x or y. Float.compare treats NaN as
     * equal to itself and 0.0f and -0.0f as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TemperatureEntry that = (TemperatureEntry) o;

        if (timestamp != that.timestamp) return false;
        if (Float.compare(that.realTemperature, realTemperature) != 0) return false;
        return period != null ? period.equals(that.period) : that.period == null;
    }

    @Override
    public int hashCode() {
        int result = period != null ? period.hashCode() : 0;
        result = 31 * result + timestamp;
        result = 31 * result + (realTemperature != +0.0f ? Float.floatToIntBits(realTemperature) : 0);
        return result;
    }
}
