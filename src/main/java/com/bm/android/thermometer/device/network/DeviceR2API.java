/*
 * Declares, as a Retrofit interface, the HTTP endpoints for device and phone reports, debug
 * uploads, firmware lookup and download, and the pair, connect, unpair and upgrade events. Upload
 * and event methods send their model as the request body through the Retrofit instance's converter
 * and return Call<Void>, so any response body is dropped. DeviceRestServerImpl reaches most of
 * them by method name through its generator, and builds its own Retrofit only for getFirmware.
 */
package com.bm.android.thermometer.device.network;

import cn.belvatix.be.model.DeviceDebugInfo;
import cn.belvatix.be.model.DeviceInfo;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.MobileDeviceInfo;
import cn.belvatix.be.model.device.ConnectDeviceInfo;
import cn.belvatix.be.model.device.PairDeviceInfo;
import cn.belvatix.be.model.device.UnpairDeviceInfo;
import cn.belvatix.be.model.device.UpgradeDeviceInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit service. Relative paths resolve against the base URL given when the service is built.
 */
interface DeviceR2API {

    @PUT("device")
    Call<Void> uploadDeviceInfo(@Body DeviceInfo deviceInfo);

    @PUT("mobile_device")
    Call<Void> uploadMobileDeviceInfo(@Body MobileDeviceInfo deviceInfo);

    /**
     * The device address fills the {address} path segment.
     */
    @PUT("device/{address}/debug")
    Call<Void> uploadDeviceDebugInfo(@Path("address") String address, @Body DeviceDebugInfo deviceDebugInfo);

    /**
     * Retrofit appends the queries in declaration order, so deviceType 3, firmwareType 1, language
     * 0 and grayCompatible true become firmware/3?firmware_type=1&language=0&gray_compatible=true.
     */
    @GET("firmware/{device_type}")
    Call<FirmwareInfo> getFirmwareInfo(@Path("device_type") int deviceType, @Query("firmware_type") int firmwareType,
                                       @Query("language") int language, @Query("gray_compatible") boolean grayCompatible);

    /**
     * With no relative path in the annotation, the whole target comes from downloadUrl: an
     * absolute URL replaces the base URL, and a relative one is resolved against it.
     */
    @GET
    Call<ResponseBody> getFirmware(@Url String downloadUrl);

    /**
     * The address fills {address} here and in the next three events, which differ only in the last
     * path segment and the body model.
     */
    @PUT("device/{address}/pair")
    Call<Void> pair(@Path("address") String address, @Body PairDeviceInfo pairDeviceInfo);

    @PUT("device/{address}/connect")
    Call<Void> connect(@Path("address") String address, @Body ConnectDeviceInfo connectDeviceInfo);

    @PUT("device/{address}/unpair")
    Call<Void> unpair(@Path("address") String address, @Body UnpairDeviceInfo unpairDeviceInfo);

    @PUT("device/{address}/upgrade")
    Call<Void> upgrade(@Path("address") String address, @Body UpgradeDeviceInfo upgradeDeviceInfo);
}
