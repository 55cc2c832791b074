/*
 * Runs a firmware upgrade of the basal thermometer over Bluetooth and shows its progress, success
 * or failure. onCreate gets the device and registers bleCallback, then either connects first
 * behind a loading dialog or calls start() at once; after that, device events arriving in
 * bleCallback drive the flow. start() checks the connection and battery, downloads the firmware
 * and hands the stream to doOta, and the START, PROGRESS and END_OTA or OPERATE_FAIL events update
 * the screen. The suc flag, set on END_OTA, changes how later disconnect, failure and
 * measure-start events are handled, and canBack blocks the back key until an upgrade ends.
 */
package com.bm.android.thermometer.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.FirmwareInfo;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.utils.BatteryServiceUtil;
import com.bm.android.thermometer.business.BelvatixUpgrade;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.device.controller.DeviceManager;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.loading.LoadingImageViewCoverManual;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BindUtils;
import com.bm.android.thermometer.wallet.points.control.PointEarnManager;

import java.io.InputStream;

public class OtaActivity extends BaseActivity {

    private TextView progressText;

    private ImageView imgSuc;

    private ImageView imgError;

    /**
     * Set to true by setSuc on END_OTA and never reset to false in this class. Once set, failures
     * and disconnects are ignored, and MEASURE_START shows the success view instead of restarting.
     */
    private boolean suc;

    private ViewGroup otaProgress;

    private TextView txt;

    private Button retry;

    private BelvatixBleDevice bleDevice;

    private LoadingImageViewCoverManual loading;

    /**
     * False by default and again from start() until connectEnd(). onBackPressed refuses to leave
     * while it is false, so back is also blocked while the first connect is still running.
     */
    private boolean canBack;

    private Handler handler = new Handler();

    private BelvatixLoadingDialog dialog;

    /**
     * Stamp taken when the firmware download succeeds; recordUpgrade receives it together with the
     * outcome.
     */
    private int startTime;

    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case ADAPTER_STATE_ON:
                    doConnect();
                    break;
                case ADAPTER_STATE_OFF:
                    finish();
                    break;
                case START_OTA:
                    // showProgress ignores values of 0 or below, so passing 1 is what moves the
                    // text off the "0" set by startView.
                    showProgress(1);
                    break;
                case PROGRESS_OTA:
                    // The payload is cast to int, so this event must carry an Integer; any other
                    // type fails the cast.
                    showProgress((int) object);
                    break;
                case END_OTA:
                    // Records a successful upgrade and enters the waiting state; the success view
                    // itself comes later, from MEASURE_START or from the delayed runnable.
                    FeoDeviceManager.getInstance().recordUpgrade(context, startTime, true);
                    setSuc();

