/*
 * Shows one knowledge article in a web view and lets the user like and share it. initData decodes
 * the article JSON passed in the intent and copies its id, like count, link, title and summary
 * into fields. It also starts a category lookup for the toolbar title and appends hideFlag=1 to
 * the link. process then loads that link and asks the server for a fresh like count and for this
 * user's like state. The like images, likeNum and tvLikeNum are shared state that server replies
 * and like clicks update through setLikeIcon and likeArticle, while sharing uses a plain system
 * share or a Weibo/Weixin dialog depending on language.
 */
package cn.belvatix.android.thermometer.module.discovery.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.dialog.AlertShare;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.view.knowledge.controller.PageManager;
import cn.belvatix.be.model.ServerResponse;
import cn.belvatix.be.model.web.CategoryInfo;
import cn.belvatix.be.model.web.KnowledgeInfo;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;

import java.util.List;

public class ArticleWebViewActivity extends BaseActivity {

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

    private AlertShare alertShare;

    /**
     * Zero when the intent carried no article; getArticleLikeStatus skips its request in that
     * case.
     */
    private int knowledgeId;
    /**
     * Like count shown in tvLikeNum. It starts from the intent value, is replaced by the server
     * value in getKnowledgeInfo, and moves by one on each successful like click.
     */
    private int likeNum;

    /**
     * Article link; after processUrl it also carries hideFlag=1, and that same suffixed link is
     * the one shared.
     */
    private String url;
    private String title;
    private String summary;

