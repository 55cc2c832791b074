package com.bm.android.thermometer.sns.qq;

/**
 * The outcome of a QQ sign-in: the user's open id.
 */
public class QQLoginResult {
    private final String openId;

    public QQLoginResult(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
