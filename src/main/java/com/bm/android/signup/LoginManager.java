/*
 * Singleton that runs each sign-in path (auto, email, phone, third party, guest) and registration,
 * then shared post-login setup. Successful logins go through doLoginResult, which waits for
 * syncData and records the current time zone, while registrations go straight to
 * handlerDataAfterLogin. handlerDataAfterLogin sets the in-memory login flag, pushes user settings
 * into the body status and temperature managers, runs a time-zone check off the main thread and
 * then calls back before posting SIGN_IN. The last applied time-zone id is kept in
 * SharedPreferences under NAME, and needHandleTimezone compares it with the device zone. The
 * remaining methods route button taps to the register or login screens and handle the guest
 * check-then-login-or-register flow.
 */
package com.bm.android.signup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserAppInfo;
import cn.belvatix.be.model.UserDetailInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.signup.ui.login.LoginEmailActivity;
import com.bm.android.signup.ui.login.LoginPhoneActivity;
import com.bm.android.signup.ui.register.RegisterEmailActivity;
import com.bm.android.signup.ui.register.RegisterPhoneActivity;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.temperature.BelvatixTemperature;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.user.UserEvent;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.user.storage.TempUser;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.google.android.gms.iid.InstanceID;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginManager {

    /**
     * In-memory only: set by handlerDataAfterLogin, cleared by logout, and required by
     * needHandleTimezone.
     */
    private boolean isLogin;
    /**
     * Defaults to the base class, whose sync reports success at once; setSyncData can replace it.
     */
    private BaseSyncData syncData = new BaseSyncData();
    /**
     * Eagerly created once when the class loads.
     */
    private static LoginManager instance = new LoginManager();
    /**
     * Used both as the SharedPreferences file name and as the key holding the last applied
     * time-zone id.
     */
    private static final String NAME = "LoginManagerNew";
    private static final String NAME_TEMPERATURE = NAME + "_TEMPERATURE";

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    void setSyncData(BaseSyncData syncData) {
        this.syncData = syncData;
    }

    /**
     * Chains three steps, each only after the previous one reports true: the user manager's
     * auto-login, the server device check in autoLoginSuc, then handlerDataAfterLogin; a false at
     * any step ends with cb(false).
     */
    void autoLogin(final Context context, final Callback cb) {
        UserBusinessManager.getInstance().autoLogin(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    autoLoginSuc(context, new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            if(result) {
                                // Passes null as obj, so the outer callback never receives a
                                // payload from this path.
                                handlerDataAfterLogin(context, new Callback() {
                                    @Override
                                    public void doCallback(Boolean result, Object obj) {
                                        if(result) {
                                            cb.doCallback(true, null);
                                        } else {
                                            cb.doCallback(false, null);
                                        }
                                    }
                                }, null);
                            } else{
                                cb.doCallback(false, null);
                            }
                        }
                    });
                } else {
                    cb.doCallback(false, null);
                }
            }
        });
    }

    /**
     * Fetches the user's details and compares the server's phone id with both local ids; only a
     * mismatch with both reports false. An unsuccessful response or a network failure shows a
     * toast yet still reports true, so auto-login continues.
     */
    private void autoLoginSuc(final Context context, final Callback cb) {
        UserBusinessManager.getInstance().getUserDetailInfoFromService(context, new ICallback<UserDetailInfo>() {
            @Override
            public void onResponse(UserDetailInfo body, Response response) {
                if(!response.isSuccessful()) {
                    ToastManager.showToastShort(context, response.getMessage());
                    cb.doCallback(true, null);
                } else {
                    UserAppInfo userAppInfo = body.getUserAppInfo();
                    String serverPhoneId = userAppInfo.getPhoneId();
                    String deviceId = CommonUtil.getInstanceID(context);
                    String instanceId = InstanceID.getInstance(context).getId();
                    // All of these must hold to sign out: the trimmed server id is non-empty, and
                    // the local device id and instance id are each non-empty and differ from it;
                    // an empty local id therefore keeps the session.
                    if (serverPhoneId != null && !TextUtils.isEmpty(serverPhoneId.trim()) && !TextUtils.isEmpty(deviceId) && !deviceId.equals(serverPhoneId.trim()) && !TextUtils.isEmpty(instanceId) && !instanceId.equals(serverPhoneId.trim())) {
                        // The ids stay out of the log: a guest account's password derives from this device's id.
                        Logger.i(" deviceId and instanceId differ from serverPhoneId");
                        // The callback runs before the SIGN_OUT event is posted.
                        cb.doCallback(false, null);
                        LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_OUT));
                    } else{
                        cb.doCallback(true, null);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(true, null);
                ToastManager.showToastShort(context, t.getMessage());
            }
        });
    }


    /**
     * Every login variant hands its result to doLoginResult, so they share the same sync and
     * post-login steps.
     */
    public void loginThirdParty(final Context context, TempUser tempUser, final Callback cb) {
        UserBusinessManager.getInstance().login(context, tempUser, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    public void loginGuestMode(final Context context, String temporaryId, String pwd, final Callback cb) {
        // Guest login sends 0 and 0L for the phone fields and an empty email, using the temporary
        // id and password instead.
        UserBusinessManager.getInstance().login(context, 0, 0L, "", temporaryId, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * Email login: the phone fields are sent as 0 and 0L.
     */
    public void login(final Context context, String email, String pwd, final Callback cb) {
        UserBusinessManager.getInstance().login(context, 0, 0L, email, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * Phone login: the email field is sent as an empty string.
     */
    public void login(final Context context, int countryIso, long phoneNo, String pwd, final Callback cb) {
        UserBusinessManager.getInstance().login(context, countryIso, phoneNo, "", pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * On success waits for syncData before any setup; a failed login or failed sync passes the
     * original obj to cb with false.
     */
    private void doLoginResult(final Context context, Boolean result, final Object obj, final Callback cb) {
        if (result) {
            syncData.syncDataWithServer(context, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        // Saving the current zone id here makes needHandleTimezone return false in
                        // the following checkTimeZone, so the per-manager time-zone handling is
                        // skipped for explicit logins.
                        handleTimezone(context);
                        handlerDataAfterLogin(context, cb, obj);
                    } else {
                        cb.doCallback(false, obj);
                    }
                }
            });
        } else {
            cb.doCallback(false, obj);
        }
    }

    /**
     * Registration skips syncData and handleTimezone and goes straight to post-login setup;
     * callback may be null.
     */
    public void registerGuest(final Context context, String temporaryId, String password, final Callback callback){
        UserBusinessManager.getInstance().registerGuest(context, temporaryId, password, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context, callback, null);
                } else {
                    if (callback != null) callback.doCallback(false, obj);
                }
            }
        });
    }

    public void register(final Context context, String userName, String pwd, final Callback callback) {
        UserBusinessManager.getInstance().registerEmail(context, userName, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context, callback, null);
                } else {
                    if (callback != null) callback.doCallback(false, obj);
                }
            }
        });
    }

    public void register(final Context context, long phoneNo, String pwd, int countryIso, int verifyCode, final Callback callback) {
        UserBusinessManager.getInstance().registerPhone(context, phoneNo, pwd, countryIso, verifyCode, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context, callback, null);
                } else {
                    if (callback != null) callback.doCallback(false, obj);
                }
            }
        });
    }

    /**
     * Maps the third-party type to its app id and server type name; any other type leaves both as
     * empty strings, and the result is forwarded unchanged.
     */
    public void getToken(Context context, TempUser tempUser, final Callback cb) {
        String appId = "";
        String type = "";
        switch (tempUser.getType()) {
            case Weibo:
                appId = BelvatixSignUp.getWeiboAppId();
                type = "Sina";
                break;
            case Weixin:
                appId = BelvatixSignUp.getWeixinAppId();
                type = "Weixin";
                break;
            case QQ:
                appId = BelvatixSignUp.getQqAppId();
                type = "QQ";
                break;
        }
        UserBusinessManager.getInstance().getServiceAccessToken(context, appId, type,  tempUser.getAccessToken(), tempUser.getOpenId(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                cb.doCallback(result, obj);
            }

        });
    }

    /**
     * Sets isLogin first because checkTimeZone relies on needHandleTimezone, which returns false
     * while it is unset.
     */
    private void handlerDataAfterLogin(final Context context, final Callback cb, final Object obj) {
        isLogin = true;
        final User userModel = UserBusinessManager.getInstance().getUserModel(context);
        BodyStatusManager.getInstance().setUserRegisterTimezone(context, userModel.getRegisterTimezone());
        TemperatureManager.getInstance().setUserRegisterTimezone(context, userModel.getRegisterTimezone());
        LanguageManager.saveCountry(context, userModel.getCountry());
        BelvatixTemperature.setFamilyMemberId(context, UserBusinessManager.getInstance().getSelfMemberId(context));
        // The time-zone check's result is ignored: doNext runs after success or error alike.
        checkTimeZone(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object object) {
                doNext(cb, obj);
            }
        });
    }

    /**
     * The caller's callback always gets true here, before SIGN_IN is posted to the event bus.
     */
    private void doNext(Callback cb, Object obj) {
        if (cb != null) {
            cb.doCallback(true, obj);
        }
        LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_IN));
    }

    /**
     * The check and any time-zone handling run on an IO thread; cb is invoked on the main thread,
     * true on completion and false if subscribe throws.
     */
    private void checkTimeZone(final Context context, final Callback cb) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Re-bases stored body status and temperature data for this user, then records the
                // current zone id so the work is not repeated until the zone changes.
                if (needHandleTimezone(context)) {
                    BodyStatusManager.getInstance().handleTimezone(UserBusinessManager.getInstance().getUserId(context));
                    TemperatureManager.getInstance().handleTimezone(UserBusinessManager.getInstance().getUserId(context));
                    handleTimezone(context);
                }
                // Completes without emitting items, so onNext never runs.
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "check timezone failed");
                        if (cb != null){
                            cb.doCallback(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (cb != null){
                            cb.doCallback(true, null);
                        }
                    }
                });
    }

    /**
     * Stores the current default time-zone id under NAME; apply writes asynchronously.
     */
    private void handleTimezone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NAME, TimeUtil.getDefaultTimeZoneId());
        editor.apply();
    }

    /**
     * True only when logged in and the stored id differs from the current zone; e.g. after a first
     * login the stored value is "" and any real zone id differs, so the check runs once.
     */
    public boolean needHandleTimezone(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String saveId = sharedPreferences.getString(NAME, "");
        Logger.i("check timezone, saveId : " + saveId + ", defaultId : " + TimeUtil.getDefaultTimeZoneId());
        return  isLogin && !saveId.equals(TimeUtil.getDefaultTimeZoneId());
    }

    /**
     * Only clears the in-memory flag; the stored time-zone id is kept.
     */
    public void logout() {
        isLogin = false;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Logs the sign-up click event, then opens the language-appropriate register screen.
     */
    public void clickRegisterButton(final Context context) {
        BelvatixStatistics.onEvent(EventConstants.PageSignUporIn_ButtonSignUp_Click);
        bingPhoneOrEmail(context);
    }

    /**
     * A Chinese language setting opens phone registration; anything else opens email registration.
     */
    public void bingPhoneOrEmail(final Context context) {
        if (LanguageManager.getInstance().isChinese(context)) {
            context.startActivity(new Intent(context, RegisterPhoneActivity.class));
        } else {
            context.startActivity(new Intent(context, RegisterEmailActivity.class));
        }
    }

    /**
     * Chooses a login screen from cached credentials: a phone number above zero counts as cached,
     * as does a non-empty email.
     */
    public void clickLoginButton(final Context context) {
        long phoneNo = UserBusinessManager.getInstance().getPhoneNo(context);
        String email = UserBusinessManager.getInstance().getEmail(context);
        boolean existPhoneCache = phoneNo > 0 ;
        boolean existEmailCache = !TextUtils.isEmpty(email);
        // Neither or both cached falls back to the language rule; exactly one cached opens its own
        // screen, e.g. phone 0 with a saved email opens email login.
        if (!existPhoneCache && !existEmailCache || existPhoneCache && existEmailCache) {
            if (LanguageManager.getInstance().isChinese(context)) {
                context.startActivity(new Intent(context, LoginPhoneActivity.class));
            } else {
                context.startActivity(new Intent(context, LoginEmailActivity.class));
            }
        } else if (existPhoneCache) {
            context.startActivity(new Intent(context, LoginPhoneActivity.class));
        } else {
            context.startActivity(new Intent(context, LoginEmailActivity.class));
        }
    }

    /**
     * Asks the server whether a guest account exists for this device's instance id and then logs
     * in or registers it; callback, which may be null, receives false on any failure.
     */
    public void clickGuestModeButton(final Context context,final Callback callback){
        UserBusinessManager.getInstance().doseGuestUserExist(context, CommonUtil.getInstanceID(context), new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                Logger.d("code: " + response.getCode() + "; message: " + response.getMessage()+ "; body: " + response.getBody());
                String temporaryId = CommonUtil.getInstanceID(context);
                // The password is the decimal string of the id's String hashCode, so the same
                // device id always yields the same password for login and registration.
                String pwd = String.valueOf(temporaryId.hashCode());
                Logger.d("temporaryId read");
                if(response.getCode() == 200){//双证账号存在
                    doLoginGuestMode(context,  temporaryId, pwd, callback);
                }else if(response.getCode() == 404){//找不到双证账号则注册
                    doRegisterGuestMode(context, temporaryId, pwd, callback);
                } else { //其它错误信息
                    Toast.makeText(context,response.getMessage(),Toast.LENGTH_SHORT).show();
                    if(callback != null)callback.doCallback(false, null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(context,t.getMessage(),Toast.LENGTH_SHORT).show();
                if(callback != null)callback.doCallback(false, null);
            }
        });
    }

    /**
     * After a guest login, sends a copy of the stored app info to the server and saves it locally
     * only if the update succeeds; the callback gets the update result.
     */
    private void doLoginGuestMode(final Context context, String temporaryId, String pwd, final Callback callback){
        getInstance().loginGuestMode(context, temporaryId, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if(result){
                    final UserAppInfo userAppInfo = UserAppInfoStorage.cloneUserAppInfo(UserAppInfoStorage.getUserAppInfo(context));
                    UserBusinessManager.getInstance().updateUserAppInfo(context, UserBusinessManager.getInstance().getUserId(context), userAppInfo, new Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            if(result){
                                UserAppInfoStorage.saveUserAppInfo(context, userAppInfo);
                                BelvatixSignUp.doSuccess(context);
                                LoginWayCache.saveAccountWay(context);//如果登录成功，则保存账号类型
                            }else{
                                Toast.makeText(context,context.getString(R.string.bind_fail),Toast.LENGTH_SHORT).show();
                            }
                            if(callback != null)callback.doCallback(result, null);
                        }
                    });
                }else{
                    // Any login failure here shows the account-exists message rather than the
                    // server's reason.
                    Toast.makeText(context,R.string.toast_quick_start_account_exist,Toast.LENGTH_SHORT).show();
                    if(callback != null)callback.doCallback(false, null);
                }
            }
        });
    }

    /**
     * On successful registration marks sign-up success and saves the account type; the callback
     * receives the registration result with no payload.
     */
    private void doRegisterGuestMode(final Context context, String temporaryId, String pwd, final Callback callback){
        registerGuest(context, temporaryId, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if(result){
                    BelvatixSignUp.doSuccess(context);
                    LoginWayCache.saveAccountWay(context);//如果登录成功，则保存账号类型
                }else{
                    Toast.makeText(context,obj.toString(),Toast.LENGTH_SHORT).show();
                }
                if(callback != null)callback.doCallback(result, null);

            }
        });
    }
}
