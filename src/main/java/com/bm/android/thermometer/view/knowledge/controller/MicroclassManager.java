/*
 * Requests micro class information for a class id and user id through one shared
 * MicroclassRestServerImpl held by an eager singleton. Two entry points exist. One adapts the
 * result into a Callback with a success flag; the other hands the caller's ICallback straight to
 * the REST layer.
 */
package com.bm.android.thermometer.view.knowledge.controller;

import android.content.Context;

import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.util.Callback;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.view.knowledge.network.IMicroclassRestServer;
import com.bm.android.thermometer.view.knowledge.network.MicroclassRestServerImpl;

public class MicroclassManager {
    private static MicroclassManager ourInstance = new MicroclassManager();
    private final IMicroclassRestServer microClassRestServer = new MicroclassRestServerImpl();

    public static MicroclassManager getInstance() {
        return ourInstance;
    }

    private MicroclassManager() {
    }

    public void getClassAuthorized(Context context, int mc_id, int userId, final Callback cb) {
        microClassRestServer.getClassAuthorized(context, mc_id, userId, new ICallback<MicroClassInformation>() {
            @Override
            public void onResponse(MicroClassInformation body, Response response) {
                if (!response.isSuccessful()) {
                    // An unsuccessful response yields false with null, while a thrown failure
                    // yields false with the Throwable, so callers can tell the two apart by the
                    // second argument.
                    if (cb != null) cb.doCallback(false, null);
                } else {
                    if (cb != null) cb.doCallback(true, body);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) cb.doCallback(false, t);
            }
        });
    }

    public void getClassAuthorizedV2(Context context, int mc_id, int userId,  ICallback<MicroClassInformation> callback) {
        // The returned ICall is dropped, and the caller's callback receives the raw body and
        // response.
        microClassRestServer.getClassAuthorized(context, mc_id, userId, callback);
    }
}
