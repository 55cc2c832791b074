/*
 * Declares the three statistics uploads. Each takes a context and a list, reports to an
 * ICallback<Void> and returns an ICall handle. StatisticsRestServerImpl implements them over
 * StatisticsR2API.
 */
package com.bm.android.thermometer.statistics.network;

import android.content.Context;

import cn.belvatix.be.model.StatisticsInfo;
import cn.belvatix.be.model.pingback.PingbackInfo;
import cn.belvatix.be.model.pingback.PingbackPathInfo;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;

import java.util.List;

public interface IStatisticsRestServer {

    /**
     * familyId selects the family member. The user id is not a parameter; the implementation reads
     * it from AuthorizationManager.
     */
    ICall uploadStatistics(Context context, int familyId, List<StatisticsInfo> statisticsList, ICallback<Void> callback);

    ICall uploadPingbackInfo(Context context, List<PingbackInfo> pingbackList, ICallback<Void> callback);

    ICall uploadPingbackPathInfo(Context context, List<PingbackPathInfo> pingbackPathList, ICallback<Void> callback);
}
