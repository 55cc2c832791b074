package com.bm.android.thermometer.bodystatus.network;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class BodystatusRestServerImpl extends BaseRestServer implements IBodystatusRestServer {

    private <T> ICall<T> enqueue(Context context, String method, ICallback<T> callback, Object... args) {
        ICall<T> call = null;
        try {
            call = generator.generateCall(context, BodystatusR2API.class, RestServerAPI.HOST, method, args);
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
    public ICall uploadBodyStatus(Context context, int familyMemberId, BodyStatus bodyStatus, ICallback<Void> callback) {
        return enqueue(context, "uploadBodyStatus", callback, userId(context), familyMemberId, bodyStatus);
    }

    @Override
    public ICall uploadBodyStatusList(Context context, int familyMemberId, List<BodyStatus> bodyStatusList, ICallback<Void> callback) {
        return enqueue(context, "uploadBodyStatusList", callback, userId(context), familyMemberId, bodyStatusList);
    }

    @Override
    public ICall changeFamilyId(Context context, int oldFamilyId, List<BodyStatus> bodyStatusList, ICallback<Void> callback) {
        return enqueue(context, "changeFamilyId", callback, userId(context), oldFamilyId, bodyStatusList);
    }

    @Override
    public ICall getAllBodyStatusReport(Context context, int endTime, int interval, ICallback<List<BodyStatus>> callback) {
        return enqueue(context, "getAllBodyStatusReport", callback, userId(context), endTime, interval);
    }
}
