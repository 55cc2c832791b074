/*
 * Lets the signed-in user change their nickname; the save button in the action bar is enabled only
 * for non-empty text that differs from the current nickname. The default user name, read in both
 * US English and Simplified Chinese, counts as no nickname: it is shown as an empty field and
 * refused on save. With the SAVE_DIRECTLY extra, the new name is sent through UserManager and the
 * screen closes with result 1 on success. Without it, the name goes back to the caller as the
 * NICK_NAME extra with RESULT_OK.
 */
package cn.belvatix.android.thermometer.microclass;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.belvatix.android.thermometer.statistics.Analytics;
import cn.belvatix.android.thermometer.user.manager.UserManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.activity.BaseActivity;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;

import java.util.Locale;

public class ModifyInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText nicknameEdit;
    /**
     * default_user_name as resolved under Locale.US; the next field holds the Simplified Chinese
     * one. initDefaultNames fills both in onCreate, before onResume compares against them.
     */
    private String defaultNickname;
    private String defaultNicknameChinese;
    /**
     * From the SAVE_DIRECTLY extra; false when the extra is absent.
     */
    private boolean saveDirectly;
    private View saveButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.modify_info));

        initDefaultNames();

        showDefaultActionBarRight(this);
        nicknameEdit = (EditText) findViewById(R.id.modify_info);
        nicknameEdit.addTextChangedListener(this);

        saveDirectly = getIntent().getBooleanExtra("SAVE_DIRECTLY", false);
        saveButton = findViewById(R.id.barDefaultRightIcon);
        // Starts disabled; onTextChanged switches it as the text changes.
        saveButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the modify_info title set in onCreate each time the screen resumes.
        setDefaultActionBarTitle(this.getString(R.string.modify_nickname));
        if (UserManager.getInstance().getCurrentUser() != null) {
            String nickname = UserManager.getInstance().getCurrentUser().getNickname();
            // setText fires onTextChanged, so the save button follows the loaded text: the user's
            // own nickname leaves it disabled.
            if (nickname.equals(defaultNickname) || nickname.equals(defaultNicknameChinese)) {
                nicknameEdit.setText("");
            } else {
                nicknameEdit.setText(nickname);
                try {
                    // Puts the cursor after the last character.
                    nicknameEdit.setSelection(nicknameEdit.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            if (v.getId() == R.id.barDefaultRightIcon) {
                submit();
            }
        }
    }

    private void initDefaultNames() {
        // A copy, so forcing its locale leaves the activity's own configuration object alone. Each
        // Resources built from it resolves default_user_name in the forced language, whatever the
        // device locale is.
        Configuration curConfig = new Configuration(getResources().getConfiguration());
        curConfig.locale = Locale.US;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Resources resources = new Resources(getAssets(), dm, curConfig);
        defaultNickname = resources.getString(R.string.default_user_name);

        curConfig.locale = Locale.SIMPLIFIED_CHINESE;
        resources = new Resources(getAssets(), dm, curConfig);
        defaultNicknameChinese = resources.getString(R.string.default_user_name);

        // The shared assets are set back to this activity's own configuration after the lookups.
        curConfig.locale = Locale.getDefault();
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    private void submit() {
        final String nickname = nicknameEdit.getText().toString();
        // Empty text or no signed-in user makes the tap do nothing. The default-name check below
        // compares the untrimmed text.
        if (!TextUtils.isEmpty(nickname) && UserManager.getInstance().getCurrentUser() != null) {
            if (nickname.equals(defaultNicknameChinese) || nickname.equals(defaultNickname)) {
                Toast.makeText(ModifyInfoActivity.this, getString(R.string.feo_small_talk_name_violation), Toast.LENGTH_SHORT).show();
            } else {
                if (saveDirectly) {
                    // Trimmed text equal to the current nickname closes with result 1
                    // (Activity.RESULT_FIRST_USER) without a server call.
                    if (nickname.trim().equals(UserManager.getInstance().getCurrentUser().getNickname())) {
                        setResult(1);
                        finish();
                    } else {
                        // 直接更新到服务器。
                        UserModel user = new UserModel();
                        // Only the nickname is set on the model passed to updateUser.
                        user.setNickname(nickname.trim());
                        UserManager.getInstance().updateUser(this, user, new Callback() {
                            @Override
                            public void doCallback(Boolean o1, Object o2) {
                                // The screen closes with result 1 only when o1 reports success.
                                if (Boolean.TRUE.equals(o1)) {
                                    setResult(1);
                                    finish();
                                }

                                // Logged after every callback, whether the update succeeded or
                                // not.
                                Analytics.logEvent("PageModifyNickname_ButtonConfirm_Click");
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent();
                    // The untrimmed text is returned.
                    intent.putExtra("NICK_NAME", nickname);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String nickname = nicknameEdit.getText().toString();
        // Reads the field rather than s. Example: with current nickname "Amy", typing "Amy " trims
        // to "Amy" and keeps the button disabled.
        if (TextUtils.isEmpty(nickname) || nickname.trim().equals(UserManager.getInstance().getCurrentUser().getNickname())) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
