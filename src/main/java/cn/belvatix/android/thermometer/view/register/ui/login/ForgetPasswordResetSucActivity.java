/*
 * Success screen shown after a password reset; its onLogin handler opens the main screen named by
 * the "MainActivity" config property as the root of a fresh task.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.view.register.R;

import com.basic.util.CommonUtil;

public class ForgetPasswordResetSucActivity extends BaseActivity{
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword_reset_suc);
        hideActionBar();
    }

    public void onLogin(View view){
        if(!CommonUtil.isFastDoubleClick()){
            Class<?> c = null;
            try {
                // The main screen class is looked up by name from the app config; a lookup failure
                // is only logged.
                c = Class.forName(getApp().getConfigProperty("MainActivity"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, c);
            // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so back
            // from the main screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
