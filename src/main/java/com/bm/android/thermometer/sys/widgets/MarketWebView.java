/*
 * Shop WebView that routes payment links itself. Links using the pay scheme go to an external app,
 * and links on the payment host are reloaded with a Referer header. Other http links are first
 * offered to the Alipay SDK, which may take over and later report a return URL to load. initData
 * picks the start URL, stores the credentials and sets both hosts to its host. onPageStarted then
 * keeps pageHost on the current page, so the inherited bridge gives credentials only while the
 * page stays on the start host.
 */
package com.bm.android.thermometer.sys.widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class MarketWebView extends BelvatixWebView {
    public MarketWebView(Context context) {
        super(context);
        // Runs after BelvatixWebView's initView; the two are separate private methods, so both the
        // bridges and this client and settings setup apply.
        initView();
    }

    public MarketWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        initWebViewSettings();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("market web view url : " + url);
                // The WebView cannot open this scheme, so it goes out as an ACTION_VIEW intent;
                // with no app to handle it the link is only logged.
                if (url.startsWith("weixin://wap/pay")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("market web view no activity for url : " + url);
                    }
                } else if (url.contains("https://wx.tenpay.com")){
                    Map<String, String> extraHeader = new HashMap<>();
                    extraHeader.put("Referer", "https://shop.example/");
                    view.loadUrl(url,extraHeader);
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // PayTask needs an Activity; with any other context the link loads normally.
                    if (getContext() instanceof Activity) {
                        final Activity activity = (Activity) getContext();
                        PayTask task = new PayTask(activity);
                        // payInterceptorWithUrl reports whether the SDK took over the URL; the
                        // WebView loads it only when it did not.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(H5PayResultModel result) {
                                final String url = result.getReturnUrl();
                                Logger.i("market web view alipay result url : " + url + ", resultCode = " + result.getResultCode());
                                // The result can arrive off the UI thread, and WebView methods
                                // must run on the UI thread, so the navigation is posted there: a
                                // return URL is loaded, or the current page is reloaded when there
                                // is none.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(url)) {
                                            view.loadUrl(url);
                                        } else {
                                            view.reload();
                                        }
                                    }
                                });
                            }
                        });
                        Logger.i("market web view isIntercepted by alipay : " + isIntercepted);
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Always true, so the WebView never navigates on its own; a URL matching no branch
                // (not the pay scheme, the payment host or http) is not loaded at all.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks the host of each page that starts loading, so getOauthInfo stops handing
                // out credentials once navigation leaves oauthHost.
                pageHost = Uri.parse(url).getHost();
            }
        });
    }

    public void initData(int userId, int goodId, String url, String token) {
        initData(userId, goodId, url, token, "");
    }

    public void initData(int userId, int goodId, String url, String token, String suffix) {
        // An empty url is replaced: goodId 0 gives the shop_url string, and any other id is
        // formatted into shop_item_url, for example 42 as "42".
        if (TextUtils.isEmpty(url)) {
            if (goodId == 0) {
                url = getContext().getString(R.string.shop_url);
            } else {
                url = String.format(getContext().getString(R.string.shop_item_url), String.valueOf(goodId));
            }
        }
        // The credentials are stored before loadUrl, so the first page can already read them.
        initData(userId, token);
        // The suffix joins with "&" when the URL already has a query and with "?" otherwise;
        // suffix "a=1" on a URL without "?" adds "?a=1".
        if (!TextUtils.isEmpty(suffix)) {
            if (url.contains("?")) {
                url += "&" + suffix;
            } else {
                url += "?" + suffix;
            }
        }
        Logger.i("market web view initData url : " + url);
        // Both hosts are set to the start host before loading, so the bridge answers for it even
        // before onPageStarted fires.
        oauthHost = pageHost = Uri.parse(url).getHost();
        loadUrl(url);
    }

    private void initWebViewSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, stored under the app's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets an https page load
        // some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }
}
