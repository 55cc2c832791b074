/*
 * Boots the Femometer app. When isInCurProcess() is true, onCreate sets up social login, the
 * basal-thermometer BLE device, the database-backed managers, statistics and points, networking,
 * the password lock and IM, in that order. BLE statuses reach doBleCallback, which passes readings
 * to TemperatureManager, shows a notification and schedules an upload on the shared handler.
 * Event-bus events reach onEvent, which refreshes period data, connects IM on sign-in and clears
 * user state on sign-out. showApplication and gotoBackground use the same handler to cancel and
 * schedule a delayed BLE disconnect, and the uploadLogs flag ties uploadLogsAfterScan to the next
 * scan result.
 */
package com.bm.android.thermometer;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.android.passwordlock.DeblockType;
import com.bm.android.passwordlock.OnDeblockListener;
import com.bm.android.passwordlock.PasswordManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.BelvatixSignUp;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NoPermissionException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.model.Temperature;
import com.bm.android.thermometer.bodystatus.RefreshCode;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.db.AppDatabase;
import com.bm.android.thermometer.device.controller.DeviceManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.NetworkEvent;
import com.bm.android.thermometer.push.LollyIMManager;
import com.bm.android.thermometer.receiver.FemometerReceiver;
import com.bm.android.thermometer.receiver.PushMessage;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.statistics.AnalyticsListener;
import com.bm.android.thermometer.statistics.BelvatixLog;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.statistics.network.Interceptor;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.listview.countrylistview.CountryCodeList;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.UserEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;
import com.bm.android.thermometer.utils.Core;
import com.bm.android.thermometer.view.settings.UploadLogManager;
import com.bm.android.thermometer.wallet.points.control.PointEarnManager;
import cn.belvatix.be.model.AppFlag;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.point.PointEarnInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.application.BaseApplication;
import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEventBackground;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.NotifyUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;

