/*
 * Shows the signed-in user's avatar, nickname, birthday and usage target, read from the cached
 * UserModel, and lets the user edit each one. Nickname and avatar edits send a fresh UserModel
 * that carries only the changed field to UserBusinessManager.updateUserInfo. Only on success do
 * they write the value into the shared cached model and the view. The avatar path runs through a
 * permission check, the photo picker, a crop activity and saveAvatar, and the results of each step
 * come back through onActivityResult. A target change is made in UsageTargetDialog and shows up
 * here only through a UserTargetEvent on the event bus. The listener is registered in initData and
 * unregistered in onDestroy.
 */
package cn.belvatix.android.thermometer.module.me.personinfo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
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

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.UserTargetEvent;
import cn.belvatix.android.thermometer.module.calendar.CalendarActionManager;
import cn.belvatix.android.thermometer.module.home.dialog.UsageTargetDialog;
import cn.belvatix.android.thermometer.module.me.activity.FeoClipPictureActivity;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.utils.PerfectInfoUtils;
import cn.belvatix.android.thermometer.widgets.GuideView;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.UserType;

import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.Constants;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.basic.util.UriUtil;

/**
 * 个人信息页
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.cv_nickname)
    CommonItemView cvNickName;
    @BindView(R.id.cv_birthday)
    CommonItemView cvBirthday;
    @BindView(R.id.cv_target)
    CommonItemView cvTarget;
    /**
     * Request code for the system app-details settings screen; onActivityResult has no branch for
     * it, so coming back from settings changes nothing on this page.
     */
    public static final int REQUEST_SETTING = 44;
    /**
     * Intent extra key; when true, the change-target guide may be shown over the target row.
     */
    public static final String NEED_GUIDE = "need_guide";
    /**
     * Loading dialog created lazily and reused by both the nickname and birthday flows, so at most
     * one instance exists per activity.
     */
    private BelvatixLoadingDialog pd;
    private boolean needGuide = false;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initData() {
        // Defaults to false when the launching intent has no such extra.
        needGuide = getIntent().getBooleanExtra(NEED_GUIDE, false);
        // Paired with the unregister in onDestroy; without that call the anonymous listener would
        // keep receiving events after the page is gone.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void initView() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // TextUtils.isEmpty treats null and "" alike, so either case falls back to the bundled
        // default portrait.
        if (!TextUtils.isEmpty(userModel.getAvatarAddress())) {
            BelvatixImageUtils.loadAsRoundImage(context, UriUtil.getFullString(UploadInfo.Type.AVATAR, userModel.getAvatarAddress()), ivAvatar);
        } else {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.pic_portrait_default_small));
        }
        cvNickName.setSubTitle(userModel.getNickname());
        // The birthday stored on the cached model is formatted as year-month-day for display.
        cvBirthday.setSubTitle(TimeUtil.showYearMonthDayFormat(context, userModel.getBirthday()));
        setTarget(userModel.getType());
        // The guide appears only when the caller asked for it and the preference flag is still
        // false; the flag is set only when the guide is tapped, so it keeps reappearing on later
        // visits until the user taps it once.
        if (needGuide && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_change_target", false)) {
            showChangeTargetGuide();
        }
    }

    private void showChangeTargetGuide() {
        // The guide content is built now and captured by the Runnable that runs later.
        View custom = GuideViewUtils.getCenterGuideView(context, R.string.calendar_delete_current_pregnancy_tips2);
        // Posted to the target row's handler, so the guide is built and shown on the UI thread 200
        // ms later, anchored to cvTarget.
        cvTarget.postDelayed(new Runnable() {
            @Override
            public void run() {
                GuideView guideView = GuideView.newInstance(context).setTargetView(cvTarget)
                        .setCustomGuideView(custom)
                        .setShape(GuideView.MyShape.RECTANGULAR_FILL_SCREEN)
                        .setDirection(GuideView.Direction.BOTTOM).setOnClickListener(new GuideView.OnClickCallback() {
                            @Override
                            public void onClickedGuideView(GuideView guideView) {
                                // Hiding and persisting the flag together ensures the guide does
                                // not return once dismissed.
                                guideView.hide();
                                SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_change_target", true);
                            }
                        }).build();
                guideView.show();
            }
        }, 200);
    }

    /**
     * Maps the numeric user type to a label; a type matching none of the four branches leaves the
     * existing subtitle untouched.
     */
    private void setTarget(int userType) {
        if (userType == UserType.CONCEPTION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.person_info_purpose_prepare_pregnant));
        } else if (userType == UserType.CONTRACEPTION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.person_info_purpose_contraception));
        } else if (userType == UserType.MENSTRUATION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.mecondition_text_fertilitytreatments));
        } else if (userType == UserType.PREGNANCY_DETECTION.getValue()) {
            cvTarget.setSubTitle(getString(R.string.setpurpose_button_pregnant));
        }
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageProfile");
    }

    /**
     * Ignores every event except UserTargetEvent, and then re-reads the type from the cached model
     * rather than from the event itself.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() instanceof UserTargetEvent) {
                int useTargetType = UserBusinessManager.getInstance().getUserModel().getType();
                setTarget(useTargetType);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    /**
     * One handler for the four bound views, dispatched on view id; each branch logs a click
     * statistic before acting.
     */
    @OnClick({R.id.ll_avatar, R.id.cv_nickname, R.id.cv_birthday, R.id.cv_target})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar:
                BelvatixStatistics.onEvent("PageProfile_ButtonUploadNewPhototoSave_Click");
                showGalleryBeforeCheckPermission();
                break;
            case R.id.cv_nickname:
                BelvatixStatistics.onEvent("PageProfile_ButtonChangeNickNametoSave_Click");
                // The dialog is prefilled with the nickname currently shown, not re-read from the
                // model.
                NicknameEditedDialog nicknameEditedDialog = new NicknameEditedDialog(this, cvNickName.getSubTitle());
                nicknameEditedDialog.setOnSaveCallback(new NicknameEditedDialog.OnSaveCallback() {
                    @Override
                    public void doSave(final String nickname) {
                        // A new model holding only the nickname, so the update request carries
                        // just that field.
                        UserModel userModel = new UserModel();
                        userModel.setNickname(nickname);
                        if (pd == null) {
                            pd = new BelvatixLoadingDialog(context);
                        }
                        pd.show();
                        // The loading dialog stays visible until the callback runs, whatever the
                        // result.
                        UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
                            @Override
                            public void doCallback(Boolean result, Object obj) {
                                // Logged on both success and failure.
                                BelvatixStatistics.onEvent("ChangeNickName");
                                if (result) {
                                    // The cached model and the subtitle change only on success; on
                                    // failure the old nickname remains with no message.
                                    UserBusinessManager.getInstance().getUserModel().setNickname(nickname);
                                    cvNickName.setSubTitle(nickname);
                                }
                                // Skips dismissing once the activity is destroyed, since the
                                // request can finish after the page has closed.
                                if (pd != null && !isDestroyed()) {
                                    pd.dismiss();
                                }
                            }
                        });
                    }
                });
                nicknameEditedDialog.show();
                break;
            case R.id.cv_birthday:
                BelvatixStatistics.onEvent("PageProfile_ButtonChangeBirthdaytoSave_Click");
                // Created before the call because editBirthday receives the dialog and drives it
                // itself.
                if (pd == null) {
                    pd = new BelvatixLoadingDialog(context);
                }
                PerfectInfoUtils.editBirthday(PersonInfoActivity.this, pd, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            // On success the new birthday is read back from the cached model,
                            // which editBirthday is expected to have updated, and the calendar is
                            // refreshed.
                            cvBirthday.setSubTitle(TimeUtil.showYearMonthDayFormat(context, UserBusinessManager.getInstance().getUserModel().getBirthday()));
                            CalendarActionManager.getInstance().refreshQing(-1);
                        }
                        if (pd != null && !isDestroyed()) {
                            pd.dismissDelay();
                        }
                    }
                });
                break;
            case R.id.cv_target:
                BelvatixStatistics.onEvent("PageProfile_ButtonChangePurposetoSave_Click");
                // No callback is attached; the subtitle updates only when onEvent receives a
                // UserTargetEvent.
                new UsageTargetDialog(context).show();
                break;
            default:
                break;
        }

    }

    private void showGalleryBeforeCheckPermission() {
        // Granted storage read access opens the picker; a refusal shows a dialog that points the
        // user to system settings.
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
        // Picker limited to one photo, with a camera entry and preview; its result returns through
        // onActivityResult.
        BelvatixPhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(true).start(PersonInfoActivity.this);
    }

    private void showOpenCameraPermissionTip() {
        // The negative button only closes the dialog, and the positive button opens this app's
        // permission page in system settings.
        new AlertDialog.Builder(this).setMessage(R.string.common_album_access_none)
                .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到系统设置权限页面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: Uri selects which app's details page the settings action opens.
                Uri uri = Uri.fromParts("package", "cn.belvatix.android.thermometer", null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_SETTING);
            }
        }).show();
    }

    /**
     * Two-stage avatar flow: the picker result starts the crop activity, and the crop result is
     * uploaded via saveAvatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233: photo picker result
        if (requestCode == 233 && data != null) {
            // Because the picker allows one photo, the first entry is the chosen image.
            ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            String icon = paths.get(0);
            if (!TextUtils.isEmpty(icon)) {
                Intent intent = new Intent(this, FeoClipPictureActivity.class);
                intent.putExtra(FeoClipPictureActivity.PATH, icon);
                // The crop output path is the app image folder plus the current member id plus
                // .jpg, so each new avatar for the same member writes to the same file name.
                String savePicPath = Constants.getImagePath(this)
                        + UserBusinessManager.getInstance().getSelfMemberId() + ".jpg";
                intent.putExtra(FeoClipPictureActivity.SAVE_PATH, savePicPath);
                startActivityForResult(intent, FeoClipPictureActivity.REQUEST_CODE);
            }
        } else if (requestCode == FeoClipPictureActivity.REQUEST_CODE && data != null) {
            final String path = data.getStringExtra(FeoClipPictureActivity.RESULT_DATA);
            // The cached model takes the new path only once saveAvatar hears back from the
            // server with success.
            //更新用户信息
            saveAvatar(path);
        }
    }

    /**
     * Unlike the nickname flow, no loading dialog is shown; failure is reported with a short
     * toast.
     */
    private void saveAvatar(final String path) {
        final UserModel userModel = new UserModel();
        userModel.setAvatarAddress(path);
        UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                BelvatixStatistics.onEvent("UploadNewPhototo");
                if (result) {
                    UserBusinessManager.getInstance().getUserModel().setAvatarAddress(path);
                    // Builds the full image address from the avatar type value and the returned
                    // path before loading it as a round image.
                    String uri = UriUtil.getFullString(UploadInfo.Type.AVATAR.getValue(), path);
                    BelvatixImageUtils.loadAsRoundImage(context, uri, ivAvatar);
                } else {
                    ToastManager.showToastShort(context, R.string.upload_fail);
                }
            }
        });
    }

    /**
     * Nickname editor built on FeoDialogConverter, which supplies the view via createView, the
     * buttons via buildDialog and the wiring via bindView. bindView fetches the positive button
     * from getDialog(), so the dialog must already exist when it runs. Non-empty input is passed
     * to the registered OnSaveCallback.
     */
    public static class NicknameEditedDialog extends FeoDialogConverter {
        private EditText etNickname;

        public interface OnSaveCallback {
            void doSave(String s);
        }

        private String oldNickname;
        private OnSaveCallback onSaveCallback;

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
            // Non-cancelable, so the dialog closes only through its buttons; empty text on save
            // shows a toast, and the callback is never called with an empty string.
            return builder.setCancelable(false).setTitle(R.string.me_text_nickname)
                    .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            String s = etNickname.getText().toString();
                            if (TextUtils.isEmpty(s)) {
                                ToastManager.showToastShort(context, R.string.common_name_required);
                            } else {
                                if (onSaveCallback != null) {
                                    onSaveCallback.doSave(s);
                                }
                            }
                        }
                    });
        }

        @Override
        public void bindView(View bindView) {
            etNickname = (EditText) bindView.findViewById(R.id.et_nickname);
            // The cursor is placed after the old nickname so typing appends; oldNickname must be
            // non-null here.
            etNickname.setText(oldNickname);
            etNickname.setSelection(oldNickname.length());
            // The positive button is captured once and toggled by the watcher below.
            final Button button = getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
            etNickname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only text changes toggle the button, so it starts enabled even when the old
                    // nickname is empty; the save handler's empty check covers that case.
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

            etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returns true, consuming the event, only for Enter key events, which keeps
                    // Enter from acting on the field; IME actions that arrive with a null event
                    // are not consumed.
                    return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
        }

        /**
         * Without a callback, save still validates but has no other effect.
         */
        public void setOnSaveCallback(OnSaveCallback onSaveCallback) {
            this.onSaveCallback = onSaveCallback;
        }
    }
}
