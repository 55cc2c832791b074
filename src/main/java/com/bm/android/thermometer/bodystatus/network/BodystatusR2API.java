package com.bm.android.thermometer.bodystatus.network;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Retrofit service for body records. The method names and argument order must match what
 * BodystatusRestServerImpl passes to generateCall.
 */
interface BodystatusR2API {

    @PUT("body_status/{user_id}/{family_member_id}")
    Call<Void> uploadBodyStatus(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Body BodyStatus bodyStatus);

    @PUT("body_status/{user_id}/{family_member_id}/list")
    Call<Void> uploadBodyStatusList(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Body List<BodyStatus> bodyStatusList);

    /**
     * Moves the records of the old family member to the member that each record now names.
     */
    @PUT("body_status/{user_id}/{family_member_id}/family")
    Call<Void> changeFamilyId(@Path("user_id") int userId, @Path("family_member_id") int oldFamilyMemberId, @Body List<BodyStatus> bodyStatusList);

    /**
     * The records from timestamp - interval to timestamp, in seconds.
     */
    @GET("body_status/{user_id}/{timestamp}/{interval}")
    Call<List<BodyStatus>> getAllBodyStatusReport(@Path("user_id") int userId, @Path("timestamp") int timestamp, @Path("interval") int interval);
}
