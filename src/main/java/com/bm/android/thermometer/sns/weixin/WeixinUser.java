/*
 * Holds the profile fields that Gson fills; the annotations map the JSON keys openid and
 * headimgurl, while nickname matches its field name.
 */
package com.bm.android.thermometer.sns.weixin;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat user's public profile.
 */
public class WeixinUser {
    @SerializedName("openid")
    private String openID;

    private String nickname;

    @SerializedName("headimgurl")
    private String headImgUrl;

    public String getOpenID() {
        return openID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
