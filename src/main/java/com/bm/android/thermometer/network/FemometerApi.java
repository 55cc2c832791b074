/*
 * Declares the Retrofit endpoints, relative to RestServerAPI.HOST, that FemometerRestServerImpl
 * reaches by passing each method's name as a string together with its arguments in declaration
 * order. Each method returns a Retrofit Call typed to the model that the response body is
 * converted into. Path parameters fill the placeholders in the relative URL, and the remaining
 * parameters become query parameters or, for search, the request body.
 */
package com.bm.android.thermometer.network;

import cn.belvatix.be.model.Ad;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PredictGenderResult;
import cn.belvatix.be.model.SearchRequest;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.mall.Advertisement;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Renaming a method here, or reordering its parameters, must be matched in the name strings and
 * argument lists in FemometerRestServerImpl, because that code links to these methods only by
 * name.
 */
interface FemometerApi {


    @GET("period_info/{user_id}/{family_member_id}/detail")
    Call<PeriodDetailInfo> getPeriodDetailInfo(@Path("user_id") int userId, @Path("family_member_id") int familyMemberId, @Query("language") int language, @Query("unknown_button_type_compatible") boolean compatible);

    /**
     * url is declared with encoded = true, so Retrofit adds it to the query without
     * percent-encoding it again, and the caller must pass it already encoded.
     */
    @GET("body_status/{user_id}/ovulation")
    Call<OvulationTestResult> getOvulationTestResult(@Path("user_id") int userId, @Query(value = "url", encoded = true) String url, @Query("is_whole") boolean isWhole);

    @GET("body_status/{user_id}/pregnancy_test")
    Call<PregnancyTestResult> getPregnancyTestResult(@Path("user_id") int userId, @Query(value = "url", encoded = true) String url, @Query("is_whole") boolean isWhole);


    /**
     * Search is the only request that sends a body, and its response is typed as String rather
     * than as a model.
     */
    @POST("search")
    Call<String> getSearchResult(@Body SearchRequest searchRequest);

    @GET("mall/ad")
    Call<Advertisement> getAdvertisement(@Query("language") int language);

    @GET("pregnant/gender")
    Call<PredictGenderResult> getPregnantGender(@Query("user_id") int userId, @Query("timestamp") int timestamp);

    @GET("ad/launching")
    Call<List<Ad>> getScreenAd(@Query("userId") int userId);

    @GET("tip/random")
    Call<Tip> getTipRandom(@Query("user_type") int userType, @Query("stage_type") int stageType);

    @GET("ad")
    Call<List<Ad>> getHomeAd(@Query("userId") int userId, @Query("type") int type);
}
