/*
 * Keeps a user id, a service access token, an encrypt string and an app key in static fields
 * backed by the private preferences file "AuthorizationData". The first getInstance call loads all
 * four from disk. After that, getters read memory only, and each setter updates memory and then
 * queues a disk write. Since every field is static, all holders of the single instance see the
 * same values.
 */
package com.bm.android.thermometer.network.basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.ServiceAccessToken;

import com.google.gson.Gson;

public class AuthorizationManager {

    /**
     * Created at class load; getInstance returns this same object whether or not loading has
     * happened yet.
     */
    private static AuthorizationManager instance = new AuthorizationManager();

    private AuthorizationManager() {
    }

    /**
     * Set once the fields are loaded from preferences; clear does not reset it, so later
     * getInstance calls never reload from disk.
     */
    private static boolean isInit;

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("AuthorizationData", Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call. Missing keys yield userId 0 and empty strings,
     * and an empty stored token leaves serviceAccessToken null rather than parsing an empty JSON
     * string.
     */
    public static AuthorizationManager getInstance(Context context) {
        if (!isInit) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            userId = sharedPreferences.getInt("userId", 0);
            encrypt = sharedPreferences.getString("encrypt", "");
            String accessTokenStr = sharedPreferences.getString("serviceAccessToken", "");
            if (!TextUtils.isEmpty(accessTokenStr)) {
                serviceAccessToken = gson.fromJson(accessTokenStr, ServiceAccessToken.class);
            }
            appKey = sharedPreferences.getString("appKey", "");
            isInit = true;
        }
        return instance;
    }

    /**
     * Memory is reset first so the writes below store the blanks; the token, now null, is written
     * as an empty string, which getInstance treats as no token.
     */
    public void clear(Context context) {
        serviceAccessToken = null;
        userId = 0;
        encrypt = "";
        appKey = "";
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("serviceAccessToken", serviceAccessToken == null ? "" : gson.toJson(serviceAccessToken));
        editor.putInt("userId", userId);
        editor.putString("encrypt", encrypt);
        editor.putString("appKey", appKey);
        editor.apply();
    }

    /**
     * Initialized at class load, before any getInstance call can use it to parse token JSON.
     */
    private static final Gson gson = new Gson();
    private static ServiceAccessToken serviceAccessToken;
    private static int userId;
    private static String encrypt;
    private static String appKey;

    /**
     * A null token is stored as an empty string; apply writes asynchronously, but getters already
     * see the new in-memory value.
     */
    public void setServiceAccessToken(Context context, ServiceAccessToken serviceAccessToken) {
        this.serviceAccessToken = serviceAccessToken;
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("serviceAccessToken", serviceAccessToken == null ? "" : gson.toJson(serviceAccessToken));
        editor.apply();
    }

    public void setUserId(Context context, int userId) {
        this.userId = userId;
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("userId", userId);
        editor.apply();
    }

    public void setEncrypt(Context context, String encrypt) {
        this.encrypt = encrypt;
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("encrypt", encrypt);
        editor.apply();
    }

    public void setAppKey(Context context, String appKey) {
        this.appKey = appKey;
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appKey", appKey);
        editor.apply();
    }

    public int getUserId() {
        return userId;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public String getAppKey() {
        return appKey;
    }

    public ServiceAccessToken getServiceAccessToken() {
        return serviceAccessToken;
    }

}
