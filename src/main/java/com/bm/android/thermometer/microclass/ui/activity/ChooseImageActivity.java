/*
 * Lets the user choose a source for one picture, then has it clipped and hands the result back. An
 * AlertPhoto dialog, reshown on each resume, offers the gallery (one photo, no camera, no preview)
 * or a camera capture once the camera and storage permissions are granted. Either chosen file path
 * goes to MCClipPictureActivity under request 123. Its clipped bytes are posted on
 * LollypopEventBus as a BelvatixClipEvent and also set as this activity's result before it
 * finishes. The isStartingActivity flag keeps a dialog dismissal from closing the screen while
 * another activity is being started, and the capture path survives recreation through saved state.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.bm.android.thermometer.microclass.BelvatixClipEvent;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.sys.widgets.dialog.AlertPhoto;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;

import java.util.ArrayList;

public class ChooseImageActivity extends BaseActivity {

    /**
     * Set only by showCapture; while it is alive, its current photo path is the capture's file.
     */
    private BelvatixPhotoPicker.BelvatixPhotoPickerBuilder builder;
    /**
     * Path restored from saved state; read only when builder is null, as after the activity was
     * recreated.
     */
    private String capturePhotoPath;

    private AlertPhoto photoView;

    /**
     * Set by the dialog's preview-start callback and cleared on every activity result; while true,
     * a dismissal of the dialog leaves the activity open.
     */
    private boolean isStartingActivity;

    /** Shows the dialog; posted at each resume and removed, with its hand-over, at pause. */
    private Runnable showPhotoView;
    /**
     * Main-thread handler; only the dialog show is posted to it here, which lets onPause clear it
     * wholesale.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_choose_image_source;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        photoView = new AlertPhoto(this);
        photoView.setPreviewStartCb(new Callback() {
            @Override
            public void doCallback(Boolean isSuccess, Object obj) {
                isStartingActivity = true;
            }
        });
        photoView.setCancelable(false);
        photoView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!isStartingActivity) {
                    // With no other activity starting, dismissing the dialog closes this screen,
                    // with no transition animation.
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live capture path, or the restored one, so a result arriving after recreation
        // still finds the file.
        outState.putString("capture_photo_path", getCapturePhotoPath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturePhotoPath = savedInstanceState.getString("capture_photo_path");
    }

    private String getCapturePhotoPath() {
        return builder != null ? builder.getCurrentPhotoPath() : capturePhotoPath;
    }

    /**
     * Runs on every resume, including the return from the picker and the clipper, so the dialog is
     * shown again each time. It is posted 50 ms later on the MICRO_CLASS handler, then moved to
     * the main looper, since a popup can only be shown from the UI thread. A pause before then
     * (another screen in front, or a finish) takes it back, so it never shows on a finishing activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // show the photo dialog on the main thread after a short delay
        BelvatixHandler illness = BelvatixThreadPool.getInstance().get("MICRO_CLASS");
        // The runnable is kept in the field so onPause can remove exactly the one posted by this
        // resume.
        illness.postDelayed(showPhotoView = new Runnable() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        photoView.show(new BaseAlertCallback() {
                            @Override
                            public void doCallback(final Object obj) {
                                // The dialog reports the tapped view id as an Integer; any other
                                // value, or an id other than the two buttons, does nothing.
                                if (obj instanceof Integer)
                                {
                                    int vid = ((Integer)obj).intValue();

                                    if (vid == R.id.photo_gallery) {
                                        showGallery();
                                    } else if (vid == R.id.photo_take) {
                                        showCapture();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }, 50);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BelvatixThreadPool.getInstance().get("MICRO_CLASS").removeCallbacks(showPhotoView);
        // Also drops a show already handed to the main looper but not yet run.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void showGallery()
    {
        // Results come back to onActivityResult under BelvatixPhotoPicker.REQUEST_CODE.
        BelvatixPhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setPreviewEnabled(false)
                .start(this);
    }

    private void showCapture()
    {
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
            @Override
            public void doCallback(Boolean isSuccess, Object obj) {
                if (isSuccess) {
                    // A fresh builder per capture; the field keeps it so onActivityResult can read
                    // its photo path.
                    builder = BelvatixPhotoPicker.builder();
                    builder.startCapture(ChooseImageActivity.this);
                } else { // 没有授权限取消
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, for any request, so a later dismissal of the reshown dialog finishes the
        // activity again.
        isStartingActivity = false;
        switch (requestCode) {
            // The photo picker's result. Only the first selected path is used, because the picker
            // was limited to one photo, and it is clipped under request 123.
            case BelvatixPhotoPicker.REQUEST_CODE:
            {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        String icon = selectedPhotos.get(0);

                        // An empty path starts no clip; the activity stays and the dialog comes
                        // back on resume.
                        if (!TextUtils.isEmpty(icon)) {
                            Intent intent = new Intent(ChooseImageActivity.this,
                                    MCClipPictureActivity.class);
                            intent.putExtra(MCClipPictureActivity.PATH, icon);
                            startActivityForResult(intent, 123);
                        }
                    }
                }
            }
            break;

            // 1 is the capture request; the file path comes from the builder that started the
            // capture, or from the saved state when this activity was recreated meanwhile.
            case 1:
            {
                if (resultCode == Activity.RESULT_OK) {


                    String icon = getCapturePhotoPath();

                    if (!TextUtils.isEmpty(icon)) {
                        Intent intent = new Intent(ChooseImageActivity.this,
                                MCClipPictureActivity.class);
                        intent.putExtra(MCClipPictureActivity.PATH, icon);
                        startActivityForResult(intent, 123);
                    }
                }
            }
            break;

            case 123:
            {
                // Handled whatever the result code: when the clipper was left with back it sets no
                // result, data is null, and a null array is still posted and returned.
                byte[] byteArrayPicID = null;
                if (data != null) {
                    byteArrayPicID = data.getByteArrayExtra(MCClipPictureActivity.CLIP_PIC);
                }

                LollypopEventBus.post(new LollypopEvent<>(new BelvatixClipEvent(byteArrayPicID)));

                Intent intent = new Intent();
                intent.putExtra(MCClipPictureActivity.CLIP_PIC, byteArrayPicID);
                // The caller gets RESULT_OK from this path, carrying the same bytes as the event.
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(0,0);
                break;
            }
        }
    }
}