    private KnowledgeInfo knowledgeInfo;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_article_webview;
    }

    @Override
    protected void initData() {
        // If the extra is missing or parses to null, the fields below keep their defaults, so
        // knowledgeId stays 0 and url stays null.
        String knowledge = getIntent().getStringExtra("string");
        knowledgeInfo = GsonUtil.getGson().fromJson(knowledge, KnowledgeInfo.class);
        if (knowledgeInfo != null) {
            knowledgeId = knowledgeInfo.getId();
            likeNum = knowledgeInfo.getLike();
            url = knowledgeInfo.getContentSrc();
            title = knowledgeInfo.getTitle();
            summary = knowledgeInfo.getSummary();
            getDiscoveryCategory(knowledgeInfo.getCategory());
            processUrl();
        }
    }

    /**
     * Adds hideFlag=1 as a query parameter and picks the separator by whether a query already
     * exists: a.html becomes a.html?hideFlag=1, and a.html?id=5 becomes a.html?id=5&hideFlag=1. An
     * empty or null link is left as it is.
     */
    private void processUrl() {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url += "&hideFlag=1";
            } else {
                url += "?hideFlag=1";
            }
        }
    }

    @Override
    protected void initView() {
        alertShare = new AlertShare(this);
        // Starts with the not-liked look until getArticleLikeStatus answers.
        setLikeIcon(false);
    }

    @OnClick(R.id.group_like)
    void onLikeClick(final View view) {
        BelvatixStatistics.onEvent("PageReadingsView_ButtonLikeReadings_Click");
        if (!CommonUtil.isFastDoubleClick()) {
            // Stays disabled until either callback fires, so a second request cannot start while
            // one is pending.
            view.setEnabled(false);
            // Passes ivLike1.isSelected(), which setLikeIcon keeps true while the article shows as
            // not liked.
            PageManager.getInstance().likeArticle(this, knowledgeId, UserBusinessManager.getInstance().getUserId(), ivLike1.isSelected(), new ICallback<Void>() {
                @Override
                public void onResponse(Void body, Response response) {
                    view.setEnabled(true);
                    // Only a successful reply flips the icon and count; an unsuccessful reply or a
                    // failure leaves them unchanged.
                    if (response.isSuccessful()) {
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
     * setLikeIcon must run first, because the count step reads the new selected flag. If the
     * article is not liked (selected true), setLikeIcon(true) makes selected false and likeNum
     * rises by one. If it is liked (selected false), setLikeIcon(false) makes selected true and
     * likeNum drops by one.
     */
    private void likeArticle() {
        setLikeIcon(ivLike1.isSelected());
        if (ivLike1.isSelected()) {
            likeNum--;
        } else {
            likeNum++;
        }
        tvLikeNum.setText(String.valueOf(likeNum));
        ivLike1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like1));
        ivLike2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like2));
    }

    /**
     * isSelected means liked: it shows the pressed drawable and clears the selected flag on both
     * images, so afterwards a set flag means not liked.
     */
    private void setLikeIcon(boolean isSelected) {
        Drawable drawable;
        if (isSelected) {
            drawable = getResources().getDrawable(R.drawable.icon_like_big_press);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_like_big_normal);
        }
        ivLike1.setSelected(!isSelected);
        ivLike2.setSelected(isSelected ? false : true);
        ivLike1.setImageDrawable(drawable);
        ivLike2.setImageDrawable(drawable);
    }

    @OnClick(R.id.group_share)
    void onShareClick() {
        if (!CommonUtil.isFastDoubleClick()) {
            onShareClicked(title, summary, url);
        }
    }

    @Override
    protected void process() {
        // Loads url as left by initData and processUrl; the two requests below run independently
        // and may answer in either order.
        webView.loadUrl(url);
        getKnowledgeInfo();
        getArticleLikeStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageReadingsView");
    }

    /**
     * Shows the server's like count when it returns an article; on a null body or a failure it
     * shows the count taken from the intent instead.
     */
    private void getKnowledgeInfo() {
        PageManager.getInstance().getSingleKnowledgeInfo(this, knowledgeId, new ICallback<KnowledgeInfo>() {
            @Override
            public void onResponse(KnowledgeInfo body, Response response) {
                if (body != null) {
                    likeNum = body.getLike();
                }
                tvLikeNum.setText(String.valueOf(likeNum));
            }

            @Override
            public void onFailure(Throwable t) {
                tvLikeNum.setText(String.valueOf(likeNum));
            }
        });
    }

    /**
     * A true server answer shows the liked icon and a failed request shows the not-liked one,
     * while a null body leaves the icon unchanged.
     */
    private void getArticleLikeStatus() {
        if (knowledgeId != 0) {
            PageManager.getInstance().getArticleLikeStatus(this, knowledgeId, UserBusinessManager.getInstance().getUserId(), new ICallback<ServerResponse>() {
                @Override
                public void onResponse(ServerResponse body, Response response) {
                    if (body != null) {
                        setLikeIcon(body.getBooleanResponse());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    setLikeIcon(false);
                }
            });
        }
    }

    /**
     * Outside Chinese, shares the title and link through CommonUtil.shareMsg; in Chinese, opens
     * the share dialog and routes by the id of the tapped target.
     */
    public void onShareClicked(final String title, final String summary, final String shareUrl) {
        if (!LanguageManager.getInstance().isChinese(this)) {
            CommonUtil.shareMsg(ArticleWebViewActivity.this, title, shareUrl);
        } else {
            alertShare.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object arg) {
                    int id = (int) arg;
                    if (id == R.id.share_sina) {
                        // The Weibo share uses the launcher icon as its image.
                        BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(ArticleWebViewActivity.this, R.drawable.ic_launcher);
                        SNS.shareWeiboUrl(ArticleWebViewActivity.this, title, summary, bd.getBitmap(), shareUrl, new SNSCallback<Boolean>() {
                            @Override
                            public void doCallback(Boolean isSuccess) {
                                if (isSuccess) {
                                    onShareSuccessEvent();
                                }
                            }
                        });
                    } else {
                        // Both Weixin branches share the same web-page content and differ only in
                        // the 0 or 1 argument; any id other than share_sina and share_weixin takes
                        // the 1 branch.
                        WeixinManager weixinShareManager = WeixinManager.getInstance();
                        WeixinManager.ShareContentWebPage webpage =
                                weixinShareManager.new ShareContentWebPage(title, summary, shareUrl, R.drawable.ic_launcher);
                        if (id == R.id.share_weixin) {
                            SNS.shareByWeixin(ArticleWebViewActivity.this, webpage, 0, new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean isSuccess) {
                                    if (isSuccess) {
                                        onShareSuccessEvent();
                                    }
                                }
                            });
                        } else {
                            SNS.shareByWeixin(ArticleWebViewActivity.this, webpage, 1, new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean isSuccess) {
                                    if (isSuccess) {
                                        onShareSuccessEvent();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the web view's cache, disk files included, before the activity is torn down.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the web view and leaves the activity only
        // when there is no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void onShareSuccessEvent() {
        BelvatixStatistics.onEvent("ArticleSharedSuccessful");
    }

    /**
     * Fetches the full category list and sets the toolbar title to the name of the first entry
     * whose id matches. With no match, an unsuccessful reply or a failure, the title stays as it
     * was.
     */
    private void getDiscoveryCategory(final int categoryId) {
        PageManager.getInstance().getCategoryInfo(context, new ICallback<List<CategoryInfo>>() {
            @Override
            public void onResponse(List<CategoryInfo> body, Response response) {
                if (response.isSuccessful()) {
                    if (body != null) {
                        for (CategoryInfo categoryInfo : body) {
                            if (categoryInfo.getId() == categoryId) {
                                toolbar.setTitle(categoryInfo.getName());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }
}
