/*
 * Application object that holds the app's shared stores and its Bluetooth LE state. onCreate sets
 * up logging, the sharing SDKs, analytics and app data, binds BleAutoConnectService, and then
 * probes the Bluetooth hardware. BLE support and the firmware channel are switched on only when a
 * manager, an adapter and the BLE feature are all present. Listeners are kept in one list guarded
 * by listLock, and events reach them through BleEventTask objects posted to mainThreadHandler. The
 * foreground and background callbacks pass each transition to the BLE service, the log adapter and
 * SessionTracker, and upload status and cycle data when the app leaves the screen. Logout happens
 * in two steps: logout marks it pending and performPendingLogout carries it out.
 */
package cn.belvatix.android.thermometer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.belvatix.android.thermometer.b.AccountManager;
import cn.belvatix.android.thermometer.b.Analytics;
import cn.belvatix.android.thermometer.b.AppEvent;
import cn.belvatix.android.thermometer.b.AppEventType;
import cn.belvatix.android.thermometer.b.AppInitializer;
import cn.belvatix.android.thermometer.b.AppState;
import cn.belvatix.android.thermometer.b.DataInitializer;
import cn.belvatix.android.thermometer.b.FirmwareTypeResolver;
import cn.belvatix.android.thermometer.b.SessionStore;
import cn.belvatix.android.thermometer.b.SessionTracker;
import cn.belvatix.android.thermometer.b.a.DataStore;
import cn.belvatix.android.thermometer.b.a.DeviceStore;
import cn.belvatix.android.thermometer.b.a.MenstruationHelper;
import cn.belvatix.android.thermometer.b.a.OvulationCalculator;
import cn.belvatix.android.thermometer.b.a.PrefStore;
import cn.belvatix.android.thermometer.b.a.SettingStore;
import cn.belvatix.android.thermometer.b.a.StatusTracker;
import cn.belvatix.android.thermometer.b.a.ViewStore;
import cn.belvatix.android.thermometer.b.a.a.DataStoreImpl;
import cn.belvatix.android.thermometer.b.a.a.DeviceStoreImpl;
import cn.belvatix.android.thermometer.b.a.a.MenstruationHelperImpl;
import cn.belvatix.android.thermometer.b.a.a.OvulationCalculatorImpl;
import cn.belvatix.android.thermometer.b.a.a.PrefStoreImpl;
import cn.belvatix.android.thermometer.b.a.a.SettingStoreImpl;
import cn.belvatix.android.thermometer.b.a.a.StatusTrackerImpl;
import cn.belvatix.android.thermometer.b.a.a.ViewStoreImpl;
import cn.belvatix.android.thermometer.ble.BleAutoConnectService;
import cn.belvatix.android.thermometer.ble.BleEvent;
import cn.belvatix.android.thermometer.ble.BleListener;
import cn.belvatix.android.thermometer.c.FirmwareUpdater;
import cn.belvatix.android.thermometer.e.FontManager;
import cn.belvatix.android.thermometer.model.CacheModel;
import cn.belvatix.android.thermometer.model.FirmwareInformation;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.model.dao.UserModelDao;
import cn.belvatix.android.thermometer.ui.IndexActivity;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.StatisticsInfo;

import com.basic.application.BaseApplication;
import com.basic.util.BitmapUtil;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.TencentManager;
import com.tencent.tauth.Tencent;
import com.weixin.WeixinShareManager;

import java.util.ArrayList;
import java.util.List;

public class BelvatixApplication extends BaseApplication {

    /*------- Data ---------------------------------------------------------*/
    private final DataStore dataStore = new DataStoreImpl();
    private final SettingStore settingStore = new SettingStoreImpl();

    private final StatusTracker statusTracker = new StatusTrackerImpl();
    private final AppState appState = new AppState();
    private final MenstruationHelper userObserver = new MenstruationHelperImpl();
    private final OvulationCalculator reportStore = new OvulationCalculatorImpl();
    private final FontManager fontManager = new FontManager();

    /*------- BLE ----------------------------------------------------------*/
    private boolean bleSupported;
    /**
     * Stays null until the service connection delivers the service; every method in this class
     * that calls into it checks for null first, and getBleService can return null.
     */
    BleAutoConnectService bleService;
    boolean bleReady;
    private String pairedAddress;
    int bleState;

