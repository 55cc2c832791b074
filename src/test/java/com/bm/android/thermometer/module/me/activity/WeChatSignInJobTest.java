/*
 * Tests WeChat binding from Settings across the WeChat SDK's intent channel, a server answered by
 * StubServer, and the local account storage. Before each test, a package carrying the SDK's own
 * signing certificate is installed, so the SDK treats WeChat as present. Each test first switches
 * the app to Chinese, because only then does the WeChat row show. Tapping the row sends a SendAuth
 * request to WeChat. answerFromWeChat then builds the reply WeChat would send, and that reply is
 * delivered to BaseWXEntryActivity. An approved reply binds an open id, a denied one binds
 * nothing, and a second tap unbinds.
 */
package com.bm.android.thermometer.module.me.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.WelcomeActivity;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.sns.weixin.BaseWXEntryActivity;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.belvatix.be.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in from Settings: the WeChat SDK asks the WeChat app to authorize, WeChat answers
 * the app's WXEntryActivity with a code, the server turns it into the user's open id, and the
 * account keeps it until it is unbound there. The WeChat row shows only in Chinese.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTestSupport.ShadowRestServerAPI.class,
        instrumentedPackages = "com.bm.android.thermometer.network.RestServerAPI")
public class WeChatSignInJobTest {

    private Application application;
    private User user;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The signed-in user is kept so the unbind check can find this user's rows on the server.
        user = JobTestSupport.signedInUser(application, "wechat@example.com");
        // The WeChat app on this phone: the SDK checks its package and its signing certificate,
        // which the SDK itself holds.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        // The package name must be the SDK's MM_ENTRY_PACKAGE_NAME, because the SDK looks WeChat
        // up under that name.
        weChat.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        // Installing the package through the shadow package manager makes it visible to the SDK's
        // lookup.
        shadowOf(application.getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theWeChatThatAuthorizesInSettingsIsKeptByTheAccountUntilUnbound() throws Exception {
        SettingActivity settings = settingsInChinese();
        JobTestSupport.readyToTap();
        settings.findViewById(R.id.tv_wechat_bind).performClick();

        // The first started activity after the tap must be WeChat's entry, whose package is
        // checked next.
        Intent toWeChat = JobTestSupport.nextStartedActivity(application);
        assertEquals(MMessageActV2.MM_ENTRY_PACKAGE_NAME, toWeChat.getComponent().getPackageName());
        // The request is rebuilt from the intent extras so the test can read its scope and reuse
        // its state in the reply.
        SendAuth.Req request = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", request.scope);

        Intent answer = answerFromWeChat(request, BaseResp.ErrCode.ERR_OK, "c0de");
        // The reply starts BaseWXEntryActivity with WeChat's intent, and the activity must finish
        // right after handling it.
        BaseWXEntryActivity entry = Robolectric.buildActivity(BaseWXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // The open id is stored after the server answers, so the test waits until the stored user
        // app info gets a WeChat id.
        JobTestSupport.waitWhile(() -> UserAppInfoStorage.getUserAppInfo(application).getWeixinId() == null);
        // The stand-in server derives the open id from the code.
        assertEquals("wx_c0de", UserAppInfoStorage.getUserAppInfo(application).getWeixinId());

        // Unbind: the server keeps no WeChat id, and a fresh start, which reads the account from the server, shows
        // WeChat unbound in Settings.
        JobTestSupport.readyToTap();
        // Tapping the same row while WeChat is bound unbinds it, and the wait ends once the local
        // id is null again.
        settings.findViewById(R.id.tv_wechat_bind).performClick();
        JobTestSupport.waitWhile(() -> UserAppInfoStorage.getUserAppInfo(application).getWeixinId() != null);
        // Every user_app_info row on the server is checked, and none belonging to this user may
        // still carry a weixinId.
        for (JsonElement info : StubServer.getInstance().rows("user_app_info")) {
            assertFalse(info.getAsJsonObject().get("userId").getAsInt() == user.getId() && info.getAsJsonObject().has("weixinId"));
        }
        // Starting WelcomeActivity has to lead to MainActivity. The existing comment says this
        // fresh start reads the account from the server.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), JobTestSupport.nextStartedActivity(application).getComponent().getClassName());
        // A new Settings screen is built so the row text reflects the account as read on that
        // start, not the old screen's state.
        TextView weChat = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.tv_wechat_bind);
        assertEquals("绑定", weChat.getText().toString());
    }

    @Test
    public void aDeniedAuthorizationKeepsNoWeChat() throws Exception {
        SettingActivity settings = settingsInChinese();
        JobTestSupport.readyToTap();
        settings.findViewById(R.id.tv_wechat_bind).performClick();
        // The request is read from the started intent so the denied reply can carry its state.
        SendAuth.Req request = new SendAuth.Req(JobTestSupport.nextStartedActivity(application).getExtras());
        // The dialog shown after the tap must close once WeChat's denial arrives.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        // The reply carries ERR_AUTH_DENIED and no code, so the assertions that follow require
        // that no WeChat id gets stored.
        Robolectric.buildActivity(BaseWXEntryActivity.class,
                answerFromWeChat(request, BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup();
        JobTestSupport.readyToTap();
        assertFalse(waiting.isShowing());
        assertNull(UserAppInfoStorage.getUserAppInfo(application).getWeixinId());
    }

    /** Settings after the user switched the app's language to Chinese there (the main screen starts again). */
    private SettingActivity settingsInChinese() throws InterruptedException {
        JobTestSupport.readyToTap();
        // The language row on Settings opens SwitchLanguageActivity, which is built from the
        // intent that the tap started.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.civ_switch_language).performClick();
        Robolectric.buildActivity(SwitchLanguageActivity.class, JobTestSupport.nextStartedActivity(application)).setup().get()
                .findViewById(R.id.choice_zh).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), JobTestSupport.nextStartedActivity(application).getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A new Settings screen is built after the restart, and it must show the WeChat row before
        // any test taps it.
        assertTrue(settings.findViewById(R.id.tv_wechat_bind).isShown());
        return settings;
    }

    /**
     * What the WeChat app sends back through the SDK's channel: the answer to the request, to this
     * app's WXEntryActivity.
     */
    private Intent answerFromWeChat(SendAuth.Req request, int errCode, String code) throws InterruptedException {
        SendAuth.Resp response = new SendAuth.Resp();
        response.errCode = errCode;
        response.code = code;
        // The request's state is copied into the reply, so the reply answers the request the tap
        // sent.
        response.state = request.state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target package is this app, so the SDK's channel delivers the reply here and not to
        // WeChat.
        args.targetPkgName = application.getPackageName();
        // The content names this app's WeChat app id, taken from WeixinManager.
        args.content = "weixin://sendresp?appid=" + WeixinManager.getInstance().getAppId();
        args.bundle = new Bundle();
        // The response is written into the bundle the channel sends, with the token key entry
        // added next.
        response.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send must report true, and the intent it started must target this app's package followed
        // by the SDK's default entry class name.
        assertTrue(MMessageActV2.send(application, args));
        Intent answer = JobTestSupport.nextStartedActivity(application);
        assertEquals(application.getPackageName() + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME, answer.getComponent().getClassName());
        return answer;
    }
}
