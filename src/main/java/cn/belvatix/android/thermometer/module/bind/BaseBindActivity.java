/*
 * Base for the bind-flow screens: it paints the window white before the layout is set, reads the
 * "from" extra into a FROM value, and forwards that value to each screen it starts, so that every
 * later page knows whether the flow began at login or at the main page.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.BaseActivity;

public abstract class BaseBindActivity extends BaseActivity {

    /**
     * Set only in initData; it stays null when the activity has no intent.
     */
    protected FROM from;

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            String f = getIntent().getStringExtra("from");
            // A missing or empty extra counts as MAIN, so a screen started without "from" behaves
            // as if it were opened from the main page.
            if (TextUtils.isEmpty(f)) {
                f = FROM.MAIN.toString();
            }
            // valueOf throws IllegalArgumentException for any string that is not exactly a FROM
            // constant name.
            from = FROM.valueOf(f);
        }
    }

    /**
     * 启动下一个页面，并传递来源
     */
    protected void startInnerActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(BaseBindActivity.this, clazz);
        // Relies on initData having already set from.
        intent.putExtra("from", from.toString());
        startActivity(intent);
    }

    protected boolean isFromMain() {
        return from != null && from == FROM.MAIN;
    }

    protected boolean isFromLogin() {
        return from != null && from == FROM.LOGIN;
    }


    public enum FROM {
        LOGIN, // 从登录注册界面跳过来
        MAIN // 从主页面跳过来
    }
}
