/*
 * A dialog that offers three choices: import from the gallery, take a photo, or cancel. Picking a
 * photo option asks PermissionRequestManager for the runtime permissions that option needs. If
 * they are granted, the matching TYPE_ constant goes to the registered OnPhotoChooseListener; if
 * they are refused, a separate alert is shown instead. The dialog starts its dismiss animation
 * right after starting the permission check, so the listener's result can arrive after the dialog
 * has begun closing.
 */
package com.bm.android.thermometer.module.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

public class AlertChoosePhoto extends AlertV2BaseView implements View.OnClickListener {

    /**
     * 拍照
     */
    public static final int TYPE_TAKE_PHOTO = 2;

    /**
     * 从相册导入
     */
    public static final int TYPE_IMPORT_FROM_GALLERY = 1;

    /**
     * May be null; checkPermission then drops a granted result without reporting it.
     */
    private OnPhotoChooseListener onPhotoChooseListener;


    public AlertChoosePhoto(Context context) {
        super(context);
        init();
    }


    /**
     * Runs from the constructor, so the three clickable views must exist in the inflated layout
     * before any tap can be routed to onClick.
     */
    private void init() {
        initNoTitleView(R.layout.layout_choose_photo);

        findViewById(R.id.tv_import_from_gallery).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    protected void doConfirm() {
    }

    @Override
    public void onClick(View v) {
        // The base view's click handling runs first, before the choice is dispatched.
        super.onClick(v);

        switch (v.getId()){
            case R.id.tv_import_from_gallery:  // 从相册中选择

                // Gallery import needs only storage read access; the camera option below also
                // needs camera access.
                checkPermission(TYPE_IMPORT_FROM_GALLERY, Manifest.permission.READ_EXTERNAL_STORAGE);

                // Dismissal does not wait for the permission outcome; the callback still runs
                // afterwards.
                dismissByAnimation();
                break;
            case R.id.tv_take_photo:

                checkPermission(TYPE_TAKE_PHOTO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

                dismissByAnimation();

                break;
            case R.id.tv_cancel:
                dismissByAnimation();
                break;
        }


    }

    private void checkPermission(final int type, final String... permissions) {
        // getContext() must be an Activity here, or the cast throws ClassCastException at runtime.
        PermissionRequestManager.getInstance().checkAndRequestPermissions((Activity) getContext(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    if (onPhotoChooseListener != null) {
                        onPhotoChooseListener.onPhotoChoose(type);
                    }
                } else {
                    // Both choices show this same camera-permission message when permission is
                    // refused.
                    showOpenCameraPermissionTip();
                }
            }
        }, permissions);
    }

    private void showOpenCameraPermissionTip(){
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.open_camera_failed_please_auth)
                .setNegativeButton(R.string.common_button_confirm, null)
                .show();
    }

    public void setOnPhotoChooseListener(OnPhotoChooseListener onPhotoChooseListener) {
        this.onPhotoChooseListener = onPhotoChooseListener;
    }

    /**
     * 照片选择回调
     */
    public interface OnPhotoChooseListener {
        /**
         * @param type photo type
         */
        void onPhotoChoose(int type);
    }
}
