/*
 * Retrofit interface for the micro class endpoint: mc_id 12 and userId 7 produce GET
 * mc/12?userId=7 relative to the base URL.
 */
package com.bm.android.thermometer.view.knowledge.network;

import cn.belvatix.be.model.microclass.MicroClassInformation;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface MicroclassR2API {

    @GET("mc/{mcId}")
    Call<MicroClassInformation> getClassAuthorized(@Path("mcId") int mc_id, @Query("userId") int userId);
}
