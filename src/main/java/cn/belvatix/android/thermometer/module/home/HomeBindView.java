/*
 * Shows a Bluetooth thermometer's pairing and connection state as a single tappable icon on the
 * home screen, with a spinner while connecting. The constructor loads the icon drawables, sets the
 * first state from the stored device address, asks the server for firmware info and looks up the
 * BLE device object. show() registers a BLE callback and then starts or reflects a connection, and
 * hide() must later unregister that same callback. Callback events, taps and show() all funnel
 * through connectResult() and changeStatus(), which keep deviceStatus and the icon in step. Taps
 * open the pairing screens or firmware update dialogs, and one-time guide overlays point at the
 * icon.
 */
package cn.belvatix.android.thermometer.module.home;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotEnableBleException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.business.BelvatixBusiness;
import cn.belvatix.android.thermometer.business.BelvatixUpgrade;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.module.bind.BindDeviceActivity;
import cn.belvatix.android.thermometer.module.bind.BindIndexActivity;
import cn.belvatix.android.thermometer.module.bind.BindStep;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.loading.LoadingImageView;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BindUtils;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.widgets.GuideView;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.Journal;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;

/**
 * Home connect device
 *
 */
public class HomeBindView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "HomeBindView";

    /**
     * Resource ids that initDrawable() turns into Drawable fields once; only DEVICE_LOADING is
     * applied straight to the spinner in the constructor.
     */
    private static final int DEVICE_ADD = R.drawable.btn_device_add;
    private static final int DEVICE_CONNECT_BIG = R.drawable.btn_device_connect_big;
    private static final int DEVICE_DISCONNECT_BIG = R.drawable.btn_device_disconnect_big;
    private static final int DEVICE_DISCONNECT_SMALL = R.drawable.btn_device_disconnect_small;
    private static final int DEVICE_LOADING = R.drawable.btn_device_loading;
    private static final int DEVICE_UPDATE = R.drawable.btn_device_updates;

    /**
     * UI states of the icon; changeStatus() picks the drawable and content description for each,
     * and onClick() picks the action for each.
     */
    private enum DeviceStatus {
        /**
         * no device :add
         */
        STATUS_NO_DEVICE_ADD,
        /**
         * connecting
         */
        STATUS_CONNECTING,
        /**
         * connect successful:update&on
         */
        STATUS_CONNECTED,
        /**
         * connect failed:off
         */
        STATUS_DISCONNECTED
    }

    private Context context;
    private BelvatixBleDevice bleDevice;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_loading)
    LoadingImageView ivLoading;

    /**
     * Loaded once and reused, so onClick() can tell the update icon apart by object identity with
     * ivIcon.getDrawable().
     */
    private Drawable drawableDeviceAdd;
    private Drawable drawableDeviceConnectBig;
    private Drawable drawableDeviceDisconnectBig;
    private Drawable drawableDeviceDisconnectSmall;
    private Drawable drawableDeviceUpdate;


    /**
     * Created on the constructing thread; waitTemperature is posted to and removed from this
     * handler.
     */
    private Handler handler = new Handler();

    /**
     * Used both as the SharedPreferences file name and as the prefix of the key that limits the
     * enable-Bluetooth prompt.
     */
    private static final String INIT_CONNECT_BLE = "INIT_CONNECT_BLE";

    /**
     * Maps BLE events to UI states: adapter off and DISCONNECTED give disconnected, adapter on
     * retries doConnect(), and ABANDON_VERSION and MEASURE_START count as connected.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case ADAPTER_STATE_OFF:
                    connectResult(false);
                    break;
                case ADAPTER_STATE_ON:
                    doConnect();
                    break;
                case CONNECTING:
                    Log.d(TAG, "CONNECTING");
                    changeStatus(DeviceStatus.STATUS_CONNECTING);
                    break;
                case ABANDON_VERSION:
                    Log.d(TAG, "ABANDON_VERSION");
                    connectResult(true);
                    break;
                // Starts a 3000 ms timeout; if no MEASURE_GET arrives to cancel it,
                // waitTemperature shows a "no temperature data" toast.
                case MEASURE_START:
                    Log.d(TAG, "MEASURE_START");
                    connectResult(true);
                    handler.postDelayed(waitTemperature, 3000);
                    break;
                case MEASURE_GET:
                    handler.removeCallbacks(waitTemperature);
                    break;
                // After marking the device disconnected, offers the disconnect/retry guide, which
                // shows only until the user has dismissed it once.
                case DISCONNECTED:
                    Log.d(TAG, "DISCONNECTED");
                    connectResult(false);
                    showFirstBLEDisconnectGuide();
                    break;
                // The payload is unboxed to an int; a warning toast appears only for 1 to 10, so 7
                // warns while 0 or 11 do not.
                case GET_BATTERY:
                    int batteryLevel = (int) object;
                    if (batteryLevel > 0 && batteryLevel <= 10) {
                        Toast.makeText(getContext(), R.string.battery_low, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs 3000 ms after MEASURE_START; it stays silent if the device has since disconnected, so
     * only a live connection without a reading gets the toast.
     */
    private Runnable waitTemperature = new Runnable() {
        @Override
        public void run() {
            if (bleDevice != null && bleDevice.isConnected()) {
                Toast.makeText(getContext(), R.string.no_temperature_data, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Set in the constructor through initDeviceStatus(), so onClick() can switch on it without a
     * null check.
     */
    private DeviceStatus deviceStatus;

    public HomeBindView(Context context) {
        this(context, null);
    }

    public HomeBindView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout before ButterKnife binding, since the bound views exist only after
     * inflation.
     */
    public HomeBindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflate(context, R.layout.ui_home_bind_view, this);
        ButterKnife.bind(this);

        ivLoading.setImageDrawable(CommonUtil.getDrawable(context, DEVICE_LOADING));
        ivIcon.setOnClickListener(this);

        initDrawable();
        initDeviceStatus();
        //检查固件更新接口,数据结果存储作为检查更新判断
        DeviceManager.getInstance().getFirmwareInfoFromServer(getContext(), DeviceType.BASAL_THERMOMETER.getValue(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
            }
        });
        // If no device exists or BLE is unsupported, bleDevice stays null, and show(), hide(),
        // doConnect() and waitTemperature all skip it.
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
    }

    private void initDrawable() {
        drawableDeviceAdd = CommonUtil.getDrawable(context, DEVICE_ADD);
        drawableDeviceConnectBig = CommonUtil.getDrawable(context, DEVICE_CONNECT_BIG);
        drawableDeviceDisconnectBig = CommonUtil.getDrawable(context, DEVICE_DISCONNECT_BIG);
        drawableDeviceDisconnectSmall = CommonUtil.getDrawable(context, DEVICE_DISCONNECT_SMALL);
        drawableDeviceUpdate = CommonUtil.getDrawable(context, DEVICE_UPDATE);
    }

    /**
     * Initialize the device status
     */
    private void initDeviceStatus() {
        // Without a stored address the add icon is shown; with one, the view starts as
        // disconnected until show() or a BLE event updates it.
        if (!isBind()) {
            changeStatus(DeviceStatus.STATUS_NO_DEVICE_ADD);
        } else {
            connectResult(false);
        }
    }

    /**
     * deal device status
     */
    private void changeStatus(final DeviceStatus deviceStatus) {
        // Stores the state first, so onClick() always acts on the most recent state even if
        // drawing fails later in this method.
        this.deviceStatus = deviceStatus;
        switch (deviceStatus) {
            case STATUS_NO_DEVICE_ADD:
                ivIcon.setContentDescription(getContext().getString(R.string.pairdevice_button_pairwithfemometer));
                finishLoading();
                setIconDrawable(drawableDeviceAdd);
                break;
            case STATUS_CONNECTING:
                ivIcon.setContentDescription(getContext().getString(R.string.toast_text_connecting));
                setIconDrawable(drawableDeviceDisconnectSmall);
                startLoading();
                break;
            // Shows the update icon only when both the per-user upgrade check and the OTA check
            // against the server firmware version agree; otherwise it shows the normal connected
            // icon.
            case STATUS_CONNECTED:
                finishLoading();
                //检测固件升级
                if (BelvatixUpgrade.needFirmwareUpgrade(getContext(), UserBusinessManager.getInstance().getUserId())
                        && BelvatixBLE.getInstance().needOTA(
                        getContext(),
                        DeviceType.BASAL_THERMOMETER,
                        DeviceManager.getInstance().getFirmwareInfo().getVersion())) {
                    ivIcon.setContentDescription(getContext().getString(R.string.firmware_update));
                    setIconDrawable(drawableDeviceUpdate);
                    showFirstOTAUpdateGuide();
                } else {
                    ivIcon.setContentDescription(getContext().getString(R.string.toast_connect_successfully));
                    setIconDrawable(drawableDeviceConnectBig);
                }
                break;
            case STATUS_DISCONNECTED:
                ivIcon.setContentDescription(getContext().getString(R.string.disconnect_ble));
                finishLoading();
                setIconDrawable(drawableDeviceDisconnectBig);
                break;
        }
    }

    private void setIconDrawable(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }

    /**
     * Turns off this view's clickable flag while the spinner runs; finishLoading() turns it back
     * on.
     */
    private void startLoading() {
        ivLoading.setVisibility(VISIBLE);
        ivLoading.start();
        setClickable(false);
    }

    /**
     * Acts only if the spinner is not GONE, so repeated calls do not stop it twice or reset the
     * clickable flag.
     */
    private void finishLoading() {
        if (ivLoading.getVisibility() != GONE) {
            ivLoading.setVisibility(GONE);
            ivLoading.end();
            setClickable(true);
        }
    }

    /**
     * Determine and pair with equipment
     */
    private boolean isBind() {
        // A device counts as paired when the stored address is non-empty; null and "" both count
        // as unpaired.
        return !TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(getContext()));
    }

    /**
     * Device status click
     */
    @Override
    public void onClick(View v) {
        // Checked before the state switch, so a connected device whose firmware needs an update
        // opens the update dialog instead of the connected toast.
        if (ivIcon.getDrawable() == drawableDeviceUpdate) {
            showOTA();
            return;
        }

        switch (deviceStatus) {
            case STATUS_NO_DEVICE_ADD:
                context.startActivity(new Intent(context, BindIndexActivity.class));
                break;
            case STATUS_CONNECTING:
                Toast.makeText(context, context.getString(R.string.connecting), Toast.LENGTH_SHORT).show();
                break;
            case STATUS_CONNECTED:
                // 连接上了
                BelvatixStatistics.onEvent("PageHome_ButtonDeviceOn_Click");
                Toast.makeText(context, context.getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                break;
            // Logs a reconnect journal entry and a statistics event, then opens the bind flow at
            // the home-connecting step to search again.
            case STATUS_DISCONNECTED:
                // 连接中断
                recordReconnect();
                BelvatixStatistics.onEvent("PageHome_ButtonDeviceOff_Click");
                Intent searchBleIntent = new Intent(context, BindDeviceActivity.class);
                searchBleIntent.putExtra("step", BindStep.HOME_DEVICE_CONNECTING);
                context.startActivity(searchBleIntent);
                break;
        }
    }

    /**
     * Registers the callback before reading the connection state, so events that arrive afterwards
     * still update the icon.
     */
    public void show() {
        if (bleDevice != null) {
            bleDevice.registerBleCallback(bleCallback);
        }
        // Unpaired always wins, whatever bleDevice reports.
        if (!isBind()) {
            notBind();
        } else {
            if (bleDevice != null) {
                if (bleDevice.isConnected()) {
                    connectResult(true);
                    return;
                } else if (bleDevice.isConnecting()) {
                    // An auto-connect attempt in progress is shown as disconnected and left
                    // running; only a manual attempt shows the spinner. Both cases return, so no
                    // second connect is started.
                    if (bleDevice.isAutoConnect()) {
                        connectResult(false);
                        return;
                    } else {
                        changeStatus(DeviceStatus.STATUS_CONNECTING);
                        return;
                    }
                }
            }
            // Reached when bleDevice is null or idle; the icon shows disconnected first, and
            // doConnect() then does nothing if bleDevice is null.
            connectResult(false);
            doConnect();
        }
    }

    /**
     * Must get the same bleCallback instance that show() registered.
     */
    public void hide() {
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
    }

    /**
     * Connects only with a device object and a non-empty stored address; if Bluetooth is off, it
     * may prompt the user to enable it.
     */
    private void doConnect() {
        String address = FeoDeviceManager.getInstance().getAddress(getContext());
        if (bleDevice != null && !TextUtils.isEmpty(address)) {
            try {
                bleDevice.connect(address);
            } catch (NotEnableBleException e) {
                SharedPreferences sp = context.getSharedPreferences(INIT_CONNECT_BLE, Context.MODE_PRIVATE);
                // The key is the prefix plus a timestamp from TimeUtil's day-begin value for the
                // current time, so the prompt repeats only when that value changes.
                String key = INIT_CONNECT_BLE + TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
                if (!sp.getBoolean(key, false)) {
                    // clear() removes keys written for earlier timestamps, so the file holds at
                    // most one flag.
                    sp.edit().clear().putBoolean(key, true).apply();
                    // The cast requires this view's context to be an Activity; any other context
                    // throws ClassCastException here.
                    BindUtils.showRequestBleEnableDialog((Activity)context);
                }
            }
        }
    }

    /**
     * Unpaired devices
     */
    private void notBind() {
        changeStatus(DeviceStatus.STATUS_NO_DEVICE_ADD);
    }

    /**
     * Equipment connection completed
     *
     * @param isConnected 是否已经连接
     */
    private void connectResult(boolean isConnected) {
        // Rechecks pairing so that a callback arriving after unpairing shows the add icon instead
        // of a connection state.
        if (!isBind()) {
            notBind();
            return;
        } else if (isConnected) {
            changeStatus(DeviceStatus.STATUS_CONNECTED);
        } else {
            changeStatus(DeviceStatus.STATUS_DISCONNECTED);
        }
    }

    /**
     * Writes a BLUETOOTH_RECONNECT journal entry for the current user and family member.
     */
    private void recordReconnect() {
        Journal journal = new Journal();
        journal.setAction(Journal.Action.BLUETOOTH_RECONNECT);
        BelvatixBusiness.putJournal(getContext(), UserBusinessManager.getInstance().getUserId(), UserBusinessManager.getInstance().getFamilyMemberId(), journal);
    }

    private void showOTA() {
        // Forced updates get a dialog with no cancel button; otherwise a cancel button is also
        // offered.
        if (DeviceManager.getInstance().getFirmwareInfo().isForceUpdate()) {
            showForceAlert(context, DeviceManager.getInstance().getFirmwareInfo().getChangeLog());
        } else {
            showSelectAlert(context, DeviceManager.getInstance().getFirmwareInfo().getChangeLog());
        }
    }

    /**
     * 显示强制更新提示框
     */
    private void showForceAlert(Context context, String log) {
        // Not cancelable and has only the update button, so the dialog closes only by going to the
        // OTA screen.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(log)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        gotoOta();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 显示可选更新提示框
     */
    private void showSelectAlert(final Context context, String log) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(log)
                .setNegativeButton(R.string.version_cancel, null)
                .setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        gotoOta();
                    }
                })
                .create();
        // Styles the negative (cancel) button after the dialog is shown, because getButton returns
        // null before the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
                }
            }
        });
        dialog.show();
    }


    /**
     * 跳转至固件更新界面
     */
    private void gotoOta() {
        // Opens OtaActivity from this view's context; nothing is passed in the intent.
        Intent intent = new Intent(context, OtaActivity.class);
        context.startActivity(intent);
    }

    /**
     * Guards against stacking a second OTA guide while one is visible; the preference flag makes
     * dismissal permanent.
     */
    private boolean isShowingFirstOTAUpdate;

    private void showFirstOTAUpdateGuide() {
        // A guide appears only when none is showing and it has never been dismissed.
        if (!isShowingFirstOTAUpdate && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_first_ota_update", false)) {
            isShowingFirstOTAUpdate = true;
            showGuide(R.string.tutorial_firmware_update, new GuideView.OnClickCallback() {
                @Override
                public void onClickedGuideView(GuideView guideView) {
                    isShowingFirstOTAUpdate = false;
                    guideView.hide();
                    SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_first_ota_update", true);
                }
            });
        }
    }

    /**
     * In-memory guard for the disconnect guide; it is cleared when the guide is tapped.
     */
    private boolean isShowingFirstBLEDisconnect;

    private void showFirstBLEDisconnectGuide() {
        if (!isShowingFirstBLEDisconnect && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_first_ble_disconnect", false)) {
            isShowingFirstBLEDisconnect = true;
            showFirstBLEGuide();
        }
    }

    /**
     * Public and unguarded, so a direct call shows the disconnect guide even if it was dismissed
     * before; showFirstBLEDisconnectGuide() adds the checks.
     */
    public void showFirstBLEGuide() {
        showGuide(R.string.tutorial_disconnect_retry, new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView(GuideView guideView) {
                isShowingFirstBLEDisconnect = false;
                guideView.hide();
                SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_first_ble_disconnect", true);
            }
        });
    }

    /**
     * Blocks repeat calls to showBindGuide() while its guide is on screen.
     */
    private boolean isShowingHomeBindGuide = false;

    public void showBindGuide() {
        if (isShowingHomeBindGuide) {
            return;
        }
        // The dismissal flag is stored per user, for example "cache_guide_home_bind_42" for user
        // id 42, so each account sees the guide once.
        final StringBuffer bindKey = new StringBuffer("cache_guide_home_bind").append("_").append(UserBusinessManager.getInstance().getUserId());
        if (!SharePrefsNoCacheUtil.getInstance().getBoolean(bindKey.toString(), false)) {
            isShowingHomeBindGuide = true;
            showGuide(R.string.pairdevice_button_pairwithfemometer, new GuideView.OnClickCallback() {
                @Override
                public void onClickedGuideView(GuideView guideView) {
                    isShowingHomeBindGuide = false;
                    guideView.hide();
                    SharePrefsNoCacheUtil.getInstance().setBoolean(bindKey.toString(), true);
                }
            });
        }
    }

    /**
     * Waits for the next layout pass so getWidth() has a measured size; the overlay circle's
     * radius equals the view width.
     */
    public void showGuide(final int guide, final GuideView.OnClickCallback callback) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the guide is built only once per call, not on every later
                // layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View custom = GuideViewUtils.getLeftGuideView(context, guide);
                custom.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Width read inside the layout callback; read earlier it could be 0 and give a
                // zero-radius circle.
                int width = getWidth();
                GuideView guideView = GuideView.newInstance(context)
                        .setTargetView(HomeBindView.this)
                        .setCustomGuideView(custom)
                        .setDirection(GuideView.Direction.ALIGN_LEFT_BOTTOM)
                        .setShape(GuideView.MyShape.CIRCULAR)
                        .setRadius(width)
                        .setOffset(CommonUtil.dpToPx(25), 0)
                        .setOnClickListener(callback)
                        .build();
                guideView.show();
            }
        });
    }

    /**
     * Only request code 201 retries the connection; any other code is ignored.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == 201) {
            doConnect();
        }
    }
}
