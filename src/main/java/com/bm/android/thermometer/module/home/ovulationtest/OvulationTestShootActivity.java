/*
 * Screen that gets a photo of a test strip, from the camera or from the gallery, uploads it and
 * shows the strip reading returned by the server. A camera shot is decoded, rotated and optionally
 * cropped on a background thread, then uploaded on the UI thread. The upload callback inflates the
 * result panel and sends the stored image URL to the ovulation or pregnancy endpoint. The reply
 * fills testResult, which the inner LHResultView draws and lets the user override before confirm
 * posts it as an event. statusType chooses LH or HCG handling throughout, and isWhole chooses
 * between a whole-picture upload and a band cropped around the strip.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.RemoteFileStorageManager;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.buttons.ImageViewButton;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bumptech.glide.Glide;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Set;

/**
 * 试纸识别页面
 */
public class OvulationTestShootActivity extends BaseActivity {

    private static final String TAG = "OvulationTestShootActivity, ";
    private static final int TYPE_IMPORT_FROM_GALLERY = 1;
    private static final int TYPE_TAKE_PHOTO = 2;
    /**
     * Half the height, in dp, of the band cut from the preview in crop mode; the band is twice
     * this tall.
     */
    private static final int OVULATION_IMAGE_HEIGHT = 48;