                    // 固件升级上传固件流水活动积分
                    PointEarnManager.getInstance().uploadTransaction(getApplicationContext(),
                            UserBusinessManager.getInstance().getUserId(context),
                            PointTransactionInfo.Type.UPGRADE_FIRMWARE,
                            PlatformType.ANDROID,
                            DeviceType.BASAL_THERMOMETER);
                    break;
                case OPERATE_FAIL:
                    // Failures after END_OTA are ignored, so a late error cannot overwrite a
                    // finished upgrade.
                    if (!suc) {
                        FeoDeviceManager.getInstance().recordUpgrade(context, startTime, false);
                        setFail();
                    }
                    break;
                case DISCONNECTED:
                    // Before success a dropped link closes the screen; after success it is ignored
                    // so the success wait can continue.
                    if (!suc) {
                        finish();
                    }
                    break;
                case MEASURE_START:
                    // Before success this event hides the connecting dialog and starts the
                    // upgrade; after success it shows the result without waiting for the timer.
                    if (!suc) {
                        hidePd();
                        start();
                    } else {
                        showSuc();
                    }
                    break;
                case ABANDON_VERSION:
                    // Unlike MEASURE_START, this starts the upgrade whatever the value of suc.
                    hidePd();
                    start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fallback that shows success if MEASURE_START has not done so within the delay set in setSuc.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            showSuc();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing device or a lack of BLE support closes the screen; the return skips the
            // connect logic, because bleDevice would not be usable.
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            bleDevice.registerBleCallback(bleCallback);
        } catch (NoDeviceExistException | NotSupportBleException e1) {
            finish();
            return;
        }

        // When not yet connected, the upgrade starts later from the MEASURE_START or
        // ABANDON_VERSION event rather than here.
        if (!bleDevice.isConnected()) {
            showPd();
            doConnect();
        } else {
            start();
        }
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ota;
    }

    @Override
    protected void initData() {

    }

    /**
     * Connects to the address stored by FeoDeviceManager. If Bluetooth is off, it asks the user to
     * enable it, and the answer comes back through onActivityResult.
     */
    private void doConnect() {
        try {
            bleDevice.connect(FeoDeviceManager.getInstance().getAddress(this));
        } catch (NotEnableBleException e) {
            BindUtils.showRequestBleEnableDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes retry the connect; a declined enable request closes the screen.
        if (requestCode == BelvatixBLE.REQUEST_APP_SETTINGS) {
            doConnect();
        } else if (requestCode == BelvatixBLE.REQUEST_ENABLE_BLE) {
            if (resultCode == RESULT_OK) {
                doConnect();
            } else {
                finish();
            }
        }
    }

    /**
     * The dialog is created on first use and reused on later calls.
     */
    private void showPd() {
        if (dialog == null) {
            dialog = new BelvatixLoadingDialog(this);
            dialog.setMessage(getString(com.bm.android.thermometer.R.string.connecting));
        }

        dialog.show();
    }

    private void hidePd() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unregistering the callback and removing runnable keep BLE events and the delayed success
     * view from reaching this screen after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }

        handler.removeCallbacks(runnable);
        hidePd();
    }

    /**
     * Both result images start hidden. Retry calls start() again, and isFastDoubleClick filters
     * out rapid repeated taps.
     */
    @Override
    protected void initView() {
        progressText = (TextView) findViewById(R.id.ota_progress_txt);
        imgSuc = (ImageView) findViewById(R.id.ota_img_suc);
        imgSuc.setVisibility(View.INVISIBLE);
        imgError = (ImageView) findViewById(R.id.ota_img_error);
        imgError.setVisibility(View.INVISIBLE);
        otaProgress = (ViewGroup) findViewById(R.id.ota_progress);
        txt = (TextView) findViewById(R.id.ota_txt);
        loading = (LoadingImageViewCoverManual) findViewById(R.id.ota_circle_white);
        retry = (Button) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    start();
                }
            }
        });
    }

    @Override
    protected void process() {

    }

    /**
     * Resets the screen to the in-progress layout. The clearAnimation calls matter because earlier
     * fade and scale animations use fill-after and would otherwise keep their end state.
     */
    private void startView() {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("0");
        retry.setVisibility(View.GONE);
        txt.setVisibility(View.VISIBLE);
        txt.setText(R.string.ota_update_progress);
        imgSuc.clearAnimation();
        imgSuc.setVisibility(View.GONE);
        imgError.clearAnimation();
        imgError.setVisibility(View.GONE);
        otaProgress.clearAnimation();
        otaProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Connection and battery are checked before any UI change, then the progress view and the back
     * lock are set, then the firmware is fetched. On success the stream goes to doOta; on failure
     * a network message is shown and the screen closes.
     */
    private void start() {
        if (!bleDevice.isConnected()) {
            Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        int level = BatteryServiceUtil.getBatteryLevel(this, DeviceType.BASAL_THERMOMETER);
        // A level from 1 to 10 blocks the upgrade, while 0 or below passes. Example: 10 or 1
        // closes the screen, while 11 or 0 continues.
        if (level > 0 && level <= 10) {
            // 电池电量不高于10%时不支持升级
            Toast.makeText(this, R.string.battery_low, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        startView();
        loading.start(90, 0, 0.5f);

        // Back stays blocked from here until setFail or showSuc calls connectEnd.
        canBack = false;

        FirmwareInfo info = BelvatixUpgrade.getFirmwareInfo(this, UserBusinessManager.getInstance().getUserId(context), DeviceType.BASAL_THERMOMETER);
        DeviceManager.getInstance().getFirmwareFromServer(OtaActivity.this, info, new Callback() {
            @Override
            public void doCallback(Boolean success, Object o) {
                if (success) {
                    startTime = TimeUtil.getTimestamp(System.currentTimeMillis());
                    // 执行升级固定体温计的固件
                    bleDevice.doOta((InputStream) o);
                } else {
                    Toast.makeText(OtaActivity.this, R.string.remind_network_not_connected, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Values of 0 or below are dropped, so the previous text and percent stay on screen.
     */
    private void showProgress(int progress) {
        if (progress > 0) {
            progressText.setText(String.valueOf(progress));
            loading.setPercent(progress);
        }
    }

    private void setSuc() {
        suc = true;
        txt.setText(R.string.restart_firmware);
        // The delay is 30*100 + 5*1000 = 3000 + 5000 = 8000 ms before runnable shows success,
        // unless MEASURE_START does it sooner.
        handler.postDelayed(runnable, (30 * 100 + 5 * 1000));
    }

    /**
     * Swaps the progress view for the retry button and error image and allows back. If the link is
     * still up, it also restarts measuring on the device.
     */
    private void setFail() {
        txt.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        hideOtaProgress();
        showImg(false);
        connectEnd();
        if (bleDevice.isConnected()) {
            bleDevice.startMeasure();
        }
    }

    private void connectEnd() {
        canBack = true;
    }

    private void showSuc() {
        // Removing runnable keeps the timed fallback from running showSuc a second time when
        // MEASURE_START got here first. The screen then closes 1000 ms later through a separate
        // Handler.
        handler.removeCallbacks(runnable);
        txt.setText(R.string.ota_suc);
        txt.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        hideOtaProgress();
        showImg(true);
        connectEnd();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    private void hideOtaProgress() {
        // A fade to alpha 0 with fill-after leaves the progress group invisible while its
        // visibility stays VISIBLE; startView clears this animation.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(300);
        aa.setFillAfter(true);
        otaProgress.startAnimation(aa);
    }

    /**
     * Both images are hidden first. The chosen one then scales from 90% to full size about its
     * centre while fading in over 500 ms, and loading.clear gets 360 for success and 0 for
     * failure.
     */
    private void showImg(boolean flag) {
        imgSuc.setVisibility(View.GONE);
        imgError.setVisibility(View.GONE);
        ScaleAnimation sa = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(500);
        sa.setFillAfter(true);
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(500);
        aa.setFillAfter(true);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(sa);
        set.addAnimation(aa);
        set.setFillAfter(true);
        if (flag) {
            imgSuc.setVisibility(View.VISIBLE);
            imgSuc.startAnimation(set);
            loading.clear(360);
        } else {
            imgError.setVisibility(View.VISIBLE);
            imgError.startAnimation(set);
            loading.clear(0);
        }
    }

    @Override
    public void onBackPressed() {
        // While canBack is false, back shows a wait message instead of closing the screen.
        if (canBack) {
            finish();
        } else {
            Toast.makeText(OtaActivity.this, R.string.remind_please_wait, Toast.LENGTH_SHORT).show();
        }
    }
}
