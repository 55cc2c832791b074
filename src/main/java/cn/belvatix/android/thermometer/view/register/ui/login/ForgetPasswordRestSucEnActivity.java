/*
 * English reset confirmation that keeps the "EMAIL" extra. On the done button or on back it stores
 * that email in the CacheModelDao cache and opens LoginEnActivity, whose fillSavedPhone reads the
 * cached email into its field.
 */
package cn.belvatix.android.thermometer.view.register.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.view.register.R;

public class ForgetPasswordRestSucEnActivity extends BaseActivity{
    private String email;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_reset_suc_en);
        showActionBar();
        setDefaultActionBarTitle(getString(R.string.forget_password_title));

        Button done = (Button)findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done shares the back path, so both routes save the email and go to login.
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        email = intent.getStringExtra("EMAIL");
    }

    @Override
    public void onBackPressed() {
        // Saved before the login screen starts, so the login screen can read the email when it
        // builds its views.
        CacheModelDao.get().setEmail(email);
        CacheModelDao.get().save();
        startActivity(new Intent(ForgetPasswordRestSucEnActivity.this,LoginEnActivity.class));
        // Finished so back from the login screen does not return here.
        finish();
    }
}
