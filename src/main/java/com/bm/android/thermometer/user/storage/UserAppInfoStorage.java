/*
 * Caches one UserAppInfo in a static field backed by Gson JSON in the private "appUserInfo"
 * preferences file. Reads fill the cache lazily from disk. When nothing is stored, a default
 * carrying the current user id and the network app flag is handed out. updateUserAppInfo merges a
 * partial record into the cached one and writes the result back through saveUserAppInfo, while
 * clearUserAppInfo blanks both the cache and the file. cloneUserAppInfo builds a separate
 * field-by-field copy, so callers can edit it without touching the cached instance.
 */
package com.bm.android.thermometer.user.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.UserAppInfo;

import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.google.gson.Gson;

public class UserAppInfoStorage {

    private static final String APP_INFO = "appUserInfo";
    private static UserAppInfo singleInfo = null;
    private static Gson gson = new Gson();

    /**
     * The cache holds the caller's object itself, so later edits to that object show up in
     * getUserAppInfo until the cache is cleared or replaced.
     */
    public static void saveUserAppInfo(Context context, UserAppInfo appUserInfo) {
        singleInfo = appUserInfo;
        SharedPreferences sp = context.getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        String appUserInfoStr = gson.toJson(appUserInfo);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(APP_INFO, appUserInfoStr);
        editor.apply();
    }

    public static UserAppInfo getUserAppInfo(Context context) {
        if (singleInfo == null) {
            SharedPreferences sp = context.getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
            String appUserInfo = sp.getString(APP_INFO, null);
            singleInfo = gson.fromJson(appUserInfo, UserAppInfo.class);
        }
        // A default instance is returned but not cached
        UserAppInfo info;
        if (singleInfo == null) {
            info = new UserAppInfo();
            info.setUserId(UserBusinessManager.getInstance().getUserId(context));
            info.setAppFlag(BelvatixNetwork.getInstance().getAppFlag().getValue());
        } else {
            info = singleInfo;
        }
        return info;
    }

    public static void updateUserAppInfo(Context context, UserAppInfo userAppInfo) {
        // If nothing is cached, this stores whatever getUserAppInfo returns, including a freshly
        // built default. After an update, the cache is therefore filled.
        if (singleInfo == null) {
            singleInfo = getUserAppInfo(context);
        }
        // Zero numbers and empty strings mean "leave unchanged"; flag is the exception and is
        // copied unconditionally. For example, an incoming id 0, userId 42, flag 0 and phoneId ""
        // keep the stored id and phone id but set userId to 42 and flag to 0.
        if (userAppInfo.getId() != 0) {
            singleInfo.setId(userAppInfo.getId());
        }
        if (userAppInfo.getUserId() != 0) {
            singleInfo.setUserId(userAppInfo.getUserId());
        }
        if (userAppInfo.getAppFlag() != 0) {
            singleInfo.setAppFlag(userAppInfo.getAppFlag());
        }
        singleInfo.setFlag(userAppInfo.getFlag());
        if (!TextUtils.isEmpty(userAppInfo.getPhoneId())) {
            singleInfo.setPhoneId(userAppInfo.getPhoneId());
        }
        if (!TextUtils.isEmpty(userAppInfo.getWeixinId())) {
            singleInfo.setWeixinId(userAppInfo.getWeixinId());
        }
        if (!TextUtils.isEmpty(userAppInfo.getWeiboId())) {
            singleInfo.setWeiboId(userAppInfo.getWeiboId());
        }
        if (!TextUtils.isEmpty(userAppInfo.getQqId())) {
            singleInfo.setQqId(userAppInfo.getQqId());
        }
        if (!TextUtils.isEmpty(userAppInfo.getAppChannel())) {
            singleInfo.setAppChannel(userAppInfo.getAppChannel());
        }
        // Persisting through saveUserAppInfo rewrites the whole merged record as JSON and keeps
        // the cache pointing at it.
        saveUserAppInfo(context, singleInfo);
    }

    public static void clearUserAppInfo(Context context) {
        singleInfo = null;
        // An empty string is stored instead of removing the key. Gson yields null for blank input,
        // so getUserAppInfo still takes its default path afterwards.
        SharedPreferences sp = context.getSharedPreferences(APP_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(APP_INFO, "");
        editor.apply();
    }

    public static UserAppInfo cloneUserAppInfo(UserAppInfo userAppInfo) {
        UserAppInfo newUserAppInfo = new UserAppInfo();
        newUserAppInfo.setId(userAppInfo.getId());
        newUserAppInfo.setUserId(userAppInfo.getUserId());
        newUserAppInfo.setAppFlag(userAppInfo.getAppFlag());
        newUserAppInfo.setPhoneId(userAppInfo.getPhoneId());
        newUserAppInfo.setWeixinId(userAppInfo.getWeixinId());
        newUserAppInfo.setWeiboId(userAppInfo.getWeiboId());
        newUserAppInfo.setQqId(userAppInfo.getQqId());
        newUserAppInfo.setAppVersion(userAppInfo.getAppVersion());
        newUserAppInfo.setPhoneType(userAppInfo.getPhoneType());
        newUserAppInfo.setPhoneOSVersion(userAppInfo.getPhoneOSVersion());
        newUserAppInfo.setCarrier(userAppInfo.getCarrier());
        newUserAppInfo.setFamilyRole(userAppInfo.getFamilyRole());
        newUserAppInfo.setUserBannerId(userAppInfo.getUserBannerId());
        newUserAppInfo.setAppChannel(userAppInfo.getAppChannel());
        newUserAppInfo.setFlag(userAppInfo.getFlag());
        return newUserAppInfo;
    }
}
