package cn.belvatix.android.thermometer.device.network;

import android.content.Context;

import cn.belvatix.android.thermometer.network.basic.ICall;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.be.model.DeviceDebugInfo;
import cn.belvatix.be.model.DeviceInfo;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.MobileDeviceInfo;

import com.basic.util.Callback;

/**
 * Asynchronous device and firmware requests. Implementations may return null when a request cannot
 * be created.
 */
public interface IDeviceRestServer {

    ICall uploadDeviceInfo(Context context, DeviceInfo deviceInfo, ICallback<Void> callback);

    ICall uploadMobileDeviceInfo(Context context, MobileDeviceInfo mobileDeviceInfo, ICallback<Void> callback);

    ICall uploadDeviceDebugInfo(Context context, String address, DeviceDebugInfo deviceDebugInfo, ICallback<Void> callback);

    ICall getFirmwareInfo(Context context, int deviceType, int firmwareType, int language, boolean grayCompatible, ICallback<FirmwareInfo> callback);

    /**
     * Reports a success flag and raw stream through Callback instead of ICallback.
     */
    ICall getFirmware(Context context, String downloadUrl, Callback callback);
}
