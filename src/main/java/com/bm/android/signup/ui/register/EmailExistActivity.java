package com.bm.android.signup.ui.register;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bm.android.signup.R;
import com.bm.android.signup.ui.login.LoginEmailActivity;

/**
 * Opened when the email to register already has an account: the user logs in to it instead.
 */
public class EmailExistActivity extends LoginEmailActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.common_account_exist);
    }
}
