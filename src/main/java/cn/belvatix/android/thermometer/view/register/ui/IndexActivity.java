/*
 * Welcome screen that sends the user to login or registration, picking the Chinese or English
 * screen from CommonUtil.isChinese(). Repeated taps on the welcome image flip the stored firmware
 * type between RELEASE and DEBUG. A refresh callback is registered under the LOGIN_SUC key in
 * onCreate and removed by the same key in onDestroy, so it lives exactly as long as the activity.
 * Back must be pressed twice within one second to leave.
 */
package cn.belvatix.android.thermometer.view.register.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.RefreshEvent;
import cn.belvatix.android.thermometer.manager.FirmwareManager;
import cn.belvatix.android.thermometer.network.volley.RestServerAPI;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.view.register.R;
import cn.belvatix.android.thermometer.view.register.ui.login.LoginActivity;
import cn.belvatix.android.thermometer.view.register.ui.login.LoginEnActivity;
import cn.belvatix.android.thermometer.view.register.ui.login.RegisterActivity;
import cn.belvatix.android.thermometer.view.register.ui.login.RegisterEnActivity;
import cn.belvatix.be.model.FirmwareInfo.FirmwareType;

import com.basic.application.BaseApplication;
import com.basic.util.CommonUtil;

/**
 * 启动页Activity
 *
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set by the first back press and cleared by a delayed task one second later; a second press
	 * while it is still true finishes the activity.
	 */
	boolean backPressedOnce = false;
    /**
     * Held in a field so the one instance created with this activity is the one registered for the
     * LOGIN_SUC key.
     */
    private final BaseApplication.RefreshCallback refreshCallback = new LoginSuccessCallback(this);
	
	/**
	 * 创建IndexActivity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_welcome);
        hideActionBar();
		bindWelcomeButtons();

		ImageView welcomeImage = (ImageView) findViewById(R.id.welcomeImage);
		welcomeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchFirmwareMode();
			}
		});

        // Paired with unRegisterRefreshCallback in onDestroy, which removes the entry by the same
        // key.
        getApp().registerRefreshCallback(RefreshEvent.LOGIN_SUC.getKey(),refreshCallback);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApp().unRegisterRefreshCallback(RefreshEvent.LOGIN_SUC.getKey());
    }

	private void bindWelcomeButtons() {
		Button loginButton = (Button) findViewById(R.id.welcome_login);
		loginButton.setOnClickListener(this);
		Button registerButton = (Button) findViewById(R.id.welcome_register);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        // Throttles taps so a quick double tap does not start two screens.
        if(!CommonUtil.isFastDoubleClick()){
            final Intent intent = new Intent();
            final int id = v.getId();
            // Both buttons choose between a Chinese and an English screen by
            // CommonUtil.isChinese().
            if (id == R.id.welcome_login) {
                if (CommonUtil.isChinese())
                    intent.setClass(this, LoginActivity.class);
                else
                    intent.setClass(this, LoginEnActivity.class);

            } else if (id == R.id.welcome_register) {
                if (CommonUtil.isChinese())
                    intent.setClass(this, RegisterActivity.class);
                else
                    intent.setClass(this, RegisterEnActivity.class);
            }
            startActivity(intent);
        }
	}

	/**
	 * Counts image taps since the last toggle; nothing resets it over time, so the taps need not
	 * be close together.
	 */
	private int clickCount;

	/**
	 * Counts the first ten taps and toggles on the next one. With clickCount at 0, taps one
	 * through ten raise it to 10, and the eleventh tap finds it not below 10, resets it to 0 and
	 * flips the mode. The stored firmware type and the RestServerAPI mode are switched together,
	 * and a toast names the new mode.
	 */
	final void switchFirmwareMode() {
		if (clickCount < 10) {
			clickCount++;
			return;
		}

		clickCount = 0;

		if (FirmwareManager.getInstance().getFirmwareType(this).equals(FirmwareType.RELEASE)) {
			FirmwareManager.getInstance().setFirmwareType(this, FirmwareType.DEBUG);
            RestServerAPI.enterDebug();
            Toast.makeText(this,R.string.debug_type,Toast.LENGTH_SHORT).show();
		} else {
			FirmwareManager.getInstance().setFirmwareType(this, FirmwareType.RELEASE);
            RestServerAPI.enterNormal();
            Toast.makeText(this,R.string.release_model,Toast.LENGTH_SHORT).show();
        }
	}

    @Override
    public void onBackPressed() {
        if (backPressedOnce){
            this.finish();
        }else{
            Toast.makeText(this,R.string.press_once_more_to_leave,Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // A Handler made without a Looper posts to the current thread's looper, here the main
            // thread, so run() resets backPressedOnce on the same thread that reads it.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            },1000);
        }
    }


}
