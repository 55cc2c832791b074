package com.bm.android.thermometer.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bm.android.thermometer.sns.qq.QQLoginResult;
import com.bm.android.thermometer.sns.weixin.AccessToken;

/**
 * Sign-in and sharing through the social apps. WeChat goes through its open SDK (WeixinManager).
 * The QQ and Weibo SDKs are not available to this build, so those parts are plain stand-ins: a
 * QQ sign-in never starts and a Weibo share reports failure.
 */
public class SNS {
    /**
     * The extra of a QQ sign-in result that carries the open id.
     */
    private static final String QQ_OPEN_ID = "openid";

    public static void initWeixin(Context context, String appId) {
        WeixinManager.getInstance().init(context, appId);
    }

    public static void initQQ(Context context, String appId) {
    }

    public static void initWeibo(Context context, String appKey) {
    }

    public static boolean checkWeixinSupport(Context context) {
        return WeixinManager.getInstance().isWeixinInstalled();
    }

    /**
     * The callback gets the token, or null when the sign-in failed.
     */
    public static void loginWeixin(SNSCallback<AccessToken> callback) {
        WeixinManager.getInstance().login(callback);
    }

    /**
     * scene 0 shares to a chat, 1 to the timeline.
     */
    public static void shareByWeixin(Context context, WeixinManager.ShareContent content, int scene, SNSCallback<Boolean> callback) {
        WeixinManager.getInstance().share(content, scene, callback);
    }

    /**
     * Stand-in: without the QQ SDK no sign-in starts, so no result comes back.
     */
    public static void loginQQ(Activity activity) {
    }

    public static QQLoginResult getQQLoginResult(Intent data) {
        return new QQLoginResult(data == null ? null : data.getStringExtra(QQ_OPEN_ID));
    }

    /**
     * Stand-in: without the Weibo SDK every share fails.
     */
    public static void shareWeiboUrl(Activity activity, String title, String summary, Bitmap thumb, String url, SNSCallback<Boolean> callback) {
        callback.doCallback(false);
    }
}
