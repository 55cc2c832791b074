/*
 * A dialog offering import from the gallery, taking a photo, or cancelling. Each choice closes the
 * dialog with its animation. The two photo choices first ask PermissionRequestManager for their
 * runtime permissions. When they are granted, the choice goes to the registered listener as
 * TYPE_IMPORT_FROM_GALLERY or TYPE_TAKE_PHOTO; when refused, a tip dialog is shown instead. The
 * context passed in must be an Activity, because the permission check casts it.
 */
package cn.belvatix.android.thermometer.module.calendar;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;

/**
 * 拍照还是从相册导入
 */

public class AlertChoosePhoto extends AlertV2BaseView implements View.OnClickListener{

    /**
     * Null until setOnPhotoChooseListener is called; a granted choice with no listener set is
     * dropped silently.
     */
    private OnPhotoChooseListener onPhotoChooseListener;


    public AlertChoosePhoto(Context context) {
        super(context);
        init();
    }

    private void init(){
        // The layout must contain the three ids bound below, or findViewById returns null and
        // setOnClickListener throws.
        initNoTitleView(R.layout.layout_choose_photo);
        findViewById(R.id.tv_import_from_gallery).setOnClickListener(this);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Does nothing; every outcome of this dialog is handled in onClick.
     */
    @Override
    protected void doConfirm() {

    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first for every view.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_cancel:
                dismissByAnimation();
                break;
            case R.id.tv_import_from_gallery:
                // The dialog is dismissed without waiting for the permission answer, so the
                // callback must not rely on the dialog still being shown.
                checkPermission(TYPE_IMPORT_FROM_GALLERY, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                dismissByAnimation();
                break;
            case R.id.tv_take_photo:
                // Taking a photo asks for camera and storage reading together; the callback gets
                // one yes/no for the whole set.
                checkPermission(TYPE_TAKE_PHOTO, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                dismissByAnimation();
                break;
        }
    }

    /**
     * type is final so the anonymous callback can capture it; the cast throws ClassCastException
     * if the context is not an Activity.
     */
    private void checkPermission(final int type,String... permission) {
        PermissionRequestManager.getInstance().checkAndRequestPermissions((Activity) getContext(), new Callback() {
            @Override
            public void doCallback(Boolean isAuth, Object extra) {
                if (isAuth) {
                    if(onPhotoChooseListener != null){
                        onPhotoChooseListener.onPhotoChoose(type);
                    }
                } else {
                    // The one camera message is shown for either choice when permission is
                    // refused.
                    showOpenCameraPermissionTip();
                }
            }
        },permission);
    }

    private void showOpenCameraPermissionTip() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.open_camera_failed_please_auth)
                .setNegativeButton(R.string.common_button_confirm, null).show();
    }

    /**
     * Values passed to onPhotoChoose to tell the two choices apart.
     */
    public static final int TYPE_IMPORT_FROM_GALLERY = 1;
    public static final int TYPE_TAKE_PHOTO = 2;
    public interface OnPhotoChooseListener{
        void onPhotoChoose(int type);
    }

    public void setOnPhotoChooseListener(OnPhotoChooseListener onPhotoChooseListener) {
        this.onPhotoChooseListener = onPhotoChooseListener;
    }
}
