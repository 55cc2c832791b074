/*
 * Shows a micro class's introduction page in a WebView and drives sign-up for that class,
 * including prompting the user to finish their nickname and avatar first. initData reads the class
 * URL, push identifiers and the class (as JSON or as an id) from the intent, then asks
 * MicroClassManager for the authorized class record. initView builds the dialogs, WebView and sign
 * button, and process loads the intent URL and marks the push message read. The flag loaded, the
 * class record and mcId are shared by the asynchronous callbacks. initUrl uses loaded so the page
 * loads at most once. refreshContent then decides whether the bottom button signs the user up or
 * enters the live class.
 */
package cn.belvatix.android.thermometer.microclass.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.business.RemoteFileStorageManager;
import cn.belvatix.android.thermometer.microclass.R;
import cn.belvatix.android.thermometer.microclass.control.MicroClassManager;
import cn.belvatix.android.thermometer.microclass.control.utils.Utils;
import cn.belvatix.android.thermometer.microclass.ui.widget.AlertCompletePersonalInfo;
import cn.belvatix.android.thermometer.push.BelvatixPushMessage;
import cn.belvatix.android.thermometer.sns.SNS;
import cn.belvatix.android.thermometer.sns.SNSCallback;
import cn.belvatix.android.thermometer.sns.WeixinManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.dialog.AlertShare;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BasicMessageAlert;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import com.basic.controller.LanguageManager;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.BitmapUtil;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.Constants;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;

public class MicroClassIntroActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ProgressWebView.OnPageLoadListener{

    private ViewGroup signIn;
    private ImageView signIcon;
    private TextView signText;
    /**
     * Push message id from the intent; when it is non-empty, process reports the message as read.
     */
    private String pushId;
    /**
     * Starts as the intent's URL. If that is empty, it is replaced by the class introduction URL,
     * and the share button uses whichever value it holds.
     */
    private String indexUrl;
    /**
     * Set once a page has been handed to the WebView. It keeps initUrl from loading twice and
     * tells the authorization callback whether the button state can be refreshed now.
     */
    private boolean loaded;
    private AlertShare alertShare;
    protected ProgressWebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MicroClassInformation microClassInformation;
    private BelvatixLoadingDialog pd;
    private BelvatixLoadingDialog pdWait;
    /**
     * Comes from the parsed JSON class or the MICRO_CLASS_INFO_ID extra. If neither is present it
     * keeps the int default of 0.
     */
    private int mcId;
    private AlertCompletePersonalInfo alertCpi;
    /**
     * hasName and hasIcon are captured once by checkStatus during initView. They select which
     * branch of the save callback applies.
     */
    private boolean hasName;
    private boolean hasIcon;
    /**
     * Nickname and avatar picked in child activities, held here until the profile dialog's save
     * button uses them.
     */
    private String newName;
    private Bitmap newIcon;
    private static final int NICK_REQUEST_CODE = 202;
    private static final int HEAD_ICON_REQUEST_CODE = 203;
    /**
     * Main-thread handler used only to delay the avatar upload by 500 ms after the progress dialog
     * appears.
     */
    private final Handler handler = new Handler();
    private int msgId;
    /**
     * Scroll offset saved in onPause and restored in onResume when it is positive.
     */
    private int webViewPosition;

    /**
     * 保存个人资料
     */
    private final Callback cb = new Callback() {
        @Override
        public void doCallback(Boolean B, Object Obj) {
            if (B) {
                // 保存成功
                UserModel userModel = new UserModel();
                userModel.setAvatarAddress(Obj.toString());
                UserBusinessManager.getInstance().updateUserInfo(
                        MicroClassIntroActivity.this, userModel, null
                );
                BelvatixStatistics.onEvent("PageAddAvatar_ButtonConfirm_Click");
            }
            // Runs on success and on failure, so the progress dialog opened by saveIcon always
            // closes once the upload reports back.
            pd.dismiss();
        }
    };