    /**
     * Listeners that receive BLE events; addBleListener and removeBleListener change this list
     * only while holding listLock.
     */
    final List<BleListener> bleListeners = new ArrayList<>();
    final Object listLock = new Object();

    /*------- App State ----------------------------------------------------*/
    private boolean inForeground;
    private boolean pendingSync;
    private boolean ready;
    /**
     * Set by logout and cleared only by performPendingLogout, so a logout requested while the app
     * is in the background waits until performPendingLogout runs.
     */
    private boolean logoutPending;
    /**
     * Loaded lazily by getUser from the cached user id; showApplication reads this field directly.
     */
    UserModel user;
    private Bitmap avatar;
    private BluetoothAdapter bluetoothAdapter;

    private FirmwareInformation firmwareInfo;
    /**
     * Reset to 0 each time the app goes to the background.
     */
    int idleCounter;
    /**
     * Handed to the view store for upload each time the app returns to the foreground while a user
     * is loaded.
     */
    final List<StatisticsInfo> statistics = new ArrayList<>();

    /*------- View Store ---------------------------------------------------*/
    final ViewStore viewStore = new ViewStoreImpl();

    /*------- Tencent ------------------------------------------------------*/
    private Tencent tencent;

    /*------- Stores -------------------------------------------------------*/
    private final PrefStore settings = new PrefStoreImpl();
    private final DeviceStore deviceStore = new DeviceStoreImpl();
    private final SessionStore sessionStore = new SessionStore();

