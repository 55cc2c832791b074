package com.bm.android.thermometer.microclass.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the chosen images one by one and shows the progress. When all are uploaded, the upload
 * listener gets the returned paths and sets SUCCESS or FAIL; SUCCESS offers a button that hands
 * the paths to the success callback, FAIL offers a retry that goes on from the first image not yet
 * uploaded.
 */
public class AlertUploadImage {

    private final Context context;
    private final List<String> paths;
    private final int userId;
    private final int mcId;
    /**
     * The server paths of the images uploaded so far, in the order of paths.
     */
    private final List<String> returnPaths = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Dialog dialog;
    private final TextView statusText;
    private final Button actionButton;
    private final Button cancelButton;

    private ImageUploadListen uploadListen;
    private Callback successCallback;
    private Callback retryCallback;
    private Status status = Status.UPLOADING;

    public AlertUploadImage(Context context, List<String> paths, int userId, int mcId) {
        this.context = context;
        this.paths = new ArrayList<>(paths);
        this.userId = userId;
        this.mcId = mcId;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = CommonUtil.dpToPx(20);
        content.setPadding(padding, padding, padding, padding);
        statusText = new TextView(context);
        statusText.setTextSize(15);
        content.addView(statusText);
        actionButton = new Button(context);
        content.addView(actionButton);
        cancelButton = new Button(context);
        cancelButton.setText(R.string.common_button_cancel);
        content.addView(cancelButton);

        dialog = new Dialog(context);
        dialog.setContentView(content);
        // Only the buttons close it, so an upload is never left running unseen.
        dialog.setCancelable(false);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == Status.SUCCESS) {
                    dialog.dismiss();
                    if (successCallback != null) {
                        successCallback.doCallback(true, returnPaths);
                    }
                } else if (status == Status.FAIL) {
                    if (retryCallback != null) {
                        retryCallback.doCallback(true, null);
                    } else {
                        upload();
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void setUploadListen(ImageUploadListen uploadListen) {
        this.uploadListen = uploadListen;
    }

    /**
     * Called with (true, the returned paths) when the user taps the button shown on SUCCESS.
     */
    public void setSuccessButton(Callback successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * Replaces what the retry button does. With null it uploads the images left again.
     */
    public void setRetryButton(Callback retryCallback) {
        this.retryCallback = retryCallback;
    }

    public void show() {
        dialog.show();
        upload();
    }

    public void setStatus(final Status status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyStatus(status);
            }
        });
    }

    private void applyStatus(Status status) {
        this.status = status;
        switch (status) {
            case UPLOADING:
                statusText.setText(context.getString(R.string.tip_temp_taking_failed_uploading_button,
                        Math.min(returnPaths.size() + 1, paths.size()) + "/" + paths.size()));
                actionButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
            case SUCCESS:
                statusText.setText(R.string.upload_suc);
                actionButton.setText(R.string.common_ok);
                actionButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                break;
            case FAIL:
                statusText.setText(R.string.upload_fail);
                actionButton.setText(R.string.mc_upload_image_retry);
                actionButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Uploads from the first image that has no returned path yet, so a retry never uploads an
     * image twice.
     */
    private void upload() {
        applyStatus(Status.UPLOADING);
        Handler progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (status == Status.UPLOADING) {
                    applyStatus(Status.UPLOADING);
                }
            }
        };
        MicroClassManager.getInstance().uploadImages(context, paths, returnPaths, returnPaths.size(), userId, mcId,
                progressHandler, new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object obj) {
                        if (!success) {
                            setStatus(Status.FAIL);
                        } else if (uploadListen != null) {
                            uploadListen.imageUploaded(returnPaths);
                        } else {
                            setStatus(Status.SUCCESS);
                        }
                    }
                });
    }

    public interface ImageUploadListen {
        void imageUploaded(List<String> returnPaths);
    }

    public enum Status {
        UPLOADING, SUCCESS, FAIL
    }
}
