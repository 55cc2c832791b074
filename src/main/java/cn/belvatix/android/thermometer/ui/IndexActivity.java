/*
 * Welcome screen with login and register buttons, each opening the Chinese or English version of
 * that screen according to CommonUtil.isChinese. It listens on LollypopEventBus from onCreate
 * until onDestroy and closes itself when a sign-in event arrives. Repeated taps on the welcome
 * image toggle the network layer between debug and normal server mode, and leaving with back takes
 * two presses.
 */
package cn.belvatix.android.thermometer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.network.RestServerAPI;
import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.view.register.activity.LoginActivity;
import cn.belvatix.android.thermometer.view.register.activity.LoginEnActivity;
import cn.belvatix.android.thermometer.view.register.activity.RegisterActivity;
import cn.belvatix.android.thermometer.view.register.activity.RegisterEnActivity;

import com.basic.activity.BaseActivity;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;

public class IndexActivity extends BaseActivity implements View.OnClickListener{

    protected ImageView imageView;

    /**
     * Taps on the welcome image counted toward the debug toggle.
     */
    private int clickCount;
    /**
     * True for one second after a first back press, during which a second press closes the screen.
     */
    private boolean exit = false;

    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Closes the screen once a user signs in; the isFinishing check keeps finish from
            // being called again on a screen that is already closing.
            if (event.getEvent() == UserEvent.SIGN_IN && !IndexActivity.this.isFinishing())
                IndexActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_welcome);
        hideActionBar();
        initView();

        imageView = (ImageView) findViewById(R.id.welcomeImage);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFirmwareType();
            }
        });

        // Paired with unregister in onDestroy so the listener does not outlive the activity.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private void initView() {
        Button btn_login = (Button) findViewById(R.id.welcome_login);
        btn_login.setOnClickListener(this);
        Button btn_register = (Button) findViewById(R.id.welcome_register);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            Intent intent = new Intent();
            // The target depends on the button and the locale, e.g. the login button in a
            // non-Chinese locale opens LoginEnActivity.
            if (v.getId() == R.id.welcome_login) {
                if (CommonUtil.isChinese()) {
                    intent.setClass(this, LoginActivity.class);
                } else {
                    intent.setClass(this, LoginEnActivity.class);
                }
            } else if (v.getId() == R.id.welcome_register) {
                if (CommonUtil.isChinese()) {
                    intent.setClass(this, RegisterActivity.class);
                } else {
                    intent.setClass(this, RegisterEnActivity.class);
                }
            }
            startActivity(intent);
        }
    }

    protected void setFirmwareType() {
        // The count starts at 0, taps one to ten raise it to 10, and the eleventh tap finds it not
        // below 10, resets it and flips the mode.
        if (clickCount < 10) {
            clickCount++;
        } else {
            clickCount = 0;
            // Flips the stored debug flag, switches RestServerAPI to the matching server set, and
            // shows a toast naming the new mode.
            if (!BelvatixNetwork.getInstance().isDebugType(this)) {
                BelvatixNetwork.getInstance().setDebugType(this, true);
                RestServerAPI.enterDebug();
                Toast.makeText(this, R.string.debug_type, Toast.LENGTH_SHORT).show();
            } else {
                BelvatixNetwork.getInstance().setDebugType(this, false);
                RestServerAPI.enterNormal();
                Toast.makeText(this, R.string.release_model, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!exit) {
            Toast.makeText(this, R.string.press_once_more_to_leave, Toast.LENGTH_SHORT).show();
            exit = true;
            // Clears the flag after 1000 ms, so the second back press must come within one second
            // of the first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 1000);
        } else {
            finish();
        }
    }
}
