/*
 * Shows a web page given by intent extras in a ProgressWebView, under a custom action bar with a
 * back button, a title and an optional share icon. onCreate builds the bar first, then reads URL,
 * title, summary and the share flag from the intent and loads the page, and onNewIntent repeats
 * that reading for a later intent. Sharing can start from the share icon or from page JavaScript
 * through JsInteraction, and both routes end in onShareClicked. A successful share and a like from
 * the page each report the statistics event named by the launching intent, when one was given.
 */
package cn.belvatix.android.thermometer.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsEvent;
import cn.belvatix.android.thermometer.statistics.controller.AnalyticsModule;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.AlertShare;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;

import com.basic.activity.BaseActivity;
import com.basic.util.CommonUtil;

/**
 * Description:一个展示web的页面Activity
 */
public class FeoWebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FeoWebViewActivity.class.getSimpleName();

    /**
     * 需要传入的参数，标题
     */
    public static final String TITLE = "WEBVIEW_TITLE";
    /**
     * 需要传入的参数，摘要
     */
    public static final String SUMMARY = "WEBVIEW_SUMMARY";
    /**
     * 需要传入的参数，url
     */
    public static final String URL = "WEBVIEW_URL";
    /**
     * 是否允许分享
     */
    public static final String SHARE = "WEBVIEW_SHARE";
    /**
     * 分享成功以后触发的事件
     */
    public static final String SHARE_EVENT_NAME = "ANALYTICS_SHARE";
    /**
     * 点赞以后触发的事件
     */
    public static final String LIKE_EVENT_NAME = "ANALYTICS_LIKE";

    /*
     * 显示webview的控件
     */
    protected ProgressWebView webView;
    /**
     * title，url，summary
     */
    protected String title, url, summary;

    /**
     * Shows the TITLE extra, or the page's own title when that extra is empty.
     */
    private TextView barDefaultTitle;

    /**
     * Visible only when the intent carries SHARE set to true.
     */
    protected ImageView shareIcon;

    private AlertShare alertShare;

    /**
     * Statistics event names taken from the launching intent; when one is null or empty, no event
     * is sent for that action.
     */
    private String shareEventName;
    private String likeEventName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run before showIntent, because showIntent changes shareIcon and that view is looked
        // up inside initActionBar.
        initActionBar();
        // The web view must be bound before showIntent, which calls loadUrl on it.
        webView = (ProgressWebView) findViewById(R.id.webView);
        alertShare = new AlertShare(this);

        showIntent(getIntent());
        // Read only here, so an intent delivered later through onNewIntent does not change the
        // event names.
        initAnalyticEvent(getIntent());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                // The page title fills the bar only when no TITLE extra was given; with TITLE
                // "Help" the bar keeps "Help" whatever the page reports.
                if (TextUtils.isEmpty(title))
                    barDefaultTitle.setText(t);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        barDefaultTitle.setText(title);
        // Page scripts reach JsInteraction under the name "knowledge", for example
        // knowledge.share(t, summary, url) or knowledge.like().
        webView.addJavascriptInterface(new JsInteraction(), "knowledge");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showIntent(intent);
    }

    private void initAnalyticEvent(Intent intent) {
        if (null != intent) {
            shareEventName = intent.getStringExtra(SHARE_EVENT_NAME);
            likeEventName = intent.getStringExtra(LIKE_EVENT_NAME);
        }
    }

    protected void showIntent(Intent intent) {

        // Missing string extras come back null, and SHARE defaults to false, so the share icon
        // stays hidden unless the caller sets it.
        url = intent.getStringExtra(URL);
        title = intent.getStringExtra(TITLE);
        summary = intent.getStringExtra(SUMMARY);
        boolean shareFlag = intent.getBooleanExtra(SHARE, false);
        if (shareFlag) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // With no support action bar the custom layout is not installed, but the lookups below
        // still run and need views with these ids in the content view.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // bar_webview为自定义的layout
            actionBar.setCustomView(R.layout.bar_webview);
        }
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(this);
        barDefaultTitle = (TextView) findViewById(R.id.barDefaultTitle);
        ImageViewButton barDefaultLeftIcon = (ImageViewButton) findViewById(R.id.barDefaultBack);
        barDefaultLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters out quick repeated taps so one tap does not navigate
                // back twice.
                if (!CommonUtil.isFastDoubleClick()) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The true argument also clears cached files on disk, not only in memory.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtil.isFastDoubleClick()) {
            if (v.getId() == R.id.shareIcon) {
                onShareClicked(title, summary, url);
            }
        }
    }

    /**
     * Outside the Chinese locale only title and url go to a system share; in the Chinese locale a
     * dialog offers Weibo, WeChat and a third WeChat target, and the summary is used there.
     */
    public void onShareClicked(final String title, final String summary, final String url) {
        if (!CommonUtil.isChinese()) {
            CommonUtil.shareMsg(FeoWebViewActivity.this, title, url);
        } else {
            alertShare.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object obj) {
                    // The dialog hands back the id of the tapped view as an Integer.
                    int id = (Integer) obj;
                    if (id == R.id.share_sina) {
                        BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(FeoWebViewActivity.this, R.drawable.ic_launcher);
                        SNS.shareWeiboUrl(FeoWebViewActivity.this,
                                title, summary,
                                bd.getBitmap(),
                                url, new SNSCallback<Boolean>() {
                                    @Override
                                    public void doCallback(Boolean success) {
                                        if (success)
                                            onShareSuccess();
                                    }
                                });
                        // This analytics event is logged as soon as the share starts, whatever its
                        // outcome; success is reported separately through onShareSuccess.
                        AnalyticsModule.onEvent(FeoWebViewActivity.this, new AnalyticsEvent("webview_share_" + url, "button_webview_share_weibo"));
                    } else {
                        WeixinManager weixinShareManager = WeixinManager.getInstance();
                        // One web page payload serves both WeChat branches, which differ only in
                        // the 0 or 1 passed to shareByWeixin.
                        WeixinManager.ShareContentWebPage webpage = weixinShareManager.new ShareContentWebPage(title, summary, url, R.drawable.ic_launcher);
                        if (id == R.id.share_weixin) {
                            SNS.shareByWeixin(FeoWebViewActivity.this, webpage, 0, new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean success) {
                                    if (success)
                                        onShareSuccess();
                                }
                            });
                            AnalyticsModule.onEvent(FeoWebViewActivity.this, new AnalyticsEvent("webview_share_" + url, "button_webview_share_weixin"));
                        } else {
                            // Any id other than share_sina and share_weixin lands here and is
                            // logged as a friends share.
                            SNS.shareByWeixin(FeoWebViewActivity.this, webpage, 1, new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean success) {
                                    if (success)
                                        onShareSuccess();
                                }
                            });
                            AnalyticsModule.onEvent(FeoWebViewActivity.this, new AnalyticsEvent("webview_share_" + url, "button_webview_share_friends"));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when there is nothing
        // left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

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

    /**
     * WebView calls these methods on a thread other than the UI thread, so share posts to the UI
     * thread before opening the share dialog, while like only sends a statistics event.
     */
    public class JsInteraction {

        @JavascriptInterface
        public void share(final String t, final String summary, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onShareClicked(t, summary, url);
                }
            });
        }

        @JavascriptInterface
        public void like() {
            onLike();
        }
    }
}
