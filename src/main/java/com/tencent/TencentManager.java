/*
 * Static helpers around the QQ SDK's Tencent object: create builds an instance, login starts
 * authorization, setInfo stores a saved login result in it, and getUserInfo fetches the profile
 * and reports to a Handler. getUserInfo reads the token held by the instance, so it relies on
 * setInfo or a finished login having stored one. Each fetch outcome reaches the Handler as a
 * what=1 Message carrying the raw response, or as an empty message -1 on error or cancel; a null
 * handler means nothing is sent.
 */
package com.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentManager {

    public static Tencent create(Context context, String appid){
        // The instance gets the application context, not the caller's, so it is not tied to one
        // Activity's lifetime.
        return Tencent.createInstance(appid, context.getApplicationContext());
    }

    public static void login(Tencent tencent, Activity activity){
        // A null instance returns without starting login; no listener is passed, so this method
        // reports no result itself.
        if(tencent == null){
            return;
        }
        tencent.login(activity, "all", null);
    }

    public static void setInfo(Tencent tencent, JSONObject jo){

        try {
            // All three reads happen before either setter, so a missing key throws before anything
            // is stored and the instance is left unchanged; the exception is only printed.
            String token = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            String openId = jo.getString("openid");
            tencent.setAccessToken(token, expires);
            tencent.setOpenId(openId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void getUserInfo(final Tencent tencent, final Activity activity, final Handler handler){
        new UserInfo(activity, tencent.getQQToken()).getUserInfo(new BaseUIListener(activity, "get_simple_userinfo") {
            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject jo = new JSONObject(o.toString());
                    // A response without "ret", or one that is not JSON, throws JSONException, is
                    // printed, and falls through to the success message below.
                    int ret = jo.getInt("ret");
                    // ret 100030: authorize again, then fetch the user info once more
                    if(ret == 100030){
                        tencent.reAuth(activity, "all", new BaseUIListener(activity){
                            @Override
                            public void onComplete(Object o) {
                                // A new UserInfo is built after re-authorization so it picks up
                                // the token reAuth just renewed.
                                UserInfo userInfo = new UserInfo(activity, tencent.getQQToken());
                                userInfo.getUserInfo(new BaseUIListener(activity, "get_simple_userinfo") {
                                    @Override
                                    public void onComplete(Object o) {
                                        if(handler != null) {
                                            // Same format as the first-pass success message, so
                                            // the Handler cannot tell whether re-authorization
                                            // happened.
                                            Message msg = Message.obtain();
                                            msg.what = 1;
                                            msg.obj = o;
                                            handler.sendMessage(msg);
                                        }
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
                                        // Errors and cancels at every stage send the same -1, so
                                        // the receiver cannot tell a cancel from a failure.
                                        if(handler != null)
                                            handler.sendEmptyMessage(-1);
                                    }

                                    @Override
                                    public void onCancel() {
                                        if(handler != null)
                                            handler.sendEmptyMessage(-1);
                                    }
                                });
                            }

                            @Override
                            public void onError(UiError uiError) {
                                if(handler != null)
                                    handler.sendEmptyMessage(-1);
                            }

                            @Override
                            public void onCancel() {
                                if(handler != null)
                                    handler.sendEmptyMessage(-1);
                            }
                        });
                        // Returning keeps the first response from also being sent; on this path
                        // the handler hears only from the re-authorization and the second fetch.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached for any ret other than 100030, including other nonzero codes, so what=1
                // means the call completed, not that ret was 0.
                if(handler != null) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = o;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Only this first stage logs; the nested stages send -1 without logging.
                Log.d("TencentManager", "qq login error");
                if(handler != null)
                    handler.sendEmptyMessage(-1);
            }

            @Override
            public void onCancel() {
                Log.d("TencentManager", "qq login cancel");
                if(handler != null)
                    handler.sendEmptyMessage(-1);
            }
        });
    }
}
