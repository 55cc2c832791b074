/*
 * Runs the firmware update screen for a connected thermometer. It checks the BLE link, shows a
 * progress ring, and then either starts the device's firmware updater at once, when the firmware
 * is already stored, or first queues a download through DownloadManager. The receiver, BLE
 * callback, retry listener and restart runnable are separate classes, each built holding this
 * activity, and the package-visible methods checkDeviceAndStart, onFirmwareSuccess,
 * onFirmwareError and scheduleRestart are open to them. The updateFinished flag is cleared when a
 * run starts and set on success or error, and the back key works only while it is set.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import cn.belvatix.android.thermometer.ThermometerApp;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.model.FirmwareInformation;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.widgets.LoadingImageViewCoverManual;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;

import com.orhanobut.logger.Logger;

public class OtaActivity extends BaseActivity2 {

    private TextView progressText;
    private Button retryButton;
    private TextView statusText;

    private ImageView successImage;
    private ImageView errorImage;
    private ViewGroup progressContainer;
    private TextView progressPercent;
    /**
     * Gate for onBackPressed: false from the start of a run until markFinished, so the user cannot
     * leave mid-update.
     */
    private boolean updateFinished;
    private LoadingImageViewCoverManual progressCircle;
    /**
     * Id returned by DownloadManager.enqueue for the firmware download; it stays 0 (the Java
     * default) when the firmware was already stored.
     */
    long downloadId;
    /**
     * Built together with the activity, registered in onCreate and unregistered in onDestroy, so
     * it listens for the activity's whole life.
     */
    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    /**
     * Registered with the application only after the connection check passes, and unregistered
     * again in scheduleRestart.
     */
    private BleCallback bleCallback = new FirmwareBleCallback(this, OtaActivity.class.getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_ota);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered before the connection check, so when checkDeviceAndStart finishes the
        // activity at once, the unregister in onDestroy still has a matching registration.
        registerReceiver(downloadReceiver,intentFilter);
        initActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.firmware_update));

        bindViews();
        checkDeviceAndStart();
    }

    private void bindViews() {
        progressText = (TextView) findViewById(IdRes.ota_progress_txt);
        progressPercent = (TextView) findViewById(IdRes.ota_progress_persent);
        successImage = (ImageView) findViewById(IdRes.ota_img_suc);
        errorImage = (ImageView) findViewById(IdRes.ota_img_error);
        progressContainer = (ViewGroup) findViewById(IdRes.ota_progress);
        statusText = (TextView) findViewById(IdRes.ota_txt);
        progressCircle = (LoadingImageViewCoverManual) findViewById(IdRes.ota_circle_white);
        retryButton = (Button)findViewById(IdRes.retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Puts every view back into its in-progress look. The fillAfter animations from
     * fadeOutProgress and showResult leave the container transparent and a result image shown, so
     * clearing animations and visibility here gives a later run a clean screen.
     */
    private void showDownloadingState() {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText("0");
        retryButton.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(SettingsStrings.ota_update_progress);
        successImage.clearAnimation();
        successImage.setVisibility(View.GONE);
        errorImage.clearAnimation();
        errorImage.setVisibility(View.GONE);

        progressContainer.clearAnimation();
        progressContainer.setVisibility(View.VISIBLE);

        ThermometerApp application = (ThermometerApp) getApplicationContext();
        progressText.setTypeface(application.getLightTypeface());
        progressPercent.setTypeface(application.getLightTypeface());
    }


    /**
     * Leaves at once, with a toast, when there is no BLE service or it is not connected. Otherwise
     * it resets the UI, registers the callback and hands the stored firmware info to
     * startDownload.
     */
    final void checkDeviceAndStart() {
        if (getApp().getBleService() == null || !getApp().getBleService().isConnected()) {
            Toast.makeText(this, SettingsStrings.connect_fail, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showDownloadingState();
        progressCircle.initAnimation(90, 0, 0.5f);

        // Cleared before the callback is registered, so back stays blocked for the whole run.
        updateFinished = false;

        ThermometerApp application = getApp();
        application.registerBleCallback(bleCallback);
        startDownload(application.getFirmwareInformation());
    }

    /**
     * Starts the update with the stored firmware if present, otherwise downloads it first.
     *
     * @param downloadInfo
     *            new firmware info
     */
    private void startDownload(FirmwareInformation downloadInfo) {
        // A null firmware info starts nothing, and the screen keeps showing progress.
        if (downloadInfo != null) {
            if (downloadInfo.checkExist(this)) {
                Logger.i("already exist firmware ：" + downloadInfo.getVersion());
                getApp().getBleService().getFirmwareUpdater().startUpdate();
            } else {
                Logger.i("begin download firmware：" + downloadInfo.getDownloadAddress());
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downloadInfo.getDownloadAddress());
                try {
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The file lands in this app's external Downloads folder and is named by the
                    // firmware version string.
                    request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, downloadInfo.getVersion());
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    downloadId = downloadManager.enqueue(request);
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, SettingsStrings.download_manager_not_open, Toast.LENGTH_SHORT).show();
                    onFirmwareError();
                } catch (IllegalStateException e) {
                    Toast.makeText(this, SettingsStrings.sd_card_error, Toast.LENGTH_SHORT).show();
                    onFirmwareError();
                }
            }
        }
    }

    /**
     * Only positive values update the text and ring, so 0 or negative input leaves the "0" set by
     * showDownloadingState.
     */
    private void showProgress(int progress) {
        if (progress > 0) {
            progressText.setText("" + progress);
            progressCircle.setPercent(progress);
        }
    }

    /**
     * Stops BLE events for this screen before the restart message is shown, so later callbacks
     * cannot change the result.
     */
    final void scheduleRestart() {
        ThermometerApp app = getApp();
        app.unregisterBleCallback(bleCallback);
        statusText.setText(SettingsStrings.restart_firmware);
        // The Handler binds to the calling thread's looper, and the runnable fires 3000 ms later.
        new Handler().postDelayed(new RestartRunnable(this), 3000);
    }

    /**
     * Marks the run finished so back works again, and ends with a connect_fail toast on every
     * error path.
     */
    final void onFirmwareError() {
        statusText.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        fadeOutProgress();
        showResult(false);
        markFinished();
        ThermometerApp app = getApp();
        // The updater is reset only while the link is still up.
        if (app.getBleService().isConnected()) {
            app.getBleService().getFirmwareUpdater().reset(app.getDeviceInfo());
        }

        Toast.makeText(this, SettingsStrings.connect_fail, Toast.LENGTH_LONG).show();
    }

    private void markFinished() {
        updateFinished = true;
    }

    final void onFirmwareSuccess() {
        statusText.setText(SettingsStrings.ota_suc);
        statusText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        fadeOutProgress();
        showResult(true);
        markFinished();
    }

    /**
     * With fillAfter the container stays at alpha 0 but remains VISIBLE, which is why
     * showDownloadingState must clear its animation.
     */
    private void fadeOutProgress() {
        AlphaAnimation frombAnimation = new AlphaAnimation(1, 0);
        frombAnimation.setDuration(300);
        frombAnimation.setFillAfter(true);
        progressContainer.startAnimation(frombAnimation);
    }

    /**
     * Both images are hidden first so only the one chosen below is ever shown. That image fades
     * from 0 to 1 while scaling from 90% to full size around its centre, over 500 ms.
     */
    private void showResult(boolean succeed) {
        successImage.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation frombAnimation = new AlphaAnimation(0, 1);
        frombAnimation.setDuration(500);
        frombAnimation.setFillAfter(true);

        // false means each child animation keeps its own interpolator rather than sharing one.
        AnimationSet resultAnimation = new AnimationSet(false);
        resultAnimation.addAnimation(frombAnimation);
        resultAnimation.addAnimation(scaleAnimation);
        resultAnimation.setFillAfter(true);

        if (succeed) {
            successImage.setVisibility(View.VISIBLE);
            successImage.startAnimation(resultAnimation);
            progressCircle.animateTo(360);
        } else {
            errorImage.setVisibility(View.VISIBLE);
            errorImage.startAnimation(resultAnimation);
            progressCircle.animateTo(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Until a run has succeeded or failed, back shows a waiting toast instead of closing.
        if (updateFinished) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, SettingsStrings.waiting, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }
}
