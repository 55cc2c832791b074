/*
 * Runs the app's launch screen, which starts two flows in parallel from initData: a screen-ad flow
 * and a login flow. The ad flow fetches an ad, may show it with a per-second skip countdown, and
 * ends through finishByAd, which stores the chosen link. The login flow uses intent credentials, a
 * first-run check or auto-login, and ends through finishByInit, which stores the login result.
 * Each flow calls belvatixQueue.end(); the queue is built with a count of 2, and its action runs
 * jump(), which reads link and login to pick the next screen.
 */
package com.bm.android.thermometer.module;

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

import cn.belvatix.be.model.Ad;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.Journal;
import cn.belvatix.be.model.PlatformType;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserAppInfo;
import cn.belvatix.be.model.point.PointTransactionInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.ACache;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.LinkUtils;
import com.basic.util.SecretUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.BelvatixSignUp;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.control.BelvatixQueue;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.user.UserEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;
import com.bm.android.thermometer.wallet.points.control.PointEarnManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity implements ScreenAutoTracker {
    private static final String TAG = "WelcomeActivity";
    /**
     * Serves both as the SharedPreferences file name and as the key prefix, with the ad link
     * appended to form each key.
     */
    private static final String AD_DISPLAY_TIMES = "AdDisplayTimes";

    private Handler handler = new Handler();

    private Disposable disposable;

    @BindView(R.id.iv_adv)
    ImageView ivAdv;
    @BindView(R.id.rl_adv)
    View rlAdv;
    @BindView(R.id.tv_ship)
    TextView tvShip;

    /**
     * Ad target chosen by finishByAd; an empty string means no ad destination, so jump uses only
     * the login result.
     */
    private String link;

    /**
     * Set by finishByInit; jump uses it to choose between the main-screen check and the video
     * index.
     */
    private boolean login;

    /**
     * Seconds left on the ad countdown; stays -1 until an ad is shown, then is set from the ad
     * duration.
     */
    private int totalShipTime = -1;

    private BelvatixQueue belvatixQueue;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LanguageManager so this screen resolves resources for
        // the language it manages.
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
                // Stopping the countdown first keeps its timer from making its own finishByAd call
                // after the skip.
                if (!CommonUtil.isFastDoubleClick()) {
                    stopCount();
                    finishByAd("");
                }
            }
        });
        // Jump only once both the screen ad and the login flow have finished
        belvatixQueue = new BelvatixQueue(new BelvatixQueue.Action() {
            @Override
            public void over() {
                jump();
            }
        }, 2);
        // Clears the static link so a link stored on an earlier launch is not reused unless jump
        // sets it again.
        ActivityLauncherUtils.link = "";

    }

    private void jump() {
        // A WEB link opens the web view and returns, so login routing is skipped; an MC link is
        // stored for ActivityLauncherUtils and routing continues; other types fall through.
        if (!TextUtils.isEmpty(link)) {
            if (LinkUtils.getTypeFromLink(link) == LinkUtils.TYPE.WEB) {
                Intent intentWebView = new Intent(this,FeoWebViewActivity.class);
                intentWebView.putExtra("WEBVIEW_URL",link);
                intentWebView.putExtra("FROM", 1);
                startActivity(intentWebView);
                finishDelay();
                return;
            } else if (LinkUtils.getTypeFromLink(link) == LinkUtils.TYPE.MC) {
                ActivityLauncherUtils.link = link;
            }
        }
        if (login) {

            ActivityLauncherUtils.judgeMeetToMain(this);

        } else {

            ActivityLauncherUtils.goToVideoIndex(this);
        }
        finishDelay();
    }

    private void finishDelay() {
        // Finishes 200 ms after the next activity is started, on a Timer thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    private void getScreenAd() {
        FemometerBusinessManager.getInstance().getScreenAd(this, UserBusinessManager.getInstance().getUserId(this), new ICallback<List<Ad>>() {
            @Override
            public void onResponse(List<Ad> body, Response response) {
                // The response can arrive after the activity is gone; returning here skips all
                // view work.
                if (isDestroyed()) {
                    return;
                }
                // Failure or an empty list still ends the ad flow with no link, so the queue gets
                // its count.
                if (!response.isSuccessful() || body.isEmpty()) {
                    finishByAd("");
                    return;
                }
                Ad launchingScreenAd = body.get(0);
                int displayTimes = launchingScreenAd.getDisplayTimes();
                // A displayTimes of 0 means no limit. With displayTimes 3 and a stored count of 3
                // the ad is skipped; with a stored count of 1 the count becomes 2 and the ad is
                // shown. clear() drops counts stored for any other link.
                if (displayTimes != 0) {
                    SharedPreferences sp = getSharedPreferences(AD_DISPLAY_TIMES, MODE_PRIVATE);
                    int showTimes = sp.getInt(AD_DISPLAY_TIMES + launchingScreenAd.getLink(),0);
                    if (showTimes >= displayTimes) {
                        finishByAd("");
                        return;
                    } else {
                        sp.edit().clear().putInt(AD_DISPLAY_TIMES + launchingScreenAd.getLink(), ++showTimes).apply();
                    }
                }
                // Ads whose link type is not recognised are not shown at all.
                if (LinkUtils.getTypeFromLink(launchingScreenAd.getLink()) == LinkUtils.TYPE.UNKNOWN) {
                    finishByAd("");
                    return;
                }
                totalShipTime = launchingScreenAd.getDuration();
                BelvatixImageUtils.load(WelcomeActivity.this, launchingScreenAd.getImageUrl(), ivAdv);
                rlAdv.setVisibility(View.VISIBLE);
                startCount();
                setImageAdClick(launchingScreenAd);
            }

            @Override
            public void onFailure(Throwable t) {
                finishByAd("");
            }
        });
    }

    private void setImageAdClick(final Ad launchingScreenAd) {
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
     * Shows the current value, cancels any previous timer, then schedules a one-shot 1 s timer on
     * the main thread that decrements and calls startCount again. With a duration of 3 the label
     * reads 3, 2, 1, then 0, and finishByAd("") runs after about 3 s.
     */
    private void startCount() {
        tvShip.setText(String.format(getString(R.string.open_ad_skip), totalShipTime));
        stopCount();
        disposable = Observable
                .timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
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
     * The field is reset only when a live timer is disposed.
     */
    private void stopCount() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Stores the link, then ends the ad flow after 500 ms; onDestroy removes this pending call.
     */
    private void finishByAd(String link) {
        Log.d(TAG, "finishByAd");
        this.link = link;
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
        // Drops pending end() calls so the queue does not run jump after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after setContentView and ButterKnife binding in onCreate, so the views used by the
        // ad flow are bound.
        initData();
    }

    protected void initData() {
        // Sets the network host before the ad request and login calls below.
        BelvatixNetwork.getInstance().setHost(this);
        getScreenAd();
        firstIn();
    }

    private void firstIn() {
        // Falls back to country code 86 when the intent carries none.
        int countryCode = getIntent().getIntExtra("countryCode", 86);
        String phone = getIntent().getStringExtra("phoneNo");
        byte[] encrypt = getIntent().getByteArrayExtra("password");
        // With a phone and an encrypted password in the intent: no stored user means log in with
        // them; a stored user with another phone number is signed out first. The same phone number
        // falls through to the normal checks. A decrypt or number-parse failure is shown as a
        // toast and also falls through.
        if (!TextUtils.isEmpty(phone) && encrypt != null) {
            try {
                String password = SecretUtil.decrypt("SECRET_KEY_16CHR", encrypt);
                long phoneNo = Long.valueOf(phone);
                User userModel = UserBusinessManager.getInstance().getUserModel(this);
                if (userModel == null) {
                    openByThirdPart(countryCode, phone, password);
                    return;
                } else if (userModel.getPhoneNo() != phoneNo) {
                    LollypopEventBus.post(new LollypopEvent(UserEvent.SIGN_OUT));
                    openByThirdPart(countryCode, phone, password);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastManager.showToastShort(this, e.getMessage());
            }
        }
        // No FIRST marker means first launch: the marker is saved and the login flow ends as not
        // logged in without auto-login.
        String first = ACache.get(this).getAsString("FIRST");
        if (TextUtils.isEmpty(first)) {
            ACache.get(this).put("FIRST","FIRST");
            finishByInit(false);
            return;
        }
        // Only a successful auto-login also checks whether the app version changed.
        BelvatixSignUp.autoLogin(this, new Callback() {
            @Override
            public void doCallback(Boolean param,Object retObject) {
                if (param) {
                    finishByInit(true);
                    checkAppVersion();
                } else {
                    finishByInit(false);
                }
            }
        });
    }

    private void openByThirdPart(int countryCode, String phone, String password) {
        BelvatixSignUp.login(this, countryCode, Long.valueOf(phone), password, new Callback() {
            @Override
            public void doCallback(Boolean param,Object retObject) {
                // Saves the first-run marker whether or not login succeeded.
                ACache.get(WelcomeActivity.this).put("FIRST", "FIRST");
                if (param) {
                    finishByInit(true);
                } else {
                    // On failure retObject carries the message shown to the user.
                    ToastManager.showToastShort(getApplicationContext(), retObject.toString());
                    finishByInit(false);
                }
            }
        });
    }

    private void finishByInit(boolean login) {
        Log.d(TAG, "finishByInit");
        // Login callbacks can return after destruction; returning here skips end(), so jump does
        // not run.
        if (isDestroyed()) {
            return;
        }
        this.login = login;
        belvatixQueue.end();
    }

    private void checkAppVersion() {
        UserAppInfo userAppInfo = UserAppInfoStorage.getUserAppInfo(this);
        String version = CommonUtil.getVersionName(this);
        // A mismatch between the installed version name and the stored one logs an upgrade journal
        // and uploads an upgrade point transaction; stored "1.0" with installed "1.1" gives notes
        // "{1.0} -> {1.1}".
        if (!version.equals(userAppInfo.getAppVersion())) {
            Journal journal = new Journal();
            journal.setAction(Journal.Action.APP_UPGRADE);
            journal.setNotes("{"+userAppInfo.getAppVersion()+"} -> {"+version+"}");
            BelvatixBusiness.putJournal(this, UserBusinessManager.getInstance().getUserId(this), UserBusinessManager.getInstance().getSelfMemberId(this),journal);
            PointEarnManager.getInstance().uploadTransaction(this, UserBusinessManager.getInstance().getUserId(this), PointTransactionInfo.Type.UPGRADE_APP, PlatformType.ANDROID, DeviceType.BASAL_THERMOMETER);
        }
    }

    @Override
    public String getScreenUrl() {
        // Returns the same screen name that getTrackProperties puts under $screen_name.
        return "欢迎页";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("$screen_name", "欢迎页");
        return jsonObject;
    }
}
