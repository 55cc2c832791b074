package cn.belvatix.android.thermometer.control;

import android.content.Context;

import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.DeviceType;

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
        int clientId = UserBusinessManager.getInstance().getUserId();
        return DeviceManager.getInstance().getAddress(context, clientId, DeviceType.BASAL_THERMOMETER);
    }

    /**
     * Unlike the other methods, this takes no user id or device type.
     */
    public void clearOldAddress() {
        DeviceManager.getInstance().clearOldAddress();
    }

    /**
     * 清除设备地址
     */
    public void clearAddress(final Context context) {
        int clientId = UserBusinessManager.getInstance().getUserId();
        DeviceManager.getInstance().clearAddress(context, clientId, DeviceType.BASAL_THERMOMETER);
    }

    /**
     * 储存设备地址
     */
    public void saveAddress(final Context context, String deviceAddress) {
        int clientId = UserBusinessManager.getInstance().getUserId();
        DeviceManager.getInstance().saveAddress(context, clientId, deviceAddress, DeviceType.BASAL_THERMOMETER);
    }

}
