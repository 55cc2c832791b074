/*
 * Shows a market web page in a MarketWebView: it first requests a web access token for the current
 * user, then passes the user id, the good id and URL from the launching intent, and the token to
 * the view. The swipe-to-refresh spinner also serves as the loading indicator, running from the
 * token request until the page reports full progress, and a pull reloads the current page. Back
 * presses step through the web history before the activity closes.
 */
package cn.belvatix.android.thermometer.module;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.BelvatixBusiness;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.MarketWebView;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.WebAccessToken;

import com.orhanobut.logger.Logger;

public class MarketWebActivity extends BaseActivity {

    public static final String EXTRA_GOOD_ID = "good_id";
    public static final String EXTRA_URL = "url";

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

    /**
     * Starting the spinner here keeps it visible through both the token request and the page load,
     * until onProgressChanged reaches 100.
     */
    @Override
    protected void initData() {
        swipeRefreshLayout.setRefreshing(true);
        BelvatixBusiness.getWebAccessToken(this, UserBusinessManager.getInstance().getUserId(),
                new ICallback<WebAccessToken>() {
                    @Override
                    public void onResponse(WebAccessToken body, Response response) {
                        // An unsuccessful response and a failure both still call setData, with a
                        // null token, so the page loads either way.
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

    /**
     * The intent extras are read at call time; a missing good id becomes 0 and a missing URL stays
     * null.
     */
    private void setData(String token) {

        int goodId = getIntent().getIntExtra(EXTRA_GOOD_ID, 0);
        String url = getIntent().getStringExtra(EXTRA_URL);
        webView.initData(UserBusinessManager.getInstance().getUserId(), goodId, url, token);
    }

    @Override
    protected void initView() {

        swipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
    }

    @Override
    protected void initViewListener() {

        super.initViewListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever page is shown now, which may differ from the starting URL after
                // in-page navigation.
                webView.loadUrl(webView.getUrl());
            }
        });

        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {

                // Reporting that the child can scroll up whenever the page is not at its top means
                // a pull starts a refresh only from the top of the page.
                return webView.getScrollY() > 0;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("当前加载进度 = " + newProgress);
                // Only at 100 does the spinner stop, so a refresh from initData or from a pull
                // stays visible for the whole load.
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

        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process() {

    }

    @Override
    public void onBackPressed() {
        // Each press goes back one page in the web view's history; the activity closes only when
        // there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
