/*
 * Wraps the shared device manager for the basal thermometer: it saves, reads and clears the bound
 * device address, decides whether a firmware update is offered, and reports pairing, connection
 * and upgrade outcomes. Each address lookup first resolves the current user id, and the record
 * methods get their device id through getAddress, so reports carry whatever address is stored for
 * that user. Durations are the current timestamp from the time utility minus the caller's start
 * time, both in seconds.
 */
package com.bm.android.thermometer.control;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.device.ConnectDeviceInfo;
import cn.belvatix.be.model.device.PairDeviceInfo;
import cn.belvatix.be.model.device.UpgradeDeviceInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.business.BelvatixUpgrade;
import com.bm.android.thermometer.device.controller.DeviceManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * Eager singleton. Each address operation is scoped to the current user id and the basal
 * thermometer type, so a different user sees a different stored address.
 */
public class FeoDeviceManager {

    private static final FeoDeviceManager ourInstance = new FeoDeviceManager();

    public static FeoDeviceManager getInstance() {
        return ourInstance;
    }

    private FeoDeviceManager() {
    }

    /**
     * 获取设备地址
     */
    public String getAddress(final Context context) {
        int clientId = UserBusinessManager.getInstance().getUserId(context);
        return DeviceManager.getInstance().getAddress(context, clientId, DeviceType.BASAL_THERMOMETER);
    }

    /**
     * 清除设备地址
     */
    public void clearAddress(final Context context) {
        int clientId = UserBusinessManager.getInstance().getUserId(context);
        DeviceManager.getInstance().clearAddress(context, clientId, DeviceType.BASAL_THERMOMETER);
    }

    /**
     * 储存设备地址
     */
    public void saveAddress(final Context context, String deviceAddress) {
        int clientId = UserBusinessManager.getInstance().getUserId(context);
        DeviceManager.getInstance().saveAddress(context, clientId, deviceAddress, DeviceType.BASAL_THERMOMETER);
    }

    /**
     * Whether the server offers thermometer firmware other than the version on the device.
     */
    public boolean needOTA(final Context context) {
        int clientId = UserBusinessManager.getInstance().getUserId(context);
        FirmwareInfo firmwareInfo = BelvatixUpgrade.getFirmwareInfo(context, clientId, DeviceType.BASAL_THERMOMETER);
        String deviceVersion = DeviceManager.getInstance().getDeviceFirmwareVersion(context, DeviceType.BASAL_THERMOMETER);
        // All four checks must pass: server download address and version present, device version
        // known, and the two versions unequal. Only inequality is tested, so server "1.2" with
        // device "1.1" gives true, and so does device "1.3"; an empty device version gives false.
        return !TextUtils.isEmpty(firmwareInfo.getDownloadAddress()) && !TextUtils.isEmpty(firmwareInfo.getVersion())
                && !TextUtils.isEmpty(deviceVersion) && !firmwareInfo.getVersion().equals(deviceVersion);
    }

    /**
     * Reports a pairing that began at startTime (seconds).
     */
    public void recordPair(final Context context, int startTime, boolean success) {
        PairDeviceInfo pairDeviceInfo = new PairDeviceInfo();
        pairDeviceInfo.setDeviceId(getAddress(context));
        pairDeviceInfo.setPairSuccess(success);
        // The caller's start time must use the same seconds timestamp; starting at 1000 and
        // finishing at 1030 reports 30 seconds.
        pairDeviceInfo.setPairTimeSecs(TimeUtil.getTimestamp(System.currentTimeMillis()) - startTime);
        pairDeviceInfo.setDeviceType(DeviceType.BASAL_THERMOMETER);
        // The pairing is keyed by the id just set on the info, the same stored address that
        // getAddress returned.
        DeviceManager.getInstance().pair(context, pairDeviceInfo.getDeviceId(), pairDeviceInfo);
    }

    /**
     * Reports a connection to the bound thermometer; a failed attempt is not reported.
     */
    public void recordConnect(final Context context, int startTime, boolean success) {
        if (!success) {
            return;
        }
        ConnectDeviceInfo connectDeviceInfo = new ConnectDeviceInfo();
        connectDeviceInfo.setUserId(UserBusinessManager.getInstance().getUserId(context));
        // The timestamp marks when the report is made, not when the connection attempt began.
        connectDeviceInfo.setTimestamp(TimeUtil.getTimestamp(System.currentTimeMillis()));
        DeviceManager.getInstance().connect(context, getAddress(context), connectDeviceInfo);
    }

    /**
     * Reports a firmware update that began at startTime (seconds).
     */
    public void recordUpgrade(final Context context, int startTime, boolean success) {
        // The current time is read once, so the duration below is fixed before the other fields
        // are filled.
        int timestamp = TimeUtil.getTimestamp(System.currentTimeMillis());
        UpgradeDeviceInfo upgradeDeviceInfo = new UpgradeDeviceInfo();
        upgradeDeviceInfo.setDeviceId(getAddress(context));
        upgradeDeviceInfo.setUpgradeSuccess(success);
        upgradeDeviceInfo.setUpgradeTimeSecs(timestamp - startTime);
        // The version is read when the report is made, so after the update it reflects what the
        // device reports then, whether or not the update succeeded.
        upgradeDeviceInfo.setUpgradedFirmwareVersion(DeviceManager.getInstance().getDeviceFirmwareVersion(context, DeviceType.BASAL_THERMOMETER));
        upgradeDeviceInfo.setDeviceType(DeviceType.BASAL_THERMOMETER);
        DeviceManager.getInstance().upgrade(context, upgradeDeviceInfo.getDeviceId(), upgradeDeviceInfo);
    }
}
