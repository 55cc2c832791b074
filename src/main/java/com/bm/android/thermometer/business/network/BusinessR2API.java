/*
 * Declares the HTTP endpoints of the business server as a Retrofit interface. Each method maps one
 * request: @Path values fill the URL template, @Query values become query parameters and @Body
 * objects are serialized as the request body. Nothing here performs a request. BusinessServerImpl
 * names these methods by string when it asks its generator for a call, and it passes the arguments
 * in the same order as the parameters declared here. Methods returning Call<Void> expect no
 * response content.
 */
package com.bm.android.thermometer.business.network;

import cn.belvatix.be.model.AppPackageInfo;
import cn.belvatix.be.model.ConfigurationSetting;
import cn.belvatix.be.model.GoogleReview;
import cn.belvatix.be.model.GrayReleaseInfo;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.Task;
import cn.belvatix.be.model.Tip;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.WebAccessToken;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.WechatTemplateMessage;
import cn.belvatix.be.model.phabricator.PhabricatorTask;
import cn.belvatix.be.model.phabricator.PhabricatorUser;
import cn.belvatix.be.model.web.Feedback;
import cn.belvatix.be.model.web.SiteRatingInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface BusinessR2API {


    /**
     * Type goes into the path and the rest into the query, so type 2, packageType 1, language 0
     * and deviceType 5 give app_package/2?package_type=1&language=0&device_type=5, relative to the
     * base URL the call is built with.
     */
    @GET("app_package/{type}")
    Call<AppPackageInfo> getAppPackageInfo(@Path("type") int type, @Query("package_type") int packageType, @Query("language") int language, @Query("device_type") int deviceType);

    @GET("subscribe")
    Call<List<WechatSubscriber>> getSubscribers(@Query("user_id") int userId, @Query("timestamp") int timestamp);

    @GET("configuration_setting/{user_id}")
    Call<ConfigurationSetting> getConfigSetting(@Path("user_id") int userId, @Query("platform_type") int platformType);

    @GET("phabricator/users")
    Call<List<PhabricatorUser>> getPhabricatorUsers(@Query("user_id") int userId);

    @GET("subscribe/qr")
    Call<WechatSubscribeTicket> getSubscribeQr(@Query("user_id") int userId);

    @GET("google/review")
    Call<GoogleReview> getGoogleReview(@Query("device") String device, @Query("android_os_version") int osVersion, @Query("app_version_code") int appVersionCode, @Query("product_name") String product, @Query("manufacturer") String manufacturer);

    @GET("user/{id}/upload_info")
    Call<UploadInfo> getUploadInfo(@Path("id") int id, @Query("type") int type);

    @GET("task")
    Call<List<Task>> getTasks(@Query("task_type") int taskType, @Query("user_type") int userType, @Query("stage_type") int stageType, @Query("language") int language);

    @GET("tip")
    Call<List<Tip>> getTips(@Query("tip_type") int tipType, @Query("user_type") int userType, @Query("stage_type") int stageType, @Query("language") int language);

    @GET("web_access_token")
    Call<WebAccessToken> getWebAccessToken();

    /**
     * This endpoint has the most parameters here. hardwareType is its only String, and
     * BusinessServerImpl replaces it with an empty string when it is null, so hardware_type always
     * appears in the query.
     */
    @GET("user/{user_id}/gray")
    Call<GrayReleaseInfo> gray(@Path("user_id") int userId, @Query("country_code") int countryCode,
                               @Query("platform_type") int platformType, @Query("device_type") int deviceType,
                               @Query("package_type") int packageType, @Query("firmware_type") int firmwareType, @Query("hardware_type") String hardwareType);

    @GET("site_rating")
    Call<SiteRatingInfo> getSiteRatingInfo(@Query("site_type") int siteType, @Query("country") String country, @Query("device_type") int deviceType);

    @POST("feedback")
    Call<Void> feedback(@Body Feedback feedback);

    @PUT("journal")
    Call<Void> putJournal(@Body Journal journal);

    @POST("tip/{tip_id}/view")
    Call<Void> tipView(@Path("tip_id") int tipId);

    @POST("tip/{tip_id}/like")
    Call<Void> tipLike(@Path("tip_id") int tipId);

    @POST("subscribe/send")
    Call<Void> sendToSubscriber(@Query("user_id") int userId, @Body WechatTemplateMessage wechatTemplateMessage);

    @POST("phabricator/task/create")
    Call<Void> createPhabricatorTask(@Query("user_id") int userId, @Body PhabricatorTask phabricatorTask);

    /**
     * No body is sent: both values go in the query string, e.g. subscribe?user_id=7&open_id=abc.
     */
    @DELETE("subscribe")
    Call<Void> deleteSubscriber(@Query("user_id") int userId, @Query("open_id") String openId);

}