    @BindView(R.id.group_title)
    ViewGroup groupTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.group_camera)
    ViewGroup groupCamera;
    @BindView(R.id.camera)
    CameraView camera;
    @BindView(R.id.group_full_mode)
    ViewGroup groupFullModeTip;
    @BindView(R.id.btn_back)
    ImageViewButton btnBack;
    @BindView(R.id.btn_capture)
    ImageViewButton btnCapture;
    @BindView(R.id.btn_switch_camera_mode)
    ImageViewButton btnSwitchCameraMode;
    @BindView(R.id.group_crop_mode)
    ViewGroup groupCropModeTip;
    @BindView(R.id.upperHalfShadow)
    View upShadow;
    @BindView(R.id.lowerHalfShadow)
    View downShadow;
    @BindView(R.id.stub_test_result)
    ViewStub stubTestResult;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    private BelvatixLoadingDialog progressDialog;
    private Handler handler = new Handler();
    private int photoFrom;
    /**
     * Starts true only for gallery imports; switchCameraMode flips it, and it decides both the
     * crop in dealCameraData and which URL field the upload callback fills.
     */
    private boolean isWhole;//true:全屏
    private String relativeUrl;
    private String relativeOriginalUrl;
    /**
     * Shared between the background decode and the UI thread; clearData recycles it before a new
     * shot.
     */
    private Bitmap uploadBitmap;
    /**
     * Captured right after decoding so getCropUrl can size the server-side crop in whole mode.
     */
    private int uploadBitmapWidth;
    private int uploadBitmapHeight;
    private LHResultView lhResultView;
    private long timeInMills;
    private BodyStatus.StatusType statusType;
    /**
     * Stays null until a reply or error arrives; responseError puts an empty result here, so the
     * panel code has an object to work with after a failed request.
     */
    private StripTestResult testResult;
    /**
     * The type the user currently has selected, copied into testResult only when confirm runs.
     */
    private int resultType;
    /**
     * Shared by the LH and HCG cases; it holds the server value or a default picked by
     * getDefaultResultValue.
     */
    private int lhValue;

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is restarted only while shooting. Once the result panel is visible, returning
        // to the screen keeps the result instead of reopening the preview.
        if (photoFrom == TYPE_TAKE_PHOTO && (lhResultView == null || !lhResultView.isVisible())) {
            checkCameraAndPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (photoFrom == TYPE_TAKE_PHOTO && camera != null && camera.isCameraOpened()) {
            camera.stop();
        }
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ovulation_test_shoot;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Missing extras fall back to camera mode, the current time and a status type built
            // from 0.
            photoFrom = getIntent().getIntExtra("type", TYPE_TAKE_PHOTO);
            isWhole = photoFrom == TYPE_IMPORT_FROM_GALLERY;
            timeInMills = getIntent().getLongExtra("timeInMills", System.currentTimeMillis());
            statusType = BodyStatus.StatusType.fromValue(getIntent().getIntExtra("STATUS_TYPE", 0));
        }
        Logger.i(TAG + timeInMills + "; photoFrom " + photoFrom + "; isWhole " + isWhole + "; now mode is " + getModeName());

        progressDialog = new BelvatixLoadingDialog(this);
        progressDialog.setCancelable(false);

        // These callbacks fire from the camera; onPictureTaken owns the whole capture-to-upload
        // path.
        camera.addCallback(new CameraView.Callback() {

            @Override
            public void onCameraOpened(CameraView cameraView) {
                Logger.i(TAG + "onCameraOpened : " + cameraView.getAspectRatio() + ",  "
                        + cameraView.getAdjustViewBounds() + ", " + cameraView.getAutoFocus() + ", "
                        + cameraView.getFlash() + ", " + cameraView.getFacing());
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                Logger.i(TAG + "onCameraClosed : " + cameraView.getAspectRatio() + ",  "
                        + cameraView.getAdjustViewBounds() + ", " + cameraView.getAutoFocus() + ", "
                        + cameraView.getFlash() + ", " + cameraView.getFacing());
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                // Stopping first freezes the preview, so the shadow positions read later in
                // getCaptureResult match the frame that was shot.
                camera.stop();
                Logger.i(TAG + "get camera picture data");
                // Decoding and cropping run on a worker so the UI thread is not blocked; the
                // upload is then posted back because it touches the dialog and views.
                BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
                    @Override
                    public void run() {
                        uploadBitmap = dealCameraData(data);
                        getUploadBitmapInfo(uploadBitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadShootPhoto();
                            }
                        });
                    }
                });
            }

        });
    }

    private void getUploadBitmapInfo(Bitmap uploadBitmap) {
        if (uploadBitmap != null) {
            uploadBitmapWidth = uploadBitmap.getWidth();
            uploadBitmapHeight = uploadBitmap.getHeight();
        }
    }

    private String getModeName() {
        return isWhole ? "全屏模式" : "裁剪模式";
    }

    private void dismissDialog() {
        // Guards against dismissing after the activity is gone, which can happen when the delayed
        // dismiss in responseError runs late.
        if (!isFinishing() && !isDestroyed() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void initView() {
        // The Boolean tag is set here, but switchCameraMode tracks the mode through isWhole rather
        // than through this tag.
        btnSwitchCameraMode.setTag(false);
    }

    @Override
    protected void initViewListener() {
    }

    @OnClick(R.id.btn_capture)
    void capture() {
        Logger.i(TAG + "manual take picture");
        progressDialog.setMessage(getString(R.string.remind_please_wait));
        progressDialog.show();
        camera.takePicture();
    }

    @OnClick(R.id.btn_switch_camera_mode)
    void switchCameraMode() {
        // Each tap swaps every mode-dependent view together, so the title, the tip groups and the
        // backgrounds always agree with isWhole.
        isWhole = !isWhole;
        Logger.i(TAG + "switch camera mode," + "now mode is " + getModeName());
        btnSwitchCameraMode.setImageResource(isWhole ? R.drawable.btn_cropscreen_white : R.drawable.btn_fullscreen_white);
        tvTitle.setText(isWhole ? R.string.lh_test_camera_full_screen_mode : R.string.lh_test_camera_hard_crop_mode);
        groupCropModeTip.setVisibility(isWhole ? View.GONE : View.VISIBLE);
        groupFullModeTip.setVisibility(isWhole ? View.VISIBLE : View.GONE);
        groupTitle.setBackgroundResource(isWhole ? R.drawable.pic_lh_blackimage_top : 0);
        groupCamera.setBackgroundResource(isWhole ? R.drawable.pic_lh_blackimage_down : 0);
    }

    @OnClick(R.id.btn_back)
    void back() {
        Logger.i(TAG + "user click back button.");
        finish();
    }

    @OnClick(R.id.tv_skip)
    void skip() {
        Logger.i(TAG + "user click skip button and goto OvulationTestEditActivity");
        Intent intent = new Intent(this, OvulationTestEditActivity.class);
        intent.putExtra("timeInMills", timeInMills);
        // Passes the same time and status type on, so the manual edit screen records the entry the
        // same way.
        intent.putExtra("STATUS_TYPE", statusType.getValue());
        startActivity(intent);
        finish();
    }

    @Override
    protected void process() {
        // Camera mode starts in onResume after the permission check; only gallery mode acts here.
        if (photoFrom == TYPE_IMPORT_FROM_GALLERY) {
            openGallery();
        }
    }

    private void openGallery() {
        BelvatixPhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .start(this);
    }

    private void checkCameraAndPreview() {
        // On a grant the preview starts; on a refusal a dialog appears whose only button closes
        // the screen.
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                Logger.i(TAG + "check Camera permission is " + result);
                if (result) {
                    startCamera();
                } else {
                    showOpenCameraPermissionTip();
                }
            }
        }, Manifest.permission.CAMERA);
    }

    private void startCamera() {
        try {
            // If the camera cannot open, the screen closes, because nothing can be captured.
            camera.start();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            finish();
            return;
        }
        Set<AspectRatio> supportedRatios = camera.getSupportedAspectRatios();
        AspectRatio realRatio = null;
        boolean has43 = false;
        boolean has916 = false;
        // Keeps the widest ratio by X/Y. With {4:3, 16:9}, 4/3 ≈ 1.33 is replaced by 16/9 ≈ 1.78,
        // so 16:9 is chosen. An empty set leaves the preview ratio untouched.
        if (supportedRatios != null && supportedRatios.size() > 0) {
            for (AspectRatio ratio : supportedRatios) {
                if (realRatio == null) {
                    realRatio = ratio;
                } else {
                    float now = 1f * ratio.getX() / ratio.getY();
                    float compare = 1f * realRatio.getX() / realRatio.getY();
                    if (now > compare) {
                        realRatio = ratio;
                    }
                }
                // These flags test each ratio in the set, so they record whether 4:3 or 16:9 is
                // supported.
                if (ratio.getX() == 4 && ratio.getY() == 3) {
                    has43 = true;
                } else if (ratio.getX() == 16 && ratio.getY() == 9) {
                    has916 = true;
                }
                Logger.i(TAG + "ratio : " + realRatio);
            }
        } else {
            return;
        }
        // If the widest ratio is rejected, 16:9 is tried, then 4:3; a failure there is only logged
        // and the current ratio stays.
        try {
            camera.setAspectRatio(realRatio);
        } catch (Exception e) {
            try {
                if (has916) {
                    camera.setAspectRatio(AspectRatio.of(16, 9));
                } else if (has43) {
                    camera.setAspectRatio(AspectRatio.of(4, 3));
                }
            } catch (Exception e1) {
                Logger.i(TAG + "setAspectRatio error" + e1.getCause());
            }
        }
    }

    private void inflateTestResult() {
        // After the first inflate the stub has no parent, so later calls skip this and
        // lhResultView keeps its first instance.
        if (stubTestResult.getParent() != null) {
            stubTestResult.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    lhResultView = new LHResultView(inflated);
                }
            });
            stubTestResult.inflate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker branch: a cancel closes the screen, otherwise only the first path in
            // SELECTED_PHOTOS is used.
            case 233:
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                } else {
                    progressDialog.show();
                    final String path = data.getStringArrayListExtra("SELECTED_PHOTOS").get(0);
                    BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
                        @Override
                        public void run() {
                            // Sampling is chosen from the file before decoding, to keep large
                            // gallery images within memory.
                            BitmapFactory.Options options = BitmapUtil.getInSampleSizeOptions(path);
                            Logger.d("Import from Gallery and " + "inSampleSize is " + options.inSampleSize);
                            uploadBitmap = BitmapUtil.getPortraitBitmap(path, options);
                            getUploadBitmapInfo(uploadBitmap);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadShootPhoto();
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    private Bitmap dealCameraData(byte[] data) {
        if (data == null) {
            Logger.e(TAG + "camera data is null");
            return null;
        }
        // Sampled decoding with RGB_565 uses 2 bytes per pixel instead of 4, which keeps camera
        // frames small before they are cropped and uploaded.
        BitmapFactory.Options options = BitmapUtil.getInSampleSizeOptions(data);
        Logger.i(TAG + "deal camera data and inSampleSize is " + options.inSampleSize);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (originalBitmap == null) {
            Logger.e(TAG + "decode camera data failed.");
            return null;
        }
        // A landscape frame is turned 90° so the strip matches the portrait preview; a portrait
        // frame is left as it is.
        if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
        }
        // Gallery imports start in whole mode and skip this crop.
        if (!isWhole) {
            originalBitmap = getCaptureResult(originalBitmap);
        }
        return originalBitmap;
    }

    private Bitmap getCaptureResult(Bitmap originalBitmap) {
        int previewWidth = camera.getWidth();
        int previewHeight = camera.getHeight();
        // Scaling the shot to the preview's pixel size lets the shadow view coordinates below
        // index straight into the bitmap. For example, a 1080×1440 shot and a 720×960 preview both
        // give a scale of 0.667.
        float scaleX = 1f * previewWidth / originalBitmap.getWidth();
        float scaleY = 1f * previewHeight / originalBitmap.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleX, scaleY);
        Bitmap scaleBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                originalBitmap.getHeight(), scaleMatrix, true);
        // The band is centred between the bottom of the upper shadow and the top of the lower one.
        // With 400 and 600, the centre is 500; if 48dp converts to 144px, the crop runs from 356
        // to 644, a 288px strip.
        int top = upShadow.getBottom();
        int bottom = downShadow.getTop();
        int origin = (top + bottom) / 2;
        top = origin - CommonUtil.dpToPx(OVULATION_IMAGE_HEIGHT);
        bottom = origin + CommonUtil.dpToPx(OVULATION_IMAGE_HEIGHT);
        Logger.i(TAG + "scale " + camera.getAspectRatio()
                + ", originalBitmap : " + originalBitmap.getWidth() + ", " + originalBitmap.getHeight()
                + "  scaleBitmap : " + scaleBitmap.getWidth() + ", " + scaleBitmap.getHeight()
                + " preview : " + previewWidth + ", " + previewHeight + " top: " + top + ", bottom :" + bottom);
        originalBitmap = Bitmap.createBitmap(scaleBitmap, 0, top, scaleBitmap.getWidth(), bottom - top);
        return originalBitmap;
    }

    private void uploadShootPhoto() {
        // A failed decode ends here with an error dialog that closes the screen, instead of
        // uploading.
        if (uploadBitmap == null) {
            Logger.w(TAG, "uploadBitmap is null, recapture");
            dismissDialog();
            showError();
        } else {
            Logger.i(TAG + "start upload bitmap to qiniu");
            byte[] bytes = BitmapUtil.getBitmapByteArray(uploadBitmap);
            RemoteFileStorageManager.getInstance().uploadFiles(this, bytes, UserBusinessManager.getInstance().getUserId
                    (context), UploadInfo.Type.OVULATION_TEST_PAPER.getValue(), new BelvatixHandler(new BelvatixHandlerInterface() {

                @Override
                public void handleMessage(Message msg) {
                    // msg.obj carries the upload fraction. 0.375 becomes 37.5, then intValue
                    // truncates it to 37, shown as "37%" before the text.
                    Double pos = (Double) msg.obj;
                    int progress = Double.valueOf(pos * 100).intValue();
                    progressDialog.setMessage(progress + "%  " + getString(R.string.feo_ovulation_paper_upload));
                }
            }), callback);
        }
    }

    private void getTestResult(String imgUrl, boolean isWhole) {
        // The two branches differ only in the endpoint and the result class; both send a failed or
        // empty reply to responseError and a body to responseSuc.
        if (statusType == BodyStatus.StatusType.OVULATION_TEST) {
            FemometerBusinessManager.getInstance().getOvulationTestResult(this, UserBusinessManager.getInstance().getUserId
                    (context), imgUrl, isWhole, new ICallback<OvulationTestResult>() {

                @Override
                public void onResponse(OvulationTestResult body, Response response) {
                    if (!response.isSuccessful() || body == null) {
                        Logger.i(TAG + "getTestResult response is fail, response code:" + response.getCode() + "; " +
                                "response message: " + response.getMessage());
                        responseError();
                    } else {
                        Logger.i(TAG + "getTestResult response success, ovulation test result: " + GsonUtil.getGson()
                                .toJson(body));
                        responseSuc(body);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.e(TAG + "getTestResult failed," + "message is " + t.getLocalizedMessage());
                    responseError();
                }
            });
        } else {
            FemometerBusinessManager.getInstance().getPregnancyTestResult(this, UserBusinessManager.getInstance().getUserId
                    (context), imgUrl, isWhole, new ICallback<PregnancyTestResult>() {

                @Override
                public void onResponse(PregnancyTestResult body, Response response) {
                    if (!response.isSuccessful() || body == null) {
                        Logger.i(TAG + "getTestResult response is fail, response code:" + response.getCode() + "; " +
                                "response message: " + response.getMessage());
                        responseError();
                    } else {
                        Logger.i(TAG + "getTestResult response success, ovulation test result: " + GsonUtil.getGson()
                                .toJson(body));
                        responseSuc(body);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.e(TAG + "getTestResult failed," + "message is " + t.getLocalizedMessage());
                    responseError();
                }
            });
        }
    }

    private void responseSuc(StripTestResult result) {
        // Replies can arrive after the user leaves; a destroyed activity must not touch the panel.
        if (!isDestroyed()) {
            testResult = result;
            // testResult has to be set before this call, because showResponseSuccess reads it.
            // resultType and lhValue then start from the server's own reading.
            lhResultView.showResponseSuccess();
            resultType = result.getResultType();
            lhValue = getResultValue();
        }
    }

    private void responseError() {
        if (!isDestroyed()) {
            if (statusType == BodyStatus.StatusType.OVULATION_TEST) {
                // An empty result of the matching subtype keeps the later casts in getResultValue
                // and confirm valid after a failure.
                testResult = new OvulationTestResult();
            } else {
                testResult = new PregnancyTestResult();
            }
            lhResultView.showResponseError();
            // The dialog closes one second later instead of at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 1000);
        }
    }

    private void showOpenCameraPermissionTip() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.open_camera_failed_please_auth)
                .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void showError() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.common_failed)
                .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private int getResultValue() {
        // The cast follows statusType, so testResult must hold the matching subtype; responseError
        // keeps that true by building the same subtype.
        return statusType == BodyStatus.StatusType.OVULATION_TEST ?
                ((OvulationTestResult) testResult).getLh()
                : ((PregnancyTestResult) testResult).getHcg();
    }

    /**
     * Used when the user picks a different level than the server returned. Ovulation gives 90, 50
     * or 0, pregnancy gives 80, 20 or 0, and any tag other than peak or high gives 0.
     */
    private int getDefaultResultValue(int tag) {
        if (statusType == BodyStatus.StatusType.OVULATION_TEST) {
            if (tag == StripTestResult.ResultType.PEAK.getValue()) {
                return 90;
            } else if (tag == StripTestResult.ResultType.HIGH.getValue()) {
                return 50;
            } else {
                return 0;
            }
        } else {
            if (tag == StripTestResult.ResultType.PEAK.getValue()) {
                return 80;
            } else if (tag == StripTestResult.ResultType.HIGH.getValue()) {
                return 20;
            } else {
                return 0;
            }
        }
    }

    /**
     * Wraps the inflated result panel. It is built once by inflateTestResult and reads and writes
     * the activity's result fields directly.
     */
    class LHResultView {
        @BindViews({R.id.ll_peak, R.id.ll_high, R.id.ll_low})
        View[] lhs;
        @BindViews({R.id.ll_peak_txt, R.id.ll_high_txt, R.id.ll_low_txt})
        TextView[] llTexts;
        @BindViews({R.id.ll_peak_value, R.id.ll_high_value, R.id.ll_low_value})
        View[] llValues;
        @BindView(R.id.tv_refresh)
        TextView tvRefresh;
        @BindView(R.id.tv_smart_detect)
        TextView tvSmartDetect;
        @BindView(R.id.tv_confirm_location_tips)
        TextView tvConfirmLocationTips;
        @BindView(R.id.iv_test_paper_shoot)
        ImageView ivTestPaperShoot;//试纸照片
        @BindView(R.id.widget_detect_result)
        DetectResult detectResult;
        @BindView(R.id.ll_ovulation_test_result)
        ViewGroup groupTestResult;
        @BindView(R.id.ll_ovulation_paper_shoot)
        ViewGroup groupPaperShoot;
        @BindView(R.id.tv_result_tip)
        TextView tvResultTip;
        @BindView(R.id.iv_confirm)
        ImageView ivConfirm;
        @BindView(R.id.iv_t_line)
        ImageView ivTLine;
        @BindView(R.id.iv_c_line)
        ImageView ivCLine;
        @BindView(R.id.ll_high_img)
        ImageView highImg;
        @BindView(R.id.iv_background)
        ImageView ivBackground;

        LHResultView(View itemView) {
            ButterKnife.bind(this, itemView);
            detectResult.setStatusType(statusType);
            // Each tab carries its result type as a tag, which chooseLHResult and updateLH read
            // back as the selected type.
            lhs[0].setTag(StripTestResult.ResultType.PEAK.getValue());
            lhs[1].setTag(StripTestResult.ResultType.HIGH.getValue());
            lhs[2].setTag(StripTestResult.ResultType.LOW.getValue());
            // Only the ovulation mode shows the numeric value rows; pregnancy mode hides them and
            // relabels the tabs as positive, uncertain and negative.
            if (statusType == BodyStatus.StatusType.OVULATION_TEST) {
                llValues[0].setVisibility(View.VISIBLE);
                llValues[1].setVisibility(View.VISIBLE);
                llValues[2].setVisibility(View.VISIBLE);
                highImg.setImageResource(R.drawable.pic_weakly_choose_small);
                llTexts[0].setText(R.string.lhtest_button_peak);
                llTexts[1].setText(R.string.lhtest_button_high);
                llTexts[2].setText(R.string.lhtest_button_low);
            } else {
                llValues[0].setVisibility(View.GONE);
                llValues[1].setVisibility(View.GONE);
                llValues[2].setVisibility(View.GONE);
                highImg.setImageResource(R.drawable.pic_notsure_small);
                llTexts[0].setText(R.string.hcg_positive);
                llTexts[1].setText(R.string.hcg_uncertain);
                llTexts[2].setText(R.string.hcg_negative);
            }
        }

        private boolean isVisible() {
            // A null check keeps this safe if it is called before binding completes.
            return groupTestResult != null && groupTestResult.getVisibility() == View.VISIBLE;
        }

        @OnClick(R.id.tv_refresh)
        void refresh() {
            Logger.i(TAG + "user click refresh button and will re upload");
            progressDialog.setMessage(getString(R.string.remind_please_wait));
            progressDialog.show();
            // Re-uploads the bitmap already held, without shooting again.
            uploadShootPhoto();
        }

        @OnClick(R.id.iv_repeal)
        void repeal() {
            Logger.i(TAG + "click repeal button, photoFrom: " + photoFrom);
            // A gallery repeal reopens the picker; a camera repeal clears the old shot, restarts
            // the preview and shows the camera views again.
            if (photoFrom == TYPE_IMPORT_FROM_GALLERY) {
                openGallery();
            } else {
                clearData();
                checkCameraAndPreview();
                showShoot(true);
            }
        }

        @OnClick(R.id.iv_confirm)
        void confirm() {
            // Saving requires a selected tab; without one only a toast appears and the screen
            // stays open.
            if (!isSelectLh()) {
                ToastUtil.showDefaultToast(R.string.select_paper_status_to_save);
            } else {
                // Empty URLs are not written, so an existing value in testResult is kept.
                if (!TextUtils.isEmpty(relativeUrl)) {
                    testResult.setImgUrl(relativeUrl);
                }
                if (!TextUtils.isEmpty(relativeOriginalUrl)) {
                    testResult.setOriginalImgUrl(relativeOriginalUrl);
                }
                if (statusType == BodyStatus.StatusType.OVULATION_TEST) {
                    ((OvulationTestResult) testResult).setLh(lhValue);
                } else {
                    ((PregnancyTestResult) testResult).setHcg(lhValue);
                }
                testResult.setResultType(resultType);
                // The timestamp comes from the time passed in at launch, not from when the photo
                // was taken.
                testResult.setTimestamp(TimeUtil.getTimestamp(timeInMills));
                testResult.setTimezone(TimeUtil.getDefaultTimeZoneValue());
                Logger.i(TAG + "OvulationTestResult: " + testResult.toString());
                // The result leaves this screen only through this event; the activity closes right
                // after posting it.
                LollypopEventBus.post(new LollypopEvent(new BelvatixShootEvent(testResult, statusType)));
                finish();
            }
        }

        private boolean isSelectLh() {
            boolean isSelect = false;
            for (View view : lhs) {
                if (view.isSelected()) {
                    isSelect = true;
                    break;
                }
            }
            return isSelect;
        }

        @OnClick({R.id.ll_peak, R.id.ll_high, R.id.ll_low})
        void chooseLHResult(View v) {
            // Tapping a tab toggles it and clears the others, so at most one tab is selected at a
            // time.
            for (View view : lhs) {
                if (view == v) {
                    view.setSelected(!view.isSelected());
                } else {
                    view.setSelected(false);
                }
            }
            refreshConfirmButtonAlpha(isSelectLh());

            // Deselecting the current tab sets the type to UNKNOWN.
            resultType = v.isSelected() ? (int) v.getTag() : StripTestResult.ResultType.UNKNOWN.getValue();
            updateLH(v);
        }

        private void updateLH(View view) {
            // After a failed request detectResult is INVISIBLE, so choosing a tab changes only the
            // selection and not the reading.
            if (detectResult.getVisibility() != View.INVISIBLE) {
                detectResult.showLH(true);
                if (testResult.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                    showUnknownResult();
                } else {
                    if (!view.isSelected()) {
                        detectResult.showLH(false);
                    } else {
                        int currentResultType = (int) view.getTag();
                        // Picking the server's own level restores its value. Picking any other
                        // level swaps in a default; for example, choosing high on an ovulation
                        // strip read as peak shows 50.
                        if (currentResultType == testResult.getResultType()) {
                            lhValue = getResultValue();
                        } else {
                            lhValue = getDefaultResultValue(currentResultType);
                        }
                        showDetectResult(lhValue);
                    }
                }
            }
        }

        private void clearData() {
            relativeUrl = null;
            relativeOriginalUrl = null;
            // Resets the selected type to 0, unlike chooseLHResult, which uses UNKNOWN.
            resultType = 0;
            // The bitmap is recycled only if it is still live, and the reference is dropped, so a
            // recycled bitmap is never drawn.
            if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
                uploadBitmap.recycle();
                uploadBitmap = null;
            }
            ivTestPaperShoot.setImageBitmap(null);
        }

        private void showResponseError() {
            showShoot(false);
            showRefresh(true);
            refreshConfirmButtonAlpha(false);
            detectResult.setVisibility(View.INVISIBLE);
            tvConfirmLocationTips.setText(R.string.make_sure_network);
            tvResultTip.setText("");
        }

        private void showResponseSuccess() {
            showShoot(false);
            showRefresh(false);
            detectResult.setVisibility(View.VISIBLE);
            // Clears any earlier selection; the server's type is preselected further down.
            for (View view : lhs) {
                view.setSelected(false);
            }
            if (testResult.getResultType() == StripTestResult.ResultType.UNKNOWN.getValue()) {
                showUnknownResult();
            } else {
                showDetectResult(getResultValue());
            }
            int detectType = testResult.getDetectType();
            // The T line shows only on full success. The C line shows for any detect type except
            // UNKNOWN and BOTH_LINE_FAILED, so a partial success shows C alone.
            boolean showTLine = detectType == StripTestResult.DetectType.SUCCESS.getValue();
            boolean showCLine = (detectType != StripTestResult.DetectType.UNKNOWN.getValue()
                    && detectType != StripTestResult.DetectType.BOTH_LINE_FAILED.getValue());
            ivTLine.setVisibility(showTLine ? View.VISIBLE : View.INVISIBLE);
            ivCLine.setVisibility(showCLine ? View.VISIBLE : View.INVISIBLE);
            // In whole mode the displayed strip comes from a server crop URL; in crop mode the
            // local cropped bitmap is already the strip.
            if (isWhole) {
                showWholeTestPaper(testResult);
            } else {
                ivTestPaperShoot.setImageBitmap(uploadBitmap);
            }
            // The server gives line positions as percentages of the strip width; setLinePosition
            // converts them to margins.
            setLinePosition(ivCLine, testResult.getRefLineX());
            setLinePosition(ivTLine, testResult.getTestLineX());
            if (testResult.getResultType() == StripTestResult.ResultType.PEAK.getValue()) {
                lhs[0].setSelected(true);
            } else if (testResult.getResultType() == StripTestResult.ResultType.HIGH.getValue()) {
                lhs[1].setSelected(true);
            } else if (testResult.getResultType() == StripTestResult.ResultType.LOW.getValue()) {
                lhs[2].setSelected(true);
            }
            refreshConfirmButtonAlpha(isSelectLh());
            dismissDialog();
        }

        /**
         * The flag means refresh is shown: true hides the smart-detect label and shows the retry
         * link, false does the opposite.
         */
        private void showRefresh(boolean isShowSmart) {
            if (tvRefresh != null) {
                tvSmartDetect.setVisibility(isShowSmart ? View.GONE : View.VISIBLE);
                tvRefresh.setVisibility(isShowSmart ? View.VISIBLE : View.GONE);
            }
        }

        private void showShoot(boolean show) {
            groupTitle.setVisibility(show ? View.VISIBLE : View.GONE);
            groupCamera.setVisibility(show ? View.VISIBLE : View.GONE);
            // The mode tips appear only while shooting, and only the one that matches isWhole.
            groupFullModeTip.setVisibility(show && isWhole ? View.VISIBLE : View.GONE);
            groupCropModeTip.setVisibility(show && !isWhole ? View.VISIBLE : View.GONE);
            groupTestResult.setVisibility(show ? View.GONE : View.VISIBLE);
            ivBackground.setVisibility(show ? View.GONE : View.VISIBLE);
        }

        private void showDetectResult(int lh) {
            tvConfirmLocationTips.setTextColor(getResources().getColor(R.color.white));
            tvConfirmLocationTips.setText(R.string.ovulation_confirm_location_tips);
            detectResult.showDetectSuccess(lh);
            tvResultTip.setText(R.string.ovulation_test_save_result_tip);
        }

        private void showUnknownResult() {
            tvConfirmLocationTips.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvConfirmLocationTips.setText(R.string.ovulation_no_line_found_tips);
            detectResult.showDetectFailed(isSelectLh());
            tvResultTip.setText(R.string.ovulation_test_reshoot_tip);
        }

        private void showWholeTestPaper(StripTestResult testResult) {
            String url = UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER, testResult.getOriginalImgUrl());
            // The full original photo goes to the background, while the strip image shows either a
            // crop or a placeholder.
            BelvatixImageUtils.load(OvulationTestShootActivity.this, url, ivBackground);
            int detectType = testResult.getDetectType();
            // When no line is found there is nothing to crop, so relativeUrl is cleared and
            // confirm leaves the image URL unchanged.
            if (detectType == StripTestResult.DetectType.BOTH_LINE_FAILED.getValue()
                    || detectType == StripTestResult.DetectType.UNKNOWN.getValue()) {
                ivTestPaperShoot.setImageResource(R.drawable.pic_lh_undetected);
                relativeUrl = null;
            } else {
                String displayUrl = getCropUrl(url, uploadBitmapWidth, uploadBitmapHeight, testResult.getLineY());
                // The crop URL itself is stored as the relative URL, so the saved image is the
                // cropped strip.
                relativeUrl = UriUtil.getRelativeString(UploadInfo.Type.OVULATION_TEST_PAPER, displayUrl);
                Glide.with(OvulationTestShootActivity.this).load(displayUrl).into(ivTestPaperShoot);
            }
        }

        private String getCropUrl(String url, int imgWidth, int imgHeight, int lineY) {
            // The query cuts a full-width band 56dp tall, centred on lineY, a percentage of the
            // image height. For a 1080×1920 image with lineY 50, and 56dp giving 168px, y is 960 −
            // 84 = 876, so the suffix is ?imageMogr2/crop/!1080x168a0a876.
            String format = "?imageMogr2/crop/!%1$dx%2$da%3$da%4$d";
            int width = imgWidth;//裁剪后的图片宽度
            int height = CommonUtil.dpToPx(56);//高度
            int x = 0;//开始位置x
            int y = imgHeight * lineY / 100 - CommonUtil.dpToPx(28);
            String end = String.format(Locale.getDefault(), format, width, height, x, y);
            return url + end;
        }

        private void setLinePosition(final View line, final int progress) {
            // Posting waits for layout, so groupPaperShoot has a real width. A 900px width with
            // progress 40 gives a 360px left margin.
            groupTestResult.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
                    layoutParams.setMargins(groupPaperShoot.getWidth() * progress / 100, 0, 0, 0);
                    line.setLayoutParams(layoutParams);
                }
            });
        }

        private void refreshConfirmButtonAlpha(boolean isAlpha) {
            // A half-transparent button only signals that nothing is selected; confirm still
            // checks the selection itself.
            ivConfirm.setAlpha(isAlpha ? 1.0f : 0.5f);
        }

    }

    /**
     * Runs when the upload ends. It inflates the panel first, so both the success and the error
     * path have a lhResultView to update.
     */
    private final Callback callback = (result, object) -> {
        Logger.i(TAG + "upload bitmap callback, result: " + result);
        inflateTestResult();
        if (result) {
            lhResultView.showRefresh(false);
            // Whole mode stores the uploaded file as the original, and crop mode stores it as the
            // displayed image; the URL built next uses whichever one was just set.
            if (isWhole) {
                relativeOriginalUrl = object.toString();
            } else {
                relativeUrl = object.toString();
            }
            String url = UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER.getValue(), isWhole ?
                    relativeOriginalUrl : relativeUrl);
            try {
                // The full URL is encoded so it can go to the server as a single parameter; if
                // encoding fails, only a stack trace is printed and the raw URL is sent.
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Logger.i(TAG + "the bitmap url in qiniu is: " + url);
            progressDialog.setMessage(getString(R.string.remind_please_wait));
            getTestResult(url, isWhole);
        } else {
            responseError();
        }
    };
}
