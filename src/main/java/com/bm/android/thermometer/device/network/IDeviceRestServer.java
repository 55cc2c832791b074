/*
 * Declares the device-side server calls: uploading device, phone and debug information, looking up
 * and downloading firmware, and reporting pair, connect, unpair and upgrade events for a device
 * address. Each method takes a Context and a callback, starts the request asynchronously, and
 * returns an ICall handle whose outcome arrives through the callback.
 */
package com.bm.android.thermometer.device.network;

import android.content.Context;

import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.DeviceDebugInfo;
import cn.belvatix.be.model.DeviceInfo;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.MobileDeviceInfo;
import cn.belvatix.be.model.device.ConnectDeviceInfo;
import cn.belvatix.be.model.device.PairDeviceInfo;
import cn.belvatix.be.model.device.UnpairDeviceInfo;
import cn.belvatix.be.model.device.UpgradeDeviceInfo;

import com.basic.util.Callback;

/**
 * Asynchronous device and firmware requests. Implementations may return null when a request cannot
 * be created.
 */
public interface IDeviceRestServer {

    ICall uploadDeviceInfo(Context context, DeviceInfo deviceInfo, ICallback<Void> callback);

    ICall uploadMobileDeviceInfo(Context context, MobileDeviceInfo mobileDeviceInfo, ICallback<Void> callback);

    /**
     * The address names the device in the request path, and the same address parameter appears in
     * the four event methods below.
     */
    ICall uploadDeviceDebugInfo(Context context, String address, DeviceDebugInfo deviceDebugInfo, ICallback<Void> callback);

    /**
     * The four numeric and flag arguments become the device type path segment and the
     * firmware_type, language and gray_compatible queries.
     */
    ICall getFirmwareInfo(Context context, int deviceType, int firmwareType, int language, boolean grayCompatible, ICallback<FirmwareInfo> callback);

    /**
     * Reports a success flag and raw stream through Callback instead of ICallback.
     */
    ICall getFirmware(Context context, String downloadUrl, Callback callback);

    /**
     * Each event call reports one stage of a device's link or firmware update, and its body model
     * is specific to that stage.
     */
    ICall pair(Context context, String address, PairDeviceInfo pairDeviceInfo, ICallback<Void> callback);

    ICall connect(Context context, String address, ConnectDeviceInfo connectDeviceInfo, ICallback<Void> callback);

    ICall unpair(Context context, String address, UnpairDeviceInfo unpairDeviceInfo, ICallback<Void> callback);

    ICall upgrade(Context context, String address, UpgradeDeviceInfo upgradeDeviceInfo, ICallback<Void> callback);
}
