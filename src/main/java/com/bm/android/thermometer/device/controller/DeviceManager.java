/*
 * Keeps a user's paired Bluetooth device addresses in shared preferences per device type and reads
 * device values such as battery, voice level and firmware version through the BLE service helpers.
 * It also reports device, debug and phone info to the server through one REST client, keeping a
 * local daily activity record. A device upload encodes recent active days as a bitmask built from
 * those records, then rewrites the records based on whether the server accepted it. Pairing,
 * connection, unpairing and upgrade events are sent without reading the result. init must supply
 * the DAO before any method that uses it is called.
 */
package com.bm.android.thermometer.device.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.DeviceDebugInfo;
import cn.belvatix.be.model.DeviceInfo;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.MobileDeviceInfo;
import cn.belvatix.be.model.device.ConnectDeviceInfo;
import cn.belvatix.be.model.device.PairDeviceInfo;
import cn.belvatix.be.model.device.UnpairDeviceInfo;
import cn.belvatix.be.model.device.UpgradeDeviceInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.utils.BatteryServiceUtil;
import com.bm.android.thermometer.ble.utils.CustomServiceUtil;
import com.bm.android.thermometer.ble.utils.DeviceInformationServiceUtil;
import com.bm.android.thermometer.ble.utils.VoiceServiceUtil;
import com.bm.android.thermometer.device.network.DeviceRestServerImpl;
import com.bm.android.thermometer.device.network.IDeviceRestServer;
import com.bm.android.thermometer.device.storage.DeviceActiveStatusModel;
import com.bm.android.thermometer.device.storage.DeviceActiveStatusModelDao;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;

import java.util.Calendar;
import java.util.List;

/**
 * 设备管理
 *
 */

public class DeviceManager {
    private static final String DEVICE_MANAGER = "DEVICE_MANAGER";
    private static final String CACHE_UPLOAD_MOBILE_DEVICE_INFO = "cache_upload_mobile_device_info";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same REST client and DAO.
     */
    private static DeviceManager instance = new DeviceManager();
    private final IDeviceRestServer deviceRestServer = new DeviceRestServerImpl();
    /**
     * Null until init runs; createData and the upload callback use it without a null check.
     */
    private DeviceActiveStatusModelDao deviceDao;

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    public void init(DeviceActiveStatusModelDao dao) {
        deviceDao = dao;
    }

    /**
     * True only while init has not yet supplied a DAO, so callers can detect that the activity
     * record store is not ready.
     */
    public boolean isGC() {
        return deviceDao == null;
    }

