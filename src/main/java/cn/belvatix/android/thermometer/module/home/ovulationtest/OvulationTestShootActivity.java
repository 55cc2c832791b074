/*
 * Screen that captures or imports a photo of an ovulation test strip, uploads it, and shows the LH
 * result the server detects in it. In camera mode the preview starts on resume once the camera
 * permission is granted; a shot is decoded, and in crop mode cut down to the strip band, on a
 * background pool thread, then uploaded from the UI thread. Gallery mode opens the photo picker in
 * process and feeds the chosen file into the same upload path. The upload callback inflates the
 * result stub, which creates the inner LHResultView, and then requests detection; the user picks
 * peak, high or low and confirms, which posts an event and finishes. Activity fields such as
 * uploadBitmap, isWhole, the two URLs and lhValue are state shared by both classes.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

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

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.RemoteFileStorageManager;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.cameraview.AspectRatio;
import com.google.android.cameraview.CameraView;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class OvulationTestShootActivity extends BaseActivity {
    private static final String TAG = "OvulationTestShootActivity, ";
    /**
     * Values for the "from" extra; only FROM_SHORTCUT changes behaviour, by saving the result
     * directly on confirm.
     */
    public static final int FROM_SHORTCUT = 1;
    public static final int FROM_RECORD = 2;
    /**
     * Values for the "type" extra; import from gallery also starts in full-image mode.
     */
    private static final int TYPE_TAKE_PHOTO = 2;
    private static final int TYPE_IMPORT_FROM_GALLERY = 1;

    /**
     * LH values used when the user picks a level other than the one the server detected; see
     * updateLH.
     */
    private static final int BASE_PEAK = 90;
    private static final int BASE_HIGH = 50;
    private static final int BASE_LOW = 0;
    /**
     * Half the height, in dp, of the band cut from a camera shot in crop mode; the band is twice
     * this tall.
     */
    private static final int OVULATION_IMAGE_HEIGHT = 48;

    @BindView(R.id.upperHalfShadow)
    View upShadow;
    @BindView(R.id.lowerHalfShadow)
    View downShadow;
    @BindView(R.id.camera)
    CameraView camera;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.btn_capture)
    ImageViewButton btnCapture;
    @BindView(R.id.btn_switch_camera_mode)
    ImageViewButton btnSwitchCameraMode;
    @BindView(R.id.group_crop_mode)
    ViewGroup groupCropModeTip;
    @BindView(R.id.group_full_mode)
    ViewGroup groupFullModeTip;
    @BindView(R.id.group_title)
    ViewGroup groupTitle;
    @BindView(R.id.group_camera)
    ViewGroup groupCamera;

    @BindView(R.id.stub_test_result)
    ViewStub stubTestResult;

    @BindView(R.id.btn_back)
    ImageViewButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Null until the result stub is first inflated after an upload finishes; code that calls into
     * it runs only after inflateTestResult.
     */
    private LHResultView lhResultView;

    /**
     * Server-relative path of the cropped strip image; set from the upload in crop mode, or
     * derived from a crop URL in full mode.
     */
    private String relativeUrl;
    /**
     * Server-relative path of the uncropped upload, set only in full mode.
     */
    private String relativeOriginalUrl;
    private OvulationTestResult ovulationTestResult = new OvulationTestResult();
    /**
     * LH value saved on confirm: the server's value when detection succeeded, or a BASE_* value
     * after the user overrides the level.
     */
    private int lhValue;
    private int resultType;
    /**
     * Bitmap produced by the camera or gallery path and reused by refresh for a re-upload;
     * clearData recycles it.
     */
    private Bitmap uploadBitmap;
    private BelvatixLoadingDialog progressDialog;
    private long timeInMills;
    /**
     * True when the server returned a result type other than UNKNOWN; updateLH then maps the
     * user's choice to an LH value.
     */
    private boolean isDetectResultSuccess;
    /**
     * Set once a detection response arrives successfully; until then picking a level does not
     * change the shown LH.
     */
    private boolean isResponseSuccessful;

    private Handler handler = new Handler();
    private int from;
    private int photoFrom;
    /**
     * True for full-image mode, false for crop mode; it decides whether shots are cropped and
     * which URL field the upload fills.
     */
    private boolean isWhole;

    /**
     * Restarts the preview only in camera mode while the result view is hidden, so returning to
     * the app while a result is shown does not reopen the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (photoFrom == TYPE_TAKE_PHOTO && (lhResultView == null || !lhResultView.isVisible())) {
            checkCameraAndPreview();
        }
    }

    /**
     * Releases the camera when leaving the screen; onResume opens it again.
     */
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

    /**
     * Reads the launch extras, with FROM_RECORD, camera mode and the current time as defaults,
     * then creates a non-cancelable progress dialog and the camera callbacks.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from", FROM_RECORD);
            photoFrom = getIntent().getIntExtra("type", TYPE_TAKE_PHOTO);
            isWhole = photoFrom == TYPE_IMPORT_FROM_GALLERY;
            // The key "timrInMills" has to match what callers put and what skip passes on.
            timeInMills = getIntent().getLongExtra("timrInMills", System.currentTimeMillis());
        }
        Logger.i(TAG + timeInMills + ",from: " + from + "; photoFrom " + photoFrom + "; isWhole " + isWhole +
                "; now mode is " + getModeName());
        progressDialog = new BelvatixLoadingDialog(this);
        progressDialog.setCancelable(false);

        camera.addCallback(new CameraView.Callback() {

            @Override
            public void onCameraOpened(CameraView cameraView) {
                Logger.i(TAG + "onCameraOpened : " + cameraView.getAspectRatio() + ",  " + cameraView
                        .getAdjustViewBounds() + ", " + cameraView.getAutoFocus() + ", " + cameraView.getFlash() + ", " + cameraView.getFacing());
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                Logger.i(TAG + "onCameraClosed : " + cameraView.getAspectRatio() + ",  " + cameraView
                        .getAdjustViewBounds() + ", " + cameraView.getAutoFocus() + ", " + cameraView.getFlash() + ", " + cameraView.getFacing());
            }

            // Stopping the camera freezes the preview. Decoding happens on the pool thread so the
            // UI thread is not blocked, and the upload then returns to the UI thread because it
            // touches the dialog.
            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                camera.stop();
                Logger.i(TAG + "get camera picture data");
                BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
                    @Override
                    public void run() {
                        uploadBitmap = dealCameraData(data);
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

    private String getModeName() {
        return isWhole ? "全屏模式" : "裁剪模式";
    }

    /**
     * Async callbacks can arrive after the screen closes, so dismissal is skipped once the
     * activity is finishing or destroyed.
     */
    private void dismissDialog() {
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void initView() {
        btnSwitchCameraMode.setTag(false);
    }

    @Override
    protected void initViewListener() {

    }

    /**
     * The dialog opened here stays up through decoding, upload and detection, and the result
     * display closes it.
     */
    @OnClick(R.id.btn_capture)
    void capture() {
        Logger.i(TAG + "manual take picture");
        progressDialog.setMessage(getString(R.string.remind_please_wait));
        progressDialog.show();
        camera.takePicture();
    }

    /**
     * Flipping isWhole changes how the next shot is processed (cropped or not) and which URL field
     * the upload callback fills. The tip groups and backgrounds are swapped to match.
     */
    @OnClick(R.id.btn_switch_camera_mode)
    void switchCameraMode() {
        isWhole = !isWhole;
        Logger.i(TAG + "switch camera mode,now mode is " + getModeName());
        btnSwitchCameraMode.setImageResource(isWhole ? R.drawable.btn_cropscreen_white : R.drawable
                .btn_fullscreen_white);
        tvTitle.setText(isWhole ? R.string.lh_test_camera_full_screen_mode : R.string
                .lh_test_camera_hard_crop_mode);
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

    /**
     * Leaves for manual entry, passing the same origin and timestamp, and closes this screen.
     */
    @OnClick(R.id.tv_skip)
    void skip() {
        Logger.i(TAG + "user click skip button and goto OvulationTestEditActivity");
        Intent intent = new Intent(this, OvulationTestEditActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("timrInMills", timeInMills);
        startActivity(intent);
        finish();
    }

    /**
     * Gallery mode opens the picker at once; camera mode waits for onResume to start the preview.
     */
    @Override
    protected void process() {
        if (photoFrom == TYPE_IMPORT_FROM_GALLERY) {
            openGallery();
        }
    }

    /**
     * The picker allows one photo and no camera option, which is why onActivityResult reads only
     * the first path.
     */
    private void openGallery() {
        BelvatixPhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .start(this);
    }


    /**
     * A denied CAMERA permission shows a dialog whose only button closes the screen.
     */
    private void checkCameraAndPreview() {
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

    /**
     * 启动相机预览，并选用支持的最宽比例，设置失败时退回16:9或4:3
     */
    private void startCamera() {
        camera.start();
        // These flags are tested against each candidate, so they record whether 4:3 or 16:9 is
        // among the supported ratios.
        boolean has43 = false, has169 = false;
        // Picks the widest supported ratio by comparing X/Y: from 4:3 (1.33), 16:9 (1.78) and 18:9
        // (2.0), the loop ends on 18:9.
        Set<AspectRatio> ratios = camera.getSupportedAspectRatios();
        if (ratios != null && ratios.size() > 0) {
            AspectRatio ratio = null;
            for (AspectRatio aspectRatio : ratios) {
                if (ratio == null) {
                    ratio = aspectRatio;
                } else {
                    float cur = aspectRatio.getX() * 1.0f / aspectRatio.getY();
                    float last = ratio.getX() * 1.0f / ratio.getY();
                    if (cur > last) {
                        ratio = aspectRatio;
                    }
                }
                if (aspectRatio.getX() == 4 && aspectRatio.getY() == 3) {
                    has43 = true;
                } else if (aspectRatio.getX() == 16 && aspectRatio.getY() == 9) {
                    has169 = true;
                }
                Logger.i(TAG + "ratio : " + ratio);
            }
            if (ratio != null) {
                try {
                    camera.setAspectRatio(ratio);
                } catch (Exception e) {
                    // If the widest ratio is rejected, 16:9 is tried before 4:3, and only if the
                    // earlier loop found that ratio among the supported ones.
                    if (has169) {
                        try {
                            camera.setAspectRatio(AspectRatio.of(16, 9));
                        } catch (Exception eWill) {
                            Logger.i(TAG + "setAspectRatio error" + eWill.getCause());
                        }
                    } else if (has43) {
                        try {
                            camera.setAspectRatio(AspectRatio.of(4, 3));
                        } catch (Exception eWill) {
                            Logger.i(TAG + "setAspectRatio error" + eWill.getCause());
                        }
                    }
                }
            }
        }
    }

    /**
     * A ViewStub has a parent only until it is inflated, so this inflates once. LHResultView is
     * created in the inflate listener because the listener receives the inflated root it binds to.
     */
    private void inflateTestResult() {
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
        // Request code 233 is the only one handled. A cancel closes the screen, and any other
        // result is taken as a chosen photo.
        switch (requestCode) {
            case 233:
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                } else {
                    progressDialog.show();
                    List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    final String path = photos.get(0);
                    BelvatixThreadPool.getInstance().get("QINIU").post(new Runnable() {
                        @Override
                        public void run() {
                            // The file is decoded with a sample size from BitmapUtil to limit
                            // memory and turned upright off the UI thread, then uploaded back on
                            // the UI thread like a camera shot.
                            BitmapFactory.Options options = BitmapUtil.getInSampleSizeOptions(path);
                            Logger.d("Import from Gallery and inSampleSize is " + options.inSampleSize);
                            uploadBitmap = BitmapUtil.getPortraitBitmap(path, options);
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
            default:
                break;
        }
    }

    /**
     * Asks the server to detect lines in the uploaded image. A failed status or a network failure
     * both lead to responseError; on success the view shows body before it becomes the stored
     * result and resultType.
     */
    private void getOvulationTestResult(String url, boolean isWhole) {
        FemometerBusinessManager.getInstance().getOvulationTestResult(this, UserBusinessManager.getInstance().getUserId(),
                url, isWhole, new ICallback<OvulationTestResult>() {
                    @Override
                    public void onResponse(OvulationTestResult body, Response response) {
                        if (!response.isSuccessful()) {
                            Logger.i(TAG + "getOvulationTestResult response is fail, " +
                                    "response code:" + response.getCode() + "; response message: " + response.getMessage());
                            responseError();
                        } else {
                            Logger.i(TAG + "getOvulationTestResult response success, ovulation test result: " + GsonUtil.getGson().toJson(body));
                            isResponseSuccessful = true;
                            lhResultView.showResponseSuccess(body);
                            ovulationTestResult = body;
                            if (ovulationTestResult != null) {
                                resultType = ovulationTestResult.getResultType();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.e(TAG + "getOvulationTestResult failed,message is " + t
                                .getLocalizedMessage());
                        responseError();
                    }
                });
    }

    /**
     * 解码相机数据，横图旋转为竖图，裁剪模式下再截取试纸所在区域
     *
     * @param data 相机数据
     */
    private Bitmap dealCameraData(byte[] data) {
        // Returns null when data is null or cannot be decoded; uploadShootPhoto then shows an
        // error dialog that closes the screen.
        Bitmap originalBitmap = null;
        if (data == null) {
            Logger.e(TAG + "camera data is null");
        } else {
            BitmapFactory.Options options = BitmapUtil.getInSampleSizeOptions(data);
            Logger.i(TAG + "deal camera data and inSampleSize is " + options.inSampleSize);
            // RGB_565 uses two bytes per pixel instead of four, halving the decoded size.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (originalBitmap == null) {
                Logger.e(TAG + "decode camera data failed.");
            } else {
                // A landscape decode is rotated 90 degrees so the bitmap matches the portrait
                // preview before any crop.
                if (originalBitmap.getWidth() > originalBitmap.getHeight()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
                            matrix, true);
                }
                if (!isWhole) {
                    originalBitmap = getCaptureResult(originalBitmap);
                }
            }
        }
        return originalBitmap;
    }

    /**
     * Scales the shot to the preview's size so that the shadow views' pixel positions can be used
     * as bitmap rows, then cuts a band centred between the two shadows. Example: upper shadow
     * bottom 500 and lower shadow top 700 give middle 600; if dpToPx(48) is 144, the band runs
     * from row 456 to 744, 288 rows tall and full width.
     */
    private Bitmap getCaptureResult(Bitmap originalBitmap) {
        int previewWidth = camera.getWidth();
        int previewHeight = camera.getHeight();
        float scaleWidth = (float) previewWidth / originalBitmap.getWidth();
        float scaleHeight = (float) previewHeight / originalBitmap.getHeight();

        Matrix matrixScale = new Matrix();
        matrixScale.postScale(scaleWidth, scaleHeight);
        Bitmap scaleBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
                matrixScale, true);

        int topPos = upShadow.getBottom();
        int bottomPos = downShadow.getTop();
        int middlePos = (topPos + bottomPos) / 2;
        topPos = middlePos - CommonUtil.dpToPx(OVULATION_IMAGE_HEIGHT);
        bottomPos = middlePos + CommonUtil.dpToPx(OVULATION_IMAGE_HEIGHT);
        Logger.i(TAG + "scale " + camera.getAspectRatio() + ", originalBitmap : " + originalBitmap.getWidth() + ", " + originalBitmap
                .getHeight() + "  scaleBitmap : " + scaleBitmap.getWidth() + ", " + scaleBitmap.getHeight() +
                " preview : " + previewWidth + ", " + previewHeight + " top: " + topPos + ", bottom :" + bottomPos);
        return Bitmap.createBitmap(scaleBitmap, 0, topPos, scaleBitmap.getWidth(), bottomPos - topPos);
    }

    /**
     * Needs uploadBitmap set by the camera or gallery path; refresh calls it again with the same
     * bitmap. Progress goes to uploadHandler and the result to callback.
     */
    private void uploadShootPhoto() {
        if (uploadBitmap == null) {
            Logger.w(TAG, "uploadBitmap is null, recapture");
            dismissDialog();
            showError();
        } else {
            Logger.i(TAG + "start upload bitmap to qiniu");
            byte[] data = BitmapUtil.getBitmapByteArray(uploadBitmap);
            RemoteFileStorageManager.getInstance().uploadFiles(this, data,
                    UserBusinessManager.getInstance().getUserId(),
                    UploadInfo.Type.OVULATION_TEST_PAPER.getValue(), uploadHandler, callback);
        }
    }

    /**
     * Switches the result view to its error state, then closes the progress dialog after 1000 ms.
     * lhResultView must already exist; both callers run after inflateTestResult.
     */
    private void responseError() {
        lhResultView.showResponseError();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 1000);
    }

    private void showOpenCameraPermissionTip() {
        new AlertDialog.Builder(OvulationTestShootActivity.this).setCancelable(false)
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
        new AlertDialog.Builder(OvulationTestShootActivity.this).setCancelable(false)
                .setMessage(R.string.common_failed)
                .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Upload progress arrives as a fraction in msg.obj: 0.374 becomes 37 in the dialog text.
     */
    private final BelvatixHandler uploadHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            Double percent = (Double) msg.obj;
            int p = Double.valueOf(percent * 100).intValue();
            progressDialog.setMessage(p + "%  " + getString(R.string.feo_ovulation_paper_upload));
        }

    });

    /**
     * Runs when the upload ends. The stub is inflated first because both branches use
     * lhResultView. On success the returned relative path goes into the URL field for the current
     * mode, is expanded to a full URL, URL-encoded and sent for detection.
     */
    private final Callback callback = new Callback() {
        @Override
        public void doCallback(Boolean result, Object obj) {
            Logger.i(TAG + "upload bitmap callback, result: " + result);
            inflateTestResult();
            if (result) {
                lhResultView.showRefresh(false);
                if (isWhole) {
                    relativeOriginalUrl = obj.toString();
                } else {
                    relativeUrl = obj.toString();
                }
                String url = UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER.getValue(),
                        (isWhole ? relativeOriginalUrl : relativeUrl));
                try {
                    // The full URL travels as a request parameter, so it is UTF-8 encoded; if
                    // encoding fails, the unencoded URL is sent.
                    url = URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Logger.i(TAG + "the bitmap url in qiniu is: " + url);
                progressDialog.setMessage(getString(R.string.remind_please_wait));
                getOvulationTestResult(url, isWhole);
            } else {
                responseError();
            }
        }
    };

    /**
     * Result panel inside the inflated stub. It shows the strip image and detected line positions,
     * lets the user choose peak, high or low, and writes the chosen level and LH value back into
     * the activity's fields.
     */
    class LHResultView {
        @BindView(R.id.ll_ovulation_test_result)
        ViewGroup groupTestResult;
        @BindView(R.id.ll_ovulation_paper_shoot)
        ViewGroup groupPaperShoot;
        @BindView(R.id.tv_refresh)
        TextView tvRefresh;
        @BindView(R.id.tv_smart_detect)
        TextView tvSmartDetect;
        @BindView(R.id.tv_confirm_location_tips)
        TextView tvConfirmLocationTips;
        @BindView(R.id.iv_test_paper_shoot)
        ImageView ivTestPaperShoot;
        @BindView(R.id.widget_detect_result)
        DetectResult detectResult;
        @BindView(R.id.tv_result_tip)
        TextView tvResultTip;
        @BindView(R.id.iv_confirm)
        ImageViewButton ivConfirm;
        @BindView(R.id.iv_t_line)
        ImageView ivTLine;
        @BindView(R.id.iv_c_line)
        ImageView ivCLine;
        @BindView(R.id.iv_background)
        ImageView ivBackground;
        /**
         * Order peak, high, low; the constructor tags and showLhResult selects these by index.
         */
        @BindViews({R.id.ll_peak, R.id.ll_high, R.id.ll_low})
        View[] lhs;

        /**
         * Each row's tag holds its ResultType value, which chooseLHResult and updateLH read back
         * as an int.
         */
        LHResultView(View view) {
            ButterKnife.bind(this, view);

            lhs[0].setTag(OvulationTestResult.ResultType.PEAK.getValue());
            lhs[1].setTag(OvulationTestResult.ResultType.HIGH.getValue());
            lhs[2].setTag(OvulationTestResult.ResultType.LOW.getValue());
        }

        private boolean isVisible() {
            return groupTestResult != null && groupTestResult.getVisibility() == View.VISIBLE;
        }

        /**
         * Re-uploads the bitmap already held and leaves the shot as is.
         */
        @OnClick(R.id.tv_refresh)
        void refresh() {
            Logger.i(TAG + "user click refresh button and will reupload");
            progressDialog.setMessage(getString(R.string.remind_please_wait));
            progressDialog.show();
            uploadShootPhoto();
        }

        /**
         * In gallery mode the picker opens again, and cancelling it closes the screen. In camera
         * mode all result state is cleared and the preview comes back.
         */
        @OnClick(R.id.iv_repeal)
        void repeal() {
            Logger.i(TAG + "user click repeal button, photoFrom: " + photoFrom);
            if (photoFrom == TYPE_IMPORT_FROM_GALLERY) {
                openGallery();
            } else {
                clearData();
                lhResultView.showDetectResult(true);
                checkCameraAndPreview();
                showShoot(true);
            }
        }

        /**
         * Saving requires one selected level. Only the shortcut entry saves here; every confirm
         * posts the result as an event and closes the screen.
         */
        @OnClick(R.id.iv_confirm)
        void confirm() {
            if (!isSelectLh()) {
                ToastUtil.showDefaultToast(R.string.select_paper_status_to_save);
                return;
            }
            OvulationTestResult result = getOvulationTestResult(ovulationTestResult);
            if (from == FROM_SHORTCUT) {
                Logger.i(TAG + "user from home shortcut and save directly.");
                BodyStatusUtil.saveOvulationTestResult(OvulationTestShootActivity.this, result, timeInMills);
            }
            LollypopEventBus.post(new LollypopEvent<>(new BelvatixShootEvent(result)));
            finish();
        }

        /**
         * Clicking a row toggles it and deselects the others, so at most one level is selected.
         * Deselecting every row sets resultType to UNKNOWN and disables confirm.
         */
        @OnClick({R.id.ll_peak, R.id.ll_high, R.id.ll_low})
        void chooseLHResult(View v) {
            for (View lh : lhs) {
                if (lh == v) {
                    lh.setSelected(!lh.isSelected());
                } else {
                    lh.setSelected(false);
                }
            }
            enableConfirm(isSelectLh());
            resultType = v.isSelected() ? (int) v.getTag() : OvulationTestResult.ResultType.UNKNOWN.getValue();
            if (isResponseSuccessful) {
                updateLH(v);
            }
        }

        /**
         * Fills the server result, or a new one when it is null, with the user's choices. URLs are
         * only overwritten when non-empty, so a missing local path keeps the server's value.
         */
        private OvulationTestResult getOvulationTestResult(OvulationTestResult result) {
            if (result == null) {
                result = new OvulationTestResult();
            }
            if (!TextUtils.isEmpty(relativeUrl)) {
                result.setImgUrl(relativeUrl);
            }
            if (!TextUtils.isEmpty(relativeOriginalUrl)) {
                result.setOriginalImgUrl(relativeOriginalUrl);
            }
            result.setResultType(resultType);
            result.setLh(lhValue);
            result.setTimestamp(TimeUtil.getTimestamp(timeInMills));
            result.setTimezone(TimeUtil.getDefaultTimeZoneValue());

            Logger.i(TAG + "OvulationTestResult: " + result.toString());
            return result;
        }

        /**
         * Resets the state of one attempt before a new shot. The bitmap is recycled and then
         * dropped so it is neither reused nor recycled twice.
         */
        private void clearData() {
            ovulationTestResult = null;
            lhValue = 0;
            resultType = 0;
            isDetectResultSuccess = false;
            isResponseSuccessful = false;
            relativeUrl = null;
            relativeOriginalUrl = null;

            if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
                uploadBitmap.recycle();
                uploadBitmap = null;
            }
            ivTestPaperShoot.setImageBitmap(null);
        }

        /**
         * Shows the result panel with the refresh action and no LH readout. In crop mode the local
         * shot is still displayed; in full mode nothing is loaded.
         */
        private void showResponseError() {
            showShoot(false);
            showRefresh(true);
            showDetectResult(false);
            showTestPaperCapture(null);
            showResponseErrorTip();
            enableConfirm(false);
        }

        /**
         * A successful response with an empty body shows the panel and closes the dialog without
         * filling in any result.
         */
        private void showResponseSuccess(OvulationTestResult body) {
            showShoot(false);
            showRefresh(false);
            showDetectResult(true);
            if (body == null) {
                dismissDialog();
            } else {
                refreshOvulationResult(body);
            }
        }

        private void enableConfirm(boolean enabled) {
            ivConfirm.setEnabled(enabled);
        }

        /**
         * Example: the server detected HIGH with LH 62. Choosing PEAK gives 90, choosing HIGH
         * again gives 62, and deselecting hides the LH. When detection failed, any choice stores
         * BASE_LOW and keeps the failure display.
         */
        private void updateLH(View view) {
            detectResult.showLH(true);
            if (isDetectResultSuccess) {
                if (!view.isSelected()) {
                    detectResult.showLH(false);
                } else {
                    int tag = (int) view.getTag();
                    if (tag == ovulationTestResult.getResultType()) {
                        lhValue = ovulationTestResult.getLh();
                    } else if (tag == OvulationTestResult.ResultType.PEAK.getValue()) {
                        lhValue = BASE_PEAK;
                    } else if (tag == OvulationTestResult.ResultType.HIGH.getValue()) {
                        lhValue = BASE_HIGH;
                    } else {
                        lhValue = BASE_LOW;
                    }
                    showDetectResult(lhValue);
                }
            } else {
                lhValue = BASE_LOW;
                showUnknownResult();
            }
        }

        private boolean isSelectLh() {
            boolean found = false;
            for (View lh : lhs) {
                if (lh.isSelected()) {
                    found = true;
                    break;
                }
            }
            return found;
        }

        private void showDetectResult(boolean show) {
            if (detectResult != null) {
                detectResult.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * Success styling: tip in the main colour and the detected LH passed to the result widget.
         */
        private void showDetectResult(int lh) {
            tvConfirmLocationTips.setTextColor(getResources().getColor(R.color.main_color));
            tvConfirmLocationTips.setText(R.string.ovulation_confirm_location_tips);
            detectResult.showDetectSuccess(lh);
            tvResultTip.setText(R.string.ovulation_test_save_result_tip);
        }

        /**
         * tvSmartDetect and tvRefresh take each other's place: refresh appears only after an
         * error.
         */
        private void showRefresh(boolean show) {
            if (tvRefresh != null) {
                tvSmartDetect.setVisibility(show ? View.GONE : View.VISIBLE);
                tvRefresh.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * true shows the camera page with the tip for the current mode; false hides it and shows
         * the result panel over its background.
         */
        private void showShoot(boolean isShowPreview) {
            groupTitle.setVisibility(isShowPreview ? View.VISIBLE : View.GONE);
            groupCamera.setVisibility(isShowPreview ? View.VISIBLE : View.GONE);
            groupFullModeTip.setVisibility(isShowPreview && isWhole ? View.VISIBLE : View.GONE);
            groupCropModeTip.setVisibility(isShowPreview && !isWhole ? View.VISIBLE : View.GONE);
            groupTestResult.setVisibility(isShowPreview ? View.GONE : View.VISIBLE);
            ivBackground.setVisibility(isShowPreview ? View.GONE : View.VISIBLE);
        }

        /**
         * Clears any previous selection, records whether the server found a level, fills in the
         * strip image and line markers, then selects the row matching the server's result type.
         */
        private void refreshOvulationResult(OvulationTestResult ovulationTestResult) {
            for (View lh : lhs) {
                lh.setSelected(false);
            }
            isDetectResultSuccess = ovulationTestResult.getResultType() != OvulationTestResult.ResultType.UNKNOWN.getValue();
            if (isDetectResultSuccess) {
                lhValue = ovulationTestResult.getLh();
                showDetectResult(ovulationTestResult.getLh());
            } else {
                showUnknownResult();
            }
            showOvulationTestPaperShoot(ovulationTestResult);
            showLhResult(ovulationTestResult);
        }

        private void showResponseErrorTip() {
            tvConfirmLocationTips.setText(R.string.make_sure_network);
            tvResultTip.setText("");
        }

        /**
         * Failure styling; the widget is told whether a level is selected so it can reflect the
         * user's choice.
         */
        private void showUnknownResult() {
            tvConfirmLocationTips.setTextColor(getResources().getColor(R.color.ovulation_detect_failed));
            tvConfirmLocationTips.setText(R.string.ovulation_no_line_found_tips);
            detectResult.showDetectFailed(isSelectLh());
            tvResultTip.setText(R.string.ovulation_test_reshoot_tip);
        }

        /**
         * The T line shows only when detection fully succeeded. The C line shows unless detection
         * is UNKNOWN or both lines failed. Both markers are placed by the percentage positions the
         * server returned.
         */
        private void showOvulationTestPaperShoot(OvulationTestResult result) {
            int detectType = result.getDetectType();
            boolean showTLine = detectType == OvulationTestResult.DetectType.SUCCESS.getValue();
            boolean showCLine = detectType != OvulationTestResult.DetectType.UNKNOWN.getValue() &&
                    detectType != OvulationTestResult.DetectType.BOTH_LINE_FAILED.getValue();
            ivTLine.setVisibility(showTLine ? View.VISIBLE : View.INVISIBLE);
            ivCLine.setVisibility(showCLine ? View.VISIBLE : View.INVISIBLE);
            showTestPaperCapture(result);
            setLinePosition(ivCLine, result.getRefLineX());
            setLinePosition(ivTLine, result.getTestLineX());
        }

        /**
         * In crop mode the local shot is the strip image and the dialog closes now. In full mode
         * the images come from the server and the dialog closes once they load.
         */
        private void showTestPaperCapture(final OvulationTestResult result) {
            if (isWhole) {
                showWholeTestPaper(result);
            } else {
                dismissDialog();
                ivTestPaperShoot.setImageBitmap(uploadBitmap);
            }
        }

        private void showWholeTestPaper(final OvulationTestResult result) {
            // 请求失败时没有检测结果，无图可显示
            if (!isDestroyed() && result != null) {
                // Loads the full uploaded image as the background. When detection found lines, a
                // strip crop around the reported line height is then loaded, and its relative path
                // becomes relativeUrl so confirm saves it.
                final String url = UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER, result.getOriginalImgUrl());
                Glide.with(OvulationTestShootActivity.this).asBitmap().load(url).into(new BitmapImageViewTarget(ivBackground) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        ivBackground.setImageBitmap(resource);
                        int detectType = result.getDetectType();
                        if (detectType == OvulationTestResult.DetectType.BOTH_LINE_FAILED.getValue() ||
                                detectType == OvulationTestResult.DetectType.UNKNOWN.getValue()) {
                            dismissDialog();
                            ivTestPaperShoot.setImageResource(R.drawable.pic_lh_undetected);
                            relativeUrl = null;
                        } else {
                            String cropUrl = getCropUrl(url, resource.getWidth(), resource.getHeight(), result.getLineY());
                            relativeUrl = UriUtil.getRelativeString(UploadInfo.Type.OVULATION_TEST_PAPER, cropUrl);
                            Glide.with(OvulationTestShootActivity.this).asBitmap()
                                    .load(cropUrl)
                                    .into(new BitmapImageViewTarget(ivTestPaperShoot) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            dismissDialog();
                                        }
                                    });
                        }
                    }
                });
            }
        }

        /**
         * Builds crop query parameters in this order: image width, a 56dp strip height, x offset
         * 0, and a y offset 28dp above the line. Example: height 1920 and pos 40 give row 768; if
         * dpToPx(28) is 84, the y offset is 684 and the strip is centred on the line.
         */
        private String getCropUrl(String url, int width, int height, int pos) {
            String param = String.format(Locale.getDefault(), "?imageMogr2/crop/!%1$dx%2$da%3$da%4$d",
                    width, CommonUtil.dpToPx(56), 0,
                    (height * pos / 100 - CommonUtil.dpToPx(28)));
            return url + param;
        }

        /**
         * Posted to groupTestResult so the margin is computed after layout, when groupPaperShoot
         * has a width. Example: percent 25 with width 800 gives a 200px left margin.
         */
        private void setLinePosition(final View line, final int percent) {
            groupTestResult.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
                    params.setMargins(groupPaperShoot.getWidth() * percent / 100, 0, 0, 0);
                    line.setLayoutParams(params);
                }
            });
        }

        /**
         * A result type other than PEAK, HIGH or LOW selects nothing, which leaves confirm
         * disabled.
         */
        private void showLhResult(OvulationTestResult result) {
            if (result.getResultType() == OvulationTestResult.ResultType.PEAK.getValue()) {
                lhs[0].setSelected(true);
            } else if (result.getResultType() == OvulationTestResult.ResultType.HIGH.getValue()) {
                lhs[1].setSelected(true);
            } else if (result.getResultType() == OvulationTestResult.ResultType.LOW.getValue()) {
                lhs[2].setSelected(true);
            }
            enableConfirm(isSelectLh());
        }
    }

}
