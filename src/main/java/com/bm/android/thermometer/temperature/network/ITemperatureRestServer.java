/*
 * Declares the temperature calls that TemperatureManager makes; each answers through an ICallback
 * with a list of Temperature and returns an ICall.
 */
package com.bm.android.thermometer.temperature.network;

import android.content.Context;

import cn.belvatix.be.model.Temperature;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

/**
 * Temperature requests of the signed-in user. Implementations return null when a request cannot
 * be created.
 */
public interface ITemperatureRestServer {

    /**
     * TemperatureManager matches the callback's list to the sent readings by position.
     */
    ICall uploadTemperatureList(Context context, int familyMemberId, List<Temperature> temperatureList, ICallback<List<Temperature>> callback);

    /**
     * Times and interval are whole seconds, and the range ends at timestamp.
     */
    ICall getTemperatureList(Context context, int familyMemberId, int timestamp, int interval, int flag, boolean smoothed, ICallback<List<Temperature>> callback);

    ICall getAllTemperature(Context context, int timestamp, int interval, ICallback<List<Temperature>> callback);
}