    /**
     * Receives upload progress from RemoteFileStorageManager, with msg.obj as a fraction between 0
     * and 1.
     */
    private final BelvatixHandler belvatixHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        @Override
        public void handleMessage(Message msg) {
            // Skips dialog updates once the activity is going away, since pd belongs to this
            // window.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            final Double percent = (Double) msg.obj;
            // Truncates the fraction to a whole percent, so 0.376 becomes 37.6 and then 37.
            final int progressValue = Double.valueOf(percent * 100).intValue();
            pd.setMessage(progressValue + "%  " + getString(R.string.avatar_uploading));
        }
    });

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_small_talk_intro;
    }

    @Override
    public void initData() {
        indexUrl = getIntent().getStringExtra("MICRO_CLASS_INFO_URL");
        pushId = getIntent().getStringExtra("PUSH_ID");
        // Defaults to 0, and process marks a message only when the id is positive.
        msgId = getIntent().getIntExtra("MSG_ID", 0);
        try {
            String gsonString = getIntent().getStringExtra("MICRO_CLASS_INFO");
            // A serialized class record takes priority over a bare id.
            if (!TextUtils.isEmpty(gsonString)) {
                MicroClassInformation passedInfo = null;
                try {
                    // If parsing fails, passedInfo stays null. The dereference on the next lines
                    // then throws into the outer catch, and the authorization request is not sent.
                    passedInfo = GsonUtil.getGson().fromJson(gsonString, MicroClassInformation.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                microClassInformation = passedInfo;
                mcId = microClassInformation.getMicroClass().getId();
            } else {
                // -1 marks a missing extra; in that case the field keeps its previous value.
                int mcId = getIntent().getIntExtra("MICRO_CLASS_INFO_ID", -1);
                if (mcId != -1) {
                    this.mcId = mcId;
                }
            }
            // Fetches the class record as seen by the current user. The record's registry field
            // later decides between the sign and enter buttons.
            MicroClassManager.getInstance().getClassAuthorized(
                    this, mcId, UserBusinessManager.getInstance().getUserId(), new Callback() {
                        @Override
                        public void doCallback(Boolean B, Object Obj) {
                            if (B && Obj instanceof MicroClassInformation) {
                                microClassInformation = (MicroClassInformation) Obj;
                                // When process already loaded the intent URL, the button is
                                // updated now because the class record was missing at load time.
                                if (loaded) {
                                    refreshContent(false);
                                }
                                // Passing an empty string makes initUrl fall back to the class
                                // introduction URL, but only if nothing has been loaded yet.
                                initUrl("");
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        alertShare = new AlertShare(this);
        pdWait = new BelvatixLoadingDialog(this);
        signText = (TextView) findViewById(R.id.smallTalkSignInText);
        signIcon = (ImageView) findViewById(R.id.smallTalkSignInIcon);
        alertCpi = new AlertCompletePersonalInfo(this);
        // Whenever the profile dialog closes, registration continues if the nickname is no longer
        // a default one.
        alertCpi.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (checkPermission()){
                            showSigningSuccessDialog();
                        }
                    }
                }
        );
        // The cropped image comes back in onActivityResult under HEAD_ICON_REQUEST_CODE.
        alertCpi.setHeadIconCb(new Callback() {
            @Override
            public void doCallback(Boolean B, Object Obj) {
                Intent intent = new Intent(
                        MicroClassIntroActivity.this,
                        ChooseImageActivity.class
                );
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, HEAD_ICON_REQUEST_CODE);
            }
        });
        alertCpi.setNickNameCb(new Callback() {
            @Override
            public void doCallback(Boolean B, Object Obj) {
                Intent intent = new Intent(MicroClassIntroActivity.this, ModifyInfoActivity.class);
                // The returned NICK_NAME is only stored in newName here and is written to the
                // server later by saveName.
                intent.putExtra("SAVE_DIRECTLY", false);
                startActivityForResult(intent, NICK_REQUEST_CODE);
            }
        });
        // Exactly one of the three checks can match, depending on which profile parts were missing
        // at startup. If both name and icon already existed, none of them match and nothing
        // happens. For example, with hasName true, hasIcon false and newIcon set, the avatar
        // upload starts and registration is requested.
        alertCpi.setSaveCb(new Callback() {
            @Override
            public void doCallback(Boolean B, Object Obj) {
                if (hasName && !hasIcon) {
                    // 有名字但是没有头像
                    if (newIcon != null) {
                        saveIcon();
                        alertCpi.confirmSave(true);
                        // Registration begins right away, while the avatar upload itself starts
                        // 500 ms later in delayShow.
                        showSigningSuccessDialog();
                    } else {
                        alertCpi.confirmSave(false);
                    }
                }
                if (hasIcon && !hasName) {
                    if (!TextUtils.isEmpty(newName)) {
                        saveName();
                        alertCpi.confirmSave(true);
                        showSigningSuccessDialog();
                    } else {
                        alertCpi.confirmSave(false);
                    }
                }
                if (!hasIcon && !hasName) {
                    if (newIcon != null && !TextUtils.isEmpty(newName)) {
                        saveName();
                        saveIcon();
                        alertCpi.confirmSave(true);
                        showSigningSuccessDialog();
                    } else {
                        //给出提示
                        alertCpi.confirmSave(false);
                    }
                }
            }
        });
        alertCpi.setCancelCb(new Callback() {
            @Override
            public void doCallback(Boolean B, Object Obj) {

            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.smallTalkIntroSwipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Disables the pull gesture. The spinner is still driven by onPageStarted and
        // onPageFinished.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(
                CommonUtil.getColor(this, R.color.widget_primary_color),
                CommonUtil.getColor(this, R.color.widget_primary_color),
                CommonUtil.getColor(this, R.color.widget_primary_color),
                CommonUtil.getColor(this, R.color.widget_primary_color)
        );
        webView = (ProgressWebView) findViewById(R.id.smallTalkIntroWebView);
        webView.getSettings().setSupportZoom(false);
        // Two separate bridge objects are exposed, so page scripts can reach gotoUrl under either
        // global name.
        webView.addJavascriptInterface(new JsInteraction(), "gotoUrl");
        webView.addJavascriptInterface(new JsInteraction(), "knowledge");
        webView.setOnPageLoadListener(this);

        signIn = (ViewGroup) findViewById(R.id.smallTalkSignIn);
        // Profile completeness is read only here, before any edits made in the dialog.
        checkStatus();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        findViewById(R.id.iv_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(R.id.iv_share)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing needs a known page URL. The page is wrapped as an encoded
                        // redirect parameter of a fixed landing page.
                        if (!TextUtils.isEmpty(indexUrl)) {
                            String newUrl = "https://blog.vendor.example/misc/micro-class/index.html"
                                    + "?redirect="
                                    + URLEncoder.encode(indexUrl);
                            // Reads the subject from microClassInformation, which is set from the
                            // intent JSON or the authorization callback.
                            onShareClicked(getString(R.string.feo_mc_share_title),
                                    microClassInformation.getMicroClass().getSubject(),
                                    newUrl);
                        }
                    }
                });
    }

    @Override
    public void process() {
        if (!TextUtils.isEmpty(indexUrl)) {
            // The class record may not have arrived yet. In that case initUrl loads the page but
            // leaves the button until the authorization callback runs.
            initUrl(indexUrl);
        }
        // Marks the originating notification read when either a push id or a positive message id
        // was supplied.
        if (!TextUtils.isEmpty(pushId) || msgId > 0) {
            BelvatixPushMessage.markMessage(this, UserBusinessManager.getInstance().getUserId(), pushId, msgId, null);
        }
    }

    /**
     * Writes only the nickname to the user's profile, with no completion callback.
     */
    private void saveName() {
        UserModel userModel = new UserModel();
        userModel.setNickname(newName);
        UserBusinessManager.getInstance().updateUserInfo(
                this, userModel, null
        );
        BelvatixStatistics.onEvent("PageModifyNickname_ButtonConfirm_Click");
    }

    private void checkStatus() {
        String name = UserBusinessManager.getInstance().getUserModel().getNickname();
        // A nickname counts as set only when CommonUtil does not treat it as a generated default.
        hasName = !CommonUtil.isDefaultName(name);
        hasIcon = !TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getFullAvatarAddress());
    }

    /**
     * With a non-empty url, that url is loaded and the button is refreshed if the class record
     * exists. With an empty url, the introduction URL from the class record is used, and it is
     * loaded only when it is non-empty. In both cases nothing happens once loaded is true.
     */
    private void initUrl(String url) {
        if (!loaded) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                if (microClassInformation != null) {
                    refreshContent(false);
                }
                loaded = true;
            } else {
                // Callers pass an empty url only after microClassInformation has been assigned.
                indexUrl = microClassInformation.getMicroClass().getIntroduction();
                Logger.d("introduction url: " + indexUrl);
                if (!TextUtils.isEmpty(indexUrl)) {
                    webView.loadUrl(indexUrl);
                    refreshContent(false);
                    loaded = true;
                }
            }
        }
    }

    /**
     * Checked in order: register true (just signed up) shows Enter, the class's doctor viewing it
     * shows Enter, a missing registry shows Sign up, and any other case shows Enter.
     */
    private void refreshContent(boolean register) {
        if (register) {
            showEnterButton();
        } else if (microClassInformation.getDoctor().getUserId()
                == UserBusinessManager.getInstance().getUserModel().getUserId().intValue()) {
            showEnterButton();
        } else if (microClassInformation.getRegistry() == null) {
            showSignButton();
        } else {
            showEnterButton();
        }
    }

    private void showSignButton() {
        signIcon.setImageResource(R.drawable.mc_register);
        signText.setText(getString(R.string.feo_small_talk_intro_sign_in));
        // Each show method replaces the click listener on the same view, so the last state chosen
        // wins.
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvatixStatistics.onEvent("PageMicroClass_ButtonSignup_Click");
                signIn();
            }
        });
    }

    private void showEnterButton() {
        signIcon.setImageResource(R.drawable.mc_enter);
        signText.setText(getString(R.string.feo_small_talk_intro_enter_class));
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvatixStatistics.onEvent("PageMicroClass_ButtonEnter_Click");
                Intent intent = new Intent(
                        MicroClassIntroActivity.this, MicroClassLiveActivity.class
                );
                // The live class screen receives only the id, not the full class record.
                intent.putExtra("MICRO_CLASS_INFO_ID", mcId);
                startActivity(intent);
            }
        });
    }

    /**
     * The dialog is created lazily and cannot be dismissed by the user, so it stays up until cb
     * dismisses it.
     */
    private void saveIcon() {
        if (pd == null) {
            pd = new BelvatixLoadingDialog(this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage(getString(R.string.avatar_uploading));
        pd.show();
        // Lets the progress dialog render before the bitmap is written to disk.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayShow();
            }
        }, 500);
    }

    private void delayShow() {
        Bitmap clipBitmap = newIcon;
        if (clipBitmap != null) {
            String headIconPath;
            // The file name is the user id, so each new avatar for the same user overwrites the
            // previous local copy.
            headIconPath =
                    Constants.getImagePath(this)
                            + UserBusinessManager.getInstance().getUserId()
                            + ".jpg";
            BitmapUtil.savePic(clipBitmap, headIconPath);
            RemoteFileStorageManager.getInstance().uploadFiles(
                    this,
                    headIconPath,
                    UserBusinessManager.getInstance().getUserId(),
                    UploadInfo.Type.AVATAR.getValue(),
                    belvatixHandler, cb);
        } else {
            // Reached when no picked image is held; the whole screen closes.
            finish();
        }
    }

    /**
     * Users whose nickname is still a default one see the profile dialog first. Its dismiss
     * listener then continues registration.
     */
    private void signIn() {
        if (!checkPermission()) {
            alertCpi.show();
        } else {
            showSigningSuccessDialog();
        }
    }

    /**
     * Considers only the nickname. A missing avatar does not block registration, and a null user
     * model counts as incomplete.
     */
    private boolean checkPermission() {
        boolean enabled = false;
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        if (userModel != null && !CommonUtil.isDefaultName(userModel.getNickname())){
            enabled = true;
        }
        return enabled;
    }

    private void showSigningSuccessDialog() {
        // The showing check keeps repeated taps or dialog callbacks from sending more than one
        // register request at a time.
        if (!pdWait.isShowing()) {
            pdWait.show();
            MicroClassRequest microClassRequest = new MicroClassRequest(
                    mcId, UserBusinessManager.getInstance().getUserId());
            MicroClassManager.getInstance().registerClass(
                    this, microClassRequest, new Callback() {
                        @Override
                        public void doCallback(Boolean B, Object Obj) {
                            pdWait.dismiss();
                            if (B) {
                                // Either confirmation dialog marks the button as Enter once it is
                                // acknowledged. Which dialog appears depends on whether this app's
                                // notifications are enabled.
                                if (NotificationManagerCompat.from(MicroClassIntroActivity.this).areNotificationsEnabled()) {
                                    BasicMessageAlert signingSuccessAlert = new BasicMessageAlert(MicroClassIntroActivity.this);
                                    signingSuccessAlert.setPositiveButtonCallback(new Callback() {
                                        @Override
                                        public void doCallback(Boolean B, Object Obj) {
                                            refreshContent(true);
                                        }
                                    });
                                    String dataStr = getResources().getString(R.string.feo_small_talk_signing_success_content);
                                    // Fills the class time text into the success message's format
                                    // placeholder.
                                    String data = String.format(dataStr, Utils.getMcTimeString(MicroClassIntroActivity.this, microClassInformation));
                                    signingSuccessAlert.setContent(data);
                                    signingSuccessAlert.show();
                                } else {
                                    BasicMessageAlert openNotificationAlert = new BasicMessageAlert(MicroClassIntroActivity.this);
                                    openNotificationAlert.setContent(getString(R.string.feo_small_talk_open_notification_content));
                                    openNotificationAlert.setPositiveButtonCallback(new Callback() {
                                        @Override
                                        public void doCallback(Boolean B, Object Obj) {
                                            refreshContent(true);
                                        }
                                    });
                                    openNotificationAlert.show();
                                }
                            } else {
                                Toast.makeText(
                                        MicroClassIntroActivity.this,
                                        getString(R.string.feo_small_talk_register_failed),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data are checked. resultCode is not examined, so any returned
        // data is accepted.
        switch (requestCode) {
            case NICK_REQUEST_CODE:
                if (data != null) {
                    String receivedNickName = data.getStringExtra("NICK_NAME");
                    if (!TextUtils.isEmpty(receivedNickName)) {
                        newName = receivedNickName;
                        alertCpi.setNickName(receivedNickName);
                    }
                }
                break;
            case HEAD_ICON_REQUEST_CODE:
                if (data != null) {
                    final byte[] byteArray = data.getByteArrayExtra(MCClipPictureActivity.CLIP_PIC);
                    if (byteArray != null) {
                        // decodeByteArray returns null for bytes it cannot decode, which leaves
                        // the dialog's icon unchanged.
                        newIcon = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        // update head image
                        if (newIcon != null) {
                            alertCpi.setHeadIcon(newIcon);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Bridge for page scripts. It opens a link in MCWebViewActivity with sharing turned off and
     * forwards the title and summary given by the page.
     */
    public class JsInteraction {
        @JavascriptInterface
        public void gotoUrl(String title, String summary, String url) {
            Intent intent = new Intent(MicroClassIntroActivity.this, MCWebViewActivity.class);
            intent.putExtra("WEBVIEW_URL", url);
            intent.putExtra("WEBVIEW_TITLE", title);
            intent.putExtra("WEBVIEW_SUMMARY", summary);
            intent.putExtra("WEBVIEW_SHARE", false);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Drops the WebView's cached content when this screen is destroyed.
            webView.clearCache(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageMicroClass", TimeUtil.getTimestamp(System.currentTimeMillis()));
        // Resumes the WebView that onPause paused, then restores the saved scroll position.
        webView.onResume();
        if (webViewPosition > 0) {
            webView.setScrollY(webViewPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can restore it.
        webViewPosition = webView.getScrollY();
        webView.onPause();
    }

    @Override
    public void onRefresh() {
        // Clears the cache first so the reload fetches fresh content instead of cached pages.
        webView.clearCache(true);
        webView.reload();
    }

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

    public void onShareClicked(final String titleStr,
                               final String shareSummary,
                               final String shareUrl) {
        // Outside Chinese locales the system share sheet is used with the title and URL. The
        // summary is not passed.
        if (!LanguageManager.getInstance().isChinese(this)) {
            CommonUtil.shareMsg(this, titleStr, shareUrl);
            return;
        }
        alertShare.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object userData) {
                // The dialog reports the id of the tapped target. Any id other than the two
                // checked ids goes to the WeChat timeline branch.
                int shareId = (Integer) userData;
                if (shareId == R.id.share_sina) {
                    // The app launcher icon serves as the Weibo share thumbnail.
                    BitmapDrawable bd = (BitmapDrawable) CommonUtil.getDrawable(
                            MicroClassIntroActivity.this,
                            R.drawable.ic_launcher
                    );
                    SNS.shareWeiboUrl(MicroClassIntroActivity.this,
                            titleStr,
                            shareSummary,
                            bd.getBitmap(),
                            shareUrl,
                            new SNSCallback<Boolean>() {
                                @Override
                                public void doCallback(Boolean aBoolean) {
                                    if (aBoolean) {
                                        BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                                    }
                                }
                            }
                    );
                } else {
                    WeixinManager weixinShareManager = WeixinManager.getInstance();
                    if (shareId == R.id.share_weixin) {
                        WeixinManager.ShareContentWebPage webPage = weixinShareManager.new ShareContentWebPage(
                                titleStr,
                                shareSummary,
                                shareUrl, R.drawable.ic_launcher);
                        // 0: 分享到会话
                        SNS.shareByWeixin(MicroClassIntroActivity.this,
                                webPage,
                                0,
                                new SNSCallback<Boolean>() {
                                    @Override
                                    public void doCallback(Boolean aBoolean) {
                                        if (aBoolean) {
                                            BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                                        }
                                    }
                                }
                        );
                    } else {
                        // Timeline shares join the title and summary in the title field.
                        WeixinManager.ShareContentWebPage webPage = weixinShareManager.new ShareContentWebPage(
                                titleStr + " | " + shareSummary,
                                shareSummary,
                                shareUrl, R.drawable.ic_launcher);
                        // 1: 分享到朋友圈
                        SNS.shareByWeixin(MicroClassIntroActivity.this,
                                webPage,
                                1,
                                new SNSCallback<Boolean>() {
                                    @Override
                                    public void doCallback(Boolean aBoolean) {
                                        if (aBoolean) {
                                            BelvatixStatistics.onEvent("MicroClassSharedSuccessful");
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Sends clicks on the sign-in area to the same path as the sign-up button.
        if (viewId == R.id.smallTalkSignIn) {
            signIn();
        }
    }
}
