package cn.belvatix.android.thermometer.view.settings.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.model.BasalBodyTemperatureModel;
import cn.belvatix.android.thermometer.model.BodyStatus;
import cn.belvatix.android.thermometer.model.dao.BasalBodyTemperatureModelDao;
import cn.belvatix.android.thermometer.model.dao.BodyStatusDao;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.guide.GuideActivity;
import cn.belvatix.android.thermometer.ui.guide.UserGuideHow2UseActivity;
import cn.belvatix.android.thermometer.ui.widgets.InnerListLayoutRight;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.android.thermometer.ui.widgets.MessageDialog;
import cn.belvatix.android.thermometer.utils.ActivityNavigator;
import cn.belvatix.android.thermometer.utils.EventTracker;
import cn.belvatix.android.thermometer.utils.TrackEvent;
import cn.belvatix.android.thermometer.utils.UpdateChecker;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;
import cn.belvatix.be.model.UserLogUploadInfo;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.FileUtils;
import com.orhanobut.logger.Logger;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * About screen entries. Upload progress and result arrive in handleMessage through the
 * BelvatixHandler built in onCreate.
 */
public class AboutActivity extends BaseActivity2 implements View.OnClickListener, BelvatixHandlerInterface {

    /**
     * Created lazily and made non-cancelable in showUploadProgress; dismissed from handleMessage
     * on success or failure.
     */
    LoadingDialog uploadDialog;

    /**
     * Built last in onCreate with this activity as the receiver of handleMessage.
     */
    BelvatixHandler handler;

