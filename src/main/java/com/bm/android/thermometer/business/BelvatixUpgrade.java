/*
 * Fetches gray-release info for a user and device type, caches it as JSON in private
 * SharedPreferences, and answers upgrade questions from that cache. needAppUpgrade,
 * getFirmwareInfo and getGrayInfo only read the cache and never contact the server, so until gray
 * has stored a reply they work from an empty GrayReleaseInfo. The package and firmware types sent
 * with the request both switch to their DEBUG values when BelvatixNetwork reports a debug build.
 */
package com.bm.android.thermometer.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.AppPackageInfo;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.GrayReleaseInfo;
import cn.belvatix.be.model.PlatformType;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.business.network.BusinessServerImpl;
import com.bm.android.thermometer.business.network.IBusinessRestServer;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.Response;

public class BelvatixUpgrade {

    /**
     * Used both as the SharedPreferences file name and as the key prefix. For userId 42 and a
     * device type named T, the key is "BelvatixUpgrade_GRAY42T".
     */
    private static final String GRAY = "BelvatixUpgrade_GRAY";

    private static IBusinessRestServer businessRestServer = new BusinessServerImpl();

    /**
     * 灰度
     * @param context
     * @param country
     * @param userId
     * @param deviceType
     * @param hardware
     * @param callback
     */
    public static void gray(final Context context, int country, final int userId, final DeviceType deviceType, String hardware, final Callback callback) {
        businessRestServer.gray(context, userId, country, PlatformType.ANDROID.getValue(), deviceType.getValue(), getPackageType(context), getFirmwareInfo(context), hardware, new ICallback<GrayReleaseInfo>() {
            @Override
            public void onResponse(GrayReleaseInfo result, Response response) {
                // Only a successful reply that carries a body is cached and reported to the
                // callback.
                if(response.isSuccessful() && result != null) {
                    SharedPreferences shared = context.getSharedPreferences(GRAY, Context.MODE_PRIVATE);
                    // clear() runs before the put, so the file holds one entry at a time: caching
                    // for user 7 drops any entry saved earlier for another user or device type.
                    shared.edit().clear().putString(GRAY + userId+deviceType.name(), GsonUtil.getGson().toJson(result)).apply();
                    callback.doCallback(true,result);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.doCallback(false, t.getMessage());
            }
        });
    }

    /**
     * Returns the DEBUG package type value for debug builds and RELEASE otherwise;
     * getFirmwareInfo(Context) below makes the same choice for the firmware type.
     */
    private static int getPackageType(Context context) {
        int packageType = AppPackageInfo.PackageType.RELEASE.getValue();
        if (BelvatixNetwork.getInstance().isDebugType(context)) {
            packageType = AppPackageInfo.PackageType.DEBUG.getValue();
        }
        return packageType;
    }

    private static int getFirmwareInfo(Context context) {
        FirmwareInfo.FirmwareType versionType = FirmwareInfo.FirmwareType.RELEASE;
        if (BelvatixNetwork.getInstance().isDebugType(context)) {
            versionType = FirmwareInfo.FirmwareType.DEBUG;
        }
        return versionType.getValue();
    }

    /**
     * 判断是否需要升级App
     * @param context
     * @param userId
     * @return
     */
    public static boolean needAppUpgrade(Context context, int userId, DeviceType deviceType) {
        GrayReleaseInfo grayReleaseInfo = getGrayInfo(context, userId, deviceType);
        // True only when package info is cached and the installed version code is lower than its
        // build number, e.g. installed 15 against build 17 gives true, while 17 against 17 gives
        // false.
        return grayReleaseInfo.getAppPackageInfo() != null && CommonUtil.getVersionCode(context) < grayReleaseInfo.getAppPackageInfo().getBuildNo();
    }

    public static FirmwareInfo getFirmwareInfo(Context context, int userId, DeviceType deviceType) {
        GrayReleaseInfo grayReleaseInfo = getGrayInfo(context, userId,deviceType);
        // Falls back to an empty FirmwareInfo so callers never receive null from here.
        return grayReleaseInfo.getFirmwareInfo() != null ? grayReleaseInfo.getFirmwareInfo() : new FirmwareInfo();
    }

    public static GrayReleaseInfo getGrayInfo(Context context, int userId,DeviceType deviceType) {
        SharedPreferences shared = context.getSharedPreferences(GRAY, Context.MODE_PRIVATE);
        String grayJson = shared.getString(GRAY + userId+deviceType.name(), "");
        // When nothing is stored for this user and device type, a fresh GrayReleaseInfo is
        // returned instead of null, so the readers above can call its getters directly.
        if(TextUtils.isEmpty(grayJson)) {
            return new GrayReleaseInfo();
        }
        return GsonUtil.getGson().fromJson(grayJson, GrayReleaseInfo.class);
    }

}
