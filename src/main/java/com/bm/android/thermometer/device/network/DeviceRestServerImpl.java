/*
 * Carries out the device requests declared by IDeviceRestServer against RestServerAPI.HOST and
 * hands each result to a callback asynchronously. Most methods pass a DeviceR2API method name plus
 * its arguments to the inherited generator or enqueue helper, and return the resulting ICall.
 * getFirmware instead builds its own OkHttp client and Retrofit instance, streams the download,
 * and reports through a Callback with a success flag. The generator-based methods catch any
 * Throwable, log it and return whatever call they have at that point.
 */
package com.bm.android.thermometer.device.network;

import android.content.Context;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.ICall;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.retrofit2.BaseRestServer;
import cn.belvatix.be.model.DeviceDebugInfo;
import cn.belvatix.be.model.DeviceInfo;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.MobileDeviceInfo;
import cn.belvatix.be.model.device.ConnectDeviceInfo;
import cn.belvatix.be.model.device.PairDeviceInfo;
import cn.belvatix.be.model.device.UnpairDeviceInfo;
import cn.belvatix.be.model.device.UpgradeDeviceInfo;

import com.basic.util.Callback;
import com.orhanobut.logger.Logger;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Uses the generator field and enqueue helper inherited from BaseRestServer.
 */
public class DeviceRestServerImpl extends BaseRestServer implements IDeviceRestServer {

    @Override
    public ICall getFirmwareInfo(Context context, int deviceType, int firmwareType, int language, boolean grayCompatible, ICallback<FirmwareInfo> callback) {
        // The handle stays null until generateCall returns, so a failure there yields a null
        // return and the callback is never invoked.
        ICall<FirmwareInfo> bmCall = null;
        try {
            // The method name and arguments go to generateCall as they appear in DeviceR2API, so
            // keep them in step with that interface.
            bmCall = generator.generateCall(context, DeviceR2API.class, RestServerAPI.HOST, "getFirmwareInfo", deviceType, firmwareType, language, grayCompatible);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "getFirmwareInfo error");
        }
        return bmCall;
    }

    @Override
    public ICall uploadDeviceInfo(Context context, DeviceInfo deviceInfo, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            bmCall = generator.generateCall(context, DeviceR2API.class, RestServerAPI.HOST, "uploadDeviceInfo", deviceInfo);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "uploadDeviceInfo error");
        }
        return bmCall;
    }

    @Override
    public ICall uploadDeviceDebugInfo(Context context, String address, DeviceDebugInfo deviceDebugInfo, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            bmCall = generator.generateCall(context, DeviceR2API.class, RestServerAPI.HOST,
                    "uploadDeviceDebugInfo", address, deviceDebugInfo);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "uploadDeviceDebugInfo error");
        }
        return bmCall;
    }

    /**
     * 下载固件
     * @param context
     * @param downloadUrl
     * @param callback
     * @return
     */
    @Override
    public ICall getFirmware(Context context, String downloadUrl, final com.basic.util.Callback callback) {
        // A new client and Retrofit instance are built for each download instead of going through
        // generator.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // Retrofit rejects a base URL that does not end in a slash, hence the appended "/"; a
        // relative downloadUrl then resolves under HOST.
        Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(RestServerAPI.HOST + "/")
                .build();

        final DeviceR2API apiService = retrofit.create(DeviceR2API.class);
        // downloadUrl goes through @Url, so a full link to another host is fetched as given and is
        // not joined to HOST.
        Call<ResponseBody> call = apiService.getFirmware(downloadUrl);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // The stream is neither read nor closed here; the callback receives it
                        // open.
                        InputStream inputStream=body.byteStream();
                        // A successful response hands over the raw byte stream together with true,
                        // so whoever receives it has to read and close it.
                        callback.doCallback(true, inputStream);
                    } else {
                        // Non-2xx responses and transport failures both report false with a null
                        // stream.
                        callback.doCallback(false, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callback.doCallback(false, null);
                }
        });
        // Always returns null, so callers get no ICall handle for the download.
        return null;
    }

    @Override
    public ICall uploadMobileDeviceInfo(Context context, MobileDeviceInfo mobileDeviceInfo, ICallback<Void> callback) {
        ICall<Void> bmCall = null;
        try {
            bmCall = generator.generateCall(context, DeviceR2API.class, RestServerAPI.HOST, "uploadMobileDeviceInfo", mobileDeviceInfo);
            bmCall.enqueue(callback);
        } catch (Throwable throwable) {
            Logger.e(throwable, "uploadMobileDeviceInfo error");
        }
        return bmCall;
    }

    /**
     * These four pass the address before the body model, matching the parameter order of the
     * same-named DeviceR2API methods; their result is whatever the inherited enqueue returns.
     */
    @Override
    public ICall pair(Context context, String address, PairDeviceInfo pairDeviceInfo, ICallback<Void> callback) {
        return enqueue(context, DeviceR2API.class, "pair", callback, address, pairDeviceInfo);
    }

    @Override
    public ICall connect(Context context, String address, ConnectDeviceInfo connectDeviceInfo, ICallback<Void> callback) {
        return enqueue(context, DeviceR2API.class, "connect", callback, address, connectDeviceInfo);
    }

    @Override
    public ICall unpair(Context context, String address, UnpairDeviceInfo unpairDeviceInfo, ICallback<Void> callback) {
        return enqueue(context, DeviceR2API.class, "unpair", callback, address, unpairDeviceInfo);
    }

    @Override
    public ICall upgrade(Context context, String address, UpgradeDeviceInfo upgradeDeviceInfo, ICallback<Void> callback) {
        return enqueue(context, DeviceR2API.class, "upgrade", callback, address, upgradeDeviceInfo);
    }
}
