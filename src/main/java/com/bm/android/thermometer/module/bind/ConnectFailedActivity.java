/*
 * Shows the connection-failed screen with two actions. Retry reopens ConnectDeviceActivity and
 * closes this screen. Send uploads logs once write-storage permission is held; without it, a
 * non-cancelable dialog offers to request the permission and opens the app's settings page if the
 * request fails. After an upload starts, the send button is disabled while a Handler counts down
 * from 10, relabelling it once a second until it is re-enabled. onDestroy removes any pending
 * tick.
 */
package com.bm.android.thermometer.module.bind;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.bm.android.thermometer.FemometerApplication;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BelvatixBLE;

public class ConnectFailedActivity extends BaseBindActivity {

  @OnClick(R.id.tv_reconnect)
  void reconnect() {
    Intent intent = new Intent(this, ConnectDeviceActivity.class);
    startActivity(intent);
    finish();
  }

  @Override
  protected void initView() {
  }

  @OnClick(R.id.btn_send)
  void send() {
    if (!PermissionRequestManager.getInstance().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      showNoPermission();
    } else {
      doSend();
    }
  }

  private void showNoPermission() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setCancelable(false)
            .setMessage(getString(R.string.at_need_storage_permission));
    builder.setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        // If the request fails, the user is sent to the settings page for this package. If it
        // succeeds, the upload goes ahead.
        PermissionRequestManager.getInstance().checkAndRequestPermissions(ConnectFailedActivity.this, new Callback() {
          @Override
          public void doCallback(Boolean isSuccessful, Object value) {
            if (!isSuccessful) {
              BelvatixBLE.getInstance().gotoSettings(ConnectFailedActivity.this, "com.bm.android.thermometer");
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
    ((FemometerApplication)getApplicationContext()).uploadLogsAfterScan();
    // The first tick is posted one second from now. The label set below shows the current number,
    // which is 10 on a first send.
    handler.postDelayed(runnable, 1000);
    String text =  String.format(getString(R.string.tip_temp_taking_failed_uploading_button), number);
    btnSend.setText(text);
    // Disabling the button prevents a second send, so two countdown chains cannot run at once.
    btnSend.setEnabled(false);
  }

  @BindView(R.id.btn_send)
  Button btnSend;

  /**
   * Seconds left in the countdown. It is reset to 10 when it reaches 0, so a later send starts
   * over.
   */
  private int number = 10;
  private Handler handler = new Handler();
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // Stops a tick that is already queued from touching the button after the activity is
      // destroyed.
      if (!isDestroyed()) {
        number--;
        // Starting from 10, ticks show 9 down to 1. The tenth tick, about ten seconds after
        // sending, reaches 0 and restores the button.
        if (number == 0) {
          number = 10;
          btnSend.setEnabled(true);
          btnSend.setText(getString(R.string.tip_temp_taking_failed_upload_button));
        } else {
          // Re-posting keeps the one-second chain going until number reaches 0.
          handler.postDelayed(this, 1000);
          String text =  String.format(getString(R.string.tip_temp_taking_failed_uploading_button), number);
          btnSend.setText(text);
        }
      }
    }
  };

  @Override
  protected int getPageLayoutID() {
    return R.layout.activity_connect_failed;
  }

  @Override
  protected void process() {
    // DO NOTHING
  }

  @Override
  protected void initData() {
    super.initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Removes a pending tick so the handler no longer holds this activity after it is gone.
    handler.removeCallbacks(runnable);
  }
}