    private LogAdapter logTool;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onCreate() {
        // Binding the service and appState.init run before the hardware checks, so they happen
        // even on devices without BLE; the early returns below skip only bleSupported and the
        // firmware mode.
        super.onCreate();
        // 开启Log
        initLogger();
        // 微信
        WeixinShareManager.getInstance().init(this, "YOUR_WECHAT_APP_ID");
        tencent = TencentManager.create(this, "YOUR_TENCENT_APP_ID");
        Analytics.init(this, new AnalyticsCallback(this));

        AppInitializer.init(this);
        DataInitializer.init(this);
        // BLE

        bindService(new Intent(this, BleAutoConnectService.class), bleConnection, BIND_AUTO_CREATE);
        appState.init(this);

        // Each of the three checks returns early and leaves bleSupported false and the firmware
        // channel unset; isBluetoothEnabled also stays false while bluetoothAdapter is null.
        final BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if (null == manager) {
            Logger.i("Unable to initialize BluetoothManager.");
            return;
        }
        bluetoothAdapter = manager.getAdapter();
        if (bluetoothAdapter == null) {
            Logger.i("Unable to obtain a BluetoothAdapter.");
            return;
        }
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Logger.i("BLE not supported.");
            return;
        }
        bleSupported = true;
        initFirmwareMode();
    }

    /**
     * Logs go out under one tag with three stack frames per entry at RELEASE level, all routed
     * through the LogAdapter. The foreground callbacks later flip that adapter's foreground flag.
     * The open-app analytics event is recorded here as well.
     */
    private void initLogger() {
        logTool = new LogAdapter(this);
        LogLevel logLevel = LogLevel.RELEASE;

        Logger
                .init("ThermoApp")
                .methodCount(3)
                .logLevel(logLevel)
                .logTool(logTool);
        Analytics.track(this, new AppEvent("+++++open app+++++", AppEventType.ENTER_APP));
    }

    /**
     * Built as a field initializer, so it already exists when onCreate passes it to bindService.
     */
    private final ServiceConnection bleConnection = new BleServiceConnection(this);

    public void addBleListener(BleListener bleListener) {
        synchronized (listLock) {
            bleListeners.add(bleListener);
        }
    }

    /**
     * Matches by equal getId, not by identity, and removes only the first match. Breaking right
     * after the remove also stops the for-each loop from stepping over a list it has just changed,
     * which would throw ConcurrentModificationException.
     */
    public void removeBleListener(BleListener bleListener) {
        synchronized (listLock) {
            for (BleListener bl : bleListeners) {
                if (bl.getId().equals(bleListener.getId())) {
                    bleListeners.remove(bl);
                    break;
                }
            }
        }
    }

    /**
     * Listeners are not called here: a BleEventTask holding this application, the event and its
     * params is posted to mainThreadHandler, so delivery happens later on that handler's thread.
     */
    public void dispatchEvent(BleEvent event, Object params) {
        mainThreadHandler.post(new BleEventTask(this, event, params));
    }

    public void releaseBle() {
        if (null != bleService) {
            bleService.release();
        }
    }

    /**
     * Order on return to the foreground: analytics, BLE service, log adapter, SessionTracker, then
     * the inForeground flag that logout checks.
     */
    @Override
    protected void showApplication() {
        Analytics.track(this, new AppEvent("-----enter_app-----", AppEventType.ENTER_APP));
        if (null != bleService) {
            bleService.onAppForeground();
        }
        Logger.d("session start show application!");
        logTool.setForeground(true);
        // 这里回到前台
        SessionTracker.getInstance().setForeground(true);
        inForeground = true;
        // Checks the field, not getUser, so the statistics upload is skipped while the user has
        // not yet been loaded lazily.
        if (null != user) {
            getViewStore().uploadStatistics(getStatistics());
        }
    }

    /**
     * The status upload runs even with no user, and getUser may pass null to it. The cycle upload,
     * the log adapter, session saving and clearing inForeground happen only when a user exists, so
     * without a user inForeground stays true.
     */
    @Override
    protected void gotoBackground() {
        idleCounter = 0;
        Analytics.track(this, new AppEvent("-----leave_app-----", AppEventType.LEAVE_APP));
        if (null != bleService) {
            bleService.onAppBackground();
        }
        getStatusTracker().upload(
                this,
                getUser(),
                new StatusUploadCallback(this));
        if (getUser() != null) {
            getUserObserver().upload(
                    this,
                    getUser(),
                    new MenstruationUploadCallback(this));
            logTool.setForeground(false);
            // 这里回到后台
            SessionTracker.getInstance().setForeground(false);
            SessionTracker.getInstance().saveSession(this);
            inForeground = false;
        }
    }

    /**
     * 设置处理登出
     */
    public void logout(boolean immediate, boolean kickOff) {
        // For example, logout(true, false) in the foreground logs out at once. logout(false, …),
        // or a call made while inForeground is false, only sets the pending flag.
        logoutPending = true;
        if (inForeground && immediate) {
            performPendingLogout(kickOff);
        }
    }

    /**
     * 执行登出
     */
    public void performPendingLogout(boolean kickOff) {
        // The flag is cleared before any work, so a second call does nothing. With no user, the
        // call only clears the flag.
        if (logoutPending) {
            logoutPending = false;
            if (user != null) {
                if (kickOff) {
                    // The toast is shown only for a kick-off; an ordinary logout is silent.
                    Toast.makeText(this, getString(R.string.force_logout_message), Toast.LENGTH_SHORT).show();
                }
                AccountManager.getInstance().logout(this);
                Intent intent = new Intent(this, IndexActivity.class);
                // CLEAR_TASK works only together with NEW_TASK, which is also needed to start an
                // activity from an application context. Together they leave IndexActivity as the
                // only activity in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 蓝牙可用
     */
    public boolean isBluetoothEnabled() {
        return null != bluetoothAdapter && bluetoothAdapter.isEnabled();
    }

    /**
     * 请求蓝牙可用
     */
    public void requestBluetoothEnable(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result comes back to the given activity's onActivityResult with request code 191.
        activity.startActivityForResult(enableBtIntent, 191);
    }

    /**
     * 启动BLE扫描
     */
    public boolean startBleScan() {
        // Returns false when the service is not yet bound; otherwise it returns whatever startScan
        // reports.
        boolean result = false;
        if (null != bleService) {
            Logger.i("ble start to scan");
            result = bleService.startScan();
        }
        return result;
    }

    /**
     * 取消配对
     */
    public void unpairDevice() {
        // Blanks the cached firmware version, serial, hardware version and device id, sets battery
        // to 0 and saves. It then clears the user's device id if a user exists, and only after
        // that tells the service to unpair.
        Logger.i("ble unPair");
        CacheModelDao.get().setFirmwareVersion("");
        CacheModelDao.get().setBattery(0);
        CacheModelDao.get().setSN("");
        CacheModelDao.get().setHardwareVersion("");
        CacheModelDao.get().setDeviceId("");
        CacheModelDao.get().save();

        if (getUser() != null) {
            getUser().setDeviceId("");
            getUser().save();
        }

        if (null != bleService) {
            bleService.unpair();
        }
    }

    /**
     * 保存MAC到本地
     */
    public void saveDeviceAddress(String deviceId) {
        // Requires a logged-in user: getUser() is dereferenced without a null check. The id is
        // written to the cache first, then passed to update on the current user inside a new
        // UserModel carrying only that id.
        Logger.i(
                "ble save device address ： " + deviceId + " to user and cache"
        );
        CacheModelDao.get().setDeviceId(deviceId);
        CacheModelDao.get().save();
        UserModel user = new UserModel();
        user.setDeviceId(deviceId);
        getUser().update(user);
    }

    /*---------- Typefaces ---------------------------------------------------*/

    public Typeface getDefaultTypeface() {
        return fontManager.getDefaultTypeface(this);
    }

    public Typeface getBoldTypeface() {
        return fontManager.getBoldTypeface(this);
    }

    public Typeface getMediumTypeface() {
        return fontManager.getMediumTypeface(this);
    }

    public Typeface getLightTypeface() {
        return fontManager.getLightTypeface(this);
    }

    public void applyTypeface(Typeface typeface, ViewGroup viewGroup) {
        fontManager.applyTypeface(typeface, viewGroup);
    }

    /*---------- Getter ------------------------------------------------------*/

    public Bitmap getAvatar() {
        return avatar;
    }

    /**
     * Stores a rounded copy made by BitmapUtil; null clears the avatar.
     */
    public void setAvatar(Bitmap bmp) {
        if (null != bmp) {
            avatar = BitmapUtil.toRoundBitmap(bmp);
        } else {
            avatar = null;
        }
    }

    public AppState getAppState() {
        return appState;
    }

    public FirmwareInformation getFirmwareInfo() {
        return firmwareInfo;
    }

    public void setFirmwareInfo(FirmwareInformation firmwareInformation) {
        firmwareInfo = firmwareInformation;
    }

    /**
     * Lazy load with a second null check inside a lock on CacheModel.class. A cached user id of 0
     * means no one is logged in, so the method returns null and tries again on the next call. For
     * example, with id 42 the user is read once by UserModelDao.getById and then reused until
     * setUser replaces it.
     */
    public UserModel getUser() {
        if (null == user) {
            synchronized (CacheModel.class) {
                if (null == user) {
                    int userId = CacheModelDao.get().getUserId();
                    if (0 != userId) {
                        user = UserModelDao.getById(userId);
                    }
                }
            }
        }
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public boolean isPendingSync() {
        return pendingSync;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public StatusTracker getStatusTracker() {
        return statusTracker;
    }

    public SettingStore getSettingStore() {
        return settingStore;
    }

    public MenstruationHelper getUserObserver() {
        return userObserver;
    }

    public OvulationCalculator getReportStore() {
        return reportStore;
    }

    /**
     * Only PERMISSION_GRANTED counts as true; any other result, such as denied, gives false.
     */
    public boolean hasPermission(Activity activity, String permission) {
        final int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
        Logger.d("请求权限 ： " + permission + ", " + checkSelfPermission);
        return checkSelfPermission == PackageManager.PERMISSION_GRANTED;
    }

    public BleAutoConnectService getBleService() {
        return bleService;
    }

    public boolean isBleSupported() {
        return bleSupported;
    }

    public int getBleState() {
        return bleState;
    }

    public boolean isBleReady() {
        return bleReady;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getPairedAddress() {
        return pairedAddress;
    }

    public void setPairedAddress(String pairedAddress) {
        this.pairedAddress = pairedAddress;
    }

    public List<StatisticsInfo> getStatistics() {
        return statistics;
    }

    public ViewStore getViewStore() {
        return viewStore;
    }

    public PrefStore getSettings() {
        return settings;
    }

    public DeviceStore getDeviceStore() {
        return deviceStore;
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    /**
     * 固件类型 ： release, beta
     */
    private void initFirmwareMode() {
        // Only the RELEASE type selects release firmware; any other type the resolver returns
        // selects beta.
        FirmwareTypeResolver resolver = FirmwareTypeResolver.getInstance();
        if (resolver.getFirmwareType(this).equals(FirmwareInfo.FirmwareType.RELEASE)) {
            FirmwareUpdater.useReleaseFirmware();
        } else {
            FirmwareUpdater.useBetaFirmware();
        }
    }
}
