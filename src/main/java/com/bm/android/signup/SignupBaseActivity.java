/*
 * Base for the sign-up and login screens: it inflates the layout a subclass names, reports the
 * activity title as the screen name to Sensors analytics, and manages one reusable progress
 * dialog. Subclasses call showPd before a request and pass signupResultCallback to it; that
 * callback hides the dialog and then finishes the flow or shows the error.
 */
package com.bm.android.signup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.basic.util.Callback;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册／登录模块 基类
 */

public abstract class SignupBaseActivity extends AppCompatActivity implements ScreenAutoTracker {
    protected BelvatixProgressDialog pd;
    protected Context context;

    @Override
    public JSONObject getTrackProperties() {
        JSONObject properties = new JSONObject();
        try {
            // put throws JSONException only for values such as NaN numbers. On failure the stack
            // trace is printed and an empty object is returned.
            properties.put("$screen_name", getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    @Override
    public String getScreenUrl() {
        // The cast assumes the title is a plain String, so a styled CharSequence title would throw
        // ClassCastException.
        return (String) getTitle();
    }

    /**
     * 注册／登录 通用，返回布局Layout的ID，各子类自行实现此抽象方法
     *
     * @return Layout ID
     */
    protected abstract int getLayoutContentId();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutContentId());
        // Set after setContentView, so subclasses can use it in their own onCreate once super has
        // returned.
        context = this;
    }

    protected void showPd(String ms) {
        // Skipped once the activity is destroyed, because a dialog cannot be shown on a destroyed
        // activity's window.
        if (!isDestroyed()) {
            // Created lazily once and then reused, so later calls only change the message.
            if (pd == null) {
                pd = new BelvatixProgressDialog(this);
                pd.setCanceledOnTouchOutside(false);
            }
            pd.setMessage(ms);
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    protected void hidePd() {
        if (pd != null && pd.isShowing() && !isDestroyed()) {
            pd.dismiss();
        }
    }

    /**
     * The callback of a log-in or sign-up request: hides the progress dialog, then on success
     * completes the signup flow and records the account login way, or else shows the error.
     */
    protected Callback signupResultCallback() {
        return new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                hidePd();
                if (result) {
                    // doSuccess runs before the login way is saved. result is unboxed, so a null
                    // Boolean would throw.
                    BelvatixSignUp.doSuccess(context);
                    LoginWayCache.saveAccountWay(context);
                } else {
                    // obj is shown as text, so a null obj shows "null".
                    ToastManager.showToastShort(context, String.valueOf(obj));
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed and cleared so the dialog's window does not outlive the activity.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }
}
