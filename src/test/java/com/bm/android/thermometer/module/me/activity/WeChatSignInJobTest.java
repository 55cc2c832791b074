package com.bm.android.thermometer.module.me.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.sns.weixin.BaseWXEntryActivity;
import com.bm.android.thermometer.user.storage.UserAppInfoStorage;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in from Settings: the WeChat SDK asks the WeChat app to authorize, WeChat answers
 * the app's WXEntryActivity with a code, the server turns it into the user's open id, and the
 * account keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInJobTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "wechat@example.com");
        // The WeChat app on this phone: the SDK checks its package and its signing certificate,
        // which the SDK itself holds.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(application.getPackageManager()).installPackage(weChat);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theWeChatThatAuthorizesInSettingsIsKeptByTheAccount() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        JobTestSupport.readyToTap();
        settings.findViewById(R.id.tv_wechat_bind).performClick();

        Intent toWeChat = JobTestSupport.nextStartedActivity(application);
        assertEquals(MMessageActV2.MM_ENTRY_PACKAGE_NAME, toWeChat.getComponent().getPackageName());
        SendAuth.Req request = new SendAuth.Req(toWeChat.getExtras());
        assertEquals("snsapi_userinfo", request.scope);

        Intent answer = answerFromWeChat(request, BaseResp.ErrCode.ERR_OK, "c0de");
        BaseWXEntryActivity entry = Robolectric.buildActivity(BaseWXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        JobTestSupport.waitWhile(() -> UserAppInfoStorage.getUserAppInfo(application).getWeixinId() == null);
        // The stand-in server derives the open id from the code.
        assertEquals("wx_c0de", UserAppInfoStorage.getUserAppInfo(application).getWeixinId());
    }

    @Test
    public void aDeniedAuthorizationKeepsNoWeChat() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        JobTestSupport.readyToTap();
        settings.findViewById(R.id.tv_wechat_bind).performClick();
        SendAuth.Req request = new SendAuth.Req(JobTestSupport.nextStartedActivity(application).getExtras());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        Robolectric.buildActivity(BaseWXEntryActivity.class,
                answerFromWeChat(request, BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup();
        JobTestSupport.readyToTap();
        assertFalse(waiting.isShowing());
        assertNull(UserAppInfoStorage.getUserAppInfo(application).getWeixinId());
    }

    /**
     * What the WeChat app sends back through the SDK's channel: the answer to the request, to this
     * app's WXEntryActivity.
     */
    private Intent answerFromWeChat(SendAuth.Req request, int errCode, String code) throws InterruptedException {
        SendAuth.Resp response = new SendAuth.Resp();
        response.errCode = errCode;
        response.code = code;
        response.state = request.state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = application.getPackageName();
        args.content = "weixin://sendresp?appid=" + WeixinManager.getInstance().getAppId();
        args.bundle = new Bundle();
        response.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(application, args));
        Intent answer = JobTestSupport.nextStartedActivity(application);
        assertEquals(application.getPackageName() + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME, answer.getComponent().getClassName());
        return answer;
    }
}