public class FemometerApplication extends BaseApplication {
    /**
     * Static copy of this application, set in onCreate; it stays null before that and in any
     * process where isInCurProcess() is false.
     */
    private static Context applicationContext;
    /**
     * The single basal-thermometer device; it stays null when getBleDevice throws, which is why
     * the sign-out branch, disconnectRunnable and uploadLogsAfterScan check it first.
     */
    private BelvatixBleDevice bleDevice;
    /**
     * Set by uploadLogsAfterScan and cleared by the first SCAN_SUC or SCAN_FAIL callback after it,
     * so one request uploads logs at most once.
     */
    private boolean uploadLogs;
    /**
     * Built while the application object is constructed on the main thread, so it posts to the
     * main looper; it carries the 2 s temperature-upload delay and the 10 s BLE-disconnect delay.
     */
    private final Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context base) {
        // The framework attaches whatever context LanguageManager returns instead of the raw base;
        // the language-change receiver handed over here is empty.
        base = LanguageManager.getInstance().initAttach(base, new LanguageManager.LanguageChangeReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        });
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // All setup sits behind this check; in any other process the application registers no BLE
        // device, bus subscriber or managers, and applicationContext stays null.
        if (isInCurProcess()) {
            Logger.i("!!!!application onCreated begin!!!!");
            Core.init(this);
            applicationContext = this;
            this.initActivityLifecycleCallbacks();
            SNS.initWeixin(this, "YOUR_WEIXIN_APP_ID");
            SNS.initQQ(this, "YOUR_QQ_APP_ID");
            SNS.initWeibo(this, "YOUR_WEIBO_APP_KEY");
            // After a successful login the sign-up module calls back into
            // ActivityLauncherUtils.judgeMeetToMain; the same launcher drawable fills all three
            // icon slots.
            BelvatixSignUp.initialize(new BelvatixSignUp.SignUpInterface() {
                @Override
                public void doAfterLoginSuccessful(Context context) {
                    ActivityLauncherUtils.judgeMeetToMain(context);
                }
            }, "YOUR_WEIBO_APP_KEY", "YOUR_WEIXIN_APP_ID", "YOUR_QQ_APP_ID",
                    R.drawable.ic_launcher_v2, R.drawable.ic_launcher_v2, R.drawable.ic_launcher_v2);

            // BelvatixBLE must be initialised before getBleDevice below.
            BelvatixBLE.getInstance().init(this, DeviceType.BASAL_THERMOMETER);

            // getBleDevice throws when the device type is missing or BLE is unsupported; the catch
            // leaves bleDevice null and skips callback registration, so doBleCallback never runs
            // in that case.
            try {
                bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
                bleDevice.addAbandonVersions("3.1.4");
                bleDevice.registerBleCallback(new BleCallback() {
                    @Override
                    public void callback(BleStatus state, Object object) {
                        // Every status the device reports is forwarded unchanged, together with
                        // its payload, to doBleCallback.
                        doBleCallback(state, object);
                    }
                });
            } catch (NoDeviceExistException | NotSupportBleException e) {
                e.printStackTrace();
            }

            // onEvent is a final field initialised at construction, so it is already non-null when
            // it is registered here.
            LollypopEventBus.register(onEvent);

            // One database instance supplies a DAO to each manager below; these are the same five
            // managers whose isGC() showApplication checks before deciding to restart.
            AppDatabase appDatabase = AppDatabase.getDatabase(this);

            BodyStatusManager.getInstance().init(appDatabase.getBodystatusModelDao());
            TemperatureManager.getInstance().init(appDatabase.getTemperatureModelDao());
            DeviceManager.getInstance().init(appDatabase.getDeviceDao());
            PointEarnManager.getInstance().init(appDatabase.getPointDao());
            MicroClassManager.getInstance().initDao(appDatabase.getMessageDao());
            // The reminders (ReminderReceiver) and the pushes (FemometerReceiver) notify on this channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel("bongmi_femometer", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            ReminderManager.getInstance().init(this.getApplicationContext());
            // The calendar builds its months and cells with this context.
            CalendarManager.getInstance().init(this.getApplicationContext());

            // initStatistic also fills the points action map, so statistics events fired after
            // this line can earn points.
            initStatistic();

            // The country code list loads on the "INIT_COUNTRY_CODE" pool thread, so the work does
            // not run inside onCreate.
            BelvatixThreadPool.getInstance().get("INIT_COUNTRY_CODE").post(new Runnable() {
                @Override
                public void run() {
                    CountryCodeList.initCountryCodeList(FemometerApplication.this);
                }
            });
            BelvatixNetwork.getInstance().initialize(this, new Interceptor(), AppFlag.FEMOMETER);

            // Sign-up data sync is routed through FemometerSyncData, which delegates to
            // syncTemperatureAndBodyStatus.
            BelvatixSignUp.setSyncData(new FemometerSyncData());

            initPasswordLock();

            Logger.i("!!!!application onCreated end!!!!");

            // Reports this install; DeviceManager reads the ID from Google's InstanceID service.
            DeviceManager.getInstance().uploadMobileDeviceInfo(this, AppFlag.FEMOMETER.getValue());

            // IM is only initialised here; the connection itself is made later, when onEvent
            // receives UserEvent.SIGN_IN.
            initIM();
        }
    }

    /**
     * Returns the context stored in onCreate; the result is null before onCreate runs or in a
     * process that skipped setup.
     */
    public static Context getFemometerApplicationContext() {
        return applicationContext;
    }

    private void initIM() {
        // PushMessage and MicroClassCustomMessage are the two message classes registered with the
        // IM manager.
        LollyIMManager.init(this, PushMessage.class, MicroClassCustomMessage.class);
        // When the IM server kicks this account out, the app is logged out through logout().
        LollyIMManager.setKickedOutRongIMListener(new LollyIMManager.KickedOutRongIMListener() {
            @Override
            public void kickedOutRongIM() {
                logout();
            }
        });
        LollyIMManager.register(new FemometerReceiver(this));
    }

    /**
     * Moves the logout onto the main thread: the Observable emits nothing and completes at once,
     * and observeOn delivers onComplete on the main thread whatever thread the kicked-out callback
     * used.
     */
    private void logout() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // The session is ended first; the short toast then tells the user they were forced
                // out.
                AppCommand.logout(FemometerApplication.this);
                ToastManager.showToastShort(FemometerApplication.this, R.string.force_logout_message);
            }
        });
    }

    // 处理与蓝牙的连接回调
    private void doBleCallback(BleCallback.BleStatus state, Object object) {
        // Dispatches on the reported status; any status not listed falls through to default and is
        // ignored.
        switch (state) {
            // 开始测量
            case MEASURE_START:
                // When a measurement starts, the device info is uploaded under the current user id
                // and the user is saved as a device user.
                DeviceManager.getInstance().uploadDeviceInfo(this.getApplicationContext(), UserBusinessManager.getInstance().getUserId(this), bleDevice);
                UserBusinessManager.getInstance().saveIsDeviceUser(this);
                break;
            // 原始数据接收完毕
            case MEASURE_SAMPLE_GET:
                // Cancels the upload that MEASURE_GET left pending, so the raw samples are
                // analysed before anything is uploaded; onEvent uploads on
                // MEASURE_SAMPLE_GET_COMPLETE instead.
                handler.removeCallbacks(uploadTempRunnable);
                Logger.d("测量数据接受完毕，开始分析原始数据");
                // For this status the payload is the raw byte array, which is analysed for the
                // user's own member id.
                TemperatureManager.getInstance().analyzeOriginalData(UserBusinessManager.getInstance().getSelfMemberId(this), (byte[]) object);
                break;
            case MEASURE_GET:
                // For MEASURE_GET the payload is a Temperature, turned into a TemperatureModel for
                // the user and self member with the Celsius unit value.
                Temperature temperature = (Temperature) object;
                TemperatureModel bbt = TemperatureManager.getInstance().analyzeTemperatureFromDevice(UserBusinessManager.getInstance().getUserId(this), UserBusinessManager.getInstance().getSelfMemberId(this), AppFlag.FEMOMETER, temperature, TemperatureUnit.CELSIUS.getValue());
                // The upload is deferred by 2000 ms. For example, a reading at t=0 uploads at t=2
                // s unless MEASURE_SAMPLE_GET arrives first and removes the pending runnable.
                handler.postDelayed(uploadTempRunnable, 2000L);
                showNewTemperatureNotification(this, bbt);
                // "RecordedBBT" is one of the keys of the map built in initPoints, so this action
                // name is one that map can award points for.
                BelvatixStatistics.onEvent("RecordedBBT");
                break;
            case SCAN_SUC:
            case SCAN_FAIL:
                // Either scan outcome ends a log request; the flag is cleared before the upload,
                // so a later scan result does not upload again.
                if (uploadLogs) {
                    uploadLogs = false;
                    UploadLogManager.getInstance().uploadLog(this, new BelvatixHandler(new BelvatixHandlerInterface() {
                        @Override
                        public void handleMessage(Message msg) {
                            // The upload outcome arrives in msg.what: 1, -1 and -2 each map to
                            // their own toast, and any other code shows nothing.
                            switch (msg.what) {
                                case 1:
                                    ToastUtil.showDefaultToast(R.string.report_successfully);
                                    break;
                                case -1:
                                    ToastUtil.showDefaultToast(R.string.upload_fail);
                                    break;
                                case -2:
                                    ToastUtil.showDefaultToast(R.string.no_logs);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }));
                }
                break;
            default:
                break;
        }
    }

    private void initStatistic() {
        // Each statistics action name is passed to checkPoints with the current user id, the
        // Android platform value and the basal-thermometer device type.
        BelvatixStatistics.init(new AnalyticsListener() {
            @Override
            public void onEvent(String actionName) {
                PointEarnManager.getInstance().checkPoints(FemometerApplication.this, UserBusinessManager.getInstance().getUserId(FemometerApplication.this), actionName, PlatformType.ANDROID.getValue(), DeviceType.BASAL_THERMOMETER.getValue());
            }
        });

        initPoints();

        BelvatixLog.initialize(this, "Femometer", false);
    }

    private void initPasswordLock() {
        PasswordManager.getInstance().init(this, 0L, 4, 5, R.drawable.bg_deblock_input, R.drawable.bg_deblock_digit);
        // The password check is tied to launching into MainActivity.
        PasswordManager.getInstance().verifyPasswordWhenLaunch(MainActivity.class);
        PasswordManager.getInstance().setOnDeblockListener(new OnDeblockListener() {
            @Override
            public void onDeblock(DeblockType deblockType, boolean isNormalDeblock) {
                // Any deblock that is not normal logs the user out; a normal deblock leaves the
                // session untouched.
                if (!isNormalDeblock) {
                    AppCommand.logout(getApplicationContext());
                }
            }
        });
    }

    /**
     * The branches below exclude each other, so one event triggers at most one action, tested in
     * the order written.
     */
    private final OnEventBackground onEvent = new OnEventBackground() {
        @Override
        public void onReceived(LollypopEvent event) {
            // A finished body-status upload, a successful temperature upload or an explicit
            // period-refresh request all fetch the period details from the server again.
            if (event.getEvent() == RefreshCode.UPLOAD_BODY_STATUS_FINISH ||
                    event.getEvent() == com.bm.android.thermometer.temperature.RefreshCode.UPLOAD_TEMPERATURE_SUC ||
                    event.getEvent() == FemometerEvent.NEED_REFRESH_PERIOD
                    ) {
                PeriodInfoManager.getInstance().getDetailFromServer(getApplicationContext());
            } else if (event.getEvent() == UserEvent.SIGN_IN) {
                // connect IM
                connectIMAfterLogin();
            } else if (event.getEvent() == UserEvent.SIGN_OUT) {
                // upload the data cached in local
                uploadData();
                // uploadData above runs before these clears, so it still reads the signed-in user
                // id; after it, the password, shared preferences, user and period state are wiped.
                PasswordManager.getInstance().clearPassword(getApplicationContext());
                SharePrefsNoCacheUtil.getInstance().clear();
                UserBusinessManager.getInstance().logout(getApplicationContext());
                PeriodInfoManager.getInstance().clear(getApplicationContext());
                // disconnect BLE
                if (bleDevice != null) {
                    bleDevice.destroy();
                }
                // disconnect IM
                LollyIMManager.logout();
                // LoginManager logs out last, after BLE and IM have been released.
                LoginManager.getInstance().logout();
            } else if (event.getEvent() == com.bm.android.thermometer.temperature.RefreshCode.MEASURE_SAMPLE_GET_COMPLETE) {
                Logger.d("测量数据接收完毕，开始上传测量数据");
                // Raw-sample analysis is complete, so the cached readings are uploaded now; this
                // takes the place of the 2 s timer removed in doBleCallback.
                TemperatureManager.getInstance().uploadTemperature(FemometerApplication.this);
            } else if (event.getEvent() instanceof NetworkEvent) {
                NetworkEvent networkEvent = ((NetworkEvent) event.getEvent());
                // Code 10008 while logged in shows the password-error toast and forces a logout;
                // when nobody is logged in it is ignored.
                if (networkEvent.getCode() == 10008) {
                    if (LoginManager.getInstance().isLogin()) {
                        ToastManager.showToastShort(getApplicationContext(), R.string.code_password_error);
                        // logout
                        AppCommand.logout(getApplicationContext());
                    }
                } else if (networkEvent.getCode() == 10018) {
                    // Code 10018 only shows the time-mismatch toast, and only while logged in.
                    if (LoginManager.getInstance().isLogin())
                        Toast.makeText(getApplicationContext(), R.string.remind_time_not_match, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * gotoBackground posts this with a 10 s delay and showApplication removes it; it skips destroy
     * while an OTA update is running, so backgrounding does not cut a firmware update.
     */
    private final Runnable disconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (bleDevice != null && !bleDevice.isDoingOTA()) {
                bleDevice.destroy();
            }
        }
    };

    /**
     * Connects IM with the signed-in user's id and IM token; the result callback is empty, so the
     * outcome is not acted on here.
     */
    private void connectIMAfterLogin() {
        // LollyIMManager keeps the IM user id of a successful connect itself.
        User userModel = UserBusinessManager.getInstance().getUserModel(this);
        String imToken = userModel.getImToken();
        LollyIMManager.connect(userModel.getId(), imToken, new Callback() {
            @Override
            public void doCallback(Boolean success, Object obj) {
            }
        });
    }

    /**
     * Called on sign-out and when the app goes to the background; it uploads pending temperatures
     * and body statuses, then clears failed point models for the current user.
     */
    private void uploadData() {
        Logger.i("begin upload temperatures and body status");
        TemperatureManager.getInstance().uploadTemperature(this);
        BodyStatusManager.getInstance().uploadBodyStatus(this);
        PointEarnManager.getInstance().clearFailedModels(this, UserBusinessManager.getInstance().getUserId(this));
    }

    /**
     * Posted 2 s after each MEASURE_GET and removed when MEASURE_SAMPLE_GET arrives first.
     */
    private Runnable uploadTempRunnable = new Runnable() {
        @Override
        public void run() {
            TemperatureManager.getInstance().uploadTemperature(FemometerApplication.this);
        }
    };

    /**
     * Of the lifecycle callbacks registered here, only onActivityResumed does any work.
     */
    private void initActivityLifecycleCallbacks() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resumed activity is handed to PasswordManager, so it always holds the most
                // recently resumed one.
                PasswordManager.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Builds the new-temperature notification: the reading is converted by unit, formatted, given
     * a ℃ or ℉ suffix by the unit setting and followed by its month and day, giving text of the
     * form "<temperature>℃ <month-day>"; tapping it opens MainActivity.
     */
    private void showNewTemperatureNotification(Context context, TemperatureModel bbt) {
        float temp = Utils.showTemperatureByUnit(context, bbt.getTemperature(), bbt.getUnit(),
                2);
        String tempStr = CommonUtil.convertTemperature(temp);
        String content;
        if (Utils.isUnitCentigrade(context)) {
            // The timestamp is narrowed with intValue() and turned into milliseconds by TimeUtil
            // before it is formatted as a date.
            content = tempStr + "℃ " + TimeUtil.showMonthDayComplexFormat(context, new Date(TimeUtil.getTimeInMillis(bbt.getTimestamp().intValue())));
        } else {
            content = tempStr + "℉ " + TimeUtil.showMonthDayComplexFormat(context, new Date(TimeUtil.getTimeInMillis(bbt.getTimestamp().intValue())));
        }
        Intent notifyIntent = new Intent(this, MainActivity.class);
        NotifyUtil.show(context, R.drawable.push, R.drawable.ic_launcher, context.getString(R.string.toast_text_newtemp), true, true, context.getString(R.string.toast_text_newtemp), content, notifyIntent);
    }

    @Override
    protected void showApplication() {
        // Because disconnectRunnable is removed below, returning within 10 s of gotoBackground
        // keeps the BLE device connected.
        super.showApplication();
        Logger.i("!!!!application show!!!!");
        // A shown RateDialog closes when the user comes back from the store.
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.SHOW_APPLICATION));
        // statistics
        BelvatixStatistics.sessionStart();
        // remove runnable which disconnect ble device
        handler.removeCallbacks(disconnectRunnable);
        // The app restarts when LoginManager reports that the timezone needs handling, or when any
        // of the five managers initialised in onCreate reports isGC(); otherwise the session
        // simply resumes.
        if (LoginManager.getInstance().needHandleTimezone(this)) {
            AppCommand.restartApplication(this);
        } else if (BodyStatusManager.getInstance().isGC() || TemperatureManager.getInstance().isGC()
                || DeviceManager.getInstance().isGC() || PointEarnManager.getInstance().isGC() || MicroClassManager.getInstance().isGC()) {
            AppCommand.restartApplication(this);
        }
    }

    @Override
    protected void gotoBackground() {
        BelvatixStatistics.sessionEnd();
        // Background work runs only when a user model exists: pending data is uploaded and the BLE
        // device is destroyed 10 s later unless showApplication cancels it first.
        if (UserBusinessManager.getInstance().getUserModel(this) != null) {
            uploadData();
            handler.postDelayed(disconnectRunnable, 10000L);
            Logger.i("!!!!application hide!!!!");
        }
    }

    /**
     * Starts a BLE scan and flags the next scan result to upload logs; without a device it returns
     * early. Scan exceptions are printed and the flag is still set afterwards.
     */
    public void uploadLogsAfterScan() {
        // no BLE device when BLE is not supported
        if (bleDevice == null) {
            return;
        }
        try {
            bleDevice.scan();
        } catch (NoPermissionException e) {
            e.printStackTrace();
        } catch (NotEnableBleException e) {
            e.printStackTrace();
        }
        uploadLogs = true;
    }

    /**
     * Gives PointEarnManager the action-name to point-type map and a listener; after each
     * successful point upload, the listener shows a custom toast with the title and points and
     * posts BONUS_REFRESH.
     */
    private void initPoints() {
        // Keys are matched against the action names passed to BelvatixStatistics.onEvent, so each
        // spelling must equal the caller's exactly.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("PairedSuccessful", PointTransactionInfo.Type.PAIR_FEMOMETER.getValue());  // bind device
        map.put("RecordedBBT", PointTransactionInfo.Type.RECORD_BBT.getValue());    // record temp
        map.put("PageReadingsView", PointTransactionInfo.Type.READ_AN_ARTICLE.getValue());// read article
        map.put("PageReadingsView_ButtonLikeReadings_Click", PointTransactionInfo.Type.LIKE_AN_ARTICLE.getValue());  // like article
        map.put("ArticleSharedSuccessful", PointTransactionInfo.Type.SHARE_AN_ARTICLE.getValue());  // share article
        map.put("MicroClassSharedSuccessful", PointTransactionInfo.Type.SHARE_MICRO_CLASS.getValue());  // share video
        map.put("ChangePeriodDays", PointTransactionInfo.Type.ADD_PERIOD_DAYS.getValue());   // edit days of period
        map.put("ChangeCycleDays", PointTransactionInfo.Type.ADD_CYCLE_LENGTH.getValue());    // add cycle length on my profile page
        map.put("UploadNewPhototo", PointTransactionInfo.Type.ADD_PROFILE_PICTURE.getValue());    // add profile picture
        map.put("ChangeNickName", PointTransactionInfo.Type.ADD_NICKNAME.getValue());  // add nickname
        map.put("ChangeBirthday", PointTransactionInfo.Type.ADD_BIRTHDAY.getValue());   // add date of birth
        map.put("RecordedBodyStatus", PointTransactionInfo.Type.RECORD_DAILY_NOTES.getValue());   // add daily notes
        PointEarnManager.getInstance().setActionTypeMap(map);
        PointEarnManager.getInstance().setListener(new PointEarnManager.PointEarnListener() {
            @Override
            public void transactionUploadSuccess(PointEarnInfo transaction) {
                View view = LayoutInflater.from(FemometerApplication.this).inflate(R.layout.custom_point_toast, null);
                TextView textView = (TextView) view.findViewById(R.id.pointToastText);
                // The points value is concatenated with "" so both format arguments are strings;
                // for example, 5 points becomes "5".
                String text = String.format(getString(R.string.feo_points_toast_text), transaction.getTitle(), transaction.getPoints() + "");
                textView.setText(text);
                ToastUtil.showCustomToast(view);
                Logger.d("upload point transaction success, show toast");
                // Event-bus listeners learn of the new point transaction through BONUS_REFRESH.
                LollypopEventBus.post(new LollypopEvent(FemometerEvent.BONUS_REFRESH));
            }
        });
    }
}
