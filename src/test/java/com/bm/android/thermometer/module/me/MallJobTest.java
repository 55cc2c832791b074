/*
 * Robolectric tests for the web screens. MarketWebActivity opens from the Me tab's mall row, loads
 * the shop address and exposes an OauthInfo JavaScript interface carrying the user's id and token.
 * Its WebViewClient takes an Alipay gateway address itself and then reloads the page. It loads
 * other addresses in place, and the interface answers "null" once the page leaves the shop.
 * FeoWebViewActivity loads the address it is given, whether from the about screen, from its URL
 * extra or from a later intent. It also answers a page's share call with a popup. Each test signs
 * out afterwards.
 */
package com.bm.android.thermometer.module.me;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cn.belvatix.be.model.User;

import com.basic.controller.LanguageManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.FeoWebViewActivity;
import com.bm.android.thermometer.module.MarketWebActivity;
import com.bm.android.thermometer.module.me.activity.AboutActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mall: the Me tab's mall row opens the shop page with the campaign of the Me tab, and the page reads the
 * user's id and the web access token that the server issued; an Alipay cashier page is handed to the payment
 * service, which answers unpaid, and the shop page reloads. Other web pages open on the address that they are given.
 */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theShopPageLoadsWithTheUsersTokenAndAnUnpaidPaymentReloadsIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "mall@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_me);
        main.findViewById(R.id.civ_mall).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MarketWebActivity.class.getName(), next.getComponent().getClassName());
        MarketWebActivity mall = Robolectric.buildActivity(MarketWebActivity.class, next).setup().get();
        WebView webView = mall.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        JobTestSupport.waitWhile(() -> page.getLastLoadedUrl() == null);
        // The full string is compared, so host, path and both query parameters, in this order and
        // spelling, must match what the screen builds.
        assertEquals("https://example.com/shop?utm_campagin=mall&utm_source=appMePage", page.getLastLoadedUrl());
        // The token's value comes from the server, so only its shape, one or more word characters,
        // is checked, together with the exact user id.
        String oauth = ((BelvatixWebView.OauthInfo) page.getJavascriptInterface("OauthInfo")).getOauthInfo();
        assertTrue(oauth, oauth.contains("\"userId\":" + user.getId()) && oauth.matches(".*\"token\":\"\\w+\".*"));

        // Returning true means the client handles the gateway address instead of the web view
        // loading it; the stub payment answers unpaid, and the page is reloaded.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://mapi.alipay.com/gateway.do?order=1"));
        JobTestSupport.waitWhile(() -> page.getReloadInvocations() == 0);
        // Exactly one reload, not one per check of the polling loop.
        assertEquals(1, page.getReloadInvocations());
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/shop/item/3");
        // The shop item address is loaded into the same web view rather than handed off.
        assertEquals("https://example.com/shop/item/3", page.getLastLoadedUrl());
        // An unpaid payment leaves the mall screen open.
        assertFalse(mall.isFinishing());

        // the other web pages: Me > settings > about > disclaimer
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.cv_disclaimer).performClick();
        FeoWebViewActivity web = Robolectric.buildActivity(FeoWebViewActivity.class,
                JobTestSupport.nextStartedActivity(application)).setup().get();
        WebView disclaimer = web.findViewById(R.id.webView);
        // The disclaimer address comes from the disclaimer_url string resource.
        assertEquals(application.getString(R.string.disclaimer_url), shadowOf(disclaimer).getLastLoadedUrl());
    }

    @Test
    public void aSiteThatTheShopLinksToGetsNoToken() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "mall-link@example.com");
        MarketWebActivity mall = Robolectric.buildActivity(MarketWebActivity.class).setup().get();
        WebView webView = mall.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        // Runs the client's page-load callbacks as if the first page had loaded successfully.
        page.performSuccessfulPageLoadClientCallbacks();
        JobTestSupport.waitWhile(() -> page.getLastLoadedUrl() == null);
        JobTestSupport.idle(0);
        BelvatixWebView.OauthInfo oauthInfo = (BelvatixWebView.OauthInfo) page.getJavascriptInterface("OauthInfo");
        // While the shop is shown, the interface's JSON carries a token.
        assertTrue(oauthInfo.getOauthInfo().contains("\"token\""));

        page.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page");
        JobTestSupport.idle(0);
        // After the page moves to another host, the interface answers the four-letter text "null",
        // not a Java null, so that site gets no token.
        assertEquals("null", oauthInfo.getOauthInfo());
    }

    @Test
    public void aPagesShareCallInChineseShowsTheShareChoices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The share call is checked with the app language switched to Chinese.
        LanguageManager.getInstance().changeAppLanguage(application, Locale.CHINA);
        Intent intent = new Intent(application, FeoWebViewActivity.class).putExtra(FeoWebViewActivity.URL, "https://example.com/a");
        FeoWebViewActivity web = Robolectric.buildActivity(FeoWebViewActivity.class, intent).setup().get();
        FeoWebViewActivity.JsInteraction bridge = (FeoWebViewActivity.JsInteraction)
                shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("knowledge");
        // The bridge is called as page script would call it; it returns nothing, and the share
        // choices appear as the latest popup window.
        assertEquals(null, JobTestSupport.callFromPageScript(() -> bridge.share("Title", "Summary", "https://example.com/a")));
        assertTrue(shadowOf(application).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aWebPageGivenANewAddressWhileOpenShowsIt() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent first = new Intent(application, FeoWebViewActivity.class).putExtra(FeoWebViewActivity.URL, "https://example.com/a");
        ActivityController<FeoWebViewActivity> controller = Robolectric.buildActivity(FeoWebViewActivity.class, first).setup();
        // newIntent delivers the second address to the screen already open; the web view must then
        // show b, not a.
        controller.newIntent(new Intent(application, FeoWebViewActivity.class).putExtra(FeoWebViewActivity.URL, "https://example.com/b"));
        WebView webView = controller.get().findViewById(R.id.webView);
        assertEquals("https://example.com/b", shadowOf(webView).getLastLoadedUrl());
    }
}
