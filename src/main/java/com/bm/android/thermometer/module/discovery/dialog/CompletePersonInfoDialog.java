/*
 * Lets the user set an avatar and nickname before signing up for a class, then saves them through
 * UserBusinessManager. show registers onEvent on LollypopEventBus, and dismissImmediately
 * unregisters it and recycles the clipped bitmap, so clip events are handled only while the dialog
 * is shown. Tapping the avatar opens ChooseImageActivity, and a BelvatixClipEvent on the bus
 * supplies the cropped image bytes. The positive button checks the input, then either uploads the
 * new avatar, with progress fed to belvatixHandler, and saves the profile with the returned
 * address, or saves the nickname alone. One lazily created progressDialog spans both steps and is
 * closed on success or failure.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.User;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.RemoteFileStorageManager;
import com.bm.android.thermometer.microclass.BelvatixClipEvent;
import com.bm.android.thermometer.microclass.ui.activity.ChooseImageActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class CompletePersonInfoDialog extends FeoDialogConverter {
    /**
     * Created on the first showProgressDialog call and reused after that; null until then.
     */
    private BelvatixLoadingDialog progressDialog;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.edt_nickName)
    EditText edtNickName;

    /**
     * Decoded cropped avatar; non-null means a new avatar must be uploaded before the profile
     * update.
     */
    private Bitmap clipBitmap;
    /**
     * Raw bytes of the last clip event; together with hasAvatar, decides whether the avatar
     * requirement is met.
     */
    private byte[] bitmapBytes;
    /**
     * True when the stored user already has an avatar address, so confirming without choosing a
     * new image is allowed.
     */
    private boolean hasAvatar;

    /**
     * Receives upload progress from RemoteFileStorageManager and writes it into the progress
     * dialog's message.
     */
    private final BelvatixHandler belvatixHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            // Updates are dropped when context is not an Activity, or the Activity is finishing or
            // destroyed, so a late progress message never touches a dead window.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Double percent = (Double) msg.obj;
            // msg.obj holds a fraction; 0.456 becomes 45.6 and is truncated to 45, so the text
            // reads "45%  " followed by the uploading string.
            int p = Double.valueOf(percent * 100).intValue();
            progressDialog.setMessage(p + "%  " + context.getString(R.string.avatar_uploading));
        }
    });

    public CompletePersonInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_complete_personal_info, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false)
                .setAutoDismiss(false)
                .setAutoHideKeyboard(true)
                .setTitle(R.string.micro_class_complete_personal_info)
                .setPositiveButton(R.string.microclass_confirm_signup, positiveListener);
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        initView();
    }

    private void initView() {
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        // Decides whether the current avatar counts as chosen; it is also loaded into ivAvatar as
        // a round image.
        hasAvatar = !TextUtils.isEmpty(userModel.getAvatarAddress());
        if (hasAvatar) {
            String avatar = UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(context, avatar, ivAvatar, R.drawable.pic_image_placehold_small);
        }
        String nickName = userModel.getNickname();
        // The nickname is prefilled only if CommonUtil does not treat it as a default name;
        // otherwise the field stays empty and the user must type one.
        if (!CommonUtil.isDefaultName(nickName)) {
            edtNickName.setText(nickName);
        }
        // Consume the enter key in the nickname field
        edtNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for a real ENTER key event, so the key is consumed and no
                // newline is added; IME actions without a key event return false and keep their
                // default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.iv_avatar)
    void selectAvatar() {
        Intent intent = new Intent(context, ChooseImageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    private void uploadAvatar() {
        // The progress dialog is shown before the bitmap is written to disk, so the user sees
        // feedback for the whole save and upload.
        showProgressDialog();
        // The file is named after the user id, so each new upload overwrites the same local file.
        String headIconPath = Constants.getImagePath(context) + UserBusinessManager.getInstance().getUserId(context) + ".jpg";
        BitmapUtil.savePic(clipBitmap, headIconPath);
        RemoteFileStorageManager.getInstance().uploadFiles(context, headIconPath,
                UserBusinessManager.getInstance().getUserId(context), UploadInfo.Type.AVATAR.getValue(),
                belvatixHandler, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            // On success, obj carries the uploaded avatar address, which is passed
                            // on to the profile update; progressDialog stays open for that second
                            // step.
                            updateUserModel(obj.toString());
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showDefaultToast("头像上传失败，请重试");
                        }
                    }
                });
    }

    /**
     * Callers must have shown progressDialog first, because its message is set here without a null
     * check; both call paths do this. avatarUrl is null when no new image was chosen.
     */
    private void updateUserModel(String avatarUrl) {
        progressDialog.setMessage(context.getString(R.string.remind_please_wait));
        // A fresh User carrying only the nickname and avatar address is sent as the update.
        User userModel = new User();
        userModel.setNickname(edtNickName.getText().toString());
        userModel.setAvatarAddress(avatarUrl);
        UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // The confirm dialog is closed only after the server accepts the update; on
                    // failure it stays open so the user can retry.
                    dismissProgressDialog();
                    dismiss();
                } else {
                    dismissProgressDialog();
                    ToastUtil.showDefaultToast(R.string.common_failed);
                }
            }
        });
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new BelvatixLoadingDialog(context);
            // The loading dialog cannot be cancelled, so the user cannot leave while an upload or
            // update is running.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private final FeoDialogInterface.OnClickListener positiveListener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {

            // Checks run in order: an avatar (stored or newly clipped), a non-empty nickname, and
            // a nickname that is not a default name; the first failure shows a toast and stops.
            if (!hasAvatar && bitmapBytes == null) {
                ToastUtil.showDefaultToast("请选择头像");
                return;
            }

            String nickName = edtNickName.getText().toString();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showDefaultToast("请输入昵称");
                return;
            }

            if (CommonUtil.isDefaultName(nickName)) {
                ToastUtil.showDefaultToast("昵称不能为匿名");
                return;
            }

            // A clipped bitmap triggers the two-step upload-then-update path; otherwise only the
            // nickname is sent, with a null avatar address.
            if (clipBitmap != null) {
                uploadAvatar();
            } else {
                showProgressDialog();
                updateUserModel(null);
            }
        }
    };

    private final OnEvent onEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (event == null || !(event.getEvent() instanceof BelvatixClipEvent)) {
                return;
            }

            BelvatixClipEvent clipEvent = (BelvatixClipEvent) event.getEvent();
            bitmapBytes = clipEvent.getDatas();
            // The bytes are decoded once here; the bitmap is kept for uploadAvatar and shown at
            // once in ivAvatar.
            clipBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            BelvatixImageUtils.loadAsRoundImage(context, clipBitmap, R.drawable.pic_image_placehold_small, ivAvatar);
        }
    };

    @Override
    public void show() {
        super.show();
        // Registration happens after super.show, so clip events start arriving only once the
        // dialog is visible.
        LollypopEventBus.register(onEvent);
    }

    @Override
    public void dismissImmediately() {
        super.dismissImmediately();
        // Unregistering here pairs with the registration in show, so a dismissed dialog no longer
        // receives clip events.
        LollypopEventBus.unregister(onEvent);
        // The bitmap is recycled only if present and not already recycled; it is set to null so a
        // later confirm cannot upload a recycled bitmap.
        if (clipBitmap != null && !clipBitmap.isRecycled()) {
            clipBitmap.recycle();
            clipBitmap = null;
        }
    }
}
