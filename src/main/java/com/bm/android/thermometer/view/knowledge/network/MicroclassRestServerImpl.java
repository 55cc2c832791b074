/*
 * Starts the micro class lookup by handing MicroclassR2API, the host, the method name and its
 * arguments to the inherited generator. It then enqueues the call with the caller's callback.
 */
package com.bm.android.thermometer.view.knowledge.network;

import android.content.Context;

import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

public class MicroclassRestServerImpl extends BaseRestServer implements IMicroclassRestServer {

    public MicroclassRestServerImpl() {
        super();
    }

    @Override
    public ICall getClassAuthorized(Context context, int mc_id, int userId, ICallback<MicroClassInformation> callback) {
        ICall<MicroClassInformation> call = null;
        try {
            call = generator.generateCall(context, MicroclassR2API.class, RestServerAPI.HOST, "getClassAuthorized", mc_id, userId);
            call.enqueue(callback);
        } catch (Throwable e) {
            Logger.e(e, "get micro class error");
        }
        return call;
    }
}
