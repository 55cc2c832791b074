/*
 * Receives WeChat callbacks for this app: the launching intent is handed to WeixinManager with
 * this activity as the IWXAPIEventHandler, which leads to onReq for requests started by WeChat and
 * onResp for answers to login or share requests the app sent. A login answer's code is exchanged
 * for a token through the app's own REST server, and the outcome reaches the login callback held
 * by WeixinManager. A share answer goes to WeixinManager's share callback. Every path ends by
 * finishing the activity.
 */
package com.bm.android.thermometer.sns.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.belvatix.be.model.oauth2.AccessTokenInfo;

import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.sns.R;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed as the IWXAPIEventHandler so the intent's payload can be
        // dispatched to onReq or onResp below.
        WeixinManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest WeChat callback when
        // this instance is reused instead of recreated.
        setIntent(intent);
        WeixinManager.getInstance().handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "微信请求第三方 " + baseReq.getType());
        // Every request type, known or not, only shows a toast naming it; nothing is sent back to
        // WeChat before the activity closes.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Toast.makeText(this, "COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Toast.makeText(this, "COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "COMMAND_DEFAULT_FROM_WX", Toast.LENGTH_SHORT).show();
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "第三方请求微信回调" + baseResp.errCode + "，" + baseResp.getType() + "，" + baseResp.openId);
        // Only login (SendAuth) and share (SendMessageToWX) answers are handled; any other
        // response type is just logged before the activity finishes.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // 主动获取Token
                    getAccessToken(resp.code, new Callback<AccessTokenInfo>() {
                        @Override
                        public void onResponse(Call<AccessTokenInfo> call, Response<AccessTokenInfo> response) {
                            // A non-2xx HTTP status counts as a failed login, the same as a
                            // network error in onFailure or a non-OK WeChat errCode; a successful
                            // answer with no login callback registered is dropped.
                            if (response.isSuccessful()) {
                                SNSCallback<AccessToken> callback = WeixinManager.getInstance().getLoginCallback();
                                AccessTokenInfo oAuthInfo = response.body();
                                if (callback != null) {
                                    // Only the token and the open ID from the server's answer are
                                    // copied into the AccessToken handed to the caller.
                                    AccessToken accessToken = new AccessToken();
                                    accessToken.setAccessToken(oAuthInfo.getOauthAccessToken());
                                    accessToken.setOpenID(oAuthInfo.getOpenId());
                                    callback.doCallback(accessToken);
                                }
                            } else {
                                errorAuth();
                            }
                        }

                        @Override
                        public void onFailure(Call<AccessTokenInfo> call, Throwable t) {
                            errorAuth();
                        }
                    });
                    break;
                default:
                    // Any error code other than ERR_OK, including a user cancel or denial, reports
                    // a failed login.
                    errorAuth();
                    break;
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // Only ERR_OK reports a successful share; cancel and every other code report
                    // false and differ only in the toast shown.
                    WeixinManager.getInstance().doShareCallback(true);
                    Toast.makeText(this, getString(R.string.common_success), Toast.LENGTH_SHORT).show();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    WeixinManager.getInstance().doShareCallback(false);
                    Toast.makeText(this, getString(R.string.common_button_cancel), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    WeixinManager.getInstance().doShareCallback(false);
                    Toast.makeText(this, getString(R.string.common_failed) + " Error Message: " + baseResp.errStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        doFinish();
    }

    /**
     * Reports login failure by passing null to the login callback, so callers must treat a null
     * AccessToken as failure; nothing happens if no callback is registered.
     */
    private void errorAuth() {
        SNSCallback<AccessToken> callback = WeixinManager.getInstance().getLoginCallback();
        if (callback != null) {
            callback.doCallback(null);
        }
    }

    /**
     * Protected so a subclass can change how the activity closes after onResp; onReq calls finish
     * directly and bypasses it.
     */
    protected void doFinish() {
        Log.d(TAG, "finish");
        finish();
    }

    /**
     * Builds a fresh OkHttpClient and Retrofit instance on each call and queues a GET to the app's
     * REST server that trades the WeChat authorization code for an AccessTokenInfo; cb runs when
     * the call completes or fails.
     */
    private void getAccessToken(String code, Callback<AccessTokenInfo> cb) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The response carries the OAuth access token, so it is not logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        String baseUrl = RestServerAPI.HOST;
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added when
        // missing, e.g. a base ending in "api" becomes one ending in "api/".
        if(!"/".equals(baseUrl.substring(baseUrl.length()-1, baseUrl.length()))) {
            baseUrl+="/";
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        WeixinApi weixinApi = retrofit.create(WeixinApi.class);

        // The query string is built by hand with provider fixed to Weixin and the app ID from
        // WeixinManager; the full URL goes through the @Url parameter, so Retrofit uses it as
        // given instead of joining a path to the base.
        String urlParam = "oauth2/access_token?provider=Weixin&code=" + code + "&app_id=" + WeixinManager.getInstance().getAppId();
        String url = baseUrl + urlParam;
        Call<AccessTokenInfo> call = weixinApi.getAccessTokenByBongmi(url);
        call.enqueue(cb);
    }

}
