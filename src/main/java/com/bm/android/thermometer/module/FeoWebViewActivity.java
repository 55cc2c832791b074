/*
 * Shows a web page whose URL, title, summary and share flag come from the launching intent, and
 * lets both the options menu and the page's own JavaScript start a share or a like. initData reads
 * the extras, initView creates the share dialog, initViewListener exposes a JsInteraction object
 * to the page as "knowledge", and process loads the URL and marks a push message when one is
 * identified. onShareClicked either hands off to a plain text share or shows a dialog for Weibo,
 * WeChat chat or WeChat moments. A successful share or a like is reported to statistics only when
 * the intent supplied an event name. Back walks the page history first, and a page opened from an
 * ad then routes to a main screen.
 */
package com.bm.android.thermometer.module;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.push.BelvatixPushMessage;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.AlertShare;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;

/**
 * @Desc 网页，支持分享与点赞
 */

public class FeoWebViewActivity extends BaseActivity {
    /**
     * Compared against the FROM extra in onBackPressed. The extra defaults to -1 when it is
     * missing, so the page is not treated as opened from an ad.
     */
    public static final int FROM_AD = 1;//来自广告

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.toolbar)
    TitleBar toolbar;

    /**
     * Intent extra keys read by initData.
     */
    public static final String SHARE = "WEBVIEW_SHARE";
    public static final String URL = "WEBVIEW_URL";
    public static final String TITLE = "WEBVIEW_TITLE";
    public static final String SUMMARY = "WEBVIEW_SUMMARY";

    //页面来源
    public static final String FROM = "FROM";

    /**
     * Filled from the intent by initData, and filled again when onNewIntent delivers a new intent.
     */
    protected String url;
    protected String title;
    protected String summary;
    protected boolean showShare;
    protected int from;

    // statistic info
    private String shareEventName;
    private String likeEventName;
    public static final String SHARE_EVENT_NAME = "ANALYTICS_SHARE";
    public static final String LIKE_EVENT_NAME = "ANALYTICS_LIKE";

    private static final String TAG = FeoWebViewActivity.class.getSimpleName();

    private AlertShare alertShare;


    /**
     * Passed to BelvatixPushMessage.markMessage in process when either value identifies a message.
     */
    private String pushId;
    private int msgId;


    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_f2_webview;
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra(URL);

        title = getIntent().getStringExtra(TITLE);

        summary = getIntent().getStringExtra(SUMMARY);

        // Defaults to false, so the share menu item stays hidden unless the extra is set.
        showShare = getIntent().getBooleanExtra(SHARE, false);
        pushId = getIntent().getStringExtra("PUSH_ID");
        // Defaults to 0, and process only counts a positive value as a message id.
        msgId = getIntent().getIntExtra("MSG_ID", 0);

        from = getIntent().getIntExtra(FROM, -1);
    }

    @Override
    protected void initView() {
        alertShare = new AlertShare(this);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // addJavascriptInterface exposes the object to page scripts under the global name
        // "knowledge", so a page calls knowledge.share(title, summary, url) or knowledge.like().
        webView.addJavascriptInterface(new JsInteraction(), "knowledge");
        // The page's own title is used only when no title extra was given; otherwise the default
        // WebView handling stays in place.
        if (TextUtils.isEmpty(title)) {
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    toolbar.setTitle(view.getTitle());
                }
            });
        }
    }

    @Override
    protected void process() {
        initAnalyticEvent(getIntent());
        webView.loadUrl(url);
        // Example: a null pushId with msgId 0 skips marking, while an empty pushId with msgId 7
        // still marks the message.
        if(!TextUtils.isEmpty(pushId) || msgId > 0){
            BelvatixPushMessage.markMessage(this, UserBusinessManager.getInstance().getUserId(this), pushId, msgId, null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar shows the intent title again each time the screen
        // comes back.
        toolbar.setTitle(title);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called before the menu is shown, so the share item follows the SHARE extra.
        menu.findItem(R.id.menu_share).setVisible(showShare);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(R.id.menu_share == item.getItemId()){
            // The menu shares the intent's title, summary and URL, not the address of the page
            // currently shown.
            onShareClicked(title, summary, url);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that initData reads the new extras; the page is then
        // reloaded with the new URL.
        setIntent(intent);
        initData();
        webView.loadUrl(url);
    }

    private void initAnalyticEvent(Intent intent) {
        if (intent != null) {
            shareEventName = intent.getStringExtra(SHARE_EVENT_NAME);
            likeEventName = intent.getStringExtra(LIKE_EVENT_NAME);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing true to clearCache also removes cached files on disk. The WebView is destroyed
        // before super.onDestroy runs.
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 用于javascript调用
     */
    public class JsInteraction {

        @JavascriptInterface
        public void share(final String shareTitle, final String summary, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onShareClicked(shareTitle, summary, url);
                }
            });
        }

        @JavascriptInterface
        public void like(){
            onLike();
        }
    }

    /**
     * Reached both from the share menu item and from page scripts. It relies on alertShare, which
     * is created in initView.
     */
    public void onShareClicked(final String titleStr, final String shareSummary, final String shareUrl) {

        // Outside a Chinese locale only the title and URL are shared, the summary is dropped, and
        // no share event is reported because no success callback exists on this path.
        if (!LanguageManager.getInstance().isChinese(context)) {
            CommonUtil.shareMsg(this, titleStr, shareUrl);
            return;
        }

        alertShare.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // The dialog passes back the id of the option the user chose, boxed as an Integer.
                int id = (Integer) obj;
                if (id == R.id.share_sina) {
                    // The launcher icon becomes the Weibo thumbnail; the cast assumes the drawable
                    // is a BitmapDrawable.
                    BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(
                            FeoWebViewActivity.this, R.mipmap.ic_launcher);
                    SNS.shareWeiboUrl(FeoWebViewActivity.this, titleStr, shareSummary, bd.getBitmap(),shareUrl,
                            new SNSCallback<Boolean>(){
                                @Override
                                public void doCallback(Boolean aBoolean) {
                                    if(aBoolean){
                                        onShareSuccess();
                                    }
                                }
                            });
                } else {
                    // Every choice other than share_sina takes this branch and shares the same web
                    // page object.
                    WeixinManager weixinShareManager = WeixinManager.getInstance();
                    WeixinManager.ShareContentWebPage webpage = weixinShareManager.new ShareContentWebPage(
                            titleStr,shareSummary,shareUrl, R.mipmap.ic_launcher);
                    // 0：微信会话，1：朋友圈
                    if (id == R.id.share_weixin) {
                        SNS.shareByWeixin(FeoWebViewActivity.this, webpage, 0,
                                new SNSCallback<Boolean>(){
                                    @Override
                                    public void doCallback(Boolean aBoolean) {
                                        if(aBoolean){
                                            onShareSuccess();
                                        }
                                    }
                                });
                    } else {
                        // Any id other than share_weixin lands here, so it is shared with scene 1.
                        SNS.shareByWeixin(FeoWebViewActivity.this, webpage, 1,
                                new SNSCallback<Boolean>(){
                                    @Override
                                    public void doCallback(Boolean aBoolean) {
                                        if(aBoolean){
                                            onShareSuccess();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    //实现webview默认回退当前页面历史，来自广告时跳主页
    @Override
    public void onBackPressed() {
        // Back first steps through the page history; the activity closes only when no earlier page
        // is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            // After finishing, a page opened from an ad opens the main flow for a logged-in user
            // or the video index otherwise.
            if(from == FROM_AD){
                if(LoginManager.getInstance().isLogin()){
                    ActivityLauncherUtils.judgeMeetToMain(this);
                }else{
                    ActivityLauncherUtils.goToVideoIndex(this);
                }
            }
        }
    }


    /**
     * No event is sent when the intent gave no share event name.
     */
    private void onShareSuccess() {
        if (!TextUtils.isEmpty(shareEventName)) {
            BelvatixStatistics.onEvent(shareEventName);
        }
    }

    private void onLike() {
        if (!TextUtils.isEmpty(likeEventName)) {
            BelvatixStatistics.onEvent(likeEventName);
        }
    }
}
