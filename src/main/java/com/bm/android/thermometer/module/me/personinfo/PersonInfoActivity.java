/*
 * Shows the signed-in user's avatar, nickname, birthday and purpose, and lets each be edited.
 * initData reads the guide flag and registers an event listener, and initView fills the rows from
 * the cached user model. Clicks then branch: the nickname dialog and the birthday editor both
 * upload a change through UserBusinessManager. The avatar goes from a permission check to the
 * photo picker, then the clip screen, then saveAvatar. A purpose change is made on another screen
 * and comes back as a SWITCH_USER_TYPE_SUCCESS event. oldType is the shared state that lets that
 * event compare the old and new purpose.
 */
package com.bm.android.thermometer.module.me.personinfo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.Constants;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.SharePrefsWithCacheUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.CalendarActionManager;
import com.bm.android.thermometer.module.me.activity.ChangePurposeActivity;
import com.bm.android.thermometer.module.me.activity.FeoClipPictureActivity;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.DialogUtils;
import com.bm.android.thermometer.utils.GuideViewUtils;
import com.bm.android.thermometer.utils.PerfectInfoUtils;
import com.bm.android.thermometer.widgets.GuideView;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class PersonInfoActivity extends BaseActivity {
    /**
     * Request code for the app-details settings screen; no branch in onActivityResult matches it,
     * so returning from settings only resumes this screen.
     */
    public static final  int    REQUEST_SETTING = 0x2C;
    /**
     * Intent extra key; when its value is true, initView may show the change-target guide.
     */
    public static final String NEED_GUIDE      = "need_guide";
    private             boolean             needGuide     = false;
    /**
     * Last purpose passed to setTarget, or -1 before the first call; showEvaluateDialog compares
     * it with the new type, so it must be read before setTarget overwrites it.
     */
    private int oldType;

    @BindView(R.id.iv_avatar) ImageView           ivAvatar;
    @BindView(R.id.cv_nickname) CommonItemView    cvNickName;
    @BindView(R.id.cv_birthday) CommonItemView    cvBirthday;
    @BindView(R.id.cv_target) CommonItemView      cvTarget;
    /**
     * Loading dialog shared by the nickname and birthday flows, created on first use and reused
     * after that.
     */
    private BelvatixLoadingDialog pd;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initData() {
        // Starts at -1 so no real purpose matches until initView calls setTarget.
        oldType = -1;
        needGuide = getIntent().getBooleanExtra(NEED_GUIDE, false);
        // Paired with unregister in onDestroy; without that call the listener would keep handling
        // events after the screen is gone.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void initView() {

        User user = UserBusinessManager.getInstance().getUserModel(context);
        // An empty avatar address shows the placeholder drawable instead of loading an image.
        if (!TextUtils.isEmpty(user.getAvatarAddress())) {
            String full = UriUtil.getFullString(UploadInfo.Type.AVATAR, user.getAvatarAddress());
            BelvatixImageUtils.loadAsRoundImage(context, full, ivAvatar);
        } else {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_image_placehold_small));
        }
        cvNickName.setSubTitle(user.getNickname());
        cvBirthday.setSubTitle(TimeUtil.showYearMonthDayFormat(context, user.getBirthday()));
        // Besides the label, this records the starting purpose in oldType for the later event
        // comparison.
        setTarget(user.getType());

        if (needGuide) {
            // The guide needs both the intent flag and an unset preference; the preference is set
            // only when the guide is tapped, so it reappears on each guided visit until then.
            if (!SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_change_target", false)) {
                showChangeTargetGuide();
            }
        }
    }


    /**
     * Builds a centred tip view and highlights the purpose row with it; the overlay is built and
     * shown from a Runnable posted on that row, 200 ms later, rather than at once.
     */
    private void showChangeTargetGuide() {
        final View custom = GuideViewUtils.getCenterGuideView(context,
                R.string.calendar_delete_current_pregnancy_tips2);
        cvTarget.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideView guideView = GuideView.newInstance(context)
                        .setTargetView(cvTarget)
                        .setCustomGuideView(custom)
                        .setShape(GuideView.MyShape.RECTANGULAR_FILL_SCREEN)
                        .setDirection(GuideView.Direction.BOTTOM)
                        .setOnClickListener(new GuideView.OnClickCallback() {
                            @Override
                            public void onClickedGuideView(GuideView guideView) {
                                guideView.hide();
                                // Recording the tap stops initView from showing this guide again.
                                SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_change_target", true);
                            }
                        }).build();
                guideView.show();
            }
        }, 200);
    }

    /**
     * Maps a purpose value to its label; a value outside the four cases still updates oldType but
     * leaves the subtitle unchanged.
     */
    private void setTarget(int type) {
        oldType = type;
        if (type == UserType.CONCEPTION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.person_info_purpose_prepare_pregnant));
        } else if (type == UserType.CONTRACEPTION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.person_info_purpose_contraception));
        } else if (type == UserType.MENSTRUATION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.mecondition_text_fertilitytreatments));
        } else if (type == UserType.PREGNANCY_DETECTION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.setpurpose_button_pregnant));
        }
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * Routes the four editable rows; only the nickname and birthday flows use the shared loading
     * dialog.
     */
    @OnClick({R.id.ll_avatar, R.id.cv_nickname, R.id.cv_target, R.id.cv_birthday})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cv_nickname:
                NicknameEditedDialog nicknameEditedDialog = new NicknameEditedDialog(this, cvNickName
                        .getSubTitle());
                nicknameEditedDialog.setOnSaveCallback(new NicknameEditedDialog.OnSaveCallback() {
                    @Override
                    public void doSave(final String nickname) {

                        // A new User holding only the nickname is sent, and the cached model from
                        // getUserModel is changed only after the server reports success.
                        User user = new User();
                        user.setNickname(nickname);
                        if (pd == null) {
                            pd = new BelvatixLoadingDialog(context);
                        }
                        pd.show();

                        UserBusinessManager.getInstance().updateUserInfo(context, user,
                                new Callback() {
                                    @Override
                                    public void doCallback(Boolean result, Object obj) {
                                        // The statistics event is logged whether or not the update
                                        // succeeded.
                                        BelvatixStatistics.onEvent("ChangeNickName");
                                        if (result) {
                                            UserBusinessManager.getInstance().getUserModel(context)
                                                    .setNickname(nickname);
                                            cvNickName.setSubTitle(nickname);
                                        }

                                        // The callback can arrive after the screen is destroyed,
                                        // so the dialog is dismissed only while the activity is
                                        // alive.
                                        if (!isDestroyed() && pd != null) {
                                            pd.dismiss();
                                        }
                                    }
                                });
                    }
                });
                nicknameEditedDialog.show();
                break;
            case R.id.ll_avatar:
                showGalleryBeforeCheckPermission();
                break;
            case R.id.cv_birthday:
                // PerfectInfoUtils receives the dialog, so it must exist before editBirthday is
                // called.
                if (pd == null) {
                    pd = new BelvatixLoadingDialog(context);
                }
                PerfectInfoUtils.editBirthday(this, pd, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        // On success the label is re-read from the cached model rather than from
                        // the callback's object, and the calendar is refreshed with -1.
                        if (result) {
                            cvBirthday.setSubTitle(TimeUtil.showYearMonthDayFormat(context,
                                    UserBusinessManager.getInstance().getUserModel(context)
                                            .getBirthday()));
                            CalendarActionManager.getInstance().refreshQing(-1);
                        }
                        if (pd != null && !isDestroyed()) {
                            // This flow closes the dialog with dismissDelay, while the nickname
                            // flow uses dismiss.
                            pd.dismissDelay();
                        }
                    }
                });
                break;
            case R.id.cv_target:
                // No result is read back from this screen; the new purpose arrives through the
                // SWITCH_USER_TYPE_SUCCESS event handled by onEvent.
                startActivity(new Intent(PersonInfoActivity.this, ChangePurposeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE; if it is granted the picker opens, and if it is refused a
     * dialog offers the app settings.
     */
    private void showGalleryBeforeCheckPermission() {
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    showGallery();
                } else {
                    showOpenCameraPermissionTip();
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    private void showGallery() {
        // Allows one photo, with a camera option and a preview, and its result returns through
        // onActivityResult under the picker's request code.
        BelvatixPhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setPreviewEnabled(true)
                .start(this);
    }

    /**
     * The negative button only closes the dialog; the positive one opens the system app-details
     * page for the package named in the Uri.
     */
    private void showOpenCameraPermissionTip() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.common_album_access_none)
                .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //to cancel
                    }
                })
                .setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri         uri   = Uri.fromParts("package", "com.bm.android.thermometer", null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result takes the first selected path and forwards it to the clip screen; a null
        // data intent, such as a cancelled pick, is ignored.
        if (requestCode == BelvatixPhotoPicker.REQUEST_CODE && data != null) {//相册选取
            List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            String       iconPath = photos.get(0);
            if (!TextUtils.isEmpty(iconPath)) {
                Intent clipIntent = new Intent(PersonInfoActivity.this, FeoClipPictureActivity.class);
                clipIntent.putExtra(FeoClipPictureActivity.PATH, iconPath);

                // The clipped file is named after the member id, so for id 42 it is saved as the
                // image directory followed by "42.jpg"; later avatars for the same member reuse
                // that name.
                String savePicPath = Constants.getImagePath(PersonInfoActivity.this) +
                                     UserBusinessManager.getInstance().getSelfMemberId(context) +
                                     ".jpg";

                clipIntent.putExtra(FeoClipPictureActivity.SAVE_PATH, savePicPath);
                startActivityForResult(clipIntent, FeoClipPictureActivity.REQUEST_CODE);
            }
        } else if (requestCode == FeoClipPictureActivity.REQUEST_CODE && data != null) {
            // The clip result's path is written into the cached user model before the upload
            // starts in saveAvatar.
            final String path = data.getStringExtra(FeoClipPictureActivity.RESULT_DATA);
            User         user = UserBusinessManager.getInstance().getUserModel(context);
            user.setAvatarAddress(path);
            saveAvatar(path);
        }
    }

    /**
     * Uploads the new avatar address; on success the round image is reloaded from the full address
     * built for the avatar type, and on failure a short toast is shown.
     */
    private void saveAvatar(final String path) {
        User user = new User();
        user.setAvatarAddress(path);
        UserBusinessManager.getInstance().updateUserInfo(context, user, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Logged for every callback, successful or not.
                BelvatixStatistics.onEvent("UploadNewPhototo");
                if (result) {
                    String uri = UriUtil.getFullString(UploadInfo.Type.AVATAR.getValue(), path);
                    BelvatixImageUtils.loadAsRoundImage(context, uri, ivAvatar);
                } else {
                    ToastManager.showToastShort(context, R.string.upload_fail);
                }
            }
        });
    }

    /**
     * Handles only SWITCH_USER_TYPE_SUCCESS, reading the new purpose from the cached user model.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                User user = UserBusinessManager.getInstance().getUserModel(context);
                int  type = user.getType();
                // Runs before setTarget so that oldType still holds the purpose shown before the
                // switch.
                showEvaluateDialog(type);
                setTarget(type);
            }
        }
    };

    /**
     * Offers the evaluation prompt at most once: only for a switch from CONCEPTION to
     * PREGNANCY_DETECTION while the preference is unset. The flag is stored only when DialogUtils
     * reports the dialog shown, so a prompt that is not shown can be tried again on a later
     * switch.
     */
    private void showEvaluateDialog(int newType) {
        if (!SharePrefsWithCacheUtil.getInstance().getBoolean("guide_evaluate_target_showed",
                false)) {
            if (oldType == UserType.CONCEPTION.getValue() && newType == UserType.PREGNANCY_DETECTION.getValue()) {
                boolean shown = DialogUtils.showGuideEvaluateDialog(context, false);
                if (shown) {
                    SharePrefsWithCacheUtil.getInstance().setBoolean("guide_evaluate_target_showed",
                            true);
                }
            }
        }
    }

    /**
     * Dialog with a text field pre-filled with the current nickname; Save passes any non-empty
     * text to the OnSaveCallback, and the dialog cannot be cancelled by outside touches.
     */
    public static class NicknameEditedDialog extends FeoDialogConverter {
        private EditText etNickname;
        private String   oldNickname;

        public NicknameEditedDialog(Context context, String oldNickname) {
            super(context);
            this.oldNickname = oldNickname;
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_edit_nickname, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            return builder.setCancelable(false)
                    .setTitle(R.string.me_text_nickname)
                    .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            String nick = etNickname.getText().toString();
                            // Empty text gives a toast and skips the callback, so no update is
                            // sent.
                            if (TextUtils.isEmpty(nick)) {
                                ToastManager.showToastShort(context, R.string.common_name_required);
                            } else {
                                if (onSaveCallback != null) {
                                    onSaveCallback.doSave(nick);
                                }
                            }

                        }
                    });
        }

        @Override
        public void bindView(View bindView) {
            etNickname = (EditText) bindView.findViewById(R.id.et_nickname);
            etNickname.setText(oldNickname);
            // Puts the cursor after the pre-filled name; this reads oldNickname's length, so a
            // non-null name must be passed in.
            etNickname.setSelection(oldNickname.length());

            // Looked up once here, so the dialog must already be built when bindView runs.
            final Button button = getDialog().getButton(DialogInterface.BUTTON_POSITIVE);

            etNickname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Save is disabled while the field is empty and enabled otherwise; this takes
                    // effect only after the first edit, and until then the button keeps its
                    // default state.
                    if (s.length() == 0) {
                        button.setEnabled(false);
                    } else {
                        button.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Swallow the enter key so the nickname stays on a single line
            etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionID, KeyEvent event) {
                    // Returns true only for a key event carrying ENTER; calls with a null event,
                    // such as IME action buttons, are not consumed.
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
        }

        public void setOnSaveCallback(OnSaveCallback onSaveCallback) {
            this.onSaveCallback = onSaveCallback;
        }

        public interface OnSaveCallback {
            void doSave(String nickname);
        }

        /**
         * Null until setOnSaveCallback is called; Save does nothing after validation while it is
         * null.
         */
        private OnSaveCallback onSaveCallback;
    }
}
