/*
 * Drives sign-in and registration on top of UserBusinessManager and reports each outcome back
 * through a Callback. Password and third-party logins first sync data with the server and record
 * the current time zone. Those logins, auto-login and registration then go to
 * handlerDataAfterLogin, which marks the user as logged in, pushes the registration time zone,
 * country and family member id to other managers, and runs a time-zone check on an IO thread. Only
 * after that check ends does doNext report success and post a SIGN_IN event. These steps share the
 * isLogin flag and the time-zone id saved in SharedPreferences.
 */
package cn.belvatix.android.signup;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.temperature.BelvatixTemperature;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.TempUser;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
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
     * Replaceable through setSyncData, so code in this package can swap the server-sync step that
     * doLoginResult uses.
     */
    private BaseSyncData syncData = new BaseSyncData();

    /**
     * Used both as the SharedPreferences file name and as the key under which the last handled
     * time-zone id is stored.
     */
    private static final String NAME = "LoginManagerNew";
    private static final String NAME_TEMPERATURE = "LoginManagerNew_TEMPERATURE";

    /**
     * Eagerly created single instance; isLogin lives here and is not persisted, so it lasts only
     * as long as the process.
     */
    private static LoginManager instance = new LoginManager();
    private boolean isLogin;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    void setSyncData(BaseSyncData syncData) {
        this.syncData = syncData;
    }

    void autoLogin(final Context context, final Callback cb) {
        UserBusinessManager.getInstance().autoLogin(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Auto-login skips the server sync and the time-zone save that doLoginResult does,
                // so the later check compares against the id stored earlier.
                if (result) {
                    handlerDataAfterLogin(context, cb, null);
                } else {
                    cb.doCallback(false, null);
                }
            }
        });
    }

    //第三方登录
    public void loginThirdParty(final Context context, TempUser tempUser, final Callback cb) {
        UserBusinessManager.getInstance().login(context, tempUser, new Callback() {
            @Override
            public void doCallback(final Boolean result, final Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * email登录
     *
     * @param context
     * @param email
     * @param pswd
     */
    public void login(final Context context, String email, String pswd, final Callback cb) {
        // Email logins pass zero for both country id and phone number; the phone overload below
        // passes an empty email instead.
        UserBusinessManager.getInstance().login(context, 0, 0, email, pswd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * 手机号登录
     *
     * @param context
     * @param countryId   国家编号
     * @param phoneNumber 手机号码
     * @param pswd        密码
     */
    public void login(final Context context, int countryId, long phoneNumber, String pswd, final Callback cb) {
        UserBusinessManager.getInstance().login(context, countryId, phoneNumber, "", pswd, new Callback() {
            @Override
            public void doCallback(Boolean result, final Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    private void doLoginResult(final Context context, Boolean result, final Object obj, final Callback cb) {
        // Success is reported only after syncDataWithServer succeeds; a failed sync hands back its
        // own result object, not the login's.
        if (result) {
            syncData.syncDataWithServer(context, new Callback() {
                @Override
                public void doCallback(Boolean result, Object syncResult) {
                    if (result) {
                        // Saving the current zone id here makes needHandleTimezone find a match
                        // during the check that handlerDataAfterLogin starts next, so a fresh
                        // password or third-party login does not run the time-zone handling in
                        // BodyStatusManager and TemperatureManager.
                        handleTimezone(context);
                        handlerDataAfterLogin(context, cb, syncResult);//用户数据还原完成后再处理登录
                    } else {
                        cb.doCallback(false, syncResult);
                    }
                }
            });
        } else {
            cb.doCallback(false, obj);
        }
    }

    /**
     * email注册
     *
     * @param context
     * @param email
     * @param psw
     */
    public void register(final Context context, String email, String psw, final Callback callback) {
        UserBusinessManager.getInstance().registerEmail(context, email, psw, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Registration, like auto-login, goes straight to the post-login handling without
                // syncing data or saving the time zone first.
                if (result) {
                    handlerDataAfterLogin(context, callback, null);
                } else {
                    if (callback != null) {
                        callback.doCallback(false, obj);
                    }
                }
            }
        });
    }

    /**
     * 手机号注册
     *
     * @param context
     * @param phoneNumber 手机号
     * @param psw         密码
     * @param countryID   国家编号
     * @param verifyCode  验证码
     */
    public void register(final Context context, long phoneNumber, String psw, int countryID, int verifyCode, final Callback callback) {
        UserBusinessManager.getInstance().registerPhone(context, phoneNumber, psw, countryID, verifyCode, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context, callback, null);
                } else {
                    if (callback != null) {
                        callback.doCallback(false, obj);
                    }
                }
            }
        });
    }

    /**
     * 获取第三方登录token
     *
     * @param context
     * @param user
     * @param cb
     */
    public void getToken(final Context context, TempUser user, final Callback cb) {
        String appId = "";
        String provider = "";
        // Maps the third-party type to the app id and provider name sent with the token request;
        // any other type leaves both at their initial values and still makes the request.
        switch (user.getType()) {
            case Weibo:
                appId = BelvatixSignUp.getWeiboAppId();
                provider = "Sina";
                break;
            case Weixin:
                appId = BelvatixSignUp.getWeixinAppId();
                provider = "Weixin";
                break;
            case QQ:
                appId = BelvatixSignUp.getQqAppId();
                provider = "QQ";
                break;
            default:
                break;
        }
        UserBusinessManager.getInstance().getServiceAccessToken(context, appId, provider, user.getAccessToken(), user.getOpenId(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Passes the result and object through unchanged; cb must not be null here.
                cb.doCallback(result, obj);
            }
        });
    }

    //登录后处理
    private void handlerDataAfterLogin(final Context context, final Callback cb, final Object obj) {
        // Set before checkTimeZone runs, because needHandleTimezone returns false while this flag
        // is false.
        isLogin = true;
        UserModel user = UserBusinessManager.getInstance().getUserModel();
        //设置注册时区
        BodyStatusManager.getInstance().setUserRegisterTimezone(context, user.getRegisterTimezone());
        TemperatureManager.getInstance().setUserRegisterTimezone(context, user.getRegisterTimezone());

        //缓存上次 登录区域
        LanguageManager.saveCountry(context, user.getCountry());
        BelvatixTemperature.setFamilyMemberId(context, UserBusinessManager.getInstance().getFamilyMemberId());

        // The check's own result is ignored: doNext reports success whether the check completes or
        // fails.
        checkTimeZone(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object checkResult) {
                doNext(cb, obj);
            }
        });
    }

    private void doNext(Callback cb, Object obj) {
        // The callback fires before the SIGN_IN event is posted, and a null callback still lets
        // the event go out.
        if (cb != null) {
            cb.doCallback(true, obj);
        }
        LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_IN));
    }

    /**
     * 检查当前系统时区
     *
     * @param context
     * @param cb
     */
    private void checkTimeZone(final Context context, final Callback cb) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                //时区处理
                if (needHandleTimezone(context)) {
                    BodyStatusManager.getInstance().handleTimezone(
                            UserBusinessManager.getInstance().getUserId());
                    TemperatureManager.getInstance().handleTimezone(
                            UserBusinessManager.getInstance().getUserId());
                    handleTimezone(context);
                }
                // No value is emitted; completion alone is delivered on the main thread and
                // becomes cb(true, null).
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    // An exception in subscribe ends here; cb is still called, with false.
                    @Override
                    public void onError(Throwable e) {
                        if (cb != null) {
                            cb.doCallback(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (cb != null) {
                            cb.doCallback(true, null);
                        }
                    }
                });
    }

    /**
     * 保存当前时区id
     */
    private void handleTimezone(Context context) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a following needHandleTimezone call already sees the new id.
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NAME, TimeUtil.getDefaultTimeZoneId());
        editor.apply();

    }

    /**
     * 比较本地存储的时区id和默认的时区id
     */
    public boolean needHandleTimezone(Context context) {
        // Example: with Asia/Shanghai saved and the device now set to Europe/Berlin, the ids
        // differ, so handling is needed if the user is logged in.
        String saveId = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(NAME, "");
        Logger.i("check timezone, saveId : " + saveId + ", defaultId : " + TimeUtil.getDefaultTimeZoneId());
        return isLogin && !saveId.equals(TimeUtil.getDefaultTimeZoneId());
    }

    //登出
    public void logout() {
        // Only clears the flag; the saved time-zone id remains, so the next auto-login or
        // registration compares against it.
        isLogin = false;
    }

    //判断是否为已登录状态
    public boolean isLogin() {
        return isLogin;
    }
}
