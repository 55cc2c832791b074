package cn.belvatix.android.thermometer.module.me.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.FeoWebViewActivity;
import cn.belvatix.android.thermometer.module.guide.TutorialListActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.view.settings.UploadLogManager;

import com.basic.controller.PermissionRequestManager;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;

import java.util.Calendar;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements BelvatixHandlerInterface {

    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_copyright)
    TextView tvCopyRight;

    /**
     * Created on the first upload and reused for later ones; handleMessage updates and dismisses
     * this same instance.
     */
    private BelvatixLoadingDialog progressDialog;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvAppVersion.setText(getString(R.string.me_text_version, CommonUtil.getVersionName(this)));
        tvCopyRight.setText(getString(R.string.about_copyright, Calendar.getInstance().get(Calendar.YEAR)));
    }

    @OnClick(R.id.cv_rate)
    void rateNow() {
        // When no installed app can handle the store intent, starting it throws
        // ActivityNotFoundException, which is turned into a toast here instead of ending the
        // screen.
        try {
            CommonUtil.gotoScore(this);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showDefaultToast(R.string.can_not_find_app_store);
        }
    }

    @OnClick(R.id.cv_guide)
    void toGuide() {
        Intent intent = new Intent(this, TutorialListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.cv_upload_logs)
    void uploadLogs() {
        BelvatixStatistics.onEvent("PageAbout_ButtonUploadReport_Click");
        // Logs are only read once WRITE_EXTERNAL_STORAGE is granted; a refusal gives false and
        // shows a toast instead of uploading.
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (!result) {
                    ToastUtil.showDefaultToast(R.string.read_log_fail_and_grant_storage_permission);
                } else {
                    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    // Any Wi-Fi state other than connected or connecting, for example
                    // disconnected, means the upload would not go over Wi-Fi, so the user must
                    // confirm first; cancel just closes the dialog.
                    if (wifi != NetworkInfo.State.CONNECTED && wifi != NetworkInfo.State.CONNECTING) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AboutActivity.this);
                        dialog.setMessage(getString(R.string.no_wifi_upload_log))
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
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick(R.id.cv_disclaimer)
    void disclaimer() {
        Intent intent = new Intent(this, FeoWebViewActivity.class);
        // FeoWebViewActivity receives the page address under the WEBVIEW_URL extra; the address
        // itself is a string resource.
        intent.putExtra("WEBVIEW_URL", getString(R.string.disclaimer_url));
        startActivity(intent);
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageAbout");
    }

    private void doUploadLog() {
        if (progressDialog == null) {
            progressDialog = new BelvatixLoadingDialog(this);
            // Neither back nor an outside touch closes it, so it stays up until handleMessage
            // dismisses it on a final result.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(R.string.uploading_logs));
        progressDialog.show();
        // Passing this activity as the handler's interface routes the upload's progress and result
        // messages to handleMessage below.
        UploadLogManager.getInstance().uploadLog(this, new BelvatixHandler(this));
    }


    @Override
    public void handleMessage(Message msg) {
        // what 0 is a progress update carrying a Double fraction in obj; 1, -1 and -2 are final
        // outcomes that each close the dialog and show a different toast; other codes are ignored.
        switch (msg.what) {
            case 0:
                Double percent = (Double) msg.obj;
                // The fraction is scaled to a percent and truncated toward zero, e.g. 0.456
                // becomes 45.6 and then 45, shown as "45%  " before the uploading text.
                int p = Double.valueOf(percent * 100).intValue();
                progressDialog.setMessage(p + "%  " + getString(R.string.uploading_logs));
                break;
            case 1:
                progressDialog.dismiss();
                ToastUtil.showDefaultToast(R.string.upload_suc);
                break;
            case -1:
                progressDialog.dismiss();
                ToastUtil.showDefaultToast(R.string.upload_fail);
                break;
            case -2:
                progressDialog.dismiss();
                ToastUtil.showDefaultToast(R.string.no_logs);
                break;
            default:
                break;
        }
    }
}
