/*
 * Implements the statistics uploads by having the inherited generator build a StatisticsR2API call
 * against RestServerAPI.HOST, chosen by method name, and then enqueuing it with the caller's
 * callback. Any throwable during building or enqueuing is logged and swallowed rather than thrown.
 * If building fails, the method returns null and the callback is never handed on. If only the
 * enqueue fails, the built call is returned.
 */
package com.bm.android.thermometer.statistics.network;

import android.content.Context;

import cn.belvatix.be.model.StatisticsInfo;
import cn.belvatix.be.model.pingback.PingbackInfo;
import cn.belvatix.be.model.pingback.PingbackPathInfo;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import com.orhanobut.logger.Logger;

import java.util.List;

public class StatisticsRestServerImpl extends BaseRestServer implements IStatisticsRestServer {

    @Override
    public ICall uploadStatistics(Context context, int familyId, List<StatisticsInfo> statisticsInfoList, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // The string names the StatisticsR2API method. The trailing arguments line up with its
            // parameters in order: the user id from AuthorizationManager, then familyId, then the
            // list.
            bmCall = generator.generateCall(context, StatisticsR2API.class, RestServerAPI.HOST,
                    "uploadStatistics", AuthorizationManager.getInstance(context).getUserId(), familyId, statisticsInfoList);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "uploadStatistics error");
        }
        return bmCall;
    }

    @Override
    public ICall uploadPingbackInfo(Context context, List<PingbackInfo> pingbackInfoList, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // Unlike uploadStatistics, no user id is passed, because this endpoint takes only the
            // list.
            bmCall = generator.generateCall(context, StatisticsR2API.class, RestServerAPI.HOST,
                    "uploadPingbackInfo", pingbackInfoList);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "uploadPingbackInfo error");
        }
        return bmCall;
    }

    @Override
    public ICall uploadPingbackPathInfo(Context context, List<PingbackPathInfo> pingbackPathInfoList, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            // Same pattern as uploadPingbackInfo, aimed at the pingback/path endpoint.
            bmCall = generator.generateCall(context, StatisticsR2API.class, RestServerAPI.HOST,
                    "uploadPingbackPathInfo", pingbackPathInfoList);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "uploadPingbackPathInfo error");
        }
        return bmCall;
    }
}
