/*
 * Shows a micro class's introduction page in a web view and drives the sign-up or enter button
 * under it. The class is identified from intent extras (a JSON record, an id, or an introduction
 * link) and then fetched again from MicroClassService; the fetched record decides whether the
 * button offers sign-up or entry to the live class. Before signing up, the user must have a
 * non-default nickname and an avatar. Any that are missing are gathered through a picker dialog,
 * which two child activities feed through onActivityResult. On confirm, the nickname save, the
 * avatar upload and the registration request are all started, and a result dialog follows
 * registration.
 */
package cn.belvatix.android.thermometer.microclass;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.business.UploadManager;
import cn.belvatix.android.thermometer.microclass.manager.MicroClassService;
import cn.belvatix.android.thermometer.microclass.manager.util.MicroClassDescriptionBuilder;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassPickerDialog;
import cn.belvatix.android.thermometer.statistics.Analytics;
import cn.belvatix.android.thermometer.sns.ShareHelper;
import cn.belvatix.android.thermometer.sns.SnsCallback;
import cn.belvatix.android.thermometer.sns.SnsManager;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.dialog.ChoiceListener;
import cn.belvatix.android.thermometer.sys.widgets.dialog.LoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.dialog.ShareDialog;
import cn.belvatix.android.thermometer.sys.widgets.dialog.SignResultDialog;
import cn.belvatix.android.thermometer.user.manager.UserManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassRequest;

import com.basic.activity.BaseActivity;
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
import java.util.Locale;

public class MicroClassIntroActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ProgressWebView.WebLoadListener {

    /**
     * Main-thread handler used only to delay the avatar upload. onDestroy clears its queue so a
     * delayed upload cannot start after the activity is gone.
     */
    private final Handler handler = new Handler();

    /**
     * Created on first use by startAvatarUpload, before any upload begins. After that,
     * uploadProgressHandler updates its text and avatarCallback dismisses it.
     */
    private ProgressDialog uploadDialog;
    /**
     * Shown after a successful registration when notifications are enabled; notificationDialog is
     * shown instead when they are not. Confirming either one switches the button to the enter
     * state.
     */
    private SignResultDialog signSuccessDialog;
    private SignResultDialog notificationDialog;
    private LoadingDialog loadingDialog;

    private ShareDialog shareDialog;
    private MicroClassPickerDialog pickerDialog;
    /**
     * Null until the JSON extra parses or the service fetch succeeds; a successful fetch replaces
     * any parsed copy.
     */
    private MicroClassInformation microClassInfo;
    protected ProgressWebView webView;
    /**
     * Web view scroll position saved in onPause and restored in onResume.
     */
    private int scrollY;
    /**
     * The default user name as read in English and in Simplified Chinese; a nickname equal to
     * either one counts as not yet set.
     */
    private String defaultNameZh, defaultNameEn;

    private ImageView signInIcon;
    private TextView signInText;

    private ViewGroup signInView;
    /**
     * Stays at the int default 0 when neither the JSON extra nor the id extra supplies an id.
     */
    private int microClassId;

    private SwipeRefreshLayout swipeRefresh;
    private String introUrl;
    /**
     * Computed once by refreshUserFlags; the picker's confirm callback reads them to decide which
     * of nickname and avatar the user still has to supply.
     */
    private boolean hasAvatar, hasCustomNickname;
    /**
     * Values returned by the nickname and avatar child activities, held until the picker is
     * confirmed.
     */
    private String pendingNickname;
    private Bitmap pendingAvatar;

    private final BelvatixHandler uploadProgressHandler = new BelvatixHandler(new BelvatixHandlerInterface() {
        @Override
        public void handleMessage(Message message) {
            // Progress can arrive after the activity has begun finishing; the dialog text is only
            // touched while the activity is alive.
            if (!isFinishing() && !isDestroyed()) {
                // The message object is unboxed as a double and treated as a fraction, so 0.425
                // gives 42 because intValue truncates.
                double progress = (double) message.obj;
                int percent = Double.valueOf(progress * 100.0).intValue();
                uploadDialog.setMessage(percent + "%  " + getString(R.string.avatar_uploading));
            }
        }
    });

