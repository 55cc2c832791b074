package com.bm.android.thermometer.temperature.network;

import android.content.Context;

import cn.belvatix.be.model.Temperature;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class TemperatureRestServerImpl extends BaseRestServer implements ITemperatureRestServer {

    private <T> ICall<T> enqueue(Context context, String method, ICallback<T> callback, Object... args) {
        ICall<T> call = null;
        try {
            call = generator.generateCall(context, TemperatureR2API.class, RestServerAPI.HOST, method, args);
            call.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, method + " error");
        }
        return call;
    }

    private static int userId(Context context) {
        return AuthorizationManager.getInstance(context).getUserId();
    }

    @Override
    public ICall uploadTemperatureList(Context context, int familyMemberId, List<Temperature> temperatureList, ICallback<List<Temperature>> callback) {
        return enqueue(context, "uploadTemperatureList", callback, userId(context), familyMemberId, temperatureList);
    }

    @Override
    public ICall getTemperatureList(Context context, int familyMemberId, int timestamp, int interval, int flag, boolean smoothed, ICallback<List<Temperature>> callback) {
        return enqueue(context, "getTemperatureList", callback, userId(context), familyMemberId, timestamp, interval, flag, smoothed);
    }

    @Override
    public ICall getAllTemperature(Context context, int timestamp, int interval, ICallback<List<Temperature>> callback) {
        return enqueue(context, "getAllTemperature", callback, userId(context), timestamp, interval);
    }
}
