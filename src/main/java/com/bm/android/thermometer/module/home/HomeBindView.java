/*
 * Puts a home-screen button on the basal thermometer's Bluetooth link and keeps the button in step
 * with that link. The constructor inflates the layout, loads one drawable per state and looks up
 * the BLE device. The host calls show() and hide() to register and unregister the callback. Link
 * events, and any changes show() finds, go through connectResult and changeStatus, which hold the
 * current DeviceStatus. A tap then acts on that stored status, unless the firmware-update icon is
 * showing. Guide overlays appear once each, tracked by flags kept in preferences.
 */
package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.Journal;

import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.business.BelvatixUpgrade;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.module.bind.BindIndexActivity;
import com.bm.android.thermometer.module.bind.ConnectDeviceActivity;
import com.bm.android.thermometer.sys.widgets.loading.LoadingImageView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BindUtils;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.widgets.GuideView;

public class HomeBindView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "HomeBindView";
    private static final String INIT_CONNECT_BLE = "INIT_CONNECT_BLE";

    /**
     * Drawable resource ids, one per visual state; DEVICE_LOADING feeds the spinner and the rest
     * are loaded once by initDrawable.
     */
    private final static int DEVICE_ADD = R.drawable.btn_device_add;
    private final static int DEVICE_LOADING = R.drawable.btn_device_loading;
    private final static int DEVICE_CONNECT_BIG = R.drawable.btn_device_connect_big;
    private final static int DEVICE_DISCONNECT_SMALL = R.drawable.btn_device_disconnect_small;
    private final static int DEVICE_DISCONNECT_BIG = R.drawable.btn_device_disconnect_big;

    private final static int DEVICE_UPDATE = R.drawable.btn_device_updates;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_loading)
    LoadingImageView ivLoading;

    private Context context;

    /**
     * Last state passed to changeStatus; onClick branches on it, so it must be set before the
     * first tap, which initDeviceStatus ensures.
     */
    private DeviceStatus deviceStatus;

    /**
     * Cached drawables, kept so onClick can compare ivIcon's current drawable by reference against
     * drawableDeviceUpdate.
     */
    private Drawable drawableDeviceAdd;
    private Drawable drawableDeviceConnectBig;
    private Drawable drawableDeviceDisconnectBig;
    private Drawable drawableDeviceDisconnectSmall;
    private Drawable drawableDeviceUpdate;

    /**
     * Value TimeUtil.getTimestamp gives for the moment the last connect call went out; it stays 0
     * until doConnect succeeds once, and connectResult passes it to recordConnect.
     */
    private int startTime;

    /**
     * Main-thread handler that queues the no-data reminder after a measurement starts.
     */
    private Handler handler = new Handler();

    public HomeBindView(Context context) {
        this(context, null);
    }

    public HomeBindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.ui_home_bind_view, this);

        ButterKnife.bind(this);

        // 加载动画图片
        ivLoading.setImageDrawable(CommonUtil.getDrawable(context, DEVICE_LOADING));
        ivIcon.setOnClickListener(this);

        // 初始化图片
        initDrawable();
        // 初始化状态
        initDeviceStatus();

        // If either exception is thrown, bleDevice stays null; every later use checks for null,
        // and show() then only marks the device disconnected and tries doConnect, which does
        // nothing without a device.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }

    }

    private void initDrawable() {
        // 加载各状态图片
        drawableDeviceAdd = CommonUtil.getDrawable(context, DEVICE_ADD);
        drawableDeviceConnectBig = CommonUtil.getDrawable(context, DEVICE_CONNECT_BIG);
        drawableDeviceDisconnectBig = CommonUtil.getDrawable(context, DEVICE_DISCONNECT_BIG);
        drawableDeviceDisconnectSmall = CommonUtil.getDrawable(context, DEVICE_DISCONNECT_SMALL);
        drawableDeviceUpdate = CommonUtil.getDrawable(context, DEVICE_UPDATE);
    }

    /**
     * A bound device starts as disconnected, whatever the real link is; show() corrects this from
     * the device's live state.
     */
    private void initDeviceStatus() {
        if (!isBind()) {
            changeStatus(DeviceStatus.STATUS_NO_DEVICE_ADD);
        } else {
            connectResult(false);
        }
    }

    private BelvatixBleDevice bleDevice;
    /**
     * Maps BLE events to button states: connecting spins, adapter off or disconnect shows
     * disconnected, adapter on retries the bound address, and an abandoned version or a
     * measurement start count as connected.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case CONNECTING:
                    Log.d(TAG, "CONNECTING");
                    changeStatus(DeviceStatus.STATUS_CONNECTING);
                    break;
                case ADAPTER_STATE_OFF:
                    connectResult(false);
                    break;
                case ADAPTER_STATE_ON:
                    doConnect();
                    break;
                case ABANDON_VERSION:
                    Log.d(TAG, "ABANDON_VERSION");
                    connectResult(true);
                    break;
                case MEASURE_START:
                    Log.d(TAG, "MEASURE_START");
                    connectResult(true);
                    // Starts a 3000 ms timer; if no MEASURE_GET arrives in that time,
                    // waitTemperature shows its toast.
                    handler.postDelayed(waitTemperature, 3000);
                    break;
                case MEASURE_GET:
                    // 收到温度数据，取消无数据提示
                    handler.removeCallbacks(waitTemperature);
                    break;
                case DISCONNECTED:
                    Log.d(TAG, "DISCONNECTED");
                    connectResult(false);
                    // Only the first disconnect ever can show the retry tutorial; the preference
                    // flag set on dismissal blocks later ones.
                    showFirstBLEDisconnectGuide();
                    break;
                case GET_BATTERY:
                    // The payload for GET_BATTERY is cast to Integer; a warning shows only for 1
                    // to 10, so 10 warns, while 11 and 0 do not.
                    int battery = (Integer) object;
                    if (battery > 0 && battery <= 10)
                        Toast.makeText(getContext(), R.string.battery_low, Toast
                                .LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs 3 seconds after MEASURE_START unless cancelled, and stays silent if the link dropped in
     * the meantime.
     */
    private Runnable waitTemperature = new Runnable() {
        @Override
        public void run() {
            if (bleDevice != null && bleDevice.isConnected()) {
                Toast.makeText(getContext(), R.string.no_temperature_data, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Guards that stop a second overlay of the same kind while one is showing; each is cleared
     * when its overlay is tapped.
     */
    private boolean isShowingHomeBindGuide = false;
    private boolean isShowingFirstBLEDisconnect;
    private boolean isShowingFirstOTAUpdate;

    /**
     * 切换状态
     *
     * @see DeviceStatus
     */
    private void changeStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
        switch (deviceStatus) {
            case STATUS_NO_DEVICE_ADD:
                ivIcon.setContentDescription(getContext().getString(R.string
                        .pair_device_introduction));
                finishLoading();
                setIconDrawable(drawableDeviceAdd);
                break;
            case STATUS_CONNECTING:
                ivIcon.setContentDescription(getContext().getString(R.string
                        .toast_text_connecting));
                setIconDrawable(drawableDeviceDisconnectSmall);
                startLoading();
                break;
            case STATUS_CONNECTED:
                finishLoading();
                // When the manager reports an update is needed, a connected device shows the
                // update icon instead of the plain connected icon, and that icon makes onClick
                // open the update dialogs.
                if (FeoDeviceManager.getInstance().needOTA(context)) {
                    ivIcon.setContentDescription(getContext().getString(R.string
                            .firmware_update));
                    setIconDrawable(drawableDeviceUpdate);
                    showFirstOTAUpdateGuide();
                } else {
                    ivIcon.setContentDescription(getContext().getString(R.string
                            .toast_connect_successfully));
                    setIconDrawable(drawableDeviceConnectBig);
                }
                break;
            case STATUS_DISCONNECTED:
                ivIcon.setContentDescription(getContext().getString(R.string
                        .disconnect_ble));
                finishLoading();
                setIconDrawable(drawableDeviceDisconnectBig);
                break;
        }
    }

    private void setIconDrawable(Drawable icon) {
        ivIcon.setImageDrawable(icon);
    }

    /**
     * Turns off clicks on this layout while connecting; finishLoading turns them back on.
     */
    private void startLoading() {
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.start();

        setClickable(false);
    }

    private void finishLoading() {
        // The visibility check makes repeated calls harmless: end() and re-enabling clicks run
        // only when the spinner was actually showing.
        if (ivLoading.getVisibility() != GONE) {
            ivLoading.setVisibility(View.GONE);
            ivLoading.end();

            setClickable(true);
        }
    }

    /**
     * A device counts as bound when the manager holds a non-empty stored address for it.
     */
    private boolean isBind() {
        return !TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()));
    }

    @Override
    public void onClick(View v) {
        // This reference check comes before the switch, so in the connected state with an update
        // pending a tap opens the update dialog, not the no-more-data toast.
        if (ivIcon.getDrawable() == drawableDeviceUpdate) {
            // 升级
            showOTA();
            return;
        }
        switch (deviceStatus) {
            case STATUS_NO_DEVICE_ADD:
                getContext().startActivity(new Intent(getContext(), BindIndexActivity.class));
                break;
            case STATUS_CONNECTING:
                Toast.makeText(context, context.getString(R.string.connecting), Toast.LENGTH_SHORT)
                        .show();
                break;
            case STATUS_CONNECTED:
                Toast.makeText(context, context.getString(R.string.no_more_data), Toast.LENGTH_SHORT)
                        .show();
                break;
            case STATUS_DISCONNECTED:
                // Logs a reconnect journal entry before opening the device search screen.
                recordReconnect();
                Intent searchBleIntent = new Intent(context, ConnectDeviceActivity.class);
                context.startActivity(searchBleIntent);
                break;
        }
    }

    /**
     * Call when the host screen becomes visible; pair each call with hide(), since show()
     * registers bleCallback and hide() removes it.
     */
    public void show() {
        if (bleDevice != null)
            bleDevice.registerBleCallback(bleCallback);
        if (!isBind()) {
            notBind();
        } else {
            if (bleDevice != null) {
                if (bleDevice.isConnected()) {
                    connectResult(true);
                } else if (bleDevice.isConnecting()) {
                    // 处于正在连接中
                    if (bleDevice.isAutoConnect()) {
                        connectResult(false);
                    } else {
                        changeStatus(DeviceStatus.STATUS_CONNECTING);
                    }
                } else {
                    // 无连接，没有正在连接中
                    connectResult(false);
                    // The state is first shown as disconnected, then a connect is tried, and
                    // callback events move it to connecting or connected.
                    doConnect();
                }
            } else {
                // 无可用的蓝牙设备
                connectResult(false);
                doConnect();
            }
        }
    }

    /**
     * Stops event delivery to this view; a pending waitTemperature post is not cancelled here.
     */
    public void hide() {
        if (bleDevice != null)
            bleDevice.unregisterBleCallback(bleCallback);
    }

    /**
     * Connects to the stored address only if a device exists and an address is stored; startTime
     * is set only after connect returns without throwing.
     */
    private void doConnect() {

        String bindAddress = FeoDeviceManager.getInstance().getAddress(getContext());
        if (bleDevice != null && !TextUtils.isEmpty(bindAddress)) {
            try {
                bleDevice.connect(bindAddress);
                startTime = TimeUtil.getTimestamp(System.currentTimeMillis());
            } catch (NotEnableBleException e) {
                // 蓝牙未开启时，每天仅弹出一次对话框询问是否开启
                SharedPreferences preferences = context.getSharedPreferences(INIT_CONNECT_BLE, Context.MODE_PRIVATE);
                String KEY_INIT_CONNECT_BLE = INIT_CONNECT_BLE + TimeUtil.getTimestamp(TimeUtil
                        .getDateBeginTimeInMillis(System.currentTimeMillis()));
                if (!preferences.getBoolean(KEY_INIT_CONNECT_BLE, false)) {
                    preferences.edit().clear()
                            .putBoolean(KEY_INIT_CONNECT_BLE, true)
                            .apply();
                    BindUtils.showRequestBleEnableDialog((Activity) context);
                }
            }
        }
    }

    private void notBind() {
        changeStatus(DeviceStatus.STATUS_NO_DEVICE_ADD);
    }

    /**
     * Shared by every path that reports the link state; an unbound device goes to the add state
     * and is not recorded, while a bound one is recorded with the last startTime and false.
     */
    private void connectResult(boolean success) {
        if (!isBind()) {
            notBind();
            return;
        }
        if (success) {
            changeStatus(DeviceStatus.STATUS_CONNECTED);
        } else {
            changeStatus(DeviceStatus.STATUS_DISCONNECTED);
        }
        FeoDeviceManager.getInstance().recordConnect(context, startTime, false);
    }

    private void recordReconnect() {
        Journal journal = new Journal();
        journal.setAction(Journal.Action.BLUETOOTH_RECONNECT);
        BelvatixBusiness.putJournal(getContext(), UserBusinessManager.getInstance().getUserId(context), UserBusinessManager.getInstance().getSelfMemberId(context), journal);
    }

    /**
     * A forced update gets a dialog that cannot be cancelled and offers only the update button;
     * otherwise the user may cancel. Both show the changelog and lead to gotoOta.
     */
    private void showOTA() {
        FirmwareInfo firmwareInfo = BelvatixUpgrade.getFirmwareInfo(context,
                UserBusinessManager.getInstance().getUserId(context), DeviceType
                        .BASAL_THERMOMETER);

        if (firmwareInfo.isForceUpdate()) {
            showForceAlert(context, firmwareInfo.getChangeLog());
        } else {
            showSelectAlert(context, firmwareInfo.getChangeLog());
        }
    }

    private void showForceAlert(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoOta();
                    }
                })
                .create();

        dialog.show();
    }

    private void showSelectAlert(Context context, String message) {
        DialogUtils.showOkCancelDialog(context, null, message, getContext().getString(R.string
                .version_cancel), null, getContext().getString(R.string.version_update_now), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoOta();
                    }
                }, false);
    }

    private void gotoOta() {
        Intent intent = new Intent(context, OtaActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the retry tutorial with no checks of its own; showFirstBLEDisconnectGuide does the
     * once-only gating, and the tap handler stores the flag that ends it.
     */
    public void showFirstBLEGuide() {
        String tutorial = "cache_guide_first_ble_disconnect";
        showGuide(R.string.tutorial_disconnect_retry, new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView(GuideView guideView) {
                isShowingFirstBLEDisconnect = false;
                guideView.hide();
                SharePrefsNoCacheUtil.getInstance().setBoolean(tutorial, true);
            }
        });
    }

    public void showBindGuide() {
        if (!isShowingHomeBindGuide) {
            // The key includes the user id, so each user sees the pairing tutorial once, for
            // example "cache_guide_home_bind_42" for user 42.
            final StringBuffer bindKey = new StringBuffer("cache_guide_home_bind")
                    .append("_")
                    .append(UserBusinessManager.getInstance().getUserId(context));
            if (!SharePrefsNoCacheUtil.getInstance().getBoolean(bindKey.toString(), false)) {
                isShowingHomeBindGuide = true;
                showGuide(R.string.pair_device_introduction, new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(GuideView guideView) {
                        isShowingHomeBindGuide = false;
                        guideView.hide();
                        SharePrefsNoCacheUtil.getInstance().setBoolean(bindKey.toString(), true);
                    }
                });
            }
        }
    }

    private void showFirstBLEDisconnectGuide() {
        if (!isShowingFirstBLEDisconnect) {
            String tutorial = "cache_guide_first_ble_disconnect";
            if (!SharePrefsNoCacheUtil.getInstance().getBoolean(tutorial, false)) {
                isShowingFirstBLEDisconnect = true;
                showFirstBLEGuide();
            }
        }
    }

    private void showFirstOTAUpdateGuide() {
        if (!isShowingFirstOTAUpdate) {
            String tutorial = "cache_guide_first_ota_update";
            if (!SharePrefsNoCacheUtil.getInstance().getBoolean(tutorial, false)) {
                isShowingFirstOTAUpdate = true;
                showGuide(R.string.tutorial_firmware_update, new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(GuideView guideView) {
                        isShowingFirstOTAUpdate = false;
                        guideView.hide();
                        SharePrefsNoCacheUtil.getInstance().setBoolean(tutorial, true);
                    }
                });
            }
        }
    }

    /**
     * Waits for the next global layout so this view has a real width, and removes the listener
     * first so the overlay is built only once per call. The circular highlight's radius equals
     * this view's width. The guide text fills the screen width, and a guide id of 0 keeps the
     * layout's own text.
     */
    public void showGuide(final int guide, final GuideView.OnClickCallback callback) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View myCustomView = View.inflate(context, R.layout.layout_guide_left, null);
                TextView tvGuide = (TextView) myCustomView.findViewById(R.id.tv_guide);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
                tvGuide.setLayoutParams(layoutParams);
                tvGuide.setPadding(0, CommonUtil.dpToPx(15), CommonUtil.dpToPx(25), 0);
                if (guide != 0)
                    tvGuide.setText(guide);
                myCustomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                int padding = HomeBindView.this.getWidth();

                GuideView guideView = GuideView.newInstance(context)
                        .setTargetView(HomeBindView.this)
                        .setCustomGuideView(myCustomView)
                        .setDirection(GuideView.Direction.ALIGN_LEFT_BOTTOM)
                        .setShape(GuideView.MyShape.CIRCULAR)
                        .setRadius(padding)
                        .setOffset(CommonUtil.dpToPx(25), 0)
                        .setOnClickListener(callback)
                        .build();
                guideView.show();
            }
        });
    }

    /**
     * The host forwards activity results here; when the Bluetooth-enable request returns, another
     * connect is tried, and doConnect handles the adapter still being off.
     */
    public void onActivityResult(int requestCode) {
        switch (requestCode) {
            // 请求开启蓝牙返回
            case BelvatixBLE.REQUEST_ENABLE_BLE:
                doConnect();
                break;
            default:
                break;
        }
    }

    /**
     * Button states; changeStatus and onClick cover all four, and STATUS_CONNECTED may still show
     * the update icon.
     */
    private enum DeviceStatus {
        STATUS_NO_DEVICE_ADD,
        STATUS_CONNECTING,
        STATUS_CONNECTED,
        STATUS_DISCONNECTED,
    }
}
