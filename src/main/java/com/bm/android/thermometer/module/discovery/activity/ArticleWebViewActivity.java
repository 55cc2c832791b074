/*
 * Shows one knowledge-base article in a WebView, with a like counter, a share menu and a toggle
 * that switches the page between its original and translated URL. The article arrives as JSON in
 * the launching intent. initData parses it and processUrl turns its content address into two URLs,
 * originUrl and translateUrl. doLoad picks one of them from the persisted translate flag, which
 * the toolbar icon flips through translate(). The like count and like state start from the intent
 * and are then refreshed from the server through PageManager. The liked/unliked state is kept in
 * the selected flag of the two like ImageViews.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.Language;
import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.sys.widgets.BelvatixWebView;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.AlertShare;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.view.knowledge.controller.PageManager;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;

public class ArticleWebViewActivity extends BaseActivity {
    /**
     * Intent extra key for an extra query fragment that processUrl appends to the article URL;
     * callers pass one of the two constants below.
     */
    public static final String SA_SUFFIX = "SA_SUFFIX";
    // 神策数据参数
    public static final String SA_SUFFIX_INDEX = "utm_campagin=knowledge&utm_source=appIndexPage";
    public static final String SA_SUFFIX_DISCOVERY = "utm_campagin=knowledge&utm_source=appDiscoveryPage";

    @BindView(R.id.toolbar)
    TitleBar toolbar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.group_btn)
    ViewGroup groupBtn;
    @BindView(R.id.iv_like1)
    ImageView ivLike1;
    @BindView(R.id.iv_like2)
    ImageView ivLike2;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;

    /**
     * Set after the first page finishes loading.
     */
    private boolean isInit;
    /**
     * Raised by translate(); the next onPageFinished clears the WebView history once, so Back does
     * not return to the page in the other language.
     */
    private boolean clearHistory;

    private KnowledgeInfo knowledgeInfo;// 知识库数据
    private int knowledgeId;
    /**
     * Shown count; it starts from the intent data, may be replaced by getKnowledgeInfo, and moves
     * by one on each successful like toggle.
     */
    private int likeNum;

    private String title;
    private String summary;

    /**
     * Stay null when the intent carries no article or an empty content address.
     */
    private String originUrl;
    private String translateUrl;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_article_webview;
    }

    private AlertShare alertShare;

    @Override
    protected void initView() {
        alertShare = new AlertShare(this);
        setLikeIcon(false);
        toolbar.showRightIcon(false);
        // The page's share request is posted to the UI thread because it opens a dialog.
        webView.setOnJsEventListener(new BelvatixWebView.OnJsEvent() {
            @Override
            public void share(final String title, final String summary, final String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArticleWebViewActivity.this.onShareClicked(title, summary, url);
                    }
                });
            }
        });
        // translate() must run before doLoad so that doLoad reads the flag it has just flipped.
        toolbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate();
                doLoad();
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (clearHistory) {
                    webView.clearHistory();
                    clearHistory = false;
                }
                if (!isInit) {
                    isInit = true;
                }
            }

        });
        // 翻译图标处理
        if (LanguageManager.getInstance().isChinese(this) || LanguageManager.getInstance().isEnglish(this)) {
            toolbar.showRightIcon(false);
        } else {
            toolbar.showRightIcon(true);
        }
    }

    @Override
    protected void initData() {
        // 接收知识库信息
        String knowledge = getIntent().getStringExtra("string");
        // Gson returns null for a missing extra, so knowledgeInfo can stay null and every field
        // below keeps its default (knowledgeId 0, likeNum 0).
        knowledgeInfo = GsonUtil.getGson().fromJson(knowledge, KnowledgeInfo.class);
        if (knowledgeInfo != null) {
            knowledgeId = knowledgeInfo.getId();
            likeNum = knowledgeInfo.getLike();
            title = knowledgeInfo.getTitle();
            summary = knowledgeInfo.getSummary();
            processUrl();
        }
        SensorsDataManager.getInstance().initWebView(webView);
        doLoad();
    }

    /**
     * Builds both URLs from the content address. hideFlag=1 always goes into the query, so the
     * later suffixes can always start with '&'. The translated form adds a language-code directory
     * just before the last path segment. Example with code xx: ".../a/art.html" becomes origin
     * ".../a/art.html?hideFlag=1" and translated ".../a/xx/art.html?hideFlag=1&gt=...". If
     * translation is already on, the incoming URL is taken as the translated one and the "xx/"
     * part is removed to get the origin.
     */
    private void processUrl() {
        String url = knowledgeInfo.getContentSrc();
        if (TextUtils.isEmpty(url)) {
            Logger.i("知识库地址为空：" + knowledgeInfo.toString());
        } else {
            if (url.contains("?")) {
                url = url + "&" + "hideFlag=1";
            } else {
                url = url + "?" + "hideFlag=1";
            }

            String suffix = getIntent().getStringExtra(SA_SUFFIX);
            if (!TextUtils.isEmpty(suffix)) {
                url = url + "&" + suffix;
            }
            String country = Language.fromValue(LanguageManager.getInstance().getLanguage(this)).getCode();
            Uri uri = Uri.parse(url);
            String lastPath = uri.getLastPathSegment();
            String translate = country + "/" + lastPath;
            if (LanguageManager.getInstance().needTranslated(this)) {
                translateUrl = url;
                originUrl = url.replace(translate, lastPath);
            } else {
                originUrl = url;
                // The search runs backwards from the '?' so that a match inside the query string
                // is never replaced; if the segment is not found, the URL is used unchanged.
                int end = url.indexOf('?');
                int idx = url.lastIndexOf(lastPath, end);
                translateUrl = idx < 0 ? url : url.substring(0, idx) + translate + url.substring(idx + lastPath.length());
            }
            // Only the translated URL gets the URL-encoded tip text as its gt parameter.
            translateUrl += "&gt=" + URLEncoder.encode(getString(R.string.article_translate_tip));
        }
    }

    private void doLoad() {
        if (LanguageManager.getInstance().needTranslated(this)) {
            webView.loadUrl(translateUrl);
        } else {
            webView.loadUrl(originUrl);
        }
    }

    /**
     * Debounced twice, by the binding listener and by isFastDoubleClick; the statistics event is
     * still logged for clicks that are dropped.
     */
    @OnClick(R.id.group_like)
    void onLikeClick(final View view) {
        BelvatixStatistics.onEvent("PageReadingsView_ButtonLikeReadings_Click");
        if (!CommonUtil.isFastDoubleClick()) {
            // 立即设置控件状态为不可用，请求回来以后，再设置为可用
            view.setEnabled(false);
            // ivLike1.isSelected() is true while the article is not liked (see setLikeIcon), so
            // the request carries the action to perform. The view stays disabled until either
            // callback runs.
            PageManager.getInstance().likeArticle(this, knowledgeId, UserBusinessManager.getInstance().getUserId(context),
                    ivLike1.isSelected(), new ICallback<Void>() {
                        @Override
                        public void onResponse(Void response, Response r) {
                            view.setEnabled(true);
                            if (r.isSuccessful()) {
                                likeArticle();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            view.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Runs only after the server accepted the toggle. Example: not liked, likeNum 5. isSelected is
     * true, so setLikeIcon(true) shows the pressed icon and clears the selected flag. The ternary
     * then takes ++likeNum and shows 6. Unliking goes the other way and shows 5 again.
     */
    private void likeArticle() {
        // 将点赞状态取反
        setLikeIcon(ivLike1.isSelected());
        // 如果已经点赞，数量减一，否则加一
        int like = ivLike1.isSelected() ? --likeNum : ++likeNum;
        tvLikeNum.setText(String.valueOf(like));
    }

    /**
     * 设置点赞图标
     *
     * @param selected 是否是已经点赞状态
     */
    private void setLikeIcon(boolean selected) {
        Drawable drawable;
        if (selected) {
            drawable = getResources().getDrawable(R.drawable.icon_like_big_press);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_like_big_normal);
        }
        // The selected flag is stored inverted: true means the article is not liked yet.
        // onLikeClick and likeArticle both rely on this.
        ivLike1.setSelected(!selected);
        ivLike2.setSelected(!selected);
        ivLike1.setImageDrawable(drawable);
        ivLike2.setImageDrawable(drawable);
    }

    /**
     * 点击分享按钮
     */
    @OnClick(R.id.group_share)
    void onShareClick() {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (knowledgeInfo == null) {
            return;
        }
        // Shares the raw content address from the intent data, not the URL with hideFlag and the
        // tracking suffix added.
        onShareClicked(title, summary, knowledgeInfo.getContentSrc());
    }

    @Override
    protected void process() {
        // Both requests are asynchronous and independent. One updates only the counter and the
        // other only the icon.
        getKnowledgeInfo();
        getArticleLikeStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageReadingsView");
    }

    /**
     * Runs even when knowledgeId is 0. Whether the request succeeds or fails, the counter is
     * redrawn, falling back to the intent's likeNum.
     */
    private void getKnowledgeInfo() {

        PageManager.getInstance().getSingleKnowledgeInfo(this, knowledgeId, new ICallback<KnowledgeInfo>() {
            @Override
            public void onResponse(KnowledgeInfo response, Response r) {
                if (response != null) {
                    likeNum = response.getLike();
                }
                tvLikeNum.setText(String.valueOf(likeNum));
            }

            @Override
            public void onFailure(Throwable t) {
                tvLikeNum.setText(String.valueOf(likeNum));
            }
        });
    }

    private void getArticleLikeStatus() {
        // With no parsed article, the icons keep the unliked state set in initView.
        if (knowledgeId == 0) {
            return;
        }
        PageManager.getInstance().getArticleLikeStatus(this, knowledgeId, UserBusinessManager.getInstance().getUserId(context),
                new ICallback<ServerResponse>() {
                    @Override
                    public void onResponse(ServerResponse response, Response r) {
                        if (response != null) {
                            setLikeIcon(response.getBooleanResponse());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed status request shows the article as not liked.
                        setLikeIcon(false);
                    }
                });
    }

    /**
     * In Chinese, a dialog offers Weibo and two WeChat targets; the clicked view id arrives as an
     * Integer. Weibo is chosen by id, the WeChat item gets scene 0, and any other id gets scene 1.
     * Every other language uses CommonUtil.shareMsg with only the title and URL. Only callbacks
     * reporting true log the success event.
     */
    public void onShareClicked(final String title, final String summary, final String url) {
        if (LanguageManager.getInstance().isChinese(this)) {
            alertShare.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object data) {
                    int id = (Integer) data;
                    if (id == R.id.share_sina) {
                        // The cast assumes the launcher drawable is a BitmapDrawable.
                        BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(ArticleWebViewActivity.this, R.drawable.ic_launcher);
                        SNS.shareWeiboUrl(ArticleWebViewActivity.this, title, summary,
                                bd.getBitmap(), url, new SNSCallback<Boolean>() {
                                    @Override
                                    public void doCallback(Boolean response) {
                                        if (response) {
                                            onShareSuccessEvent();
                                        }
                                    }
                                });
                    } else {
                        WeixinManager weixinShareManager = WeixinManager.getInstance();
                        final WeixinManager.ShareContentWebPage webpage = weixinShareManager.new ShareContentWebPage(title,
                                summary, url, R.drawable.ic_launcher);
                        if (id == R.id.share_weixin) {
                            SNS.shareByWeixin(ArticleWebViewActivity.this, webpage, 0, new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean response) {
                                    if (response) {
                                        onShareSuccessEvent();
                                    }
                                }
                            });
                        } else {
                            SNS.shareByWeixin(ArticleWebViewActivity.this, webpage, 1, new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean response) {
                                    if (response) {
                                        onShareSuccessEvent();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            CommonUtil.shareMsg(this, title, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Passing true also removes the WebView's disk cache files, not only the in-memory cache.
        webView.clearCache(true);
        super.onDestroy();
    }

    private void onShareSuccessEvent() {
        BelvatixStatistics.onEvent("ArticleSharedSuccessful");
    }

    /**
     * Flips and saves the global translate flag. The toast announces the new state, and the event
     * is posted so other screens can react. The reload itself is left to the caller.
     */
    private void translate() {
        boolean old = LanguageManager.getInstance().needTranslated(this);
        if (!old) {
            ToastManager.showToastShort(this, R.string.toast_article_translate_open);
        } else {
            ToastManager.showToastShort(this, R.string.toast_article_translate_close);
        }
        LanguageManager.getInstance().saveTranslated(!old);
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.MODIFY_TRANSLATED));
        clearHistory = true;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and only then closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
