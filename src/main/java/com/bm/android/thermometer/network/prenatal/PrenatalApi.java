/*
 * Retrofit definition of the prenatal endpoints, package-private so only this package builds calls
 * from it. Method names must match the strings PrenatalRestServerImpl passes to generateCall.
 */
package com.bm.android.thermometer.network.prenatal;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

interface PrenatalApi {

    @GET("prenatal_test/table")
    Call<List<PrenatalTestSpecTable>> getPrenatalTableList(@Query("user_id") int userId);

    /**
     * Same path as the GET and PUT table calls; only the HTTP verb differs. foetusTimestamp goes
     * out as prenatal_timestamp.
     */
    @POST("prenatal_test/table")
    Call<PrenatalTestSpecTable> createPrenatalTable(@Query("user_id") int userId, @Query("timestamp") int timestamp, @Query("timezone") String timezone, @Query("language") int language, @Query("prenatal_timestamp") int foetusTimestamp);

    @PUT("prenatal_test")
    Call<Void> updatePrenatalItem(@Body PrenatalTestSpec prenatalTestSpec);

    @PUT("prenatal_test/table")
    Call<Void> updatePrenatalTable(@Query("user_id") int userId, @Query("status") int status, @Query("timestamp") int timestamp);
}
