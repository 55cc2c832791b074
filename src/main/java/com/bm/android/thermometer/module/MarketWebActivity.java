/*
 * Shows a shop page in a web view after fetching a web access token for the current user. initData
 * turns on the refresh spinner and requests the token, and every callback path ends in setData.
 * setData picks the page URL from the intent or an override, then hands the user id, goods id,
 * URL, token and suffix to the web view. The chrome client clears the spinner and hides the
 * progress bar once loading reaches 100. Back presses walk the web history before closing the
 * activity.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.belvatix.be.model.WebAccessToken;

import com.bm.android.signup.LanguageFeatureUtils;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.BelvatixNetwork;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.sys.widgets.MarketWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

public class MarketWebActivity extends BaseActivity {
    /**
     * Intent key for a query-string suffix passed on to the web view; setData reads it through the
     * same literal string.
     */
    public static final String SA_SUFFIX = "SA_SUFFIX";
    public static final String EXTRA_GOOD_ID = "good_id";
    public static final String EXTRA_URL = "url";
    /**
     * Ready-made values for the SA_SUFFIX extra; the three differ only in utm_source.
     */
    public static final String SA_SUFFIX_ME = "utm_campagin=mall&utm_source=appMePage";
    public static final String SA_SUFFIX_BONUS = "utm_campagin=mall&utm_source=appBonusPage";
    public static final String SA_SUFFIX_DEVICE = "utm_campagin=mall&utm_source=appDevicePage";

    @BindView(R.id.toolbar)
    TitleBar toolbar;
    @BindView(R.id.webView)
    MarketWebView webView;
    @BindView(R.id.pull_to_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_market_web;
    }

    @Override
    protected void initData() {
        // The spinner stays on until the page reports progress 100 in the chrome client below, and
        // that includes the case where the token request fails.
        swipeRefreshLayout.setRefreshing(true);
        // The page loads whatever the outcome: an unsuccessful response or a failure passes a null
        // token, so the page opens without one.
        BelvatixBusiness.getWebAccessToken(this, UserBusinessManager.getInstance().getUserId(context), new ICallback<WebAccessToken>() {
            @Override
            public void onResponse(WebAccessToken body, Response response) {
                if (response.isSuccessful()) {
                    setData(body.getToken());
                } else {
                    setData(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                setData(null);
            }
        });
    }

    private void setData(String accessToken) {
        // A missing goods id defaults to 0.
        int goodId = getIntent().getIntExtra(EXTRA_GOOD_ID, 0);
        String markUrl = getIntent().getStringExtra(EXTRA_URL);
        // The overrides apply in order, so on a debug build the dev URL replaces both the intent
        // URL and the Turkish one.
        if (LanguageFeatureUtils.isInTr(context)) {
            markUrl = "http://www.shop-tr.example";
        }
        if (BelvatixNetwork.getInstance().isDebugType(context)) {
            markUrl = "https://dev-mobile.shop.example/mall?lang=zh";
        }
        // The suffix is null when the caller set no SA_SUFFIX extra.
        webView.initData(UserBusinessManager.getInstance().getUserId(context), goodId,
                markUrl, accessToken, getIntent().getStringExtra("SA_SUFFIX"));
        SensorsDataManager.getInstance().initWebView(webView);
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // Pull-to-refresh reloads the page the web view shows now, not the URL first passed in.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl(webView.getUrl());
            }
        });
        // The pull gesture can start only when the page is scrolled to its top; any scrollY above
        // 0 leaves the gesture to the web view.
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return webView.getScrollY() > 0;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("当前加载进度 = " + newProgress);
                // Only a value of exactly 100 ends the spinner, which covers both the first load
                // and pull-to-refresh; lower values show the bar and move it forward.
                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The toolbar back button closes the activity at once, unlike the hardware back key, which
        // first steps through the web history.
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            //返回上一页面
            webView.goBack();
        } else {
            //退出activity
            super.onBackPressed();
        }
    }

    @Override
    protected void process() {
    }

}
