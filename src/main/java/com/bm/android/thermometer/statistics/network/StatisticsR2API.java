/*
 * Retrofit endpoint declarations for the statistics uploads. Paths are relative to the host the
 * call generator supplies, and each list travels as the request body.
 */
package com.bm.android.thermometer.statistics.network;

import cn.belvatix.be.model.StatisticsInfo;
import cn.belvatix.be.model.pingback.PingbackInfo;
import cn.belvatix.be.model.pingback.PingbackPathInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface StatisticsR2API {

    /**
     * The path is filled from both ids; for example, user 7 and member 3 give statistics/7/3.
     */
    @PUT("statistics/{user_id}/{family_member_id}")
    Call<Void> uploadStatistics(@Path("user_id") int userId, @Path("family_member_id") int familyId, @Body List<StatisticsInfo> statisticsList);

    @POST("pingback")
    Call<Void> uploadPingbackInfo(@Body List<PingbackInfo> pingbackList);

    @POST("pingback/path")
    Call<Void> uploadPingbackPathInfo(@Body List<PingbackPathInfo> pingbackPathList);
}