    private final Callback avatarCallback = new Callback() {
        @Override
        public void doCallback(Boolean license, Object obj) {
            // On success, obj carries the uploaded avatar address, which is written into the
            // user's profile through UserManager.
            if (license) {
                UserModel userModel = new UserModel();
                userModel.setAvatarAddress(obj.toString());
                UserManager.getInstance().updateUserInfo(MicroClassIntroActivity.this, userModel, null);
                Analytics.onEvent("PageAddAvatar_ButtonConfirm_Click");
            }
            // Dismissed on both success and failure, so the non-cancelable dialog never stays up
            // after the upload reports back.
            uploadDialog.dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_talk_intro);
        initActionBar();
        initViews();
    }

    private void initViews() {
        shareDialog = new ShareDialog(this);
        loadingDialog = new LoadingDialog(this);
        try {
            // Optional introduction link; when present, the page loads immediately instead of
            // waiting for the service fetch.
            introUrl = getIntent().getStringExtra("MICRO_CLASS_INFO_URL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The JSON record takes priority; the plain id extra is read only when no JSON is
            // given.
            String infoJson = getIntent().getStringExtra("MICRO_CLASS_INFO");
            if (!TextUtils.isEmpty(infoJson)) {
                MicroClassInformation entity = null;
                try {
                    entity = GsonUtil.getGson().fromJson(infoJson, MicroClassInformation.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure leaves entity null, and it is stored as null.
                microClassInfo = entity;
                microClassId = microClassInfo.getMicroClass().getId();
            } else {
                // -1 marks a missing extra, and in that case microClassId keeps its current value.
                int mcId = getIntent().getIntExtra("MICRO_CLASS_INFO_ID", -1);
                if (mcId != -1) {
                    microClassId = mcId;
                }
            }
            // The fetch is always made, even when JSON was passed in, so the sign state reflects
            // fresh data for the current user.
            MicroClassService.getInstance().getMicroClassInfo(this, microClassId, UserManager.getInstance().getUserId(), new Callback() {
                @Override
                public void doCallback(Boolean license, Object model) {
                    if (license && model instanceof MicroClassInformation) {
                        microClassInfo = (MicroClassInformation) model;
                        // When the page was already loaded from the intent link, only the button
                        // state needs refreshing. loadIntroUrl then returns at once because
                        // introLoaded is true; otherwise it loads the record's introduction link
                        // and sets the state itself.
                        if (introLoaded) {
                            updateSignState(false);
                        }
                        loadIntroUrl("");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        signInText = findViewById(R.id.smallTalkSignInText);
        signInIcon = findViewById(R.id.smallTalkSignInIcon);

        // Default nickname in English and Chinese, used to tell whether the user has set one
        Configuration configuration = new Configuration(getResources().getConfiguration());
        // A copy is reused for both lookups; the shared assets are set back to this activity's
        // own configuration once both default names are read.
        configuration.locale = Locale.US;
        // Display metrics are required by the Resources constructor used for the locale-specific
        // lookups below.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // Resources built over the same assets with a forced locale return the English string
        // whatever the device language is.
        Resources resources = new Resources(getAssets(), dm, configuration);
        defaultNameEn = resources.getString(R.string.default_user_name);

        configuration.locale = Locale.SIMPLIFIED_CHINESE;
        resources = new Resources(getAssets(), dm, configuration);
        defaultNameZh = resources.getString(R.string.default_user_name);

        configuration.locale = Locale.getDefault();
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());

        // Its body text depends on the class and is filled in by submitSignUp just before
        // registering.
        signSuccessDialog = new SignResultDialog(this, null);
        signSuccessDialog.setTitleText(getString(R.string.feo_small_talk_signing_success));
        signSuccessDialog.setConfirmCallback(new Callback() {
            @Override
            public void doCallback(Boolean license, Object obj) {
                updateSignState(true);
            }
        });
        notificationDialog = new SignResultDialog(this, null);
        notificationDialog.setTitleText(getString(R.string.feo_small_talk_open_notification));
        notificationDialog.setContentText(getString(R.string.feo_small_talk_open_notification_content));
        notificationDialog.setConfirmCallback(new Callback() {
            @Override
            public void doCallback(Boolean license, Object obj) {
                updateSignState(true);
            }
        });
        pickerDialog = new MicroClassPickerDialog(this, null);
        // Closing the picker starts registration as soon as the profile nickname is no longer one
        // of the defaults.
        pickerDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (hasNickname()) {
                    submitSignUp();
                }
            }
        });
        pickerDialog.setAvatarCallback(new Callback() {
            @Override
            public void doCallback(Boolean license, Object obj) {
                // Request code 203 is matched in onActivityResult, which decodes the clipped image
                // bytes.
                Intent startChoose = new Intent(MicroClassIntroActivity.this, ChooseImageActivity.class);
                startChoose.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(startChoose, 203);
            }
        });
        pickerDialog.setNicknameCallback(new Callback() {
            @Override
            public void doCallback(Boolean license, Object obj) {
                // The chosen nickname comes back under NICK_NAME with request code 202; it is
                // written to the profile only when the picker is confirmed.
                Intent modify = new Intent(MicroClassIntroActivity.this, ModifyInfoActivity.class);
                modify.putExtra("SAVE_DIRECTLY", false);
                startActivityForResult(modify, 202);
            }
        });
        // Exactly one of the three blocks below can run, because the two flags are not changed
        // inside this callback. When both flags are already true, none runs and no confirm result
        // is set.
        pickerDialog.setConfirmCallback(new Callback() {
            @Override
            public void doCallback(Boolean license, Object obj) {
                // Nickname already set but no avatar: confirming needs a picked bitmap. For
                // example, pendingAvatar set gives upload, result true and registration;
                // pendingAvatar null gives result false.
                if (hasCustomNickname && !hasAvatar) {
                    if (pendingAvatar != null) {
                        startAvatarUpload();
                        pickerDialog.setConfirmResult(true);
                        submitSignUp();
                    } else {
                        pickerDialog.setConfirmResult(false);
                    }
                }

                // Avatar already set but no nickname: confirming needs a non-empty pending
                // nickname, which is saved before registering.
                if (hasAvatar && !hasCustomNickname) {
                    if (!TextUtils.isEmpty(pendingNickname)) {
                        saveNickname();
                        pickerDialog.setConfirmResult(true);
                        submitSignUp();
                    } else {
                        pickerDialog.setConfirmResult(false);
                    }
                }

                // Neither is set: confirming needs both the pending avatar and the pending
                // nickname, or the result is false.
                if (!hasAvatar && !hasCustomNickname) {
                    if (pendingAvatar != null && !TextUtils.isEmpty(pendingNickname)) {
                        saveNickname();
                        startAvatarUpload();
                        pickerDialog.setConfirmResult(true);
                        submitSignUp();
                    } else {
                        pickerDialog.setConfirmResult(false);
                    }
                }
            }
        });
        // Cancel does nothing beyond what the picker does itself.
        pickerDialog.setCancelCallback(new Callback() {
            @Override
            public void doCallback(Boolean license, Object obj) {
            }
        });

        swipeRefresh = findViewById(R.id.smallTalkIntroSwipe);
        swipeRefresh.setOnRefreshListener(this);
        // Pull-to-refresh is turned off; the spinner is instead driven by the page-load callbacks
        // below.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeColors(CommonUtil.getColor(this, R.color.main_color),
                CommonUtil.getColor(this, R.color.main_color),
                CommonUtil.getColor(this, R.color.main_color),
                CommonUtil.getColor(this, R.color.main_color));
        webView = findViewById(R.id.smallTalkIntroWebView);
        webView.getSettings().setSupportZoom(false);
        // Two bridge instances are registered under two names, so page script can call gotoUrl
        // through either one.
        webView.addJavascriptInterface(new WebJsBridge(), "gotoUrl");
        webView.addJavascriptInterface(new WebJsBridge(), "knowledge");
        webView.setWebLoadListener(this);
        signInView = findViewById(R.id.smallTalkSignIn);
        // Must run after both default names are read, since it compares the profile nickname
        // against them.
        refreshUserFlags();
        // Without an intent link, the page is loaded later by the fetch callback from the record's
        // introduction link.
        if (!TextUtils.isEmpty(introUrl)) {
            loadIntroUrl(introUrl);
        }
    }

    /**
     * Writes only the nickname field of a fresh UserModel to the profile; no completion callback
     * is passed.
     */
    private void saveNickname() {
        UserModel userModel = new UserModel();
        userModel.setNickname(pendingNickname);
        UserManager.getInstance().updateUserInfo(this, userModel, null);
        Analytics.onEvent("PageModifyNickname_ButtonConfirm_Click");
    }

    /**
     * A null nickname counts as custom, because equals(null) is false for both defaults.
     */
    private void refreshUserFlags() {
        String nickName = UserManager.getInstance().getUserModel().getNickname();
        hasCustomNickname = !(defaultNameZh.equals(nickName)) && !defaultNameEn.equals(nickName);
        hasAvatar = !TextUtils.isEmpty(UserManager.getInstance().getUserModel().getFullAvatarAddress());
    }

    /**
     * Loads at most once, guarded by introLoaded. A non-empty url is loaded directly and the
     * button state is set only if the record has arrived. An empty url falls back to the record's
     * introduction link, and nothing happens if that link is empty too.
     */
    private void loadIntroUrl(String url) {
        if (!introLoaded) {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                if (microClassInfo != null) {
                    updateSignState(false);
                }
                introLoaded = true;
            } else {
                introUrl = microClassInfo.getMicroClass().getIntroduction();
                Logger.d("introduction url: " + introUrl);
                if (!TextUtils.isEmpty(introUrl)) {
                    webView.loadUrl(introUrl);
                    updateSignState(false);
                    introLoaded = true;
                }
            }
        }
    }

    /**
     * Set once the page is loaded; stops a second load and tells the fetch callback whether it
     * must refresh the button state itself.
     */
    private boolean introLoaded;

    /**
     * True forces the enter state after a successful sign-up. Otherwise the class's doctor, or a
     * user whose registry record exists, sees enter, and everyone else sees sign-up.
     */
    private void updateSignState(boolean isSignSuccess) {
        if (isSignSuccess) {
            showEnterState();
        } else {
            if (microClassInfo.getDoctor().getUserId() == UserManager.getInstance().getUserModel().getUserId()) {
                showEnterState();
            } else {
                if (microClassInfo.getRegistry() == null) {
                    showSignInState();
                } else {
                    showEnterState();
                }
            }
        }
    }

    private void showSignInState() {
        signInIcon.setImageResource(R.drawable.mc_register);
        signInText.setText(getString(R.string.feo_small_talk_intro_sign_in));
        // Each state change replaces the button's listener, so only the current state's action
        // runs.
        signInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("PageMicroClass_ButtonSignup_Click");
                onSignInClicked();
            }
        });
    }

    private void showEnterState() {
        signInIcon.setImageResource(R.drawable.mc_enter);
        signInText.setText(getString(R.string.feo_small_talk_intro_enter_class));
        signInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("PageMicroClass_ButtonEnter_Click");
                Intent intent = new Intent(MicroClassIntroActivity.this, MicroClassLiveActivity.class);
                // The class id is passed as an int under the same key that this activity reads as
                // a JSON string.
                intent.putExtra("MICRO_CLASS_INFO", microClassId);
                startActivity(intent);
            }
        });
    }

    /**
     * Methods here are called from page script through the names registered in initViews. The
     * bridge opens the given link in MCWebViewActivity with sharing disabled.
     */
    public class WebJsBridge {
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

    /**
     * The dialog is built once and reused; the upload starts 500 ms after the dialog is shown.
     */
    private void startAvatarUpload() {
        if (uploadDialog == null) {
            uploadDialog = new LoadingDialog(this);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
        }
        uploadDialog.setMessage(getString(R.string.avatar_uploading));
        uploadDialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadAvatar();
            }
        }, 500);
    }

    private void uploadAvatar() {
        if (null != pendingAvatar) {
            // The bitmap is written to a file named after the user id in the app image folder, and
            // that file is what gets uploaded.
            String imagePath = Constants.getImagePath(this) + UserManager.getInstance().getUserId() + ".jpg";
            BitmapUtil.savePic(pendingAvatar, imagePath);
            UploadManager.getInstance().uploadFile(this, imagePath, UserManager.getInstance().getUserId(), UploadInfo.Type.AVATAR.getValue(), uploadProgressHandler, avatarCallback);
        } else {
            // Closes the activity when no bitmap has been picked.
            finish();
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.bar_small_talk_intro);
        }
        // The back and share views live in the custom bar layout and are handled by onClick.
        findViewById(R.id.barSmallTalkIntroBack).setOnClickListener(this);
        findViewById(R.id.barSmallTalkShare).setOnClickListener(this);
    }

    /**
     * A default nickname opens the picker; otherwise registration starts directly.
     */
    private void onSignInClicked() {
        if (!hasNickname()) {
            pickerDialog.showDialog();
        } else {
            submitSignUp();
        }
    }

    private boolean hasNickname() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Unlike refreshUserFlags, this reads the profile fresh on each call and returns false
        // when there is no user model.
        return null != userModel && !defaultNameZh.equals(userModel.getNickname()) && !defaultNameEn.equals(userModel.getNickname());
    }

    private void submitSignUp() {
        loadingDialog.show();
        // The formatted text becomes the success dialog's body, with the class description
        // inserted into the string resource.
        String url = String.format(getResources().getString(R.string.feo_small_talk_signing_success_content), MicroClassDescriptionBuilder.build(this, microClassInfo));
        signSuccessDialog.setContentText(url);
        MicroClassRequest request = new MicroClassRequest(microClassId, UserManager.getInstance().getUserId());
        MicroClassService.getInstance().register(this, request, new Callback() {
            @Override
            public void doCallback(Boolean license, Object result) {
                if (license) {
                    loadingDialog.dismiss();
                    // The notification check chooses which dialog follows; both dialogs lead to
                    // the enter state when confirmed.
                    NotificationManagerCompat manager = NotificationManagerCompat.from(MicroClassIntroActivity.this);
                    boolean isOpen = manager.areNotificationsEnabled();
                    if (isOpen) {
                        signSuccessDialog.showDialog();
                    } else {
                        notificationDialog.showDialog();
                    }
                } else {
                    // On failure the loading dialog is closed and a toast is shown; the button
                    // state is left unchanged.
                    loadingDialog.dismiss();
                    Toast.makeText(MicroClassIntroActivity.this, getString(R.string.feo_small_talk_register_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each branch acts only when the returned intent carries a
        // usable value.
        switch (requestCode) {
            case 202: {
                if (data != null) {
                    String str = data.getStringExtra("NICK_NAME");
                    if (!TextUtils.isEmpty(str)) {
                        pendingNickname = str;
                        pickerDialog.setNickname(str);
                    }
                }
            }
            break;
            case 203: {
                if (data != null) {
                    byte[] data1 = data.getByteArrayExtra(MCClipPictureActivity.clipResultKey);
                    if (data1 != null) {
                        // A failed decode stores null, clearing any earlier picked avatar while
                        // the picker keeps showing the old image.
                        pendingAvatar = BitmapFactory.decodeByteArray(data1, 0, data1.length);
                        if (pendingAvatar != null) {
                            pickerDialog.setAvatar(pendingAvatar);
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed upload runnable, if one is still queued, before the web view is torn
        // down.
        handler.removeCallbacksAndMessages(null);
        if (null != webView) {
            webView.clearCache(true);
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageEvent("PageMicroClass", TimeUtil.getTimestamp(System.currentTimeMillis()));
        webView.onResume();
        // Zero is skipped, so a first resume does not force the page to the top.
        if (scrollY > 0) {
            webView.setScrollY(scrollY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved before pausing the web view so onResume can restore the position.
        scrollY = webView.getScrollY();
        webView.onPause();
    }

    @Override
    public void onRefresh() {
        // Clearing the cache first makes the reload fetch the page again rather than reuse cached
        // content.
        webView.clearCache(true);
        webView.reload();
    }

    @Override
    public void onPageLoadStart(String url) {
        // Turns the swipe spinner into the page-load indicator.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void onPageLoadFinish(String url) {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onPageLoadIdle() {

    }

    /**
     * Chinese locales get a platform choice dialog; other locales go to CommonUtil.shareMsg with
     * only the title and link. Each platform callback logs an analytics event only on success.
     */
    public void share(String title, String subtitle, String url) {
        if (CommonUtil.isChinese()) {
            shareDialog.showChoices(new ChoiceListener() {
                @Override
                public void onChoice(Object choice) {
                    int result = (int) choice;
                    if (result == R.id.share_sina) {
                        // Weibo is given the launcher icon as a bitmap, while the WeChat paths
                        // pass the resource id.
                        BitmapDrawable bt = (BitmapDrawable) CommonUtil.getDrawable(MicroClassIntroActivity.this, R.drawable.ic_launcher);
                        Bitmap bitmap = bt.getBitmap();
                        ShareHelper.shareToWeibo(MicroClassIntroActivity.this, title, subtitle, bitmap, url, new SnsCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean bool) {
                                if (bool) {
                                    Analytics.onEvent("MicroClassSharedSuccessful");
                                }
                            }
                        });
                    } else {
                        SnsManager mng = SnsManager.getInstance();
                        if (result == R.id.share_weixin) {
                            SnsManager.ShareContent weixinContent = mng.new ShareContent(title, subtitle, url, R.drawable.ic_launcher);
                            // Scene 0 is used for the plain WeChat choice.
                            ShareHelper.shareToWeixin(MicroClassIntroActivity.this, weixinContent, 0, new SnsCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean bool) {
                                    if (bool) {
                                        Analytics.onEvent("MicroClassSharedSuccessful");
                                    }
                                }
                            });
                        } else {
                            // Any other choice uses scene 1 with title and subtitle joined, so "A"
                            // and "B" become "A | B".
                            SnsManager.ShareContent weixinTimelineContent = mng.new ShareContent(title + " | " + subtitle, subtitle, url, R.drawable.ic_launcher);
                            ShareHelper.shareToWeixin(MicroClassIntroActivity.this, weixinTimelineContent, 1, new SnsCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean bool) {
                                    if (bool) {
                                        Analytics.onEvent("MicroClassSharedSuccessful");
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
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.barSmallTalkIntroBack == id) {
            this.finish();
        } else if (R.id.smallTalkSignIn == id) {
            onSignInClicked();
        } else if (R.id.barSmallTalkShare == id) {
            // Nothing is shared until an introduction link and the class data are known.
            if (!TextUtils.isEmpty(introUrl) && microClassInfo != null) {
                // The share link wraps the URL-encoded introduction link as its redirect
                // parameter.
                String shareUrl = "https://blog.vendor.example/misc/micro-class/index.html?redirect=" + URLEncoder.encode(introUrl);
                share(getString(R.string.feo_mc_share_title), microClassInfo.getMicroClass().getSubject(), shareUrl);
            }
        }
    }
}
