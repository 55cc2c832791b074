package com.bm.android.thermometer.temperature;

import com.bm.android.thermometer.temperature.storage.TemperatureModel;

/**
 * Posted when a temperature is added, edited or deleted by hand.
 */
public class OperateTemperatureEvent {
    private final TemperatureModel temperatureModel;

    public OperateTemperatureEvent(TemperatureModel temperatureModel) {
        this.temperatureModel = temperatureModel;
    }

    public TemperatureModel getTemperatureModel() {
        return temperatureModel;
    }
}
