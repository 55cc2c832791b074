/*
 * Shows and edits the signed-in user's account: avatar, nickname, birthday, email or phone, and
 * password, plus sign-out. onCreate restores any pending camera photo path, binds the rows,
 * registers for email-verification callbacks (removed in onDestroy) and builds the birthday and
 * photo dialogs. onResume refreshes the avatar, nickname and contact row from the user model held
 * by UserBusinessManager, so edits made on other screens show on return. A row tap opens an edit
 * screen, a dialog or a picker. onActivityResult sends a captured or picked image to
 * FeoClipPictureActivity for cropping, and the capture path survives recreation through
 * onSaveInstanceState.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.dialog.AlertPhoto;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.listitems.InnerListLayoutRight;
import cn.belvatix.android.thermometer.sys.widgets.photopicker.BelvatixPhotoPicker;
import cn.belvatix.android.thermometer.ui.FeoClipPictureActivity;
import cn.belvatix.android.thermometer.ui.IndexActivity;
import cn.belvatix.android.thermometer.ui.Utils;
import cn.belvatix.android.thermometer.ui.widget.AlertBirthday;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.activity.BaseActivity;
import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 账号详情
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener,
        UserBusinessManager.OnEmailVerifiedListener {

    private InnerListLayoutRight avatar;
    private InnerListLayoutRight nickName;
    private InnerListLayoutRight birthday;
    /**
     * A single row that shows either the email with its verification state or the phone number;
     * updatePhoneInfo picks which.
     */
    private PhoneItem phone;
    private AlertBirthday dateView;
    private AlertPhoto photoView;

    /**
     * Set only when a camera capture starts; a fresh builder per capture holds the path the photo
     * is written to.
     */
    private BelvatixPhotoPicker.BelvatixPhotoPickerBuilder builder;
    /**
     * Holds the path restored from the saved bundle. It is used when the activity was recreated
     * during capture and builder is therefore null.
     */
    private String capturePhotoPath;

    private static final String KEY_CAPTURE_PHOTO_PATH = "capture_photo_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // The path is restored before anything else, since onActivityResult can run for the
        // capture right after recreation.
        if (savedInstanceState != null) {
            capturePhotoPath = savedInstanceState.getString(KEY_CAPTURE_PHOTO_PATH);
        }
        addDefaultActionBar();
        setDefaultActionBarTitle("" + getString(R.string.personal_information));
        init();
        // Pairs with removeOnEmailVerifiedListener in onDestroy, so the manager does not keep
        // calling a destroyed screen.
        UserBusinessManager.getInstance().addOnEmailVerifiedListener(this);
        dateView = new AlertBirthday(this);
        photoView = new AlertPhoto(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PagePersonalInfo",
                TimeUtil.getTimestamp(System.currentTimeMillis()));

        // Re-read on every resume, so an avatar cropped in FeoClipPictureActivity or a nickname
        // changed elsewhere appears without a restart.
        BelvatixImageUtils.loadAsRoundImage(this, UserBusinessManager.getInstance().getUserModel().getFullAvatarAddress(), avatar.getIconImageView(), R.drawable.avatar_default_small);
        nickName.setContent(UserBusinessManager.getInstance().getUserModel().getNickname());
        updatePhoneInfo(UserBusinessManager.getInstance().isValidateEmail(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CAPTURE_PHOTO_PATH, getCapturePhotoPath());
    }

    /**
     * Prefers the live builder's path and falls back to the saved one. For example, if the camera
     * app's launch causes this activity to be killed and recreated, builder is null and the bundle
     * value is used.
     */
    private String getCapturePhotoPath() {
        return builder != null ? builder.getCurrentPhotoPath() : capturePhotoPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserBusinessManager.getInstance().removeOnEmailVerifiedListener(this);
    }

    /**
     * A non-empty email wins and carries the real verification flag. Otherwise the phone number is
     * shown as text, always marked verified.
     */
    private void updatePhoneInfo(boolean isVerified) {
        String email = UserBusinessManager.getInstance().getUserModel().getEmail();
        if (!TextUtils.isEmpty(email)) {
            phone.setTitle(R.string.email_address);
            phone.setPhone(email, isVerified);
        } else {
            phone.setTitle(R.string.real_phone_no);
            phone.setPhone(String.valueOf(UserBusinessManager.getInstance().getUserModel().getPhoneNo()), true);
        }
    }

    private void init() {
        // With no user model, no row is looked up or given a listener.
        if (UserBusinessManager.getInstance().getUserModel() != null) {
            avatar = (InnerListLayoutRight) findViewById(R.id.headerIcon);
            avatar.setOnClickListener(this);
            nickName = (InnerListLayoutRight) findViewById(R.id.nickname);
            nickName.setContent(UserBusinessManager.getInstance().getUserModel().getNickname());
            nickName.setOnClickListener(this);
            birthday = (InnerListLayoutRight) findViewById(R.id.birthday);
            Calendar c = Calendar.getInstance();
            // A stored birthday of 0 means none was set and leaves the row blank. Any other value
            // goes through TimeUtil.getTimeInMillis before being formatted.
            if (UserBusinessManager.getInstance().getUserModel().getBirthday() == 0) {
                birthday.setContent("");
            } else {
                c.setTimeInMillis(TimeUtil.getTimeInMillis(UserBusinessManager.getInstance().getUserModel().getBirthday()));
                birthday.setContent(Utils.formatDate(this, c));
            }
            birthday.setOnClickListener(this);
            phone = (PhoneItem) findViewById(R.id.phone);
            InnerListLayoutRight passwordField = (InnerListLayoutRight) findViewById(R.id.passwordField);
            passwordField.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-double-click guard keeps a quick double tap from opening two screens or
        // dialogs.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.nickname:
                    Intent intent = new Intent(this, ModifyInfoActivity.class);
                    // Request code 100 is matched in onActivityResult, where result code 1
                    // triggers a nickname refresh.
                    intent.putExtra("SAVE_DIRECTLY", true);
                    startActivityForResult(intent, 100);
                    AnalyticsModule.onEvent(this, new AnalyticsEvent("button_me_personInfo_modify", "button_me_personInfo_modify_nickname"));
                    break;
                case R.id.birthday:
                    AnalyticsModule.onEvent(this, new AnalyticsEvent("button_me_personInfo_modify", "button_me_personInfo_modify_birthday"));
                    dateView.show(new BaseAlertCallback() {
                        @Override
                        public void doCallback(Object in) {
                            if (in instanceof Calendar) {
                                Calendar c = (Calendar) in;
                                birthday.setContent(Utils.formatDate(PersonInfoActivity.this, c));
                                // The picked date is moved to the start of its day before
                                // conversion, so two picks on the same day give equal values. If
                                // the value equals the stored one, only a success toast appears
                                // and nothing is sent.
                                int birthday = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(c.getTimeInMillis()));
                                if (birthday == UserBusinessManager.getInstance().getUserModel().getBirthday()) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.modify_suc), Toast.LENGTH_SHORT).show();
                                } else {
                                    // A fresh UserModel carrying only the new birthday is sent.
                                    // Only failure is reported to the user, since the row already
                                    // shows the new date.
                                    UserModel user = new UserModel();
                                    user.setBirthday(birthday);
                                    UserBusinessManager.getInstance().updateUserInfo(PersonInfoActivity.this, user, new Callback() {
                                        @Override
                                        public void doCallback(Boolean isSuc, Object in) {
                                            if (!isSuc) {
                                                Toast.makeText(getApplicationContext(), getString(R.string.set_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // The event is logged as soon as the update is issued,
                                    // whatever its result.
                                    BelvatixStatistics.onEvent("PageAddBirthday_ButtonConfirm_Click");
                                }
                            }
                        }
                    });
                    break;
                case R.id.passwordField:
                    intent = new Intent(this, ModifyPasswordActivity.class);
                    startActivity(intent);
                    AnalyticsModule.onEvent(this, new AnalyticsEvent("button_me_personInfo_modify", "button_me_personInfo_modify_password"));
                    break;
                case R.id.headerIcon:
                    photoView.show(new BaseAlertCallback() {
                        @Override
                        public void doCallback(Object in) {
                            // The photo dialog reports the tapped option's view id; anything else
                            // is ignored.
                            if (in instanceof Integer) {
                                int vid = (int) in;
                                switch (vid) {
                                    case R.id.photo_gallery:
                                        showGallery();
                                        break;
                                    case R.id.photo_take:
                                        showCapture();
                                        break;
                                }
                            }
                        }
                    });

                    AnalyticsModule.onEvent(this, new AnalyticsEvent("button_me_personInfo_modify", "button_me_personInfo_modify_avatar"));
                    break;
            }
        }
    }

    /**
     * Limits selection to one photo with no camera tile. onActivityResult reads a result under
     * request code 233 from the SELECTED_PHOTOS list.
     */
    private void showGallery() {
        BelvatixPhotoPicker.builder()
                .setPhotoCount(1) // 可以多选图片的数量
                .setShowCamera(false)  // 是否显示拍照
                .setPreviewEnabled(false)   // 多选的情况下是否显示预览效果
                .start(PersonInfoActivity.this);

    }

    /**
     * Matched in onActivityResult to handle a finished camera capture.
     */
    private final static int REQUEST_CAPTURE = 1;

    private void showCapture() {
        // Capture starts only after both CAMERA and WRITE_EXTERNAL_STORAGE are granted; otherwise
        // a denial toast is shown.
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new Callback() {
            @Override
            public void doCallback(Boolean isSuc, Object in) {
                if (isSuc) {
                    builder = BelvatixPhotoPicker.builder();
                    builder.startCapture(PersonInfoActivity.this);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
                }
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sends an update with both identifiers set to a single space and no callback. It then opens
     * IndexActivity with CLEAR_TASK and NEW_TASK, which removes this task's activities, and posts
     * SIGN_OUT on the event bus.
     */
    public void logout(View view) {
        if (!CommonUtil.isFastDoubleClick()) {
            BelvatixStatistics.onEvent("PagePersonalInfo_ButtonSignOut_Click");
            UserModel userModel = new UserModel();
            userModel.setLcInstallationId(" ");
            userModel.setPhoneId(" ");
            UserBusinessManager.getInstance().updateUserInfo(this, userModel, null);
            AnalyticsModule.onEvent(this, new AnalyticsEvent("button_me_logout"));
            Intent intent = new Intent(this, IndexActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_OUT));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // An empty path (no builder and nothing restored) makes the capture result a
                    // no-op.
                    String path = getCapturePhotoPath();
                    if (!TextUtils.isEmpty(path)) {
                        Intent clipIntent = new Intent(this, FeoClipPictureActivity.class);
                        clipIntent.putExtra(FeoClipPictureActivity.PATH, path);
                        clipIntent.putExtra(FeoClipPictureActivity.FINISH_EVENT_NAME, "PageAddAvatar_ButtonConfirm_Click");
                        startActivity(clipIntent);
                    }
                }
                break;
            case 100:
                // The custom result code 1 from ModifyInfoActivity means the nickname changed.
                if (resultCode == 1) {
                    nickName.setContent(UserBusinessManager.getInstance().getUserModel().getNickname());
                }
                break;
            case 233:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first entry is used, matching the picker's one-photo limit.
                    String path = photos.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        Intent clipIntent = new Intent(this, FeoClipPictureActivity.class);
                        clipIntent.putExtra(FeoClipPictureActivity.PATH, path);
                        clipIntent.putExtra(FeoClipPictureActivity.FINISH_EVENT_NAME, "PageAddAvatar_ButtonConfirm_Click");
                        startActivity(clipIntent);
                    }
                }
                break;
        }
    }

    @Override
    public void onEmailVerified(boolean isVerified) {
        // Called by UserBusinessManager when the email's verification state changes.
        updatePhoneInfo(isVerified);
    }
}
