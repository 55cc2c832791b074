/*
 * Shows the screen reached when connecting to the thermometer fails and offers two ways forward:
 * reopening BindDeviceActivity at the connecting step, or uploading logs. Sending first checks
 * storage permission and asks for it through a dialog if it is missing. doSend then starts the
 * upload and a one-second countdown driven by handler and runnable. The countdown shares the
 * number field with doSend's label and keeps the send button disabled until it runs out. onDestroy
 * removes any pending tick.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.FemometerApplication;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;

public class ConnectFailedActivity
        extends BaseBindActivity {
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * Seconds left in the countdown. It starts at 10 and is reset to 10 when it reaches zero, so
     * the next send starts from the full count again.
     */
    private int number = 10;

    private Handler handler = new Handler();
    /**
     * Each tick lowers number and either reschedules itself a second later with the new count in
     * the label, or, at zero, restores the upload label and re-enables the button. Starting from
     * 10, the label reads 10 at send, then 9 down to 1, and the button comes back after about ten
     * seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A tick that was already queued must not touch btnSend once the activity is
            // destroyed.
            if (ConnectFailedActivity.this.isDestroyed()) {
                return;
            }

            --number;

            if (number == 0) {
                number = 10;
                btnSend.setEnabled(true);
                btnSend.setText(getString(R.string.tip_temp_taking_failed_upload_button));
            } else {
                handler.postDelayed(this, 1000);
                String message = String.format(getString(R.string.tip_temp_taking_failed_uploading_button), number);
                btnSend.setText(message);
            }
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_connect_failed;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.btn_reconnect)
    void reconnect() {
        Intent searchBleIntent = new Intent(this, BindDeviceActivity.class);
        // The extra makes BindDeviceActivity open at the connecting step. finish removes this
        // screen, so going back does not return to it.
        searchBleIntent.putExtra("step", BindStep.HOME_DEVICE_CONNECTING);
        startActivity(searchBleIntent);
        finish();
    }

    @OnClick(R.id.btn_send)
    void send() {
        if (!PermissionRequestManager
                .getInstance()
                .checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showNoPermission();
        } else {
            doSend();
        }
    }

    private void showNoPermission() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled and has only a positive button, so the user can only
        // dismiss it by going on to the permission request.
        builder.setCancelable(false).setMessage(getString(R.string.at_need_storage_permission));
        builder.setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionRequestManager
                        .getInstance()
                        .checkAndRequestPermissions(ConnectFailedActivity.this, new Callback() {
                            @Override
                            public void doCallback(Boolean bo, Object o) {
                                // If the permission is refused, the app's settings are opened
                                // through gotoSettings with the package name. If it is granted,
                                // the send proceeds as if the permission had been present.
                                if (!bo) {
                                    BelvatixBLE.getInstance().gotoSettings(ConnectFailedActivity.this,
                                            "cn.belvatix.android.thermometer");
                                } else {
                                    doSend();
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        builder.show();
    }

    private void doSend() {
        FemometerApplication app = (FemometerApplication) getApplicationContext();
        app.uploadLogsAfterScan();

        // The first tick comes a second after the label already shows the full count. Disabling
        // the button keeps repeated taps from queueing extra ticks.
        handler.postDelayed(runnable, 1000);
        String message = String.format(getString(R.string.tip_temp_taking_failed_uploading_button), number);
        btnSend.setText(message);
        btnSend.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}
