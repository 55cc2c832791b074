/*
 * Shows a web page whose URL, title and summary come from Intent extras, under a custom action bar
 * that has a back button, a title and an optional share icon. A page can call share and like
 * through a JavaScript object registered as "knowledge". Both the bridge and the share icon route
 * sharing through share2, which either shows a ShareDialog of SNS targets or falls back to
 * CommonUtil.shareMsg. Successful shares and likes report analytics events whose names come from
 * the ANALYTICS_SHARE and ANALYTICS_LIKE extras. setupActionBar must run before loadIntent,
 * because loadIntent uses shareIcon.
 */
package cn.belvatix.android.thermometer.microclass;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.sns.ShareHelper;
import cn.belvatix.android.thermometer.sns.SnsCallback;
import cn.belvatix.android.thermometer.sns.SnsManager;
import cn.belvatix.android.thermometer.statistics.Analytics;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.ChoiceListener;
import cn.belvatix.android.thermometer.sys.widgets.dialog.ShareDialog;

import com.basic.activity.BaseActivity;
import com.basic.util.CommonUtil;

public class MCWebViewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields are overwritten by every loadIntent, including the call from onNewIntent. The
     * share icon always shares the current values.
     */
    protected String url;
    protected String title;
    protected String summary;

    protected ProgressWebView webView;
    protected ImageView shareIcon;
    private TextView titleView;

    private String shareAnalyticsEvent;
    private String likeAnalyticsEvent;
    private ShareDialog shareDialog;

    /**
     * Page JavaScript calls these methods on a WebView worker thread, not the UI thread. share
     * therefore hops to the UI thread before it shows the dialog. like only records a stat, so it
     * runs in place.
     */
    public class KnowledgeBridge {

        @JavascriptInterface
        public void share(final String title, final String summary, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share2(title, summary, url);
                }
            });
        }

        @JavascriptInterface
        public void like() {
            recordLikeStat();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mc_webview);
        // This has to come first, because it assigns shareIcon and titleView, which loadIntent and
        // onResume dereference.
        setupActionBar();

        webView = (ProgressWebView) findViewById(R.id.webView);
        shareDialog = new ShareDialog(this);

        loadIntent(getIntent());
        // The analytics event names are read only at creation; onNewIntent does not refresh them.
        readAnalyticsExtras(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is applied on every resume. Android calls onResume after onNewIntent, so a
        // title from a new Intent also shows.
        titleView.setText(MCWebViewActivity.this.title);
        webView.onResume();
        // The bridge is registered under the name "knowledge", which page scripts use to reach
        // share and like.
        webView.addJavascriptInterface(new KnowledgeBridge(),"knowledge");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadIntent(intent);
    }

    private void readAnalyticsExtras(Intent intent) {
        if(intent != null) {
            shareAnalyticsEvent = intent.getStringExtra("ANALYTICS_SHARE");
            likeAnalyticsEvent = intent.getStringExtra("ANALYTICS_LIKE");
        }
    }

    protected void loadIntent(Intent intent) {
        url = intent.getStringExtra("WEBVIEW_URL");
        title = intent.getStringExtra("WEBVIEW_TITLE");
        summary = intent.getStringExtra("WEBVIEW_SUMMARY");
        // The share icon is hidden unless WEBVIEW_SHARE is true, because the extra defaults to
        // false.
        boolean showShare = intent.getBooleanExtra("WEBVIEW_SHARE", false);
        if(showShare) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
        }
        webView.loadUrl(url);
    }

    protected void setupActionBar() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // DISPLAY_SHOW_CUSTOM alone replaces the standard title and home views with
            // bar_mc_webview. The share icon, title and back button below are looked up from that
            // layout.
            actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionbar.setCustomView(R.layout.bar_mc_webview);
        }

        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.barDefaultTitle);
        ImageViewButton backBtn = (ImageViewButton) findViewById(R.id.barDefaultBack);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Going through onBackPressed means the back button steps back in web history
                // before it leaves the screen.
                onBackPressed();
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
        // Passing true also clears the disk cache. The WebView is destroyed before
        // super.onDestroy.
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(CommonUtil.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.shareIcon) {
            share2(title, summary, url);
        }
    }

    public void share2(final String title, final String summary, final String url) {
        // The dialog route is taken only when CommonUtil.isChinese is true. Otherwise a plain
        // message share is used.
        if(CommonUtil.isChinese()) {
            shareDialog.showChoices(new ChoiceListener() {
                @Override
                public void onChoice(Object choice) {
                    // The choice is unboxed as a view id. share_sina shares the launcher icon
                    // bitmap together with the link, share_weixin passes 0 to ShareHelper.share,
                    // and any other id passes 1.
                    int type = (int) choice;
                    if (type == R.id.share_sina) {
                        BitmapDrawable shareIcon = (BitmapDrawable) CommonUtil.getDrawable(MCWebViewActivity.this, R.drawable.ic_launcher);
                        ShareHelper.shareWithImage(MCWebViewActivity.this, title, summary, shareIcon.getBitmap(), url, new SnsCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                if (result) {
                                    recordShareStat();
                                }
                            }
                        });
                    } else {
                        SnsManager manager = SnsManager.getInstance();
                        // ShareContent is an inner class of SnsManager, so it has to be created
                        // from a manager instance.
                        SnsManager.ShareContent shareContent = manager.new ShareContent(title, summary, url, R.drawable.ic_launcher);
                        if (type == R.id.share_weixin) {
                            ShareHelper.share(MCWebViewActivity.this, shareContent, 0, new SnsCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean result) {
                                    if (result) {
                                        recordShareStat();
                                    }
                                }
                            });
                        } else {
                            ShareHelper.share(MCWebViewActivity.this, shareContent, 1, new SnsCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean result) {
                                    if (result) {
                                        recordShareStat();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // This fallback shares only the title and URL, and it records no analytics.
            CommonUtil.shareMsg(this, title, url);
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, Back navigates inside the page instead of closing the
        // activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void recordShareStat() {
        // A null or empty event name, meaning the extra was not supplied, skips the report.
        if(!TextUtils.isEmpty(shareAnalyticsEvent)) {
            Analytics.onEvent(shareAnalyticsEvent);
        }
    }

    private void recordLikeStat() {
        if(!TextUtils.isEmpty(likeAnalyticsEvent)) {
            Analytics.onEvent(likeAnalyticsEvent);
        }
    }
}
