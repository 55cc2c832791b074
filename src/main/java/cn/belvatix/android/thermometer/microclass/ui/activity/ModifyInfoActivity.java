/*
 * Lets the user edit their nickname and either saves it to the user profile or hands it back to
 * the caller, depending on the SAVE_DIRECTLY extra. onResume fills the field from the current
 * UserModel, leaving it blank when CommonUtil.isDefaultName reports a default name, and the text
 * watcher enables the save button only while the trimmed text differs from the stored nickname. A
 * tap on the button runs doClick, which rejects default-style names with a toast and otherwise
 * either calls updateUserInfo and finishes with result 1, or returns the text under NICK_NAME with
 * RESULT_OK.
 */
package cn.belvatix.android.thermometer.microclass.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.belvatix.android.thermometer.microclass.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.BelvatixToolbar;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Result extra key carrying the new nickname when the activity does not save it itself.
     */
    public static final String NICK_NAME = "NICK_NAME";
    /**
     * Boolean intent extra; absent means false, so the nickname is returned to the caller rather
     * than saved here.
     */
    public static final String SAVE_DIRECTLY = "SAVE_DIRECTLY";

    private BelvatixToolbar belvatixToolbar;
    private EditText modifyEditText;
    private View saveBtn;

    //修改昵称是否需要保存
    private boolean saveDirectly;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_modify_info;
    }

    @Override
    protected void initData() {
        saveDirectly = getIntent().getBooleanExtra(SAVE_DIRECTLY, false);
    }

    @Override
    protected void initView() {
        belvatixToolbar = (BelvatixToolbar) findViewById(R.id.toolbar);
        belvatixToolbar.setBelvatixTitle(getString(R.string.me_text_inputnickname));
        modifyEditText = (EditText) findViewById(R.id.modify_info);
        saveBtn = findViewById(R.id.barDefaultRightIcon);
        // Starts disabled; onTextChanged enables it once the text differs from the stored
        // nickname.
        saveBtn.setEnabled(false);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        modifyEditText.addTextChangedListener(this);
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no user model the field is left as it is and the keyboard is not forced open.
        if (UserBusinessManager.getInstance().getUserModel() != null) {
            String nickName = UserBusinessManager.getInstance().getUserModel().getNickname();
            if (CommonUtil.isDefaultName(nickName)) {
                modifyEditText.setText("");
            } else {
                modifyEditText.setText(nickName);
                try {
                    // Moves the caret to the end of the prefilled nickname so typing appends to
                    // it.
                    modifyEditText.setSelection(modifyEditText.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.barDefaultRightIcon) {
            doClick();
        }
    }

    private void doClick() {
        String newNickName = modifyEditText.getText().toString();

        // Empty input or a missing user model ends the tap with no feedback.
        if (TextUtils.isEmpty(newNickName) || UserBusinessManager.getInstance().getUserModel() == null) {
            return;
        }

        if (CommonUtil.isDefaultName(newNickName)) {
            Toast.makeText(ModifyInfoActivity.this, getString(R.string.feo_small_talk_name_violation), Toast.LENGTH_SHORT).show();
        } else {
            if (saveDirectly) {
                // Trimmed input is compared with the stored name: "abc " against "abc" counts as
                // unchanged, so the screen closes with result 1 and no update request.
                if (newNickName.trim().equals(UserBusinessManager.getInstance().getUserModel().getNickname())) {
                    //没变化就返回
                    setResult(1);
                    this.finish();
                } else {
                    UserModel user = new UserModel();
                    user.setNickname(newNickName.trim());
                    // Finishing happens inside this callback, so the screen stays open until
                    // updateUserInfo answers.
                    UserBusinessManager.getInstance().updateUserInfo(this, user, new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            setResult(1);
                            ModifyInfoActivity.this.finish();
                            BelvatixStatistics.onEvent("PageModifyNickname_ButtonConfirm_Click");
                        }
                    });
                }
            } else {
                // The caller receives the text as typed, without trimming.
                Intent intent = new Intent();
                intent.putExtra(NICK_NAME, newNickName);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String nicknameStr = modifyEditText.getText().toString();

        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // Disables saving for empty text, a missing user, or text equal to the stored name after
        // trimming, e.g. stored "abc" and typed "abc  ".
        if (TextUtils.isEmpty(nicknameStr) || userModel == null || nicknameStr.trim().equals(userModel.getNickname())) {
            saveBtn.setEnabled(false);
        } else {
            saveBtn.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
