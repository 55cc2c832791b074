package com.bm.android.thermometer.temperature;

/**
 * Posted when the user switches between Celsius and Fahrenheit, so shown temperatures redraw.
 */
public class ChangeTemperatureUnitEvent {
}
