/*
 * Runs the launch screen by starting two flows at once after setting the network host. One fetches
 * a launch-screen ad and shows it with a countdown; the other decides the login state from intent
 * credentials, a first-run marker or auto-login. The ad flow ends through finishByAd, which
 * records the link to open, and the login flow through finishByInit, which records the login flag;
 * both call end() on a shared BelvatixQueue. The queue's over() callback runs jump(), which reads
 * both fields to open a web link or route to the main or video screen, then closes this activity.
 */
package cn.belvatix.android.thermometer.module;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.signup.BelvatixSignUp;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.BelvatixBusiness;
import cn.belvatix.android.thermometer.control.BelvatixQueue;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.BelvatixNetwork;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;
import cn.belvatix.android.thermometer.wallet.points.control.PointEarnManager;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.LaunchingScreenAd;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.UserAppInfo;
import cn.belvatix.be.model.UserDetailInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.ACache;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.LinkUtils;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.SecretUtil;
import com.basic.util.ToastManager;
import com.google.android.gms.iid.InstanceID;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 欢迎页
 */

public class WelcomeActivity extends AppCompatActivity {

    private static final String TAG = "WelcomeActivity";
    @BindView(R.id.iv_adv)
    ImageView ivAdv;
    @BindView(R.id.rl_adv)
    View rlAdv;
    @BindView(R.id.tv_ship)
    TextView tvShip;
    /**
     * Seconds left on the ad countdown; stays -1 until an ad is shown, then takes the ad's
     * duration.
     */
    private int totalShipTime = -1;
    private Disposable disposable;
    /**
     * Used both as the preferences file name and as the key prefix; each key is this prefix plus
     * the ad's link.
     */
    private static final String AD_DISPLAY_TIMES = "AdDisplayTimes";
    /**
     * Set by finishByInit and read by jump to choose between the main flow and the video index.
     */
    private boolean login;
    private Handler handler = new Handler();
    private BelvatixQueue belvatixQueue;
    /**
     * Set by finishByAd: empty when the ad was skipped, timed out or not shown, or the ad's link
     * when its image was tapped.
     */
    private String link;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LanguageManager so this screen's resources follow the
        // language it selects.
        super.attachBaseContext(LanguageManager.getInstance().onAttach(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        tvShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored; stopping the countdown first keeps its timer
                // from calling finishByAd a second time.
                if (!CommonUtil.isFastDoubleClick()) {
                    stopCount();
                    finishByAd("");
                }
            }
        });
        // over() leads to jump(); end() is called on this queue from finishByAd and from
        // finishByInit, and 2 is the count passed in.
        belvatixQueue = new BelvatixQueue(new BelvatixQueue.Action() {
            @Override
            public void over() {
                jump();
            }
        }, 2);

        // Clears any link left in this static field by an earlier launch, so only a link from this
        // run reaches the next screen.
        ActivityLauncherUtils.link = "";
    }

    private void jump() {
        //是否需要跳转
        if (!TextUtils.isEmpty(link)) {
            //如果是网页，直接打开网页
            if (LinkUtils.getTypeFromLink(link) == LinkUtils.TYPE.WEB) {
                // A web link opens in FeoWebViewActivity and returns early, skipping the login
                // routing below entirely.
                Intent intentWebView = new Intent(this, FeoWebViewActivity.class);
                intentWebView.putExtra("WEBVIEW_URL", link);
                intentWebView.putExtra("FROM", 1);
                startActivity(intentWebView);
                finishDelay();
                return;
            } else if (LinkUtils.getTypeFromLink(link) == LinkUtils.TYPE.MC) {
                //如果为母婴圈，记录链接供后续跳转
                ActivityLauncherUtils.link = link;
            }
        }

        // true, set only by finishByInit(true), goes through judgeMeetToMain; false goes to the
        // video index.
        if (login) {
            ActivityLauncherUtils.judgeMeetToMain(WelcomeActivity.this);
        } else {
            ActivityLauncherUtils.goToVideoIndex(WelcomeActivity.this);
        }
        finishDelay();
    }

    private void finishDelay() {
        // finish() runs 200 ms later on a java.util.Timer background thread rather than right
        // after the next screen is started.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    private void getScreenAd() {
        FemometerBusinessManager.getInstance().getScreenAd(this,
                UserBusinessManager.getInstance().getUserId(),
                new ICallback<List<LaunchingScreenAd>>() {
                    @Override
                    public void onResponse(List<LaunchingScreenAd> body, Response response) {
                        // The response can arrive after the activity is gone; returning here
                        // leaves the queue untouched.
                        if (isDestroyed()) return;
                        // An unsuccessful or empty response ends the ad flow with no link; only
                        // the first ad in a non-empty list is ever used.
                        if (!response.isSuccessful() || body.isEmpty()) {
                            finishByAd("");
                        } else {
                            LaunchingScreenAd launchingScreenAd = body.get(0);

                            int displayTimes = launchingScreenAd.getDisplayTimes();
                            // Example: displayTimes 3 with a stored count of 2 gives 2 < 3, so the
                            // ad shows and the count becomes 3; on the next launch 3 >= 3 and the
                            // ad is skipped. A value of 0 bypasses the counting.
                            if (displayTimes != 0) {//如果不是永久显示
                                SharedPreferences sp = getSharedPreferences(AD_DISPLAY_TIMES, MODE_PRIVATE);
                                int showTimes = sp.getInt(AD_DISPLAY_TIMES + launchingScreenAd.getLink(), 0);
                                if (showTimes >= displayTimes) {
                                    finishByAd("");
                                    return;
                                }
                                // clear() removes every stored count before this one is written,
                                // so the file holds only the count for the latest ad link;
                                // switching to another ad and back starts the count again at 1.
                                sp.edit().clear().putInt(AD_DISPLAY_TIMES + launchingScreenAd.getLink(), ++showTimes).apply();
                            }
                            // An unknown link type ends the ad flow at once, after the display
                            // count has already been incremented.
                            if (LinkUtils.getTypeFromLink(launchingScreenAd.getLink()) == LinkUtils.TYPE.UNKNOWN) {
                                finishByAd("");
                            } else {
                                // The ad's duration in seconds becomes the countdown's starting
                                // value.
                                totalShipTime = launchingScreenAd.getDuration();
                                BelvatixImageUtils.load(WelcomeActivity.this, launchingScreenAd.getImageUrl(), ivAdv);
                                rlAdv.setVisibility(View.VISIBLE);
                                startCount();
                                setImageAdClick(launchingScreenAd);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        finishByAd("");
                    }
                });
    }

    /**
     * Tapping the image stops the countdown and ends the ad flow with this ad's link, which jump
     * then opens or stores.
     */
    private void setImageAdClick(final LaunchingScreenAd launchingScreenAd) {

        ivAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    stopCount();
                    finishByAd(launchingScreenAd.getLink());
                }
            }
        });
    }

    /**
     * Each call shows the remaining seconds and schedules a one-shot 1 s timer; the timer
     * decrements and calls startCount again, so the countdown is a chain of timers. With a
     * duration of 3 the label shows 3, 2, 1, then 0 as finishByAd("") runs about 3 s after the ad
     * appears. The stopCount call keeps at most one timer pending.
     */
    private void startCount() {
        tvShip.setText(String.format(getString(R.string.open_ad_skip), totalShipTime));
        stopCount();
        disposable = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                totalShipTime--;
                if (totalShipTime > 0) {
                    startCount();
                } else {
                    tvShip.setText(String.format(getString(R.string.open_ad_skip), totalShipTime));
                    finishByAd("");
                }
            }
        });
    }

    /**
     * disposable is set to null only when it was still active at the time of this call.
     */
    private void stopCount() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
                disposable = null;
            }
        }
    }

    /**
     * The 500 ms delay is posted on the activity's handler, so onDestroy can cancel it before it
     * reaches the queue.
     */
    private void finishByAd(String l) {
        Log.d(TAG, "finishByAd");
        link = l;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                belvatixQueue.end();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCount();
        // Removing every pending runnable keeps a delayed finishByAd from calling end() after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starting here, after onCreate has bound the views and built the queue, means callbacks
        // find both ready.
        initData();
    }

    protected void initData() {
        // The host is set before the ad request and the login requests that follow.
        BelvatixNetwork.getInstance().setHost(this);
        getScreenAd();
        firstIn();
    }

    private void firstIn() {
        // Country code defaults to 86; the credential path runs only when both a phone number and
        // an encrypted password arrive in the intent.
        int countryCode = getIntent().getIntExtra("countryCode", 86);
        String phoneNo = getIntent().getStringExtra("phoneNo");
        byte[] password = getIntent().getByteArrayExtra("password");
        if (!TextUtils.isEmpty(phoneNo) && password != null) {
            try {
                // A decrypt failure or a phone number that does not parse as a long lands in the
                // catch, which shows the message and falls through to the first-run or auto-login
                // path.
                String passwordStr = SecretUtil.decrypt("YOUR_SECRET_KEY", password);
                long phoneNumLong = Long.valueOf(phoneNo);
                //如果用户本地未登入
                if (UserBusinessManager.getInstance().getUserModel() == null) {
                    openByThirdPart(countryCode, phoneNo, passwordStr);
                    return;
                } else {
                    UserModel userModel = UserBusinessManager.getInstance().getUserModel();
                    //如果传递过来的手机号与当前登入手机不符，则先登出
                    if (userModel.getPhoneNo() != phoneNumLong) {
                        LollypopEventBus.post(new LollypopEvent<Object>(UserEvent.SIGN_OUT));
                        openByThirdPart(countryCode, phoneNo, passwordStr);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.showToastShort(this, e.getMessage());
            }
        }
        // An empty FIRST entry marks the first launch: the marker is stored and the login flow
        // ends as logged out without trying auto-login.
        String first = ACache.get(this).getAsString("FIRST");
        boolean isFirst = TextUtils.isEmpty(first);
        if (isFirst) {
            ACache.get(this).put("FIRST", "FIRST");
            finishByInit(false);
        } else {
            BelvatixSignUp.autoLogin(this, new Callback() {
                @Override
                public void doCallback(Boolean aBoolean, Object o) {
                    if (aBoolean) {
                        autoLoginSuc();
                    } else {
                        finishByInit(false);
                    }
                }
            });
        }
    }

    /**
     * FIRST is written whether or not login succeeds, so the next launch tries auto-login instead
     * of the first-run path.
     */
    private void openByThirdPart(int countryCode, String phoneNo, String passwordStr) {
        BelvatixSignUp.login(this, countryCode, Long.valueOf(phoneNo), passwordStr, new Callback() {
            @Override
            public void doCallback(Boolean aBoolean, Object o) {
                ACache.get(WelcomeActivity.this).put("FIRST", "FIRST");
                if (aBoolean) {
                    finishByInit(true);
                } else {
                    ToastManager.showToastShort(getApplicationContext(), o.toString());
                    finishByInit(false);
                }
            }
        });
    }

    private void finishByInit(boolean b) {
        Log.d(TAG, "finishByInit");
        // Late callbacks after destruction return here without setting login or touching the
        // queue.
        if (isDestroyed()) {
            return;
        }
        login = b;
        belvatixQueue.end();
    }

    private void autoLoginSuc() {
        UserBusinessManager.getInstance().getUserDetailInfoFromService(this, new ICallback<UserDetailInfo>() {
            @Override
            public void onResponse(UserDetailInfo body, Response response) {
                // A failed detail request or network failure still ends the login flow as logged
                // in, since auto-login already succeeded.
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(getApplicationContext(), response.getMessage());
                    finishByInit(true);
                } else {
                    String deviceId = InstanceID.getInstance(WelcomeActivity.this).getId();
                    UserAppInfo userAppInfo = body.getUserAppInfo();
                    String serverPhoneId = userAppInfo.getPhoneId();
                    //如果手机id不一致
                    if (serverPhoneId != null && !TextUtils.isEmpty(serverPhoneId.trim()) && !TextUtils.isEmpty(deviceId) && !deviceId.equals(serverPhoneId.trim())) {
                        Logger.i(" deviceId = " + deviceId + ", deviceId = " + userAppInfo.getPhoneId());
                        LollypopEventBus.post(new LollypopEvent<Object>(UserEvent.SIGN_OUT));
                        // This branch navigates and finishes on its own, without finishByInit, so
                        // the login flow never calls end() on the queue here.
                        ActivityLauncherUtils.goToVideoIndex(WelcomeActivity.this);
                        ToastManager.showToastShort(getApplicationContext(), getString(R.string.force_logout_message));
                        finishDelay();
                    } else {
                        checkAppVersion(userAppInfo);
                        finishByInit(true);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastManager.showToastShort(getApplicationContext(), t.getMessage());
                finishByInit(true);
            }
        });
    }

    /***
     * 检验当前版本
     */
    private void checkAppVersion(UserAppInfo userAppInfo) {
        // Any difference from the server's recorded version, newer or older, counts as an upgrade.
        // Example: server "1.2.0" and local "1.3.0" give notes "{1.2.0} -> {1.3.0}". The journal
        // and the upgrade points are both sent with no callback to check their results.
        String versionName = CommonUtil.getVersionName(this);
        if (!versionName.equals(userAppInfo.getAppVersion())) {
            Journal journal = new Journal();
            journal.setAction(Journal.Action.APP_UPGRADE);
            journal.setNotes("{" + userAppInfo.getAppVersion() + "} -> {" + versionName + "}");
            //上传升级到服务器
            BelvatixBusiness.putJournal(this,
                    UserBusinessManager.getInstance().getUserId(),
                    UserBusinessManager.getInstance().getFamilyMemberId(), journal);
            //添加升级积分
            PointEarnManager.getInstance().uploadTransaction(this,
                    UserBusinessManager.getInstance().getUserId(), PointTransactionInfo.Type.UPGRADE_APP,
                    PlatformType.ANDROID, DeviceType.BASAL_THERMOMETER);
        }
    }

}
