package com.bm.android.signup.ui.register;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bm.android.signup.R;
import com.bm.android.signup.ui.login.LoginPhoneActivity;

/**
 * Opened when the phone number to register already has an account: the user logs in to it
 * instead.
 */
public class PhoneExistActivity extends LoginPhoneActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.common_account_exist);
    }
}
