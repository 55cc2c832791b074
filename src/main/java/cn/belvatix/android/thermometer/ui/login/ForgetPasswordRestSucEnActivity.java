/*
 * Success screen for the email-based password reset. Back stores the email received in the "EMAIL"
 * extra in the cache and then opens LoginEnActivity, whose fillPhoneNo reads that cached email to
 * prefill its field.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.BaseActivity;

public class ForgetPasswordRestSucEnActivity extends BaseActivity{

    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_reset_suc_en);
        showTitleBar();
        setTitleText(getString(R.string.forget_password_title));
        Button done = (Button)findViewById(R.id.done);
        done.setOnClickListener(new DoneClickListener(this));
        email = getIntent().getStringExtra("EMAIL");
    }

    @Override
    public void onBackPressed() {
        // The cache is written before the login screen starts because LoginEnActivity reads it
        // while it is being created.
        CacheModelDao.get().setEmail(email);
        CacheModelDao.get().save();
        Intent intent = new Intent(this, LoginEnActivity.class);
        startActivity(intent);
        // Finishing here keeps Back on the login screen from returning to this success page.
        finish();
    }
}
