/*
 * Drives the article screens under Robolectric: JobTestSupport signs a user in, opens the main
 * screen on the community tab and finds views by their text. The like test reads the count shown
 * on the page, then asks PageManager for the stored like status of article 1 after each tap. The
 * category test seeds the cached category list with a single entry before the main screen starts.
 * The share test calls the page's script bridge directly, and tearDown logs out after each test.
 */
package com.bm.android.thermometer.module.discovery;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.User;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.discovery.activity.ArticleWebViewActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.BelvatixWebView;
import com.bm.android.thermometer.view.knowledge.controller.PageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Articles and knowledge pages: the discovery tab shows the stand-in server's categories as tabs
 * and the articles of each; an article opens its page in ArticleWebViewActivity, where a like and
 * its taking back reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesJobTest {

    @After
    public void tearDown() {
        // Runs after every test, so no test relies on a sign-in left by another.
        LoginManager.getInstance().logout();
    }

    @Test
    public void theDiscoveryTabListsArticlesAndAnArticleTakesALike() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "articles@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_community);

        View article = JobTestSupport.awaitViewWithText(main.findViewById(R.id.viewpager),
                "What basal body temperature tells you");
        assertNotNull(JobTestSupport.viewWithText(main.findViewById(R.id.tabLayout), "Trying to conceive"));
        JobTestSupport.clickOn(article);
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(ArticleWebViewActivity.class.getName(), next.getComponent().getClassName());

        ArticleWebViewActivity page = Robolectric.buildActivity(ArticleWebViewActivity.class, next).setup().get();
        String shown = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The address must end with the article file, hideFlag=1 and the discovery suffix constant
        // joined by '&'; the assertion message is the loaded address, so a failure shows what was
        // loaded.
        assertTrue(shown, shown.endsWith("/files/article-1.html?hideFlag=1&" + ArticleWebViewActivity.SA_SUFFIX_DISCOVERY));
        TextView likes = (TextView) page.findViewById(R.id.tv_like_num);
        // Waiting for "0" first makes sure the first count has arrived before the tap, so the "1"
        // that follows comes from the tap.
        JobTestSupport.awaitViewWithText(likes, "0");
        page.findViewById(R.id.group_like).performClick();
        JobTestSupport.awaitViewWithText(likes, "1");
        // The count on screen does not prove the like was stored, so the status is read back after
        // the tap.
        assertTrue(likedOnServer(application, user));

        // A second tap takes the like back.
        JobTestSupport.idle(600);
        // This second tap comes after a 600 ms idle; the count must return to 0 and the stored
        // status must become false.
        page.findViewById(R.id.group_like).performClick();
        JobTestSupport.awaitViewWithText(likes, "0");
        assertFalse(likedOnServer(application, user));
    }

    @Test
    public void aCategoryNewOnTheServerGetsItsPageAndATranslationRefreshKeepsThem() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "categories@example.com");
        // The categories cached by an earlier start lack the server's second one.
        SharePrefsNoCacheUtil.getInstance().setString("discovery_tab" + LanguageManager.getInstance().getLanguage(application),
                "[{\"id\":1,\"name\":\"Cycle basics\"}]");
        // The seeded list is stored under "discovery_tab" followed by the current language and
        // holds only category 1, so the server's second category has to be added as a tab.
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_community);
        JobTestSupport.awaitViewWithText(main.findViewById(R.id.tabLayout), "Trying to conceive");

        // The article page's translate switch, then the discovery tab again.
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.MODIFY_TRANSLATED));
        // Leaving for the index tab and coming back, with idles in between, shows the discovery
        // tab again after the translate event.
        main.findViewById(R.id.tab_index).performClick();
        JobTestSupport.idle(600);
        main.findViewById(R.id.tab_community).performClick();
        JobTestSupport.idle(600);
        ViewPager pages = (ViewPager) main.findViewById(R.id.viewpager);
        // Two pages: the cached category plus the one added from the server, with neither counted
        // twice after the refresh.
        assertEquals(2, pages.getAdapter().getCount());
        JobTestSupport.clickOn(JobTestSupport.viewWithText(main.findViewById(R.id.tabLayout), "Trying to conceive"));
        // The new category's tab must show its own article, which proves its page was built and
        // filled.
        JobTestSupport.awaitViewWithText(pages, "Finding your fertile window");
    }

    @Test
    public void anArticlesShareCallInChineseShowsTheShareChoices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "articles@example.com");
        // The language is switched before the activity is built, so the page starts in Chinese.
        LanguageManager.getInstance().changeAppLanguage(application, Locale.CHINA);
        // Built without an intent, so no article address is given; the test only uses the script
        // bridge.
        ArticleWebViewActivity page = Robolectric.buildActivity(ArticleWebViewActivity.class).setup().get();
        // The bridge is the object registered on the WebView under the name "CustomEvent", which
        // page scripts use to call it.
        BelvatixWebView.JsInteraction bridge = (BelvatixWebView.JsInteraction)
                shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("CustomEvent");
        // The call's result must be null; the popup checked next is what proves the share choices
        // opened.
        assertEquals(null, JobTestSupport.callFromPageScript(() -> bridge.share("Title", "Summary", "https://example.com/a")));
        assertTrue(shadowOf(application).getLatestPopupWindow().isShowing());
    }

    /**
     * Asks PageManager for the like status of article 1 for this user and returns it as a boolean,
     * with a failed request counted as not liked. The one-element array lets the anonymous
     * callback store its answer, and the array is passed to JobTestSupport.await, whose result is
     * returned.
     */
    private static boolean likedOnServer(Application application, User user) throws InterruptedException {
        final Boolean[] liked = new Boolean[1];
        PageManager.getInstance().getArticleLikeStatus(application, 1, user.getId(), new ICallback<ServerResponse>() {
            @Override
            public void onResponse(ServerResponse body, Response response) {
                liked[0] = body.getBooleanResponse();
            }

            @Override
            public void onFailure(Throwable t) {
                liked[0] = false;
            }
        });
        return JobTestSupport.await(liked);
    }
}
