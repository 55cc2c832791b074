/*
 * Bundles a login channel type with its access token and open id. All three are set only by the
 * constructor and read back through getters, and the object is Serializable so it can be written
 * out as a whole.
 */
package com.bm.android.thermometer.user.storage;

import java.io.Serializable;

public class TempUser implements Serializable {
    public enum TempUserType {
        Facebook,
        Twitter,
        Weibo,
        Weixin,
        QQ,
        Phone
    }

    private TempUserType type;
    private String accessToken;
    private String openId;

    public TempUser(TempUserType type, String accessToken, String openId) {
        this.type = type;
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public TempUserType getType() {
        return type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
