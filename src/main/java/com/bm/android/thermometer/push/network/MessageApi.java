/*
 * Describes the HTTP endpoints behind the message center as a Retrofit interface. Each method maps
 * to one path, and its arguments travel as query parameters, even for the POST calls.
 */
package com.bm.android.thermometer.push.network;

import cn.belvatix.be.model.MessageCenterMessage;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

interface MessageApi {

    @GET("message_center/messages")
    Call<List<MessageCenterMessage>> getMessageCenterMessageList(@Query("user_id") int userId, @Query("page_size") int pageSize, @Query("page_no") int pageNo, @Query("type") int type);

    @POST("message_center/read")
    Call<Void> markMessage(@Query("user_id") int userId, @Query("push_id") String pushId, @Query("msg_id") int msgId);

    @POST("message_center/delete")
    Call<Void> deleteMessage(@Query("user_id") int userId, @Query("msg_id") int msgId);

    /**
     * The token endpoints send the user id under the query key userId, while the message endpoints
     * use user_id.
     */
    @GET("mc/token")
    Call<String> getMcToken(@Query("userId") int userId);

    @GET("mc/refresh_token")
    Call<String> refreshMcToken(@Query("userId") int userId);

}