    // 保存设备信息到服务器
    private void uploadDeviceInfo(Context context, DeviceInfo deviceInfo, final Callback cb) {
        // Turns the server's reply into the simpler Callback form. An HTTP reply passes its
        // success flag and message, and a transport failure passes false with the exception's
        // message.
        deviceRestServer.uploadDeviceInfo(context, deviceInfo, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                cb.doCallback(response.isSuccessful(), response.getMessage());
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    // 保存设备调试信息到服务器
    private void putDeviceDebugInfo(Context context, String address, DeviceDebugInfo deviceDebugInfo, final Callback cb) {
        // Uses the same reply mapping as the device info upload, but keys the request by the
        // device address.
        deviceRestServer.uploadDeviceDebugInfo(context, address, deviceDebugInfo, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                cb.doCallback(response.isSuccessful(), response.getMessage());
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    // 上传设备信息
    public void uploadDeviceInfo(final Context context, final int userId, BelvatixBleDevice bleDevice) {
        // Without a serial number no device record is built. Only the debug info is sent, under
        // the stored address.
        String sn = DeviceInformationServiceUtil.getSN(context, bleDevice.getDeviceType());
        if (TextUtils.isEmpty(sn)) {
            putDeviceDebugInfo(context, getAddress(context, userId, bleDevice.getDeviceType()));
            return;
        }

        final DeviceInfo deviceInfo = new DeviceInfo();
        // Returns 0 when today's activity is already uploaded. Otherwise it returns a bitmask of
        // recent active days, and the callback below branches on this value.
        deviceInfo.setActiveStatus(createData(userId)); // 活跃统计创建
        deviceInfo.setDeviceId(getAddress(context, userId, bleDevice.getDeviceType()));
        deviceInfo.setDeviceType(bleDevice.getDeviceType());
        deviceInfo.setFirmwareVersion(DeviceInformationServiceUtil.getFirmwareVersion(context, bleDevice.getDeviceType()));
        deviceInfo.setHardwareVersion(DeviceInformationServiceUtil.getHardwareVersion(context, bleDevice.getDeviceType()));
        deviceInfo.setSerialNum(DeviceInformationServiceUtil.getSN(context, bleDevice.getDeviceType()));

        // 闹钟时间
        AlarmTimeModel alarmTimeModel = AlarmTimeModel.getSingle(context);
        // Packs the alarm into one number as hour times 100 plus minutes, so 7:30 becomes 730.
        deviceInfo.setAlarm(alarmTimeModel.getAlarmHour() * 100 + alarmTimeModel.getAlarmMin());
        deviceInfo.setBatteryLevel(BatteryServiceUtil.getBatteryLevel(context, bleDevice.getDeviceType()));
        deviceInfo.setLastActiveTime(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
        deviceInfo.setUserId(userId);

        uploadDeviceInfo(context, deviceInfo, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // 设备调试信息上传
                putDeviceDebugInfo(context, deviceInfo.getDeviceId());

                // A status of 0 means today was already uploaded, so the local records are left
                // alone.
                if (deviceInfo.getActiveStatus() > 0) {
                    if (result) {
                        // On success the history has been reported, so all of the user's records
                        // are replaced by a single uploaded entry for today. The next createData
                        // call then returns 0 for the rest of the day.
                        deviceDao.deleteAll(userId);
                        saveDeviceActiveStatusModel(userId, true);
                    } else {
                        DeviceActiveStatusModel todayModel = deviceDao.getToday(userId, TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())));
                        // On failure at most one not-uploaded entry is kept per day. Those entries
                        // add bits to the mask on the next attempt.
                        if(todayModel == null) {
                            saveDeviceActiveStatusModel(userId, false);
                        }
                    }
                }

            }
        });
    }

    private void putDeviceDebugInfo(Context context, String address) {
        String info = CustomServiceUtil.getDeviceInfo();
        // The device's debug info arrives as a JSON string and is mapped straight onto the server
        // model.
        DeviceDebugInfo deviceDebugInfo = GsonUtil.getGson().fromJson(info, DeviceDebugInfo.class);
        // Sent only when the device reports at least one restart. The server's reply is ignored.
        if (deviceDebugInfo.getRestartTimes() > 0) {
            deviceDebugInfo.setDeviceId(address);
            deviceDebugInfo.setInsertTime(TimeUtil.getTimestamp(Calendar.getInstance().getTimeInMillis()));
            putDeviceDebugInfo(context, address, deviceDebugInfo, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {}
            });
        }

    }

    public void clearEarmoIndoorTemperature(){
        CustomServiceUtil.clearEarmoIndoorTemperature();
    }

