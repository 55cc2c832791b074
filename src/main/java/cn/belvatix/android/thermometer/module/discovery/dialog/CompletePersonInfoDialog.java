/*
 * Dialog that makes the user supply an avatar and a nickname that is not a default name before a
 * class sign-up is confirmed. bindView fills the fields from the current UserModel. Tapping the
 * avatar opens ChooseImageActivity, and the clipped image comes back as a BelvatixClipEvent on the
 * event bus, which is registered only between show() and dismissImmediately(). On confirm, a newly
 * picked image is saved to a local jpg and uploaded, with progress reported through
 * belvatixHandler, and the returned address goes to updateUserModel; with no new image, the update
 * runs with a null avatar address.
 */
package cn.belvatix.android.thermometer.module.discovery.dialog;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.RemoteFileStorageManager;
import cn.belvatix.android.thermometer.microclass.BelvatixClipEvent;
import cn.belvatix.android.thermometer.microclass.ui.activity.ChooseImageActivity;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.UploadInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.UriUtil;

public class CompletePersonInfoDialog extends FeoDialogConverter {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.edt_nickName)
    EditText edtNickName;

    /**
     * Raw bytes of the last clipped image. When non-null, a new avatar has been picked, which
     * passes the avatar check even if the account has none.
     */
    private byte[] bitmapBytes;
    /**
     * Decoded from bitmapBytes. When set, confirm uploads it before updating the profile; it is
     * recycled and cleared in dismissImmediately.
     */
    private Bitmap clipBitmap;

    /**
     * True when the stored account already has an avatar address, which makes picking a new image
     * optional.
     */
    private boolean hasAvatar;
    /**
     * Created on the first showProgressDialog call and reused. updateUserModel and the progress
     * handler write to it, so they rely on it already existing.
     */
    private BelvatixLoadingDialog progressDialog;

    public CompletePersonInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_complete_personal_info, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Not cancelable and with auto dismiss off, the dialog stays open after the positive
        // button is pressed until updateUserModel succeeds and dismisses it.
        return builder.setCancelable(false)
                .setAutoDismiss(false)
                .setAutoHideKeyboard(true)
                .setTitle(R.string.micro_class_complete_personal_info)
                .setPositiveButton(R.string.microclass_confirm_signup, positiveListener);
    }

    @Override
    public void bindView(View bindView) {
        // Fields must be bound before initView touches ivAvatar and edtNickName.
        ButterKnife.bind(this, bindView);
        initView();
    }

    private void initView() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // With no stored avatar, the image view keeps its layout default and the user must pick an
        // image before confirming.
        hasAvatar = !TextUtils.isEmpty(userModel.getAvatarAddress());
        if (hasAvatar) {
            // The stored relative address is expanded to a full avatar URL and loaded as a round
            // image, with the default avatar as placeholder.
            String avatar = UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(context, avatar, ivAvatar, R.drawable.icon_default_avatar);
        }
        String nickName = userModel.getNickname();
        // A nickname that CommonUtil.isDefaultName accepts is kept out of the field, so the user
        // has to type a real one; the same check rejects it again on confirm.
        if (!CommonUtil.isDefaultName(nickName)) {
            edtNickName.setText(nickName);
        }
        // Returning true for Enter key events marks them handled, so Enter does nothing in the
        // nickname field; IME actions that arrive without a KeyEvent return false and keep their
        // default handling.
        edtNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.iv_avatar)
    void selectAvatar() {
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity. The
        // picked image does not come back through onActivityResult but as a BelvatixClipEvent
        // received by onEvent.
        Intent intent = new Intent(context, ChooseImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Checks run in order: avatar, empty nickname, default nickname. The first failure shows a
     * toast and leaves the dialog open. For example, with hasAvatar true, no new image and the
     * nickname "Tom", the progress dialog is shown and updateUserModel(null) runs.
     */
    private final FeoDialogInterface.OnClickListener positiveListener = new FeoDialogInterface.OnClickListener() {
        public void onClick(FeoDialogInterface dialog, int which) {
            //再次检查数据
            if (!hasAvatar && bitmapBytes == null) {
                ToastUtil.showDefaultToast("请选择头像");
            } else {
                String nickName = edtNickName.getText().toString();
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtil.showDefaultToast("请输入昵称");
                } else if (CommonUtil.isDefaultName(nickName)) {
                    ToastUtil.showDefaultToast("昵称不能为匿名");
                } else {
                    if (clipBitmap != null) {
                        uploadAvatar();
                    } else {
                        showProgressDialog();
                        updateUserModel(null);
                    }
                }
            }
        }
    };

    /**
     * Events whose payload is not a BelvatixClipEvent are ignored. Otherwise the clipped bytes are
     * decoded into clipBitmap and shown round in ivAvatar, replacing any earlier pick.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event == null || !(event.getEvent() instanceof BelvatixClipEvent)) {
                return;
            }
            BelvatixClipEvent clipEvent = (BelvatixClipEvent) event.getEvent();
            bitmapBytes = clipEvent.getDatas();
            clipBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
            BelvatixImageUtils.loadAsRoundImage(context, clipBitmap, R.drawable.icon_default_avatar, ivAvatar);
        }
    };

    /**
     * Receives upload progress as a fraction in msg.obj. Updates are skipped when context is not
     * an Activity or when that Activity is finishing or destroyed.
     */
    private final BelvatixHandler belvatixHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        public void handleMessage(Message msg) {
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Double percent = (Double) msg.obj;
            // Converts the fraction to a truncated whole percent: 0.456 becomes 45.6 and then 45,
            // shown as "45%  " followed by the uploading text.
            int p = Double.valueOf(percent * 100).intValue();
            progressDialog.setMessage(p + "%  " + context.getString(R.string.avatar_uploading));
        }
    });

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // The progress dialog is shown before the file is written, so progress messages have a
        // dialog to update.
        showProgressDialog();
        // The file name is the user id plus ".jpg" under the app image directory, so each upload
        // by the same user writes to the same local file.
        String headIconPath = Constants.getImagePath(context)
                + UserBusinessManager.getInstance().getUserId()
                + ".jpg";
        //把头像保存到指定文件
        BitmapUtil.savePic(clipBitmap, headIconPath);
        RemoteFileStorageManager.getInstance().uploadFiles(
                context,
                headIconPath,
                UserBusinessManager.getInstance().getUserId(),
                UploadInfo.Type.AVATAR.getValue(),
                belvatixHandler,
                new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        // On success, obj carries the uploaded address, which is turned into a
                        // string and saved as the new avatar address. On failure, the progress
                        // dialog closes and this dialog stays open so the user can retry.
                        if (result) {
                            updateUserModel(obj.toString());
                        } else {
                            dismissProgressDialog();
                            ToastUtil.showDefaultToast("头像上传失败，请重试");
                        }
                    }
                }
        );
    }

    private void updateUserModel(String avatarUrl) {
        // progressDialog must already exist; both callers run showProgressDialog first.
        progressDialog.setMessage(context.getString(R.string.remind_please_wait));
        // A fresh UserModel holding only the nickname and avatar address is sent. When no new
        // image was uploaded, avatarUrl is null.
        UserModel userModel = new UserModel();
        userModel.setNickname(edtNickName.getText().toString());
        userModel.setAvatarAddress(avatarUrl);
        UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Only success dismisses this dialog, because auto dismiss is off. On failure it
                // stays open and shows a generic failure toast.
                if (result) {
                    dismissProgressDialog();
                    CompletePersonInfoDialog.this.dismiss();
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

    @Override
    public void show() {
        // Registering after super.show means clip events reach onEvent only while the dialog is
        // showing.
        super.show();
        LollypopEventBus.register(onEvent);
    }

    @Override
    public void dismissImmediately() {
        super.dismissImmediately();
        LollypopEventBus.unregister(onEvent);
        // The bitmap is recycled at most once, and the field is cleared so a later dismiss does
        // not touch a recycled bitmap.
        if (clipBitmap != null && !clipBitmap.isRecycled()) {
            clipBitmap.recycle();
            clipBitmap = null;
        }
    }
}
