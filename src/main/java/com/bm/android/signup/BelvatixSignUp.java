/*
 * Holds sign-up settings in static fields that initialize sets: a callback run after a successful
 * login, three third-party app IDs and the drawable IDs for the index pager. Login calls go
 * straight to the LoginManager singleton. The app IDs are read back only within this package, and
 * IndexActivity reads the banner array through getBanner.
 */
package com.bm.android.signup;

import android.app.Activity;
import android.content.Context;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;

public class BelvatixSignUp {

    /**
     * Null until initialize runs, and doSuccess does nothing while it is null.
     */
    private static SignUpInterface signUpInterface;
    private static String weiboAppId;
    private static String weixinAppId;
    private static String qqAppId;
    private static int[] indexBanner;

    /**
     * indexPages can be passed as separate ints or as one array. The varargs array reference is
     * stored as is and replaces any earlier setIndexBanner value.
     */
    public static void initialize(SignUpInterface signUpInterface, String weiboAppId, String weixinAppId, String qqAppId, int... indexPages) {
        BelvatixSignUp.signUpInterface = signUpInterface;
        BelvatixSignUp.weiboAppId = weiboAppId;
        BelvatixSignUp.weixinAppId = weixinAppId;
        BelvatixSignUp.qqAppId = qqAppId;
        BelvatixSignUp.indexBanner = indexPages;
    }

    public static void setSyncData(BaseSyncData syncData) {
        LoginManager.getInstance().setSyncData(syncData);
    }

    public static void autoLogin(Context context, Callback callback) {
        LoginManager.getInstance().autoLogin(context, callback);
    }

    public static void login(Context context, int countryCode, long phone, String password, Callback callback) {
        LoginManager.getInstance().login(context, countryCode, phone, password, callback);
    }

    static String getWeiboAppId() {
        return weiboAppId;
    }

    static String getWeixinAppId() {
        return weixinAppId;
    }

    static String getQqAppId() {
        return qqAppId;
    }

    public static void setIndexBanner(int[] indexBanner) {
        BelvatixSignUp.indexBanner = indexBanner;
    }

    public interface SignUpInterface {
        void doAfterLoginSuccessful(Context context);
    }

    /**
     * context is cast to Activity to hide the keyboard, so a non-Activity context throws
     * ClassCastException. This happens only when an interface has been set.
     */
    public static void doSuccess(Context context) {
        if (null != signUpInterface) {
            CommonUtil.hideInputMethod((Activity) context);
            signUpInterface.doAfterLoginSuccessful(context);
        }
    }

    public static int[] getBanner() {
        return indexBanner;
    }
}
