/*
 * Uploads the most recently modified local log file to Qiniu storage and reports the outcome to a
 * caller-supplied handler. uploadLog stores the handler and writes pending temperature and
 * body-status records through Logger. It then checks the log directory and, after a 3-second
 * delay, asks the server for an upload token and file name. On success, chooseLogToUpload picks
 * the newest file and upload puts it with Qiniu's UploadManager, deleting it once the upload
 * succeeds. Every step reports through sendMsg using the shared belvatixHandler field, which each
 * uploadLog call overwrites. Overlapping uploads therefore all report to the latest handler.
 */
package com.bm.android.thermometer.view.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.belvatix.be.model.LogType;
import cn.belvatix.be.model.UserLogUploadInfo;

import com.basic.thread.BelvatixHandler;
import com.basic.util.Callback;
import com.basic.util.Constants;
import com.basic.util.FileUtils;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传日志类单例
 */
public class UploadLogManager {

    /**
     * These codes become Message.what. PERCENT messages carry the progress value as a boxed Double
     * in obj, and the other codes carry null.
     */
    public static final int PERCENT = 0;    //上传中
    public static final int SUC = 1;    //上传成功
    public static final int FAIL = -1;    //上传失败
    public static final int NO_LOG = -2;    //无日志


    /**
     * This is replaced on every uploadLog call. While it is null, sendMsg drops every status
     * message.
     */
    private BelvatixHandler belvatixHandler;    //发送Msg给调用线程

    /**
     * The instance is created eagerly when the class loads, and the private constructor prevents
     * any other instance.
     */
    private static final UploadLogManager ourInstance = new UploadLogManager();

    public static UploadLogManager getInstance() {
        return ourInstance;
    }

    private UploadLogManager() {
    }

    /**
     * The result is not returned. It arrives later as NO_LOG, FAIL, PERCENT or SUC messages on the
     * given handler.
     */
    public void uploadLog(final Context context, BelvatixHandler belvatixHandler) {
        /**
         * 保存LollypopHandler对象
         */
        this.belvatixHandler = belvatixHandler;
        /**
         * 保存数据库数据到日志中
         */
        saveDatabaseToLog();

        /**
         * 查询日志时候有记录,没有无上传
         */
        File logPath = new File(Constants.getLogPath(context));

        // listFiles returns null when the path is not a readable directory. That case is reported
        // the same way as an empty directory.
        if (logPath.listFiles() == null) {
            sendMsg(NO_LOG, null);
            return;
        }

        // The directory is listed a second time. Only a count of zero matters here, and the actual
        // file choice is made later.
        int size = logPath.listFiles().length;

        if (size == 0) {
            sendMsg(NO_LOG,null);
        } else {
            doUploadLogs(context);
        }
    }

    /**
     * 开始上传日志
     *
     * @param context
     */
    private void doUploadLogs(final Context context) {
        // new Handler() binds to the calling thread's Looper, so uploadLog must be called on a
        // thread that has one. The Runnable then runs on that same thread 3000 ms later.
        Handler logHandler = new Handler();
        logHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 获取日志的上传令牌和文件名
                 */
                UserBusinessManager.getInstance().getUploadLogToken(context, UserBusinessManager.getInstance().getUserId(context), LogType.DEBUG, new Callback() {
                    @Override
                    public void doCallback(Boolean isSuccess, Object o) {
                        if (isSuccess) {
                            // On success the callback object is cast to UserLogUploadInfo, which
                            // supplies both the token and the remote file name.
                            UserLogUploadInfo userLogUploadInfo = (UserLogUploadInfo) o;
                            /**
                             * 获取成功，进行日志的获取
                             */
                            chooseLogToUpload(context, userLogUploadInfo);

                        } else {
                            // If the token request fails, nothing is uploaded and the log files
                            // stay in place.
                            sendMsg(FAIL, null);
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * 保存数据库的信息到日志中
     */
    private void saveDatabaseToLog() {
        /**
         * 保存数据库数据到日志中
         */
        List<TemperatureModel> temperatureModelList = TemperatureManager.getInstance().getNeedUploadData();
        // Each pending temperature and body-status record is written on its own line, and the
        // whole block is sent as one Logger.i call.
        StringBuilder stringBuilder = new StringBuilder();
        for (TemperatureModel temperatureModel : temperatureModelList) {
            stringBuilder.append(temperatureModel.toString()).append("\n");
        }

        List<BodyStatusModel> bodyStatusModelList = BodyStatusManager.getInstance().getAllNeedUpload();
        for (BodyStatusModel bodyStatusModel : bodyStatusModelList) {
            stringBuilder.append(bodyStatusModel.toString()).append("\n");
        }

        Logger.i(stringBuilder.toString());
    }

    /**
     * 选择需要上传的日志
     *
     * @param context
     */
    private void chooseLogToUpload(Context context, UserLogUploadInfo userLogUploadInfo) {
        File logPath = new File(Constants.getLogPath(context));


        // This keeps the file with the greatest lastModified, and on a tie the file listed first
        // wins. For example, with a at 100 and b at 200, b is chosen.
        File chooseFile = null;
        for (File f : logPath.listFiles()) {
            if (chooseFile == null) {
                chooseFile = f;
            } else {
                if (f.lastModified() > chooseFile.lastModified()) {
                    chooseFile = f;
                }
            }
        }

        assert chooseFile != null;

        upload(userLogUploadInfo, chooseFile);
    }

    /**
     * 上传最新一次的数据
     *
     * @param userLogUploadInfo
     * @param chooseFile
     */
    private void upload(UserLogUploadInfo userLogUploadInfo, final File chooseFile) {
        // The server-provided name is used as the remote key, so the remote name does not depend
        // on the local file name.
        String fileName = userLogUploadInfo.getFileName();
        String token = userLogUploadInfo.getUploadToken();

        UploadManager uploadManager = new UploadManager();
        // The put call sends the local absolute path, the remote key and the token. The completion
        // handler and the progress handler both report through sendMsg.
        uploadManager.put(chooseFile.getAbsolutePath(), fileName, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            // SUC is sent before the local file is deleted. After a failed upload
                            // the file stays, so a later call can pick it again.
                            sendMsg(SUC, null);
                            /**
                             * 删除原文件
                             */
                            FileUtils.delete(chooseFile);
                        } else {
                            sendMsg(FAIL, null);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // Each progress callback sends a separate PERCENT message, so the
                                // handler may receive many of them before SUC or FAIL.
                                sendMsg(PERCENT, percent);
                            }
                        }, null)
        );
    }

    /**
     * 发送Msg
     *
     * @param what
     * @param object
     */
    private void sendMsg(int what, Object object) {
        if (belvatixHandler != null) {
            // Message.obtain takes a Message from Android's shared pool instead of allocating a
            // new one.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = object;
            belvatixHandler.sendMessage(msg);
        }
    }
}
