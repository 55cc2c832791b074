/*
 * Implements the temperature requests by passing each one to the inherited enqueue with the
 * Retrofit interface, the name of the method to call, and that method's arguments in order, with
 * the signed-in user's id first.
 */
package com.bm.android.thermometer.temperature.network;

import android.content.Context;

import cn.belvatix.be.model.Temperature;

import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public class TemperatureRestServerImpl extends BaseRestServer implements ITemperatureRestServer {

    @Override
    public ICall uploadTemperatureList(Context context, int familyMemberId, List<Temperature> temperatureList, ICallback<List<Temperature>> callback) {
        // userId(context) fills the user_id path segment, so callers supply only the family
        // member.
        return enqueue(context, TemperatureR2API.class, "uploadTemperatureList", callback, userId(context), familyMemberId, temperatureList);
    }

    @Override
    public ICall getTemperatureList(Context context, int familyMemberId, int timestamp, int interval, int flag, boolean smoothed, ICallback<List<Temperature>> callback) {
        // flag and smoothed come after the four path values, in the order of the query parameters.
        return enqueue(context, TemperatureR2API.class, "getTemperatureList", callback, userId(context), familyMemberId, timestamp, interval, flag, smoothed);
    }

    @Override
    public ICall getAllTemperature(Context context, int timestamp, int interval, ICallback<List<Temperature>> callback) {
        // There is no family member here, so the request covers all of the user's readings.
        return enqueue(context, TemperatureR2API.class, "getAllTemperature", callback, userId(context), timestamp, interval);
    }
}
