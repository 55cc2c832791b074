package cn.belvatix.android.thermometer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.model.BelvatixStorage;
import cn.belvatix.android.thermometer.network.RestServerAPI;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.push.controller.BelvatixPush;
import cn.belvatix.android.thermometer.statistics.controller.StatisticsManager;
import cn.belvatix.android.thermometer.ui.guide.GuideActivity;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.view.register.BelvatixSignUp;
import cn.belvatix.be.model.User;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.ACache;
import com.basic.util.Callback;
import com.basic.util.SecretUtil;
import com.google.android.gms.iid.InstanceID;
import com.orhanobut.logger.Logger;

import java.util.Calendar;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        TextView copyright = (TextView) findViewById(R.id.copyright);
        Calendar c = Calendar.getInstance();
        copyright.setText(String.format(getString(R.string.copyright), c.get(Calendar.YEAR)));
        // The host is chosen before firstIn can issue any login or profile request, so every call
        // goes to the selected environment.
        setHost();
        // Routing reads the stored user, so it waits for the INIT_FINISH event whenever storage
        // was not ready when this screen was created.
        if (BelvatixStorage.isInitFinished()) {
            firstIn();
        } else {
            LollypopEventBus.register(onStorageEvent);
        }
    }

    private final OnEvent onStorageEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Only INIT_FINISH triggers routing; any other event posted on the bus is ignored.
            if (event.getEvent() == "INIT_FINISH") {
                firstIn();
            }
        }
    };

    //进行自动登录的判断
    private void firstIn() {
        //检查是否有第三方登录的信息，有的话就使用第三方登录
        String phone = getIntent().getStringExtra("phoneNo");
        byte[] encrypt = getIntent().getByteArrayExtra("password");
        // Both extras must be present for the intent-driven login; otherwise control falls through
        // to the first-launch and auto-login logic below.
        if (!TextUtils.isEmpty(phone) && encrypt != null) {
            try {
                String password = SecretUtil.decrypt("YOUR_DECRYPT_KEY", encrypt);
                // A non-numeric phone extra throws here, and the exception is shown as a toast by
                // the catch below.
                long phoneNo = Long.valueOf(phone);
                if (UserBusinessManager.getInstance().getUserModel() == null) {
                    //如果本地没有存用户，则直接采用第三方登录
                    openByThirdPart(phone, password);
                    return;
                } else {
                    UserModel userModel = UserBusinessManager.getInstance().getUserModel();
                    //如果本地存储用户phoneNo与第三方不一致，则应退出登录
                    if (userModel.getPhoneNo() != phoneNo) {
                        LollypopEventBus.post(new LollypopEvent<User>(UserEvent.SIGN_OUT));
                        openByThirdPart(phone, password);
                        return;
                    }
                    //否则走正常登录
                }
            } catch (Exception e) {
                // A decrypt or parse failure does not stop routing; execution continues to the
                // first-launch check.
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        //判断是否第一次打开app
        String first = ACache.get(this).getAsString("FIRST");
        // A missing or empty marker means the first launch, so the marker is written and the guide
        // is shown without attempting any login.
        if (TextUtils.isEmpty(first)) {
            ACache.get(this).put("FIRST", "FIRST");
            start(GuideActivity.class);
        } else {
            //判断是否需要自动登录
            BelvatixSignUp.autoLogin(this, new Callback() {
                @Override
                public void doCallback(Boolean suc, Object o) {
                    if (suc) {
                        autoLoginSuc();
                    } else {
                        // When auto-login fails, the BLE connection is dropped before the user is
                        // sent to the index screen.
                        BelvatixBLE.getInstance().disconnect();
                        start(IndexActivity.class);
                    }
                }
            });
        }
    }

    /**
     *  直接使用第三方传入的信息来进行登录
     *
     *  如果登录成功，则进入MainActivity,
     *  如果失败提示失败信息，进入IndexActivity
     */
    private void openByThirdPart(String phone, String password) {
        BelvatixSignUp.login(this, Long.valueOf(phone), password, new Callback() {
            @Override
            public void doCallback(Boolean suc, Object o) {
                // The marker is written whatever the login result, so a launch that arrives
                // through the intent never shows the guide afterwards.
                ACache.get(WelcomeActivity.this).put("FIRST", "FIRST");
                if (suc) {
                    start(MainActivity.class);
                } else {
                    Toast.makeText(WelcomeActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
                    start(IndexActivity.class);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("session start welcome activity!");
        // The statistics list is re-initialized on every resume, not only on creation.
        StatisticsManager.getInstance().initList();
    }

    private void autoLoginSuc() {
        // After a successful auto-login, the server profile is fetched to detect whether the
        // account is now bound to another device.
        UserBusinessManager.getInstance().getUserInfoFromService(this, new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(WelcomeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    logout();
                } else {
                    String deviceId = InstanceID.getInstance(WelcomeActivity.this).getId();
                    String leancloudId = BelvatixPush.getInstallationId(WelcomeActivity.this);
                    String serverPhoneId = body.getPhoneId();
                    // A forced logout needs all three conditions: the server phone id is
                    // non-blank, the local instance ID is non-empty and differs from the trimmed
                    // server id, and the local push installation id is non-empty and differs from
                    // the server's. If the phone ids differ but the installation ids match, the
                    // user still reaches MainActivity.
                    if (!TextUtils.isEmpty(serverPhoneId) && !TextUtils.isEmpty(serverPhoneId.trim())) {
                        if (!TextUtils.isEmpty(deviceId) && !deviceId.equals(serverPhoneId.trim())) {
                            if (!TextUtils.isEmpty(leancloudId) && !leancloudId.equals(body.getLcInstallationId())) {
                                Logger.i("local lcId = " + leancloudId + ", deviceId = " + deviceId + ". "
                                        + "server lcId = " + body.getLcInstallationId()
                                        + ", deviceId = " + body.getPhoneId());
                                Toast.makeText(WelcomeActivity.this, getString(R.string.force_logout_message), Toast.LENGTH_SHORT).show();
                                logout();
                                return;
                            }
                        }
                    }

                    start(MainActivity.class);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(WelcomeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                // A network failure does not block entry; the user proceeds to MainActivity with
                // the session already held locally.
                start(MainActivity.class);
            }
        });
    }

    private void logout() {
        // The sign-out event is posted before navigation so that listeners can clear the session
        // while the app moves to the index screen.
        LollypopEventBus.post(new LollypopEvent<User>(UserEvent.SIGN_OUT));
        start(IndexActivity.class);
    }

    private void setHost() {
        if (!BelvatixNetwork.getInstance().isDebugType(this)) {
            //生产环境
            RestServerAPI.enterNormal();
        } else {
            //测试环境
            RestServerAPI.enterDebug();
        }
    }

    /**
     * Each call schedules its own navigation 500 ms later, and finish removes the splash screen
     * from the back stack.
     */
    private void start(final Class c) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent loginIntent = new Intent(WelcomeActivity.this, c);
                startActivity(loginIntent);
                finish();
            }
        }, 500);
    }
}
