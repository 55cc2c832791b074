/*
 * Shows an introduction page for one micro class in a web view, with a bottom button whose label
 * follows the class state, plus sharing and sign-up actions. initData reads the page URL, optional
 * class JSON, class id and launch source from the intent and registers for bus events. process
 * then loads the page and either uses the passed class or fetches it by id. The resulting
 * MicroClassInformation is shared state read by the button label, the share text and sign-up, and
 * a successful sign-up event triggers a refetch. The launch source decides which statistics events
 * fire and what the back key does.
 */
package cn.belvatix.android.thermometer.module.discovery.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.microclass.ui.activity.MCWebViewActivity;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.android.thermometer.module.discovery.dialog.ShareClassDialog;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.push.BelvatixPushMessage;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;
import cn.belvatix.android.thermometer.view.knowledge.controller.MicroclassManager;
import cn.belvatix.be.model.Doctor;
import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;

import java.net.URLEncoder;

public class ClassIntroActivity extends BaseActivity {

    /**
     * Launch sources. Callers pass the ordinal as the "from" extra, and the code compares ordinals
     * rather than enum values.
     */
    public enum From {
        HOME,
        DISCOVERY,
        AD
    }

    private static final String ALIAS_EVENT = "PageOnlineClassInstructionFromDiscovery_ButtonOnlineClassSignUp_Click";

