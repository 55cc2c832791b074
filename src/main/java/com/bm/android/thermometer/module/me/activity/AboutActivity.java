package com.bm.android.thermometer.module.me.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.controller.PermissionRequestManager;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.FeoWebViewActivity;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.view.settings.UploadLogManager;

import java.util.Calendar;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity implements BelvatixHandlerInterface {
  @BindView(R.id.tv_app_version) TextView tvAppVersion;
  @BindView(R.id.tv_copyright) TextView tvCopyRight;

  /**
   * Created on the first upload and reused afterwards; handleMessage relies on it existing, which
   * holds because messages only arrive after doUploadLog.
   */
  private BelvatixLoadingDialog progressDialog;

  @Override
  protected int getPageLayoutID() {
    return R.layout.activity_about;
  }

  @Override
  protected void initView() {
    tvAppVersion.setText(getString(R.string.me_text_version, CommonUtil.getVersionName(this)));
    int curYear = Calendar.getInstance().get(Calendar.YEAR);
    tvCopyRight.setText(getString(R.string.about_copyright, curYear));
  }

  @OnClick(R.id.cv_upload_logs) void uploadLogs(){
    PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
      @Override
      public void doCallback(Boolean succeed, Object object) {
        // If permission is denied, the user gets a toast and no upload starts.
        if (!succeed) {
          ToastUtil.showDefaultToast(R.string.read_log_fail_and_grant_storage_permission);
          return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network's state is checked, and CONNECTING counts as being on Wi-Fi.
        NetworkInfo.State curState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Off Wi-Fi the upload needs an explicit confirm; the cancel button has no listener and
        // just closes the dialog.
        if (curState != NetworkInfo.State.CONNECTED && curState != NetworkInfo.State.CONNECTING) {
          AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
          builder.setMessage(getString(R.string.no_wifi_upload_log))
              .setPositiveButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  doUploadLog();
                }
              })
              .setNegativeButton(R.string.common_button_cancel, null)
              .show();
        } else {
          doUploadLog();
        }

      }
    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);


  }

  @OnClick(R.id.cv_disclaimer)  void disclaimer(){
    Intent intent = new Intent(this, FeoWebViewActivity.class);
    // The URL travels under the "WEBVIEW_URL" key, which FeoWebViewActivity has to read with the
    // same key.
    intent.putExtra("WEBVIEW_URL", getString(R.string.disclaimer_url));
    startActivity(intent);
  }

  @Override
  protected void initData() {

  }

  @OnClick(R.id.cv_privacy) void gotoPrivacy(){
    Intent intent = new Intent(this, PrivacyActivity.class);
    startActivity(intent);
  }

  @Override
  protected void process() {

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  private void doUploadLog() {
    if (progressDialog == null) {
      progressDialog = new BelvatixLoadingDialog(AboutActivity.this);
      // Both cancel paths are off so the user cannot close the dialog while an upload is still
      // reporting to it.
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    // Resets the text, because a previous upload may have left a percentage in it.
    progressDialog.setMessage(getString(R.string.uploading_logs));
    progressDialog.show();
    UploadLogManager.getInstance()
        .uploadLog(this, new BelvatixHandler(this));
  }

  @Override
  public void handleMessage(Message msg) {
    // -2: no logs, -1: failed, 0: progress, 1: succeeded
    switch (msg.what) {
      case UploadLogManager.PERCENT:
        Double progress = (Double) msg.obj;
        // The fraction is scaled and truncated, e.g. 0.456 becomes 45.6 and then 45.
        int curProgress = Double.valueOf(progress.doubleValue() * 100).intValue();
        progressDialog.setMessage(curProgress + "%  " + getString(R.string.uploading_logs));
        break;
      // Failure, success and no-logs all close the dialog; any other message code is ignored and
      // leaves it showing.
      case UploadLogManager.FAIL:
        progressDialog.dismiss();
        ToastUtil.showDefaultToast(R.string.upload_fail);
        break;
      case UploadLogManager.SUC:
        progressDialog.dismiss();
        ToastUtil.showDefaultToast(R.string.upload_suc);
        break;
      case UploadLogManager.NO_LOG:
        progressDialog.dismiss();
        ToastUtil.showDefaultToast(R.string.no_logs);
        break;
    }
  }
}
