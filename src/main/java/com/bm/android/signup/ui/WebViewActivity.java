/*
 * Web page screen configured entirely by intent extras: URL, title, title colour resource,
 * back-icon flag, share summary and share flag. showIntent copies the extras into fields at
 * creation and again on onNewIntent, and onResume applies the title and colour and loads the URL,
 * so each resume reloads the current page. Sharing starts either from the toolbar icon or from
 * page script through the "knowledge" object, and both go through onShareClicked. That method uses
 * the system share sheet outside a Chinese locale and otherwise an AlertShare dialog for Weibo or
 * WeChat. Back walks the WebView history before leaving the screen.
 */
package com.bm.android.signup.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.android.signup.R;
import com.bm.android.signup.SignupBaseActivity;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.dialog.AlertShare;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;

public class WebViewActivity extends SignupBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by showIntent; callers put their values under these names.
     */
    public final static String URL = "WEBVIEW_URL";
    public final static String TITLE = "WEBVIEW_TITLE";
    public final static String TITLE_COLOR = "TITLE_COLOR";
    public final static String SHOW_BACK = "SHOW_BACK";
    public final static String SUMMARY = "WEBVIEW_SUMMARY";
    public final static String SHARE = "WEBVIEW_SHARE";
    //分享实体
    private AlertShare alertShare;

    protected ImageView shareIcon;
    protected String url;
    protected String title;
    protected String summary;
    protected int titleColor;      //非必填
    protected boolean showBackIcon;//是否显示返回按钮，非必填
    protected ProgressWebView webView;

    private TextView barDefaultTitle;
    private ImageView barDefaultLeftIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Must run before showIntent, which sets the visibility of shareIcon, and before the
        // back-icon check below, because both views are looked up here.
        initData();
        webView = (ProgressWebView) findViewById(R.id.webView);
        alertShare = new AlertShare(this);
        showIntent(getIntent());
        // Read only at creation, so a later onNewIntent updates the flag but does not change the
        // icon.
        if(showBackIcon){
            barDefaultLeftIcon.setImageResource(R.drawable.bar_back);
        }
    }

    @Override
    protected int getLayoutContentId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Title, colour and URL are applied on every resume rather than in onCreate. This lets
        // values replaced by onNewIntent take effect, because Android resumes the activity after
        // delivering the new intent.
        barDefaultTitle.setText(title);
        webView.loadUrl(url);
        // titleColor holds a colour resource id that setWebTitleColor resolves, and the default of
        // -1 skips it; a raw ARGB value would not resolve here.
        if (titleColor > 0) {
            setWebTitleColor(titleColor);
        }
        // Page script reaches JsInteraction under the name "knowledge", for example by calling
        // knowledge.share(title, summary, url).
        webView.addJavascriptInterface(new JsInteraction(), "knowledge");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showIntent(intent);
    }


    protected void showIntent(Intent intent){
        url = intent.getStringExtra(URL);
        title = intent.getStringExtra(TITLE);
        titleColor = intent.getIntExtra(TITLE_COLOR, -1);
        showBackIcon = intent.getBooleanExtra(SHOW_BACK, false);
        summary = intent.getStringExtra(SUMMARY);
        boolean shareFlag = intent.getBooleanExtra(SHARE, false);
        if(shareFlag){
            shareIcon.setVisibility(View.VISIBLE);
        }else {
            shareIcon.setVisibility(View.GONE);
        }
    }
    protected void initData() {
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(this);

        barDefaultTitle = (TextView) findViewById(R.id.barDefaultTitle);
        barDefaultLeftIcon = (ImageView) findViewById(R.id.barDefaultBack);
        barDefaultLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a quick repeat tap so back is not triggered twice.
                if(!CommonUtil.isFastDoubleClick()) {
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
        // Passing true also clears the WebView's disk cache, not only memory; it is done before
        // super so the view is still intact.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if(!CommonUtil.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.shareIcon) {
                onShareClicked(title, summary, url);
            }
        }
    }

    public void onShareClicked(final String titleStr, final String shareSummary, final String shareUrl) {
        // Outside a Chinese locale only the title and URL go to the system share, and the summary
        // is not used.
        if (!LanguageManager.getInstance().isChinese(this)) {
            CommonUtil.shareMsg(this, titleStr, shareUrl);
        } else {
            alertShare.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object obj) {
                    // The dialog reports the tapped button's view id as a boxed int.
                    int id = (int)obj;
                    if (id == R.id.share_sina) {
                        // Weibo receives the app launcher icon as the thumbnail bitmap, and its
                        // result callback does nothing.
                        BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(WebViewActivity.this, R.mipmap.ic_launcher);
                        SNS.shareWeiboUrl(WebViewActivity.this,titleStr, shareSummary,bd.getBitmap(), shareUrl, new SNSCallback<Boolean>() {
                            @Override
                            public void doCallback(Boolean aBoolean) {
                            }
                        });

                    } else {
                        final SNSCallback<Boolean> shareCallback = new SNSCallback<Boolean>() {
                            @Override
                            public void doCallback(Boolean aBoolean) {
                            }
                        };
                        WeixinManager weixinShareManager = WeixinManager.getInstance();
                        WeixinManager.ShareContentWebPage webpage = weixinShareManager.
                                new ShareContentWebPage(titleStr, shareSummary, shareUrl, R.mipmap.ic_launcher);
                        // 0: 微信会话, 1: 朋友圈
                        if (id == R.id.share_weixin) {
                            SNS.shareByWeixin(WebViewActivity.this,webpage, 0, shareCallback);

                        } else {
                            // Any id other than share_sina and share_weixin lands here and shares
                            // to scene 1.
                            SNS.shareByWeixin(WebViewActivity.this,webpage, 1, shareCallback);

                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are popped one at a time; the activity closes only when
        // there is no history left.
        if(webView != null && webView.canGoBack()){
           webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    public void setWebTitleColor(int color){
        // The argument is a resource id resolved through getResources, not a colour value.
        barDefaultTitle.setTextColor(getResources().getColor(color));
    }

    //网页 JS 交互接口
    public class JsInteraction {

        @JavascriptInterface
        public void share(final String t, final String summary, final String url){
            // Methods annotated with JavascriptInterface run on a WebView background thread, so
            // the dialog and share calls are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onShareClicked(t, summary, url);
                }
            });
        }

        @JavascriptInterface
        public void like(){

        }
    }
}
