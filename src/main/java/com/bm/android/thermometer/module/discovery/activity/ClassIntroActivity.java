/*
 * Shows one micro class's introduction page in a web view and lets the user share the class or
 * enter it. initData reads the class id and the launch origin from the intent, registers an event
 * listener and calls getRecentlyMicroClass. A successful fetch stores information, loads the
 * introduction URL and sets the enter button text; a failed fetch turns on pull-to-refresh so the
 * user can retry. The share and enter clicks do nothing until information is set, and a sign-up
 * success event triggers a refetch so the button text follows the registration state. The scroll
 * position is kept across pause and resume, and onDestroy undoes the registration made in
 * initData.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.Doctor;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.module.discovery.dialog.ShareClassDialog;
import com.bm.android.thermometer.module.me.message.MessageUtils;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sns.SNS;
import com.bm.android.thermometer.sns.SNSCallback;
import com.bm.android.thermometer.sns.WeixinManager;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;
import com.bm.android.thermometer.view.knowledge.controller.MicroclassManager;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.net.URLEncoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ClassIntroActivity extends BaseActivity {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    TitleBar titleBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.tv_enter_text)
    TextView tvEnterText;
    @BindView(R.id.iv_enter_icon)
    ImageView ivEnterIcon;

    /**
     * Read from the "MICRO_CLASS_INFO_ID" extra, or 0 when that extra is absent, and sent with
     * every fetch.
     */
    private int microClassId;
    /**
     * Null until the first successful fetch and replaced on each later one; the refresh listener,
     * onShare, share and enterIn all check it first.
     */
    private MicroClassInformation information;
    /**
     * Vertical scroll offset saved in onPause; only a positive value is restored, so 0 leaves the
     * page at the top.
     */
    private int webViewPosition;
    /**
     * Ordinal of a From constant; only the AD value changes what Back does.
     */
    private int from;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_class_intro;
    }

    @Override
    public void initData() {
        microClassId = getIntent().getIntExtra("MICRO_CLASS_INFO_ID", 0);
        // The extra holds an ordinal, so the order of the From constants is part of the contract
        // with whatever puts this extra; with no extra, DISCOVERY is assumed.
        from = getIntent().getIntExtra("from", From.DISCOVERY.ordinal());

        //标记消息是否已读
        MessageUtils.markMessage(this, getIntent());
        // Stays registered until onDestroy unregisters it, so sign-up events are handled even
        // while the screen is paused.
        LollypopEventBus.register(onEvent);

        SensorsDataManager.getInstance().initWebView(webView);
        // First fetch; later fetches come from a pull after a failure or from a sign-up success
        // event.
        getRecentlyMicroClass();
    }

    /**
     * Ordinals follow declaration order: HOME is 0, DISCOVERY 1, AD 2, PUSH 3, MESSAGE 4.
     */
    public enum From {
        HOME, DISCOVERY, AD, PUSH, MESSAGE
    }

    @Override
    public void initView() {
        // getRecentlyMicroClass enables pull on failure and disables it again on success, so pull
        // is only offered for retrying.
        swipeRefreshLayout.setEnabled(false);// 禁用下拉
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        webView.getSettings().setSupportZoom(false);
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // With the layout disabled in initView, a pull gesture reaches this listener only after a
        // class fetch has failed, and then refetches the class.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A null information means the page was never loaded, so reloading the web view
                // would show nothing; the spinner is stopped because the fetch has no spinner of
                // its own.
                if (information == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    getRecentlyMicroClass();
                    return;
                }
                // With a class loaded, the cache is cleared before reloading so the page is
                // fetched again instead of served from cache.
                webView.clearCache(true);
                webView.reload();
            }
        });

        webView.setOnPageLoadListener(new ProgressWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(String url) {
                // The refresh spinner doubles as the page-load indicator: on from page start until
                // page finish.
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onLoadResource() {

            }

            @Override
            public void onPageFinished(String url) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private final ShareClassDialog.OnShareListener onShareListener = new ShareClassDialog.OnShareListener() {
        @Override
        public void onShare(ShareClassDialog.ShareType shareType) {
            // Without a loaded class nothing is shared and no message is shown.
            if (information != null) {
                String shareTitle = getString(R.string.feo_mc_share_title);
                String shareContent = getShareContent();
                // The introduction URL (the same page the web view loads) is URL-encoded as the
                // redirect parameter, so a "?" or "&" in it does not break the outer query string.
                String shareUrl = "https://blog.vendor.example/misc/micro-class/index.html?redirect="
                        + URLEncoder.encode(information.getMicroClass().getIntroduction());

                // The WeChat check gates all three targets, Weibo included; when it fails only a
                // toast is shown.
                if (!SNS.checkWeixinSupport(context)) {
                    ToastUtil.showDefaultToast(R.string.not_installed_weixin);
                } else {
                    switch (shareType) {
                        case WECHAT: {
                            shareToWeChat(shareTitle, shareContent, shareUrl);
                            break;
                        }
                        case FRIENDS: {
                            shareToFriends(shareTitle, shareContent, shareUrl);
                            break;
                        }
                        case WEIBO: {
                            shareToWeibo(shareTitle, shareContent, shareUrl);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Fills the format with five values in this order: user nickname, doctor's organization,
     * doctor's title, doctor's name, class subject. The placeholders in the string resource must
     * match this order. Needs a non-null information that has a doctor.
     */
    private String getShareContent() {
        String shareContentFormat = getString(R.string.micro_class_share_content);
        String nickName = UserBusinessManager.getInstance().getUserModel(context).getNickname();
        Doctor doctor = information.getDoctor();
        String orgName = doctor.getOrganization();
        String title = doctor.getTitle();
        String doctorName = doctor.getName();
        String microTitle = information.getMicroClass().getSubject();

        return String.format(shareContentFormat, nickName, orgName, title, doctorName, microTitle);
    }

    private void shareToWeChat(String title, String content, String linkUrl) {
        WeixinManager weixinShareManager = WeixinManager.getInstance();
        WeixinManager.ShareContentWebPage contentWebPage = weixinShareManager.new ShareContentWebPage(
                title, content, linkUrl, R.drawable.ic_launcher);

        // shareToWeChat passes 0 and shareToFriends passes 1 here; besides the title, that is the
        // only difference between the two.
        SNS.shareByWeixin(ClassIntroActivity.this, contentWebPage, 0, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean success) {
                if (success) {
                    // Only a successful share is counted; a failed or cancelled one sends no
                    // event.
                    BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                }
            }
        });
    }

    private void shareToFriends(String title, String content, String linkUrl) {
        WeixinManager weixinShareManager = WeixinManager.getInstance();
        WeixinManager.ShareContentWebPage contentWebPage = weixinShareManager.new ShareContentWebPage(
                title + " | " + content, content, linkUrl, R.drawable.ic_launcher);

        SNS.shareByWeixin(ClassIntroActivity.this, contentWebPage, 1, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean success) {
                if (success) {
                    BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                }
            }
        });
    }

    private void shareToWeibo(String title, String content, String linkUrl) {
        // The cast requires the launcher icon to resolve to a BitmapDrawable; any other drawable
        // type throws ClassCastException before Weibo is called.
        BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(this, R.drawable.ic_launcher);

        SNS.shareWeiboUrl(ClassIntroActivity.this, title, content, bd.getBitmap(), linkUrl,
                new SNSCallback<Boolean>() {
                    @Override
                    public void doCallback(Boolean success) {
                        if (success) {
                            BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                        }
                    }
                });
    }

    /**
     * Set once by the static initializer and reused for every share click.
     */
    private static JoinPoint.StaticPart shareJoinPoint = null;

    /**
     * 分享
     */
    @OnClick(R.id.iv_right)
    void share() {
        try {
            // The join point is created before the body runs, and the finally block reports it to
            // the click aspect even if the body throws.
            JoinPoint joinPoint = Factory.makeJP(shareJoinPoint, this, this);
            try {
                // The introduction must be non-empty as well, because onShare builds the share
                // link from it.
                if (information != null && !TextUtils.isEmpty(information.getMicroClass().getIntroduction())) {
                    ShareClassDialog dialog = new ShareClassDialog(this, information);
                    dialog.setOnShareListener(onShareListener);
                    dialog.show();
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable as it is, without wrapping it.
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart enterInJoinPoint = null;

    @OnClick(R.id.ll_enter_in)
    void enterIn() {
        try {
            JoinPoint joinPoint = Factory.makeJP(enterInJoinPoint, this, this);
            try {
                // Before the first successful fetch a click only reaches the click aspect.
                if (information != null) {
                    MicroClassUtil.signUp(this, information, true);
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onButterknifeClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only SIGN_UP_MICRO_CLASS_SUCCESS is acted on; null events, events of other types and other
     * FemometerEvent values are ignored.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event != null && event.getEvent() instanceof FemometerEvent) {
                FemometerEvent femometerEvent = (FemometerEvent) event.getEvent();
                switch (femometerEvent) {
                    case SIGN_UP_MICRO_CLASS_SUCCESS:
                        // Refetching updates information, so refreshEnterButton can switch the
                        // text from the grab-number prompt to the enter text.
                        getRecentlyMicroClass();
                        break;
                }
            }
        }
    };

    @Override
    public void process() {

    }

    /**
     * Fetches the class for the current user id; the callback is the only place information is
     * assigned.
     */
    private void getRecentlyMicroClass() {
        MicroclassManager.getInstance().getClassAuthorizedV2(this,
                microClassId, UserBusinessManager.getInstance().getUserId(context), new ICallback<MicroClassInformation>() {
                    @Override
                    public void onResponse(MicroClassInformation body, Response response) {
                        // A response that is unsuccessful or has no body changes nothing:
                        // information, the page and the pull state stay as they were.
                        if (response.isSuccessful() && body != null) {
                            information = body;
                            // Turns pull off again after a retry succeeds, so later pulls cannot
                            // reach the refresh listener.
                            swipeRefreshLayout.setEnabled(false);
                            webView.loadUrl(information.getMicroClass().getIntroduction());
                            refreshEnterButton();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Enabling pull while information is still null makes the next pull take
                        // the refetch branch of the refresh listener.
                        swipeRefreshLayout.setEnabled(true);
                    }
                });
    }

    private void refreshEnterButton() {
        // The icon is grey in every case; only the text varies. Checks run in priority order:
        // ended, then doctor, then registered. For example, an ended class shows the review text
        // even to a registered user.
        ivEnterIcon.setImageResource(R.drawable.icon_enter_grey);
        if (hasEndClass()) {
            tvEnterText.setText(R.string.micro_class_enter_to_review);
        } else if (isDoctor()) {
            tvEnterText.setText(R.string.feo_small_talk_intro_enter_class);
        } else if (hasRegister()) {
            tvEnterText.setText(R.string.feo_small_talk_intro_enter_class);
        } else {
            tvEnterText.setText(R.string.micro_class_grab_assigned_number);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

        // Restored after webView.onResume so the saved offset is applied to the resumed view.
        if (webViewPosition > 0) {
            webView.setScrollY(webViewPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before webView.onPause so the offset is captured while the view is still active.
        webViewPosition = webView.getScrollY();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.clearCache(true);
            webView.destroy();
        }
        // Pairs with the register call in initData; without it the listener would keep a reference
        // to this destroyed activity.
        LollypopEventBus.unregister(onEvent);
    }

    private boolean isDoctor() {
        return MicroClassUtil.isDoctor(context, information);
    }

    private boolean hasRegister() {
        return MicroClassUtil.hasRegister(information);
    }

    private boolean hasEndClass() {
        return MicroClassUtil.hasEndClass(information);
    }

    @Override
    public void onBackPressed() {
        // When launched from an ad, Back goes through ActivityLauncherUtils instead of just
        // finishing.
        if (from == From.AD.ordinal()) {
            ActivityLauncherUtils.judgeMeetToMain(this);
        } else {
            super.onBackPressed();
        }
    }

    // Rethrows any throwable unchecked, so click handlers need not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of the unchecked cast to the type parameter, a checked throwable passes through
        // without being declared, and the RuntimeException return type lets callers write "throw
        // rethrow(...)".
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }

    /**
     * Runs once when the class loads, so the static parts are set before any click handler can use
     * them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ClassIntroActivity.java", ClassIntroActivity.class);
        shareJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "share", "com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity", "", "", "", "void"), 222);
        enterInJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("0", "enterIn", "com.bm.android.thermometer.module.discovery.activity.ClassIntroActivity", "", "", "", "void"), 233);
    }
}
