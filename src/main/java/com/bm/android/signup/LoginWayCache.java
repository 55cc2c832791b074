/*
 * Records how the user last logged in as one int in a private SharedPreferences file, under a key
 * equal to the file name. Account logins and the three third-party types map to codes 1 to 4, and
 * any other TempUserType saves nothing.
 */
package com.bm.android.signup;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.android.thermometer.user.storage.TempUser;

/**
 * 保存登录方式
 */

public class LoginWayCache {

    public static final String NAME = "login_way";
    // 1表示邦米账号登录，2表微信，3表qq，4表微博
    public static final int LOGIN_BONGMI = 1;
    public static final int LOGIN_WEIXIN = 2;
    public static final int LOGIN_QQ = 3;
    public static final int LOGIN_WEIBO = 4;

    /**
     * 保存登录方式为邦米账号
     */
    public static void saveAccountWay(Context context) {
        saveLoginWay(context, LOGIN_BONGMI);
    }

    /**
     * 获得登录方式，未保存时返回-1
     */
    public static int getLoginWay(Context context) {
        SharedPreferences shared = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Returns -1 when nothing has been saved yet, for example before the first login.
        return shared.getInt(NAME, -1);
    }

    /**
     * 保存第三方登录方式方式
     */
    public static void saveThirdWay(Context context, TempUser.TempUserType type) {
        // Any type other than Weixin, QQ or Weibo leaves the stored value unchanged.
        if (type == TempUser.TempUserType.Weixin) {
            saveLoginWay(context, LOGIN_WEIXIN);
        } else if (type == TempUser.TempUserType.QQ) {
            saveLoginWay(context, LOGIN_QQ);
        } else if (type == TempUser.TempUserType.Weibo) {
            saveLoginWay(context, LOGIN_WEIBO);
        }
    }

    private static void saveLoginWay(Context context, int loginWay) {
        SharedPreferences shared = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(NAME, loginWay);
        // apply writes to disk asynchronously. Reads through getLoginWay still see the new value
        // at once from memory.
        editor.apply();
    }
}
