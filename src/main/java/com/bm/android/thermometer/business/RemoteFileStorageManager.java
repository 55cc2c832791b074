/*
 * Uploads files or byte arrays to remote storage in two steps: the business server supplies an
 * UploadInfo holding an object name and an upload token, then an UploadManager sends the data with
 * that token. The uploadFiles overloads do both steps. getOneTokenUploadFiles fetches only the
 * UploadInfo, so callers can pass it to the uploadFileAfterHasToken overloads for one or more
 * uploads. Every upload is posted to the "QINIU" pool thread. Progress goes as Messages to an
 * optional Handler, and the result goes to a Callback as a flag plus the stored key.
 */
package com.bm.android.thermometer.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.belvatix.be.model.UploadInfo;

import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.bm.android.thermometer.business.network.BusinessServerImpl;
import com.bm.android.thermometer.business.network.IBusinessRestServer;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

public class RemoteFileStorageManager {

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to obtain it.
     */
    private static RemoteFileStorageManager ourInstance = new RemoteFileStorageManager();
    private final IBusinessRestServer remoteFileStorageRestServer = new BusinessServerImpl();

    public static RemoteFileStorageManager getInstance() {
        return ourInstance;
    }

    private RemoteFileStorageManager() {
    }

    /**
     * Failures here pass null rather than a message, unlike the path overload, so callers of this
     * variant only get the flag.
     */
    public void uploadFiles(Context context, final byte[] data, int userId, final int fileType, final Handler handler, final Callback cb) {
        getUploadInfo(context, userId, fileType, new ICallback<UploadInfo>() {
            @Override
            public void onResponse(final UploadInfo result, Response response) {
                if (!response.isSuccessful()) {
                    cb.doCallback(false, null);
                } else {
                    // The upload runs on the pool's "QINIU" thread instead of the thread that
                    // delivered the server reply.
                    BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
                        @Override
                        public void run() {
                            startUpload(data, result, fileType, handler, cb);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, null);
            }
        });
    }

    /**
     * Success hands the raw UploadInfo to the callback as its payload, for reuse with
     * uploadFileAfterHasToken, while a failure passes a message string instead.
     */
    public void getOneTokenUploadFiles(Context context, int userId, int fileType, final Callback cb) {
        getUploadInfo(context, userId, fileType, new ICallback<UploadInfo>() {
            @Override
            public void onResponse(UploadInfo result, Response response) {
                if (!response.isSuccessful()) {
                    cb.doCallback(false, response.getMessage());
                } else {
                    cb.doCallback(true, result);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    /**
     * The same UploadInfo can serve several files because filePath is appended to its file name to
     * form each key.
     */
    public void uploadFileAfterHasToken(final byte[] data, final UploadInfo uploadInfo, final String filePath, final Handler handler, final Callback cb) {
        BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
            @Override
            public void run() {
                startUpload(data, uploadInfo, filePath, handler, cb);
            }
        });
    }

    /**
     * path is used both as the local file to read and as the suffix of the remote key.
     */
    public void uploadFileAfterHasToken(final String path, final UploadInfo uploadInfo, final Handler handler, final Callback cb) {
        BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
            @Override
            public void run() {
                startUploadMultiFile(path, uploadInfo, handler, cb);
            }
        });
    }

    public void uploadFiles(Context context, final String path, final int userId, final int fileType, final Handler handler, final Callback cb) {
        getUploadInfo(context, userId, fileType, new ICallback<UploadInfo>() {
            @Override
            public void onResponse(final UploadInfo result, Response response) {
                if (!response.isSuccessful()) {
                    cb.doCallback(false, response.getMessage());
                } else {
                    BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
                        @Override
                        public void run() {
                            startUpload(path, result, handler, cb);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    /**
     * The object name comes straight from UploadInfo. On success the callback gets the key
     * reported by the completion handler, and on failure it gets null.
     */
    private void startUpload(String path, UploadInfo uploadInfo, final Handler handler, final Callback cb) {
        String key = uploadInfo.getFileName();
        String token = uploadInfo.getUploadToken();
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    cb.doCallback(true, key);
                } else {
                    cb.doCallback(false, null);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Each progress step sends a Message whose obj is a boxed Double percent and whose
                // what is left at 0.
                Message msg = Message.obtain();
                msg.obj = percent;
                // handler may be null, in which case progress is dropped but the upload still
                // runs.
                if (handler != null) {
                    handler.sendMessage(msg);
                }

            }
        }, null));
    }

    /**
     * Same flow as the path upload above, but it sends bytes held in memory.
     */
    private void startUpload(byte[] data, UploadInfo uploadInfo, int fileType, final Handler handler, final Callback cb) {
        String key = uploadInfo.getFileName();
        String token = uploadInfo.getUploadToken();
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    cb.doCallback(true, key);
                } else {
                    cb.doCallback(false, null);
                }
            }

        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = Message.obtain();
                msg.obj = percent;
                if (handler != null) {
                    handler.sendMessage(msg);
                }

            }
        }, null));
    }

    private void startUpload(byte[] data, UploadInfo uploadInfo, final String filePath, final Handler handler, final Callback cb) {
        // The key is the file name plus filePath with no separator, e.g. name "u1/" and path
        // "a.jpg" give "u1/a.jpg".
        String key = uploadInfo.getFileName()+filePath;
        String token = uploadInfo.getUploadToken();
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    cb.doCallback(true, key);
                } else {
                    cb.doCallback(false, null);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = Message.obtain();
                msg.obj = percent;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }, null));
    }

    private void startUploadMultiFile(String path, UploadInfo uploadInfo, final Handler handler, final Callback cb) {
        // Same concatenation as the byte overload, with the local path itself as the suffix, so
        // the path "/sdcard/x.png" after the name "u1" gives "u1/sdcard/x.png".
        String key = uploadInfo.getFileName()+path;
        String token = uploadInfo.getUploadToken();
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    cb.doCallback(true, key);
                } else {
                    cb.doCallback(false, null);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = Message.obtain();
                msg.obj = percent;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }, null));
    }

    /**
     * Single point where upload credentials are requested from the business server, shared by the
     * uploadFiles overloads and getOneTokenUploadFiles.
     */
    public void getUploadInfo(Context context, int userId, int fileType, ICallback<UploadInfo> callback) {
        this.remoteFileStorageRestServer.getUploadInfo(context, userId, fileType, callback);
    }
}