    // 保存本地活跃统计实体
    private void saveDeviceActiveStatusModel(int userId, boolean flag) {
        DeviceActiveStatusModel deviceActiveStatusModel = new DeviceActiveStatusModel();
        deviceActiveStatusModel.setUserId(userId);
        // The activity time is the start of the current day, which matches the day key used by
        // getToday in createData.
        long timeLong = TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis());
        deviceActiveStatusModel.setActiveTime(TimeUtil.getTimestamp(timeLong));
        deviceActiveStatusModel.setUpload(flag);
        deviceDao.insert(deviceActiveStatusModel);
    }

    public String getAddress(Context context, int userId, DeviceType deviceType) {
        SharedPreferences sp = context.getSharedPreferences(DEVICE_MANAGER, Context.MODE_PRIVATE);
        // The key is the user id followed by the device type's string form. User 42 with one type
        // is stored under "42" plus that type's text, so each user can keep one address per type.
        String address = sp.getString(String.valueOf(userId) + deviceType, "");
        if (TextUtils.isEmpty(address)){
            // The two thermometer types fall back to the older key holding only the user id.
            if(deviceType == DeviceType.BASAL_THERMOMETER || deviceType == DeviceType.SMARTTHERMO) {
                // compatible with old code
                String oldAddress = sp.getString(String.valueOf(userId), "");
                address = oldAddress;
            }
        }
        return address;
    }

    public void saveAddress(Context context, int userId, String deviceAddress, DeviceType deviceType) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_MANAGER, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(String.valueOf(userId) + deviceType, deviceAddress);
        // After writing the typed key, the older id-only key is dropped so the fallback in
        // getAddress no longer applies.
        if( (deviceType == DeviceType.BASAL_THERMOMETER || deviceType == DeviceType.SMARTTHERMO)) {
            // compatible with old code
            editor.remove(String.valueOf(userId));
        }
        editor.apply();
    }

    public void clearAddress(Context context, int userId, DeviceType deviceType) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_MANAGER, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove(String.valueOf(userId) + deviceType);
        // Both keys are removed for the thermometer types so getAddress cannot fall back to a
        // stale address.
        if(deviceType == DeviceType.BASAL_THERMOMETER || deviceType == DeviceType.SMARTTHERMO) {
            // compatible with old code
            editor.remove(String.valueOf(userId));
        }
        editor.apply();
    }

    public void clearAll(Context context, int userId) {
        // Clears the stored address for each of the three device types this class names, removing
        // the older key along the way.
        clearAddress(context, userId, DeviceType.BASAL_THERMOMETER);
        clearAddress(context, userId, DeviceType.SMARTTHERMO);
        clearAddress(context, userId, DeviceType.GROWP);
    }


    public String getDeviceFirmwareVersion(Context context, DeviceType deviceType) {
        return DeviceInformationServiceUtil.getFirmwareVersion(context, deviceType);
    }

    /**
     * 设置device音量大小
     *
     * @param level
     */
    public void setVoiceLevel(Context context, int level, DeviceType deviceType) {
        VoiceServiceUtil.setVoiceLevel(context, level, deviceType);
    }

    /**
     * 获取device的音量大小
     */
    public int getVoiceLevel(Context context, DeviceType deviceType) {

        return VoiceServiceUtil.getVoiceLevel(context, deviceType);
    }

    public int getBatteryLevel(Context context, DeviceType deviceType) {
        return BatteryServiceUtil.getBatteryLevel(context, deviceType);
    }

    public int getWeightBatteryLevel(Context context) {
        return BatteryServiceUtil.getWeightBatteryLevel(context);
    }

    public int getBatteryTime(Context context, DeviceType deviceType) {
        return BatteryServiceUtil.getBatteryTimestamp(context, deviceType);
    }

    /**
     * 获取固件更新数据
     *
     * @param context
     * @param firmwareInfo
     * @param callback
     */
    public void getFirmwareFromServer(Context context, FirmwareInfo firmwareInfo, Callback callback) {
        // With no download address the callback gets false and null and no request is made.
        if (TextUtils.isEmpty(firmwareInfo.getDownloadAddress()))
            callback.doCallback(false, null);
        else
            deviceRestServer.getFirmware(context, firmwareInfo.getDownloadAddress(), callback);
    }

    // 创建活跃统计
    private int createData(int userId) {
        DeviceActiveStatusModel todayModel = deviceDao.getToday(userId, TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis())));
        // An uploaded record for today means there is nothing new to report.
        if(todayModel != null && todayModel.getUpload()) {
            return 0;
        } else {
            // The mask starts at 1. It stays 1 when the user has no records or when getList
            // returns null.
            DeviceActiveStatusModel last = deviceDao.getFirst(userId);
            int ret = 1;
            if (last != null) {
                List<DeviceActiveStatusModel> models = deviceDao.getList(userId);
                if (models != null) {
                    for (DeviceActiveStatusModel model : models) {
                        // When the record is the same one returned by getFirst, it is skipped.
                        // This keeps the starting record from being counted twice.
                        if (model.getModelId() != last.getModelId()) {
                            // Each later record shifts the mask by the day gap to the previous
                            // record and sets the low bit. With a first record on day D, the next
                            // on D+2 and a gap of 2, the mask goes from 1 to (1<<2)+1 = 5, binary
                            // 101.
                            ret = leftMove(model.getActiveTime(), last.getActiveTime(), ret);
                        }
                        last = model;
                    }
                    int today = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(Calendar.getInstance().getTimeInMillis()));
                    // The final shift covers the gap from the newest record to today. Continuing
                    // the example with today at D+3, the mask becomes (5<<1)+1 = 11, binary 1011,
                    // where the low bit is today and each set bit is an active day.
                    ret = leftMove(today, last.getActiveTime(), ret);
                }
            }
            return ret;
        }
    }

    // 左移
    private int leftMove(int current, int last, int original) {
        // The shift distance is whatever TimeUtil.daysBetween returns for the two second-based day
        // timestamps.
        int dis = TimeUtil.daysBetween(current, last);
        original = (original << (dis)) + 1;
        return original;
    }

    /**
     * 上传手机相关信息
     * @param context
     * @param appFlag
     */
    public void uploadMobileDeviceInfo(final Context context, int appFlag) {
        // This upload is meant to happen once per install. The flag is set only after a successful
        // reply, so a failed or rejected upload is tried again on the next call.
        boolean uploaded = SharePrefsNoCacheUtil.getInstance().getBoolean(CACHE_UPLOAD_MOBILE_DEVICE_INFO, false);
        if(!uploaded) {
            MobileDeviceInfo mobileDeviceInfo = new MobileDeviceInfo();
            mobileDeviceInfo.setAppFlag(appFlag);
            mobileDeviceInfo.setAppChannel(CommonUtil.getAppChannel(context));
            mobileDeviceInfo.setAppVersion(CommonUtil.getVersionName(context));
            mobileDeviceInfo.setCarrier(CommonUtil.getProvidersName(context));
            mobileDeviceInfo.setInsertTimestamp(TimeUtil.getTimestamp(System.currentTimeMillis()));
            mobileDeviceInfo.setPhoneId(CommonUtil.getInstanceID(context));
            mobileDeviceInfo.setPhoneOSVersion(CommonUtil.getPhoneOSVersion());
            mobileDeviceInfo.setPhoneType(CommonUtil.getPhoneType());
            deviceRestServer.uploadMobileDeviceInfo(context, mobileDeviceInfo, new ICallback<Void>() {
                @Override
                public void onResponse(Void body, Response response) {
                    if(response.isSuccessful()){
                        SharePrefsNoCacheUtil.getInstance().setBoolean(CACHE_UPLOAD_MOBILE_DEVICE_INFO, true);
                    }
                }

                @Override
                public void onFailure(Throwable t) {}
            });
        }
    }

    /**
     * 配对
     * @param context
     * @param pairDeviceInfo
     */
    public void pair(Context context, String address, PairDeviceInfo pairDeviceInfo) {
        // Fire-and-forget: both the reply and any failure are discarded, so callers cannot learn
        // whether the pairing event was recorded.
        deviceRestServer.pair(context, address, pairDeviceInfo, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {}

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     * 连接
     * @param context
     * @param address
     * @param connectDeviceInfo
     */
    public void connect(Context context, String address, ConnectDeviceInfo connectDeviceInfo) {
        // Like pair, the connection event is sent without reading the outcome.
        deviceRestServer.connect(context, address, connectDeviceInfo, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {}

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     * 解绑设备
     * @param context
     * @param address
     * @param unpairDeviceInfo
     */
    public void unpair(Context context, String address, UnpairDeviceInfo unpairDeviceInfo) {
        // The unpair event is reported only to the server. It does not touch the stored address,
        // which clearAddress handles.
        deviceRestServer.unpair(context, address, unpairDeviceInfo, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {}

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     * 固件升级
     * @param context
     * @param address
     * @param upgradeDeviceInfo
     */
    public void upgrade(Context context, String address, UpgradeDeviceInfo upgradeDeviceInfo) {
        // The upgrade report's reply and failures are discarded, the same as the other event
        // reports.
        deviceRestServer.upgrade(context, address, upgradeDeviceInfo, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {}

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
