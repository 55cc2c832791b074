/*
 * Lets the user edit their nickname and then either saves it through UserBusinessManager or hands
 * it back to the calling screen. onCreate resolves the default nickname in two languages, attaches
 * the text watcher and leaves save disabled. onResume fills the field from the loaded user, but
 * leaves it blank while the nickname is still a default. Each keystroke re-evaluates the save
 * button, and a tap on save runs doClick. doClick refuses the defaults, then either calls
 * updateUserInfo when SAVE_DIRECTLY is set or returns the text under NICK_NAME with RESULT_OK.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.activity.BaseActivity;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;

import java.util.Locale;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    // action常量
    public static final String NICK_NAME     = "NICK_NAME";

    /**
     * Boolean intent extra, false when absent; when true the nickname is saved here through
     * updateUserInfo instead of being returned.
     */
    public static final String SAVE_DIRECTLY = "SAVE_DIRECTLY";
    private EditText           modifyEditText;
    private boolean            saveDirectly;
    private View               saveBtn;
    /**
     * The default_user_name string as resolved under Locale.US by initDefaultName; a nickname
     * equal to this or to defaultNameCn counts as unset.
     */
    private String             defaultNameEn;

    private String             defaultNameCn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.modify_info));
        // Must run before onResume and doClick, which compare text against both default names.
        initDefaultName();
        showDefaultActionBarRight(this);
        modifyEditText = (EditText) findViewById(R.id.modify_info);
        modifyEditText.addTextChangedListener(this);
        saveDirectly = getIntent().getBooleanExtra(SAVE_DIRECTLY, false);
        saveBtn = findViewById(R.id.barDefaultRightIcon);
        // Only onTextChanged enables save, once the text is non-empty and differs from the current
        // nickname.
        saveBtn.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the title set in onCreate each time the screen resumes.
        setDefaultActionBarTitle(getString(R.string.modify_nickname));
        if (UserBusinessManager.getInstance().getUserModel() != null) {
            String nickName = UserBusinessManager.getInstance().getUserModel().getNickname();
            if (nickName.equals(defaultNameEn) || nickName.equals(defaultNameCn)) {
                // 默认昵称名
                modifyEditText.setText("");
            } else {
                modifyEditText.setText(nickName);
                try {
                    // Puts the cursor after the restored text; a failure here is only logged.
                    modifyEditText.setSelection(modifyEditText.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 设置自动弹出软键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // A tap that CommonUtil.isFastDoubleClick reports as a rapid repeat is ignored.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.barDefaultRightIcon:
                    doClick();
                    break;
            }
        }
    }

    /**
     * Resolves default_user_name under US English and Simplified Chinese, so the default is
     * recognised whatever language the device uses. A copy of the configuration is used and the
     * screen's own resources are restored at the end.
     */
    private void initDefaultName() {
        // 英文环境
        Configuration conf = new Configuration(getResources().getConfiguration()); // 保存系统当前的语言环境
        // Only the copy changes, so the activity's live configuration keeps its locale.
        conf.locale = Locale.US;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // A separate Resources over the same assets and metrics reads strings under the copied
        // locale without touching the screen's own resources.
        Resources resourcesEn = new Resources(getAssets(), metrics, conf);
        defaultNameEn = resourcesEn.getString(R.string.default_user_name);
        // 中文环境
        conf.locale = Locale.SIMPLIFIED_CHINESE;
        Resources resourcesCn = new Resources(getAssets(), metrics, conf);
        defaultNameCn = resourcesCn.getString(R.string.default_user_name);

        conf.locale = Locale.getDefault();
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    private void doClick() {
        // Emptiness is tested on the untrimmed text, while the saveDirectly branch compares and
        // stores the trimmed text.
        String nicknameStr = modifyEditText.getText().toString();
        if (!TextUtils.isEmpty(nicknameStr)) {
            UserModel user = UserBusinessManager.getInstance().getUserModel();
            if (user == null) {
                return;
            }
            // Either default is refused in either language, e.g. typing the English default while
            // the device runs in Chinese still shows the violation toast.
            if (nicknameStr.equals(defaultNameCn) || nicknameStr.equals(defaultNameEn)) {
                Toast.makeText(this, getString(R.string.feo_small_talk_name_violation), Toast.LENGTH_SHORT).show();
                return;
            }
            if (saveDirectly) {
                // A trimmed nickname equal to the current one skips the request and closes with
                // result 1, as if it had been saved.
                if (nicknameStr.trim().equals(UserBusinessManager.getInstance().getUserModel().getNickname())) {
                    setResult(1);
                    finish();
                    return;
                }
                // A fresh UserModel carries only the new nickname into updateUserInfo.
                UserModel userModel = new UserModel();
                userModel.setNickname(nicknameStr.trim());
                // The screen closes with result 1 only when the update succeeded.
                UserBusinessManager.getInstance().updateUserInfo(this, userModel, new Callback() {
                    @Override
                    public void doCallback(Boolean object, Object result) {
                        if (Boolean.TRUE.equals(object)) {
                            setResult(1);
                            finish();
                        }
                    }
                });
            } else {
                // Nothing is persisted on this path; the caller receives the raw text and decides
                // what to do with it.
                Intent intent = new Intent();
                intent.putExtra(NICK_NAME, nicknameStr);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        // Reached for empty input and after the update or return paths, but skipped by the early
        // returns for no user, a default name or an unchanged nickname.
        BelvatixStatistics.onEvent("PageModifyNickname_ButtonConfirm_Click");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String nicknameStr = modifyEditText.getText().toString();
        // Save stays disabled for empty text, with no user loaded, or when the trimmed text
        // equals the current nickname.
        UserModel user = UserBusinessManager.getInstance().getUserModel();
        // Example: with current nickname "Amy", typing "Amy " trims to "Amy" and keeps save
        // disabled, while "Amy2" enables it.
        if (TextUtils.isEmpty(nicknameStr) || user == null
            || nicknameStr.trim().equals(user.getNickname())) {
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
