package com.bm.android.thermometer.sns.weixin;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat sign-in: the OAuth access token and the user's open id.
 */
public class AccessToken {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("openid")
    private String openID;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
