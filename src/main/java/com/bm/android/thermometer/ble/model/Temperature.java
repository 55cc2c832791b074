package com.bm.android.thermometer.ble.model;

/**
 * One reading from the thermometer, in hundredths of a degree Celsius (3657 is 36.57 °C).
 */
public class Temperature {
    private boolean calculate;
    private int temperatureInt;
    private int measureTimestamp;
    private int createTime;

    /** Whether the device predicted the reading rather than measured it to the end. */
    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    public int getTemperatureInt() {
        return temperatureInt;
    }

    public void setTemperatureInt(int temperatureInt) {
        this.temperatureInt = temperatureInt;
    }

    /** Seconds since 1970. */
    public int getMeasureTimestamp() {
        return measureTimestamp;
    }

    public void setMeasureTimestamp(int measureTimestamp) {
        this.measureTimestamp = measureTimestamp;
    }

    /** The connection time, in seconds, that the reading arrived in. */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
