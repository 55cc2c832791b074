/*
 * Welcome screen with login and register buttons, each opening a Chinese or English version of its
 * activity depending on CommonUtil.isChinese(). Tapping the welcome image eleven times flips the
 * stored server mode through BelvatixNetwork and switches RestServerAPI to match. A listener
 * registered on LollypopEventBus in onCreate, and removed in onDestroy, closes the screen when a
 * SIGN_IN event arrives. Leaving with the back key takes two presses within one second.
 */
package cn.belvatix.android.thermometer.view.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.network.volley.RestServerAPI;
import cn.belvatix.android.thermometer.user.UserEvents;
import cn.belvatix.android.thermometer.view.register.RegisterResources;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;

public class IndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by the first back press and cleared one second later; a second press while it is true
     * finishes the activity.
     */
    private boolean backPressed = false;

    /**
     * Only SIGN_IN events act; all other events are ignored. The isFinishing check keeps finish
     * from running again on an activity that is already closing.
     */
    private final OnEvent eventListener = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == UserEvents.SIGN_IN) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    /**
     * 初始屏幕。 构造注册登录页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindButtons and the findViewById calls below, which look
        // up views inside it.
        setContentView(RegisterResources.LayoutRes.activity_guide_welcome);
        hideActionBar();
        bindButtons();

        welcomeImage = (ImageView) findViewById(RegisterResources.IdRes.welcomeImage);
        welcomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDebugMode();
            }
        });

        // Paired with the unregister in onDestroy, so the listener stops getting events once this
        // activity is destroyed.
        LollypopEventBus.register(eventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(eventListener);
    }

    /**
     * 绑定登陆注册按钮
     */
    private void bindButtons() {
        Button loginBtn = (Button) findViewById(RegisterResources.IdRes.welcome_login);
        loginBtn.setOnClickListener(this);
        Button registerBtn = (Button) findViewById(RegisterResources.IdRes.welcome_register);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Rapid repeat taps are dropped, so a double tap starts only one activity.
        if (!CommonUtil.isFastDoubleClick()) {
            intent = new Intent();
            int vId = v.getId();
            // Each button picks between two activities by language; for example, in a non-Chinese
            // locale the login button opens LoginEnActivity.
            if (vId == RegisterResources.IdRes.welcome_login) {
                if (CommonUtil.isChinese())
                    intent.setClass(this, LoginActivity.class);
                else
                    intent.setClass(this, LoginEnActivity.class);
            } else if (vId == RegisterResources.IdRes.welcome_register) {
                if (CommonUtil.isChinese())
                    intent.setClass(this, RegisterActivity.class);
                else
                    intent.setClass(this, RegisterEnActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Taps counted since the last mode switch; it runs from 0 up to 10 and is reset to 0 by the
     * tap that switches.
     */
    private int debugTapCount;
    protected ImageView welcomeImage;

    /**
     * Every eleventh tap on the welcome image switches between debug and
     * release server mode.
     */
    @SuppressWarnings("static-access")
    protected void toggleDebugMode() {
        // The first ten taps only raise the count from 0 to 10. The eleventh tap finds 10, resets
        // the count and switches, so each switch takes another eleven taps.
        if (debugTapCount < 10) {
            debugTapCount++;
            return;
        }

        debugTapCount = 0;
        // The stored flag and the REST endpoint mode are always changed together, and the toast
        // names the mode now in use.
        if (!BelvatixNetwork.getInstance().isDebugType(this)) {
            BelvatixNetwork.getInstance().setDebugType(this, true);
            RestServerAPI.enterDebug();
            Toast.makeText(this, RegisterResources.StringRes.debug_type, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        BelvatixNetwork.getInstance().setDebugType(this, false);
        RestServerAPI.enterNormal();
        Toast.makeText(this, RegisterResources.StringRes.release_model, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onBackPressed() {
        if (backPressed) {
            finish();

        } else {
            Toast.makeText(this, RegisterResources.StringRes.press_once_more_to_leave,
                    Toast.LENGTH_SHORT).show();
            backPressed = true;

            // The Handler is created on the UI thread here, so the reset runs on that same thread
            // 1000 ms later and ends the double-press window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed = false;
                }
            }, 1000);
        }
    }
}
