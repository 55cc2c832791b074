package com.bm.android.thermometer.network.retrofit2;

import android.content.Context;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.IGenerator;
import com.bm.android.thermometer.network.retrofit2.impl.R2GeneratorImpl;
import com.orhanobut.logger.Logger;

/**
 * Each subclass instance creates its own R2GeneratorImpl.
 */
public class BaseRestServer {
    protected final IGenerator generator = new R2GeneratorImpl();

    public BaseRestServer() {

    }

    /**
     * The REST clients' shared request: a call to the method of api named method at RestServerAPI.HOST, built by the
     * instance's generator. A call that cannot be built returns null and never calls back.
     */
    protected <T> ICall<T> enqueue(Context context, Class<?> api, String method, ICallback<T> callback, Object... args) {
        ICall<T> call = null;
        try {
            call = generator.generateCall(context, api, RestServerAPI.HOST, method, args);
            call.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, method + " error");
        }
        return call;
    }

    /**
     * The signed-in user's id, from AuthorizationManager.
     */
    protected static int userId(Context context) {
        return AuthorizationManager.getInstance(context).getUserId();
    }
}
