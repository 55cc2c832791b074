/*
 * Adds a horizontal progress bar as a child of the web view, enables JavaScript and DOM storage,
 * and installs its own chrome client and page client. The chrome client moves the bar with the
 * load progress and hides it once loading completes. The page client forwards the start, resource
 * and finish events to the listener, which can be set or swapped at any time because each event
 * reads the field anew.
 */
package com.bm.android.thermometer.sys.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.basic.util.CommonUtil;

/**
 * Web view with a thin progress bar along its top edge while a page loads. Page events go to the
 * OnPageLoadListener, as long as the caller keeps this view's own WebViewClient.
 */
public class ProgressWebView extends BelvatixWebView {

    public interface OnPageLoadListener {
        void onPageStarted(String url);

        void onLoadResource();

        void onPageFinished(String url);
    }

    private ProgressBar progressBar;
    private OnPageLoadListener onPageLoadListener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a bar rather than a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        // Full width and 3dp high, so it draws as a thin line.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(3)));
        addView(progressBar);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // For example, 45 shows the bar at 45 percent and 100 hides it; the first progress
                // report of the next page shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Events that arrive before a listener is set are dropped.
                if (onPageLoadListener != null) {
                    onPageLoadListener.onPageStarted(url);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (onPageLoadListener != null) {
                    // The resource URL is not passed on; the listener only learns that a resource
                    // loaded.
                    onPageLoadListener.onLoadResource();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onPageLoadListener != null) {
                    onPageLoadListener.onPageFinished(url);
                }
            }
        });
    }

    public void setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }
}
