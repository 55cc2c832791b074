/*
 * Lets the user pick a photo from the gallery or the camera through an ImageSourceDialog, sends
 * the file path to MCClipPictureActivity for clipping, and hands the clipped bytes back to its own
 * caller under clipResultKey. onResume sets up the dialog's choice listener. A choice checks the
 * needed permission and then starts the gallery (request 200) or the camera (request 201).
 * onActivityResult turns either result into a path, starts the clip screen (request 123), and
 * finishes once the clip result arrives. The previewStarted flag is shared by the preview
 * callback, the dismiss listener and onActivityResult, and it decides whether dismissing the
 * dialog closes this screen.
 */
package cn.belvatix.android.thermometer.microclass;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.belvatix.android.thermometer.sys.widgets.dialog.ChoiceListener;
import cn.belvatix.android.thermometer.sys.widgets.dialog.ImageSourceDialog;

import com.basic.activity.BaseActivity;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.PhotoUtil;
import com.orhanobut.logger.Logger;

public class ChooseImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate, but its choice listener is only attached in onResume, so a choice made
     * before then has no handler.
     */
    private ImageSourceDialog sourceDialog;
    /**
     * Set to true by the dialog's preview-start callback and cleared in onActivityResult. While it
     * is true, a dismiss of the dialog leaves the activity open so a started pick or capture can
     * still return here.
     */
    private boolean previewStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_image_source);
        sourceDialog = new ImageSourceDialog(this);
        sourceDialog.setPreviewStartCb(new Callback() {
            @Override
            public void doCallback(Boolean aBoolean, Object source) {
                previewStarted = true;
            }
        });
        sourceDialog.setCancelable(false);
        sourceDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The dialog went away with no preview started, so nothing is in progress. The
                // screen closes with no transition animation.
                if(!previewStarted) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is installed after a 50 ms delay on the handler named "BODY_STATUS". It is
        // then re-posted through a Handler bound to the main looper, so setChoiceListener itself
        // runs on the UI thread.
        BelvatixThreadPool.getInstance().get("BODY_STATUS").postDelayed(new Runnable() {
            @Override
            public void run() {
                Handler uiThreadHandler = new Handler(getMainLooper());
                uiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        sourceDialog.setChoiceListener(new ChoiceListener() {
                            @Override
                            public void onChoice(Object choice) {
                                // The choice is expected to be a boxed view id. Any other type,
                                // and any id other than the two below, is ignored.
                                if(choice instanceof Integer) {
                                    int type = (int)choice;
                                    if(type == R.id.photo_gallery) {
                                        // Gallery access is gated on WRITE_EXTERNAL_STORAGE. The
                                        // permission request reuses code 200, the same code as the
                                        // gallery activity.
                                        if(checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            pickFromGallery();
                                        } else {
                                            requestGallery(200);
                                        }
                                    } else if(type == R.id.photo_take) {
                                        // The camera path is gated on the CAMERA permission, and
                                        // the request uses code 201.
                                        if(checkPermission(Manifest.permission.CAMERA)) {
                                            takePhoto();
                                        } else {
                                            requestCamera(201);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        },50);
    }

    private void pickFromGallery() {
        Logger.d("current thread name: " + Thread.currentThread().getName());
        Intent galleryIntent = PhotoUtil.getPhotoIntent();
        startActivityForResult(galleryIntent, 200);
    }

    private void takePhoto() {
        Logger.d("current thread name: " + Thread.currentThread().getName());
        Intent intent = getCaptureIntent();
        startActivityForResult(intent, 201);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the flag lets a later dismiss of the dialog finish this screen again.
        previewStarted = false;
        String path = null;
        // The request code selects the step: 200 is gallery, 201 is camera, 123 is the clip
        // result. resultCode is never checked. An empty path starts nothing and leaves this screen
        // open.
        switch (requestCode) {
            case 200: { //get path
                path = PhotoUtil.getPhotoPath(this, data);
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(this, MCClipPictureActivity.class);
                    intent.putExtra(MCClipPictureActivity.clipImagePathKey, path);
                    startActivityForResult(intent, 123);
                }
                break;
            }
            case 201: {
                // The camera path comes from getCapturePath rather than from data, so a null data
                // Intent does not matter here.
                path = getCapturePath();
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(this, MCClipPictureActivity.class);
                    intent.putExtra(MCClipPictureActivity.clipImagePathKey, path);
                    startActivityForResult(intent, 123);
                }
                break;
            }
            case 123: {
                // imgBytes stays null when the clip screen returns no Intent, for example when it
                // is left with Back, where Android delivers null data.
                byte[] imgBytes = null;
                if(data != null) {
                    imgBytes = data.getByteArrayExtra(MCClipPictureActivity.clipResultKey);
                }

                Intent result = new Intent();
                result.putExtra(MCClipPictureActivity.clipResultKey, imgBytes);
                // RESULT_OK is used only when bytes came back. The extra is still attached,
                // possibly null, in both cases.
                setResult(imgBytes != null ? RESULT_OK : RESULT_CANCELED, result);
                finish();
                overridePendingTransition(0, 0);
            } break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
