package com.bm.android.thermometer.temperature;

/**
 * Temperature constants.
 */
public class Constants {

    /**
     * The chart that a temperature range is for: the temperature curve, or the home chart in the
     * normal and the pregnant state.
     */
    public enum TEMPERATURE_TYPE {
        CURVE,
        HOME_NORMAL,
        HOME_PREGNANT
    }
}
