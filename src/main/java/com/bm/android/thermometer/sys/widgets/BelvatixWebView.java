/*
 * WebView that exposes two JavaScript bridges. One returns the user's id and token as JSON, and
 * the other passes a page's share request to a Java listener. initData stores the credentials.
 * oauthHost and pageHost are set by code in this package, such as MarketWebView, and decide
 * whether getOauthInfo hands those credentials out.
 */
package com.bm.android.thermometer.sys.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.basic.util.GsonUtil;
import com.orhanobut.logger.Logger;

public class BelvatixWebView extends WebView {
    /**
     * Names under which the bridge objects appear to page scripts, for example
     * OauthInfo.getOauthInfo().
     */
    private static final String JS_OAUTH = "OauthInfo";
    private static final String JS_EVENT = "CustomEvent";

    private WebOauthInfo webOauthInfo;
    /**
     * Host of the app's own page that the oauth info is for, and host of the page shown now; the
     * bridge reads them on its own thread.
     */
    volatile String oauthHost, pageHost;

    private OnJsEvent onJsEvent;

    public BelvatixWebView(Context context) {
        this(context, null);
    }

    public BelvatixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BelvatixWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called from both attribute constructors, so a subclass with its own private initView still
     * gets these bridges.
     */
    private void initView() {
        addJavascriptInterface(new OauthInfo(), JS_OAUTH);
        addJavascriptInterface(new JsInteraction(), JS_EVENT);
    }

    public void setOnJsEventListener(OnJsEvent onJsEvent) {
        this.onJsEvent = onJsEvent;
    }

    /**
     * Must be called before a page asks for OauthInfo; until then the bridge serializes null.
     */
    public void initData(int userId, String token) {
        webOauthInfo = new WebOauthInfo(userId, token);
    }

    public class OauthInfo {
        @JavascriptInterface
        public String getOauthInfo() {
            // Only the app's own pages get the user's id and token, not the sites that they link to.
            String oauthInfo = GsonUtil.getGson().toJson(oauthHost != null && oauthHost.equals(pageHost) ? webOauthInfo : null);
            // Logs only that a request happened, not the token.
            Logger.d("OauthInfo requested");
            return oauthInfo;
        }
    }

    /**
     * Plain holder that Gson serializes into JSON fields named userId and token.
     */
    public class WebOauthInfo {
        private int userId;
        private String token;

        public WebOauthInfo(int userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Implemented by the host screen to carry out a share that a page requests.
     */
    public interface OnJsEvent {
        void share(String title, String summary, String url);
    }

    public class JsInteraction {
        @JavascriptInterface
        public boolean share(String title, String summary, String url) {
            // Bridge calls arrive on a WebView background thread, so UI work in the listener has
            // to be posted to the main thread; true is returned even when no listener is set.
            if(onJsEvent != null){
                onJsEvent.share(title, summary, url);
            }
            return true;
        }
    }
}
