/*
 * Retrofit description of the class endpoints. Each annotated method maps one HTTP call to a path
 * relative to the client's base URL: @Query values are appended to the query string, @Path values
 * are put into the path, and @Body objects become the request body. It is package-private, and
 * MicroClassRestServerImpl names these methods as strings and must pass arguments in these
 * parameter orders.
 */
package com.bm.android.thermometer.microclass.network;

import cn.belvatix.be.model.MicroClassAudioUploadInfo;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassPpt;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface MicroClassR2API {
    @POST("mc/register")
    Call<Void> registerClass(@Body MicroClassRequest microClassRequest);

    @POST("mc/award")
    Call<Void> award(@Query("item") String item, @Body MicroClassRequest microClassRequest);

    @POST("mc/enter")
    Call<Void> enterClass(@Body MicroClassRequest microClassRequest);

    @POST("mc/leave")
    Call<Void> leaveClass(@Body MicroClassRequest microClassRequest);

    @GET("mc")
    Call<List<MicroClassInformation>> getClassList(@Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("count") int count);

    @GET("mc/deleted_messages")
    Call<List<MicroClassMessage>> getDeletedMessageList(@Query("mcId") int mcId, @Query("userId") int userId);

    @GET("mc/history")
    Call<List<MicroClassMessage>> getHistoricMessageList(@Query("mcId") int mcId, @Query("userId") int userId, @Query("start") int start, @Query("end") int end,
                                                         @Query("count") int count, @Query("area") int area, @Query("ascending") boolean ascending);

    /**
     * getClass and getClassAuthorized use the same path; the authorized form only adds userId as a
     * query value.
     */
    @GET("mc/{mc_id}")
    Call<MicroClassInformation> getClass(@Path("mc_id") int mcId);

    @GET("mc/{mc_id}")
    Call<MicroClassInformation> getClassAuthorized(@Path("mc_id") int mcId, @Query("userId") int userId);

    @GET
    Call<ResponseBody> getAudio(@Url String url);

    @GET("mc/qiniu_token")
    Call<MicroClassAudioUploadInfo> getVoiceUploadToken(@Query("userId") int userId, @Query("mcId") int mcId);

    @POST("{mc_id}/share")
    Call<Void> share(@Path("mc_id") int mcId);

    @GET(value = "mc/qiniu_token/image")
    Call<UploadInfo> getImageUploadToken(@Query("userId") int userId, @Query("mcId") int mcId);

    @GET("mc/ppt")
    Call<List<MicroClassPpt>> getPptList(@Query("userId") int userId,@Query("mcId") int mcId);

    @POST("mc/ppt")
    Call<Void> uploadPptList(@Query("userId") int userId,@Query("mcId") int mcId,@Body List<MicroClassPpt> ppts);

    /**
     * Uses the fixed id 0 in the mc/{mc_id} path and takes no arguments.
     */
    @GET("mc/0")
    Call<MicroClassInformation> getNewestClass();

    /**
     * mcId comes before userId here and in getInvitedFriends, the reverse of the upload-token and
     * slide endpoints.
     */
    @GET("mc/qr")
    Call<WechatSubscribeTicket> getWechatQRTicket(@Query("mcId") int mcId, @Query("userId") int userId);

    @GET("mc/friends")
    Call<List<WechatSubscriber>> getInvitedFriends(@Query("mcId") int mcId, @Query("userId") int userId);
}
