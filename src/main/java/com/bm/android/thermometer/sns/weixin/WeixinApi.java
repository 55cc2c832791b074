/*
 * Retrofit declarations for WeChat OAuth calls: the first two use relative paths resolved against
 * whatever base URL the Retrofit instance was built with, such as HOST, while
 * getAccessTokenByBongmi takes a complete URL that replaces the base.
 */
package com.bm.android.thermometer.sns.weixin;

import cn.belvatix.be.model.oauth2.AccessTokenInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WeixinApi {
    String HOST = "https://api.weixin.qq.com/";

    @GET("sns/oauth2/access_token")
    Call<AccessToken> getAccessToken(@Query("appid") String appId,
                                     @Query("secret") String secret,
                                     @Query("code") String code,
                                     @Query("grant_type") String grant_type
    );

    @GET("sns/userinfo")
    Call<WeixinUser> getUserInfo(@Query("access_token") String accessToken,
                                 @Query("openid") String openID
    );

    @GET
    Call<AccessTokenInfo> getAccessTokenByBongmi(@Url String url);
}
