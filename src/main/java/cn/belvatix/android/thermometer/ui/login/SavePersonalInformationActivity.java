/*
 * Collects the avatar, nickname and birthday during sign-up, then moves on to the purpose screen.
 * onCreate lays out the screen, wires the nickname and birthday fields and builds the two picker
 * dialogs. The click handlers later show those dialogs with listener objects built around this
 * activity. Picking an avatar runs as an activity-result chain: a photo path from request 100 or
 * 101 goes to ClipPictureActivity under request 123, and that result fills the avatar view.
 * onNextStepClicked checks both fields, copies them into a UserModel, saves it through
 * UserRepository and starts PurposeActivity.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.ui.ClipPictureActivity;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.widgets.AvatarPickerDialog;
import cn.belvatix.android.thermometer.ui.widgets.BirthdayPickerDialog;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.manager.UserManager;
import cn.belvatix.android.thermometer.manager.UserRepository;

import com.basic.util.CommonUtil;
import com.basic.util.PhotoUtil;
import com.basic.util.TimeUtil;

/**
 * 昵称、生日等个人信息
 */
public class SavePersonalInformationActivity extends BaseActivity {


    /*# 头像 #*/
    private ImageView avatarView;
    private AvatarPickerDialog avatarDialog;

    /*# 昵称 #*/
    OuterEditTextLayout nicknameLayout;

    /*# 生日 #*/
    OuterEditTextLayout birthdayLayout;
    private BirthdayPickerDialog birthdayDialog;
    /**
     * Package-visible and never assigned in this class; whatever it holds when "next step" is
     * pressed is passed through TimeUtil.getTimestamp and saved as the birthday.
     */
    long birthday;

    /*# 头像路径 #*/
    String photoPath;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_personal_information);

        this.initToolbar();
        this.setToolbarTitle(this.getResources().getString(R.string.personal_information));

        // Must run before any click can reach showBirthdayDialog or onNextStepClicked, since both
        // read the layouts found here.
        this.initViews();
        // 生日选择
        this.birthdayDialog = new BirthdayPickerDialog(this);

        // 头像选择
        this.avatarDialog = new AvatarPickerDialog(this);

    }

    /**
     * 初始化界面
     */
    private void initViews() {

        this.avatarView = findViewById(R.id.addAvatarIcon);

        // 昵称
        this.nicknameLayout = findViewById(R.id.nickname);
        this.nicknameLayout.setOnCallback(new NicknameCallback(this));

        // 生日
        this.birthdayLayout = findViewById(R.id.birthday);
        // The birthday text can't take focus, so a tap reaches the click listener that opens the
        // picker instead of raising the keyboard.
        this.birthdayLayout.getTxt().setFocusable(false);
        this.birthdayLayout.getTxt().setOnClickListener(new BirthdayClickListener(this));

        // Prefills the nickname when UserManager already holds a user; with no user the field
        // stays empty.
        if (UserManager.getInstance().getUser() != null) {
            this.nicknameLayout.getTxt().setText(UserManager.getInstance().getUser().getNickName());
        }

    }

    /**
     * 显示生日对话框
     */
    final void showBirthdayDialog() {

        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard from whichever view holds focus so it doesn't sit over the picker;
        // with no focused view there is no window token to use, so the step is skipped.
        if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }

        this.birthdayDialog.show(new BirthdayPickListener(this));

    }

    /**
     * 下一步：保存用户信息
     *
     * @param view 组件
     */
    public void onNextStepClicked(View view) {

        // Taps repeated within the guard's window are dropped, so the save and the jump to
        // PurposeActivity don't run twice.
        if (CommonUtil.isFastDoubleClick()) return;

        // Stops here when the nickname layout reports empty input.
        if (OuterEditTextLayout.isEmptyInput(this, this.nicknameLayout)) return;

        // 生日

        if (TextUtils.isEmpty(this.birthdayLayout.getTxt().getText().toString())) {

            // The birthday is judged by the field's text, not by the birthday field value; empty
            // text shows this error and blocks the save.
            this.birthdayLayout.showError(this.getResources().getString(R.string.information_birthday_error));

            return;

        }

        // 清除错误与提示信息
        this.birthdayLayout.clearError();

        // 用户信息Model
        UserModel model = new UserModel();
        // 生日
        model.setBirthday(TimeUtil.getTimestamp(this.birthday));
        // 昵称
        String nickname = this.nicknameLayout.getTxt().getText().toString();
        // Only a non-empty nickname is trimmed and set; otherwise the model's nickname is left
        // unset.
        if (!TextUtils.isEmpty(nickname)) {
            model.setNickname(nickname.trim());

        }
        // 上传信息
        UserRepository.getInstance().saveUser(this, model, null);

        // 跳转到目的页
        Intent intent = new Intent(SavePersonalInformationActivity.this, PurposeActivity.class);
        // Passes the enum's string form under the "TYPE" key; saveUser above is given no callback,
        // so this screen opens as soon as that call returns.
        intent.putExtra("TYPE", PurposeType.SIGN_UP.toString());
        startActivity(intent);

    }

    /**
     * 添加头像
     *
     * @param view 组件
     */
    public void onAddAvatarClicked(View view) {

        if (CommonUtil.isFastDoubleClick()) return;

        this.avatarDialog.show(new AvatarPickListener(this));

    }


    /**
     * Branches on the request code alone; in both photo branches an empty path ends the chain
     * without opening the crop screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 100:

                // Request 100 takes the path from the returned intent through PhotoUtil.
                this.photoPath = PhotoUtil.getPhotoPath(this, intent);

                if (!TextUtils.isEmpty(this.photoPath)) {

                    Intent clipIntent = new Intent(this, ClipPictureActivity.class);

                    clipIntent.putExtra(ClipPictureActivity.EXTRA_PHOTO_PATH, this.photoPath);

                    // Request 123 brings the crop result back into this method's third case.
                    this.startActivityForResult(clipIntent, 123);

                }

                break;

            case 101:

                // Request 101 takes the path from getCameraPhotoPath instead of from the intent.
                this.photoPath = this.getCameraPhotoPath();

                if (!TextUtils.isEmpty(this.photoPath)) {

                    Intent clipIntent = new Intent(this, ClipPictureActivity.class);

                    clipIntent.putExtra(ClipPictureActivity.EXTRA_PHOTO_PATH, this.photoPath);

                    this.startActivityForResult(clipIntent, 123);

                }

                break;
            case 123:

                if (intent != null) {

                    // Replaces the uncropped path with the one ClipPictureActivity returned.
                    this.photoPath = intent.getStringExtra(ClipPictureActivity.EXTRA_PHOTO_PATH);

                    // 截取图像
                    if (this.getAvatarHolder().getBitmap() != null) {

                        // Shows the bitmap held by the avatar holder; when it has none, the view
                        // keeps its current image.
                        this.avatarView.setImageBitmap(this.getAvatarHolder().getBitmap());

                    }

                }

                break;

            default:
                break;
        }

    }

}
