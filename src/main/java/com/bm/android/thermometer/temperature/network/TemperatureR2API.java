package com.bm.android.thermometer.temperature.network;

import cn.belvatix.be.model.Temperature;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for temperatures. The method names and argument order must match what
 * TemperatureRestServerImpl passes to generateCall.
 */
interface TemperatureR2API {

    /**
     * Adds the readings, or replaces those with the same id (or the same timestamp when the id is
     * 0).
     */
    @PUT("temperature/{user_id}/{family_member_id}")
    Call<List<Temperature>> uploadTemperatureList(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Body List<Temperature> temperatureList);

    /**
     * One member's readings from timestamp - interval to timestamp, in seconds; smoothed asks for
     * the server's smoothed curve instead of the raw readings, and flag for readings carrying
     * those flag bits only (0: all).
     */
    @GET("temperature/{user_id}/{family_member_id}/{timestamp}/{interval}")
    Call<List<Temperature>> getTemperatureList(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Path("timestamp") int timestamp, @Path("interval") int interval,
                                               @Query("flag") int flag, @Query("smoothed") boolean smoothed);

    /**
     * All the user's readings from timestamp - interval to timestamp.
     */
    @GET("temperature/{user_id}/{timestamp}/{interval}")
    Call<List<Temperature>> getAllTemperature(@Path("user_id") int userId, @Path("timestamp") int timestamp, @Path("interval") int interval);
}
