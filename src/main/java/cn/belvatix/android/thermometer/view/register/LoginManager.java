/*
 * Wraps the user business manager's login, registration and third-party token calls so that each
 * successful sign-in ends with the same post-login setup. Callers pass a Callback, and each
 * network result goes through doLoginResult or an inline handler that runs handlerDataAfterLogin
 * before reporting success. Password and third-party logins first sync data with the server and
 * report success only once that sync succeeds. Auto-login and registration skip the sync. A single
 * eagerly created instance holds the BaseSyncData used for that sync.
 */
package cn.belvatix.android.thermometer.view.register;

import android.content.Context;

import cn.belvatix.android.thermometer.temperature.BelvatixTemperature;
import cn.belvatix.android.thermometer.user.UserEvent;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.TempUser;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;

public class LoginManager {
    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static LoginManager instance = new LoginManager();
    /**
     * Replaceable through setSyncData; doLoginResult reads this field each time it runs, so a swap
     * affects only later logins.
     */
    private BaseSyncData syncData = new BaseSyncData();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /*package private*/
    void setSyncData(BaseSyncData syncData) {
        this.syncData = syncData;
    }

    /**
     * Auto-login reports success as soon as the business manager does, without a server sync; cb
     * must be non-null because both branches call it.
     */
    void autoLogin(final Context context, final Callback cb) {
        UserBusinessManager.getInstance().autoLogin(context, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context);
                    cb.doCallback(true, null);
                } else {
                    cb.doCallback(false, null);
                }
            }
        });
    }

    public void loginThirdParty(final Context context, final TempUser tempUser, final Callback cb) {
        UserBusinessManager.getInstance().login(context, tempUser, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * The email variant passes 0L as the phone, and the phone variant below passes an empty string
     * as the email; both feed doLoginResult.
     */
    public void login(final Context context, final String email, final String pwd, final Callback cb) {
        UserBusinessManager.getInstance().login(context, 0L, email, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    public void login(final Context context, final long phone, final String pwd, final Callback cb) {
        UserBusinessManager.getInstance().login(context, phone, "", pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                doLoginResult(context, result, obj, cb);
            }
        });
    }

    /**
     * A successful login is not reported yet: the server sync runs first, and the caller receives
     * the sync's result and payload. A login that succeeds but whose sync fails therefore reaches
     * cb as false, and post-login setup runs only when both succeed. A failed login forwards the
     * login's payload, which LoginActivity shows as the error message.
     */
    private void doLoginResult(final Context context, Boolean result, Object obj, final Callback cb) {
        if (result) {
            syncData.syncDataWithServer(context, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        handlerDataAfterLogin(context);
                    }
                    cb.doCallback(result, obj);
                }
            });
        } else {
            cb.doCallback(false, obj);
        }
    }

    /**
     * Unlike login, registration runs post-login setup straight away with no sync, and a null
     * callback is allowed; on success the payload is dropped and null is passed.
     */
    public void register(final Context context, String email, String pwd, final Callback callback) {
        UserBusinessManager.getInstance().register(context, email, pwd, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context);
                    if (callback != null) {
                        callback.doCallback(true, null);
                    }
                } else {
                    if (callback != null) {
                        callback.doCallback(false, obj);
                    }
                }
            }
        });
    }

    /* 注册新用户*/
    public void register(final Context context, final long phone, String pwd, int verifyCode, String receiverCode, final Callback callback) {
        UserBusinessManager.getInstance().register(context, phone, pwd, verifyCode, receiverCode, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    handlerDataAfterLogin(context);
                    if (callback != null) {
                        callback.doCallback(true, null);
                    }
                } else {
                    if (callback != null) {
                        callback.doCallback(false, obj);
                    }
                }
            }
        });
    }


    /**
     * 获取第三方登录后，客户端Token
     */
    public void getToken(final Context context, TempUser tempUser, final Callback cb) {
        // The switch maps each of the three third-party types to the app id and provider label
        // that are sent along with the user's token and open id.
        String appId = "";
        String provider = "";
        switch (tempUser.getType()) {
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
        // The result is passed through unchanged; LoginActivity goes on to doThirdPartyLogin only
        // when it is true.
        UserBusinessManager.getInstance().getServiceAccessToken(context, appId, provider, tempUser.getAccessToken(), tempUser.getOpenId(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                cb.doCallback(result, obj);
            }
        });
    }

    /**
     * Reads the logged-in user's model, so it must run after the business manager reports success.
     * The timezone and family member id are set before SIGN_IN is posted, so event subscribers run
     * after both are in place.
     */
    private void handlerDataAfterLogin(final Context context) {
        TimeUtil.init(UserBusinessManager.getInstance().getUserModel().getRegisterTimezone());
        BelvatixTemperature.setFamilyMemberId(UserBusinessManager.getInstance().getFamilyMemberId());
        LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_IN));
    }
}