    @BindView(R.id.toolbar)
    TitleBar titleBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.tv_enter_text)
    TextView tvEnterText;
    @BindView(R.id.iv_enter_icon)
    ImageView ivEnterIcon;

    private ShareClassDialog shareClassDialog;
    private String url;
    private MicroClassInformation information;
    private int microClassId;
    /**
     * Vertical scroll offset saved in onPause and applied in onResume, so returning to the page
     * keeps the reading position. A value of 0 means nothing is restored.
     */
    private int webViewPosition;
    /**
     * Ordinal of From. It falls back to DISCOVERY when the extra is absent.
     */
    private int from;

    /**
     * Held in a field so the same instance can be unregistered in onDestroy. On a sign-up success
     * event it refetches the class, so the button label can move to its registered state.
     */
    private final OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (null != event && event.getEvent() instanceof FemometerEvent) {
                FemometerEvent femometerEvent = (FemometerEvent) event.getEvent();
                if (femometerEvent == FemometerEvent.SIGN_UP_MICRO_CLASS_SUCCESS) {
                    getRecentlyMicroClass();
                }
            }
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_class_intro;
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("MICRO_CLASS_INFO_URL");
        String data = getIntent().getStringExtra("MICRO_CLASS_INFO");
        // Gson returns null for a null JSON string, so a missing extra leaves information null and
        // process fetches the class by id instead.
        information = GsonUtil.getGson().fromJson(data, MicroClassInformation.class);
        // Defaults to 0 when absent. It is used only by the fetch in getRecentlyMicroClass.
        microClassId = getIntent().getIntExtra("MICRO_CLASS_INFO_ID", 0);
        from = getIntent().getIntExtra("from", From.DISCOVERY.ordinal());
        // This registration pairs with the unregister in onDestroy.
        LollypopEventBus.register(onEvent);

        markMessage();
    }

    private void markMessage() {
        final String pushId = getIntent().getStringExtra("PUSH_ID");
        final int msgId = getIntent().getIntExtra("MSG_ID", 0);
        // A push message is marked when either identifier is present. For example, a push id with
        // MSG_ID 0 still marks it. The null last argument means no callback is passed.
        if (!TextUtils.isEmpty(pushId) || msgId > 0) {
            BelvatixPushMessage.markMessage(this, UserBusinessManager.getInstance().getUserId(), pushId, msgId, null);
        }
    }

    @Override
    public void initView() {
        shareClassDialog = new ShareClassDialog(this);
        // The pull-to-refresh gesture is turned off, but the page load listener still drives the
        // layout's spinner as a loading indicator.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        webView.getSettings().setSupportZoom(false);
        // Page scripts can reach the bridge under two JavaScript names, so gotoUrl(...) can be
        // called on either window.gotoUrl or window.knowledge.
        webView.addJavascriptInterface(new JsInteraction(), "gotoUrl");
        webView.addJavascriptInterface(new JsInteraction(), "knowledge");
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cache first makes the reload fetch fresh content rather than cached
                // pages.
                webView.clearCache(true);
                webView.reload();
            }
        });

        webView.setOnPageLoadListener(new ProgressWebView.OnPageLoadListener() {
            @Override
            public void onPageStarted(String url) {
                swipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(String url) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoadResource() {

            }
        });

        shareClassDialog.setOnShareListener(new ShareClassDialog.OnShareListener() {
            @Override
            public void onShare(ShareClassDialog.ShareType shareType) {

                final String title = getString(R.string.feo_mc_share_title);
                final String content = getShareContent();
                // The class page URL is URL-encoded and appended as the redirect query parameter
                // of a fixed landing page, so its own query characters survive as a single value.
                final String shareUrl = "https://blog.vendor.example/misc/micro-class/index.html"
                        + "?redirect="
                        + URLEncoder.encode(url);

                // All three share targets sit behind this check, the Weibo one included. Without
                // Weixin support, nothing is shared and only a toast shows.
                if (!SNS.checkWeixinSupport(context)) {
                    ToastUtil.showDefaultToast(R.string.not_installed_weixin);
                } else {
                    switch (shareType) {
                        case WECHAT:
                            shareToWeChat(title, content, shareUrl);
                            break;
                        case FRIENDS:
                            shareToFriends(title, content, shareUrl);
                            break;
                        case WEIBO:
                            shareToWeibo(title, content, shareUrl);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fills the localized format with the user's nickname, the doctor's organization, title and
     * name, and the class subject, in that order, and the format's placeholders must follow the
     * same order. It needs information, its doctor and its class to be set; share() checks
     * information before the dialog can open.
     */
    private String getShareContent() {
        final String format = getString(R.string.micro_class_share_content);
        final String name = UserBusinessManager.getInstance().getUserModel().getNickname();
        final Doctor doctor = information.getDoctor();
        final String organization = doctor.getOrganization();
        final String title = doctor.getTitle();
        final String doctorName = doctor.getName();
        final String subject = information.getMicroClass().getSubject();
        return String.format(format, name, organization, title, doctorName, subject);
    }


    private void shareToWeChat(String title, String content, String shareUrl) {
        final WeixinManager weixinShareManager = WeixinManager.getInstance();
        final WeixinManager.ShareContentWebPage webPage = weixinShareManager.new ShareContentWebPage(title, content, shareUrl, R.drawable.ic_launcher);
        // 0 is the scene argument, while shareToFriends passes 1 to the same call. Statistics are
        // logged only when the callback reports success.
        SNS.shareByWeixin(this, webPage, 0, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean aBoolean) {
                if (aBoolean) {
                    BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                }
            }
        });
    }

    private void shareToFriends(String title, String content, String shareUrl) {
        final WeixinManager weixinShareManager = WeixinManager.getInstance();
        // The title sent here is "title | content", and content is also kept as the description.
        final WeixinManager.ShareContentWebPage webPage = weixinShareManager.new ShareContentWebPage(title + " | " + content, content, shareUrl, R.drawable.ic_launcher);
        SNS.shareByWeixin(this, webPage, 1, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean aBoolean) {
                if (aBoolean) {
                    BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                }
            }
        });
    }

    private void shareToWeibo(String title, String content, String shareUrl) {
        // The launcher icon is cast to BitmapDrawable to obtain the Bitmap that the Weibo share
        // call takes.
        final BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(this, R.drawable.ic_launcher);
        SNS.shareWeiboUrl(this, title, content, bd.getBitmap(), shareUrl, new SNSCallback<Boolean>() {
            @Override
            public void doCallback(Boolean aBoolean) {
                if (aBoolean) {
                    BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                }
            }
        });
    }

    @OnClick(R.id.iv_right)
    void share() {
        // Any source other than DISCOVERY, AD included, is logged under the Home event name.
        if (from == From.DISCOVERY.ordinal()) {
            BelvatixStatistics.onEvent("PageOnlineClassInstructionFromDiscovery_ButtonShareClass_Click");
        } else {
            BelvatixStatistics.onEvent("PageOnlineClassInstructionFromHome_ButtonShareClass_Click");
        }
        // The dialog opens only when both the class and the page URL are known. The statistics
        // event above is logged even when it does not open.
        if (null != information && !TextUtils.isEmpty(url)) {
            shareClassDialog.setMicroClassInformation(information);
            shareClassDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @OnClick(R.id.ll_enter_in)
    void enterIn() {
        if (from == From.DISCOVERY.ordinal()) {
            BelvatixStatistics.onEvent(ALIAS_EVENT);
        } else {
            BelvatixStatistics.onEvent("PageOnlineClassInstructionFromHome_ButtonOnlineClassSignUp_Click");
        }
        // Sign-up is skipped until the class is known, for example while the fetch started from
        // process is still pending.
        if (null != information) {
            MicroClassUtil.signUp(this, information, true);
        }
    }

    @Override
    public void process() {
        // Page loading starts at once and does not wait for the class data.
        webView.loadUrl(url);
        if (information == null) {
            getRecentlyMicroClass();
        } else {
            refreshEnterButton();
        }
    }

    /**
     * 获取当前微课的信息并刷新进入按钮
     */
    private void getRecentlyMicroClass() {
        // On an unsuccessful response, a null body or a failure callback, information stays
        // unchanged and the button keeps its previous label.
        MicroclassManager.getInstance().getClassAuthorizedV2(
                this,
                microClassId,
                UserBusinessManager.getInstance().getUserId(),
                new ICallback<MicroClassInformation>() {
                    @Override
                    public void onResponse(MicroClassInformation body, Response response) {
                        if (response.isSuccessful() && null != body) {
                            information = body;
                            refreshEnterButton();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Order decides the label. An ended class shows the review text first; otherwise doctors and
     * registered users get the enter text, and everyone else gets the grab-a-number text. The icon
     * is set to the grey one in every case.
     */
    private void refreshEnterButton() {
        ivEnterIcon.setImageResource(R.drawable.icon_enter_grey);
        if (hasEndClass()) {
            tvEnterText.setText(R.string.micro_class_enter_to_review);
        } else if (isDoctor()) {
            tvEnterText.setText(R.string.feo_small_talk_intro_enter_class);
        } else {
            if (hasRegister()) {
                tvEnterText.setText(R.string.feo_small_talk_intro_enter_class);
                return;
            }
            tvEnterText.setText(R.string.micro_class_grab_assigned_number);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageOnlineClassInstructionFromDiscovery");
        webView.onResume();
        // Only positive offsets are applied, so a page left at the top is not scrolled.
        if (webViewPosition > 0) {
            webView.setScrollY(webViewPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured here and applied in onResume after the web view resumes.
        webViewPosition = webView.getScrollY();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearCache(true);
        }
        // Unregistering stops bus events from calling getRecentlyMicroClass after the activity is
        // destroyed.
        LollypopEventBus.unregister(onEvent);
    }

    private boolean needCompleteInfo() {
        return MicroClassUtil.needCompleteInfo();
    }

    private boolean isDoctor() {
        return MicroClassUtil.isDoctor(information);
    }

    private boolean hasRegister() {
        return MicroClassUtil.hasRegister(information);
    }

    private boolean hasStartClass() {
        return MicroClassUtil.hasStartClass(information);
    }

    private boolean hasEndClass() {
        return MicroClassUtil.hasEndClass(information);
    }

    public class JsInteraction {

        @JavascriptInterface
        public void gotoUrl(String title, String summary, String url) {
            Intent intent = new Intent(ClassIntroActivity.this, MCWebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", url);
            intent.putExtra("WEBVIEW_TITLE", title);
            intent.putExtra("WEBVIEW_SUMMARY", summary);
            intent.putExtra("WEBVIEW_SHARE", false);
            ClassIntroActivity.this.startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // When opened from an ad, back goes through ActivityLauncherUtils.judgeMeetToMain instead
        // of the default back handling.
        if(from == From.AD.ordinal()){
            ActivityLauncherUtils.judgeMeetToMain(this);
        }else{
            super.onBackPressed();
        }
    }
}
