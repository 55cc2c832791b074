/*
 * Success screen shown after a phone-based password reset; it hides the title bar and offers
 * onLogin, which restarts the app at MainActivity.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.MainActivity;

import com.basic.util.CommonUtil;

public class ForgetPasswordResetSucActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword_reset_suc);
        hideTitleBar();
    }

    public void onLogin(View view) {
        if (!CommonUtil.isFastDoubleClick()) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the current task first, so MainActivity
            // becomes its root and the reset screens cannot be reached again with Back.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