    /**
     * Set by selectLatestLogAndUpload before startUpload reads it, and deleted by handleMessage on
     * a success message.
     */
    private File logFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_about);
        TextView textView = (TextView) findViewById(IdRes.copyrightDown);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The device clock's current year fills the format argument, so the text changes with no
        // code change.
        textView.setText(String.format(getString(SettingsStrings.copyright_down), currentYear));
        initActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.about));
        TextView activity_about_text_version = (TextView) findViewById(IdRes.version);
        try {
            // Looks up this app's own package. On failure the version view keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            activity_about_text_version.setText(String.format(getString(SettingsStrings.version), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((InnerListLayoutRight) findViewById(IdRes.gotoScore)).setOnClickListener(this);
        ((InnerListLayoutRight) findViewById(IdRes.welcomePage)).setOnClickListener(this);
        ((InnerListLayoutRight) findViewById(IdRes.helpAndFeedback)).setOnClickListener(this);
        ((InnerListLayoutRight) findViewById(IdRes.checkUpdate)).setOnClickListener(this);
        ((InnerListLayoutRight) findViewById(IdRes.tutorial)).setOnClickListener(this);
        ((InnerListLayoutRight) findViewById(IdRes.uploadLog)).setOnClickListener(this);
        handler = new BelvatixHandler(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.tutorial) {
            EventTracker.track(this, new TrackEvent("page_me_about", "button_me_about_tutorial"));
            Intent intent = new Intent(this, UserGuideHow2UseActivity.class);
            // Asks the tutorial screen to show its "next" control.
            intent.putExtra("SHOW_NEXT", true);
            startActivity(intent);
        } else if (id == IdRes.gotoScore) {
            EventTracker.track(this, new TrackEvent("page_me_about", "button_me_about_score"));
            try {
                // With no app able to open the store, the ActivityNotFoundException becomes a
                // short toast instead of a crash.
                CommonUtil.gotoScore(this);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, SettingsStrings.can_not_find_app_store, Toast.LENGTH_SHORT).show();
            }
        } else if (id == IdRes.welcomePage) {
            EventTracker.track(this, new TrackEvent("page_me_about", "button_me_about_welcome"));
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        } else if (id == IdRes.helpAndFeedback) {
            EventTracker.track(this, new TrackEvent("page_me_about", "button_me_about_feedback"));
            ActivityNavigator.navigate(this, FeedbackActivity.class);

        } else if (id == IdRes.checkUpdate) {
            EventTracker.track(this, new TrackEvent("page_me_about", "button_me_about_check_version"));
            // The result of the update check is handled by UpdateCallback, which holds this
            // activity.
            UpdateChecker.checkUpdate(this, new UpdateCallback(this));
        } else if (id == IdRes.uploadLog) {
            uploadLogs();
        }
    }

    private void uploadLogs() {
        // Record statistics are logged before the directory is checked, so they are written even
        // when there are no logs to upload.
        logUploadStats();
        File logDirectory = new File(Constants.getLogPath(this));
        // listFiles returns null when the path is not a readable directory. Both null and an empty
        // array lead to the same "no logs" toast.
        if (logDirectory.listFiles() == null) {
            Toast.makeText(this, SettingsStrings.no_logs, Toast.LENGTH_SHORT).show();
        } else {
            if (logDirectory.listFiles().length == 0) {
                Toast.makeText(this, SettingsStrings.no_logs, Toast.LENGTH_SHORT).show();
            } else {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State wifi = wifiNetworkInfo.getState();
                // CONNECTING counts as Wi-Fi, so no prompt appears. Otherwise
                // UploadConfirmListener handles confirmation, and cancel has no listener.
                if (wifi != NetworkInfo.State.CONNECTED && wifi != NetworkInfo.State.CONNECTING) {
                    new MessageDialog(this, getApp().getRegularTypeface())
                            .setMessage(getString(SettingsStrings.no_wifi_upload_log))
                            .setTitle(getString(SettingsStrings.upload_log))
                            .setPositiveButton(SettingsStrings.confirm, new UploadConfirmListener(this))
                            .setNegativeButton(SettingsStrings.cancel, null).show();
                } else {
                    showUploadProgress();
                }
            }
        }
    }

    /**
     * 显示上传的进度
     */
    final void showUploadProgress() {
        if (uploadDialog == null) {
            uploadDialog = new LoadingDialog(this);
            // Neither back nor an outside touch closes the dialog, which matches the back handling
            // in onBackPressed.
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
        }
        uploadDialog.setMessage(getString(SettingsStrings.uploading_logs));
        uploadDialog.show();
        // A Handler created on this thread runs DelayedFinishCallback 3000 ms (3 s) after the
        // dialog is shown.
        new Handler().postDelayed(new DelayedFinishCallback(this), 3000);
    }

    private void logUploadStats() {
        // Requires a current user, since it queries records by that user's self member id.
        List<BasalBodyTemperatureModel> allNeedUploadData = BasalBodyTemperatureModelDao.getAllNeedUploadData(getApp()
                .getCurrentUser().getSelfMemberId());
        StringBuilder sb = new StringBuilder();
        for (BasalBodyTemperatureModel model :
                allNeedUploadData) {
            // One line per record, temperature records first and body statuses after.
            sb.append(model.toString()).append("\n");
        }
        List<BodyStatus> allNeedUpload = BodyStatusDao.getAllNeedUpload();
        for (BodyStatus status :
                allNeedUpload) {
            sb.append(status.toString()).append("\n");
        }
        Logger.i(sb.toString());
    }

    private void selectLatestLogAndUpload(UserLogUploadInfo uploadInfo) {
        File dir = new File(Constants.getLogPath(this));
        // dir.listFiles can return null here as well, and the loop below does not check for that.
        File[] fileList = dir.listFiles();
        File latest = null;
        for (File file :
                fileList) {
            if (latest == null) {
                latest = file;
                continue;
            }
            // Strictly greater, so on equal timestamps the file listed first is kept; files
            // modified at 100 ms and 200 ms yield the 200 ms one.
            if (file.lastModified() > latest.lastModified()) {
                latest = file;
            }
        }
        // latest is null only when the directory holds no files.
        assert latest != null;
        logFile = latest;
        startUpload(uploadInfo);
    }

    private void startUpload(UserLogUploadInfo uploadInfo) {
        String fileName = uploadInfo.getFileName();
        String token = uploadInfo.getUploadToken();
        // In the Qiniu UploadOptions arguments, params and mime type are null, CRC checking is
        // off, UploadProgressCallback reports progress and no cancellation signal is given.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UploadProgressCallback(this), null);
        UploadManager uploadManager = new UploadManager();
        // The storage key and the upload token both come from the server-supplied uploadInfo.
        uploadManager.put(logFile.getAbsolutePath(), fileName, token, new UploadResultCallback(this),
                uploadOptions);
    }

    @Override
    public void handleMessage(Message msg) {
        // 0 carries progress, 1 means success and -1 means failure; other codes are ignored.
        switch (msg.what) {
            case 0:
                // obj must be a Double fraction; 0.456 becomes 45 because the cast truncates.
                int progress = (int) ((double) msg.obj * 100);
                uploadDialog.setMessage(progress + "%  " +  getString(SettingsStrings.uploading_logs));
                break;
            case 1:
                // The uploaded file is removed so a later upload picks the next newest log.
                FileUtils.delete(logFile);
                uploadDialog.dismiss();
                Toast.makeText(this, SettingsStrings.upload_suc, Toast.LENGTH_SHORT).show();
                break;
            case -1:
                uploadDialog.dismiss();
                Toast.makeText(this, SettingsStrings.upload_fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the upload dialog is showing.
        if (uploadDialog == null || !uploadDialog.isShowing()) {
            super.onBackPressed();
        }
    }
}
