/*
 * Runs one live micro-class screen from loading to teardown. On start it shows a blocking loading
 * dialog and asks for the class's authorized details. On success it picks the doctor or user
 * bottom bar, fills the gift counters, applies the mute state and starts the shared
 * MicroClassManager receiving messages. It then builds the two pager pages, checks the IM server,
 * enters the class and loads each page's first screen, and the dialog closes once both pages have
 * reported. Incoming messages are moved to the UI thread, deduplicated by id, filtered by group,
 * and routed to the doctor page, the discussion page, both, or to mute and statistics handling.
 */
package com.bm.android.thermometer.microclass.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.microclass.ControlMessageContent;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassRequest;
import cn.belvatix.be.model.microclass.MicroClassUpdateMessage;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IReceiveMessageListen;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.MicroClassVoiceManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.bm.android.thermometer.microclass.ui.recyclefragment.BaseChatRoomFragment;
import com.bm.android.thermometer.microclass.ui.recyclefragment.ChatRoomFragment;
import com.bm.android.thermometer.microclass.ui.recyclefragment.DocRoomFragment;
import com.bm.android.thermometer.microclass.ui.widget.AlertUploadImage;
import com.bm.android.thermometer.microclass.ui.widget.IMicroClassBarCallBack;
import com.bm.android.thermometer.microclass.ui.widget.MicroClassDocBottomBar;
import com.bm.android.thermometer.microclass.ui.widget.MicroClassGiftModule;
import com.bm.android.thermometer.microclass.ui.widget.MicroClassUserBottomBar;
import com.bm.android.thermometer.microclass.ui.widget.RecordButton;
import com.bm.android.thermometer.push.LollyIMManager;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.buttons.ButtonSwitch;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * Implements the callbacks of the bottom bars, message views, fragments, area switch and message
 * manager, so every one of them reports back to this single activity.
 */
public class MicroClassLiveActivity extends BaseActivity implements View.OnClickListener, IMicroClassBarCallBack,
        MicroClassMessageView.IMicroClassMessageAction, IReceiveMessageListen, BaseChatRoomFragment.ChatRoomFragmentActionListen, ButtonSwitch.IButtonSwitchListener {

    /**
     * Assigned only in the authorization callback; most later methods read it without a null
     * check, so they rely on authorization having succeeded.
     */
    private MicroClassInformation microClassInformation;
    private User userModel;
    private ButtonSwitch switcher;
    private MicroClassUserBottomBar userBar;
    private MicroClassDocBottomBar docBar;
    private MicroClassGiftModule giftModule;           // 礼物模块
    private ViewGroup slideCancel;              // 语音提示
    private ViewGroup moveCancel;               // 移除取消语音
    private TextView slideHintText;             // 移除取消语音
    private TextView tvNetWorkTip;              // 网络提示条
    private ImageView giftImage;                 // 礼物显示

    private BelvatixLoadingDialog pd;

    /**
     * Chat in the user bar is enabled only while all three flags are true; every control message
     * that changes a flag also rewrites this one.
     */
    private boolean enableChatByClass = true;
    private boolean enableChatByControlGlobal = true;
    private boolean enableChatByControlSingle = true;

    /**
     * Defaults for a non-doctor; changeBarStatus overwrites both before they are handed once to
     * MicroClassManager.init.
     */
    private MicroClassMessage.Area sendArea = MicroClassMessage.Area.DISCUSS;
    private MicroClassMessage.SenderRole senderRole = MicroClassMessage.SenderRole.USER;

    /**
     * Pixel width of the default display, passed to both fragments.
     */
    private int screenWidth;
    /**
     * IM group id of the class, copied from the class information and given to both fragments and
     * the manager.
     */
    private String targetId;

    /**
     * Keeps a repeated START from the record button from starting a second recording before a
     * FINISH_* status clears it.
     */
    private boolean isRecording;
    /**
     * Ids of messages already handled; it is never cleared, so it grows for the life of the
     * screen.
     */
    private HashSet<String> messageIdSet = new HashSet<>();

    /**
     * True for 1000 ms after the first back press; a second press inside that window closes the
     * screen.
     */
    private boolean exit = false;


    private ChatRoomFragment chatRoomFragment;
    private DocRoomFragment docRoomFragment;
    private ViewPager viewPager;
    /**
     * Each first-page callback checks the other fragment's flag before setting its own, so the
     * dialog is hidden by whichever fragment finishes second.
     */
    private boolean userFirstInit;
    private boolean docFirstInit;
    /**
     * Bound to the main looper so hidePd can dismiss the dialog from a callback running on any
     * thread.
     */
    private Handler mainHandler;

    /**
     * List order fixes the pager positions: index 0 is the doctor page, index 1 the discussion
     * page.
     */
    private List<Fragment> fragmentList = new LinkedList<>();

    /**
     * Shows the network tip bar while no connection is reported and hides it otherwise; it only
     * updates when a connectivity broadcast arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonUtil.isNetworkConnect(MicroClassLiveActivity.this)) {
                tvNetWorkTip.setVisibility(View.GONE);
            } else {
                tvNetWorkTip.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The basal thermometer's BLE device is destroyed on entry; the two exceptions for a
        // missing device or no BLE support are printed and ignored.
        super.onCreate(savedInstanceState);
        try {
            BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER).destroy();
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_microclass_live;
    }

    @Override
    protected void initData() {
        // Used later by hidePd.
        mainHandler = new Handler(getMainLooper());

        // 输入法弹出时调整页面大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Width is read once here; it is not re-read after a rotation.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;

        userModel = UserBusinessManager.getInstance().getUserModel(this);

        // The dialog cannot be cancelled by the user; it stays up until both pages load, the IM
        // check fails, or the screen finishes.
        pd = new BelvatixLoadingDialog(this);
        pd.setCancelable(false);
        pd.show();


        try {
            // A missing extra yields class id 0, which is still sent to the authorization request.
            int mcId = getIntent().getIntExtra("MICRO_CLASS_INFO_ID", 0);
            MicroClassManager.getInstance().getClassAuthorized(this, mcId, UserBusinessManager.getInstance().getUserId(context), new com.basic.util.Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    // Order matters: initAfterUpdate sets targetId and the sender role that
                    // initFragment and the manager use, and enterClass needs the fragments to
                    // exist.
                    if (result) {

                        microClassInformation = (MicroClassInformation) obj;

                        // 初始化需要取得 microClassInformation 的内容
                        initAfterUpdate();

                        initFragment();

                        Logger.d("enter class");
                        enterClass();
                    } else {
                        // Authorization failure closes the screen and shows an error toast.
                        finish();
                        Toast.makeText(MicroClassLiveActivity.this, getString(R.string.feo_mc_get_class_info_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while issuing the request land here; errors reported through
            // the callback go to the else branch above.
            e.printStackTrace();
            enterChatRoomError();
        }
    }


    @Override
    protected void initView() {
        tvNetWorkTip = (TextView) findViewById(R.id.network_tip);
        slideCancel = (ViewGroup) findViewById(R.id.pressedHint);
        moveCancel = (ViewGroup) findViewById(R.id.moveHint);
        giftImage = (ImageView) findViewById(R.id.mcGift);

        slideHintText = (TextView) findViewById(R.id.sliceCancelText);

        ImageView iconMic = (ImageView) findViewById(R.id.iconMic);
        BelvatixImageUtils.load(this, R.drawable.input_sound, iconMic);

        // The left side of the switch labels the live area (pager page 0) and the right side the
        // discussion area (page 1).
        ColorStateList colors = getResources().getColorStateList(R.color.mc_text_color_select);
        switcher = (ButtonSwitch) findViewById(R.id.switcher);
        switcher.setStyle(R.drawable.mc_button_switch_left, R.drawable.mc_button_switch_right, colors);
        switcher.setLeftText(getString(R.string.feo_live_area));
        switcher.setRightText(getString(R.string.feo_discuss_area));

        userBar = (MicroClassUserBottomBar) findViewById(R.id.mcLiveUserBottomBar);
        docBar = (MicroClassDocBottomBar) findViewById(R.id.mcLiveDocBottomBar);
        giftModule = (MicroClassGiftModule) findViewById(R.id.mcLiveGiftModule);

    }


    @Override
    protected void initViewListener() {
        findViewById(R.id.barLiveBack).setOnClickListener(this);
        switcher.setOnListener(this);
        // Starts on the left side, matching pager page 0.
        switcher.setSwitcher(true);

        docBar.setBarCallBack(this);
        docBar.getSlidePreview().setActivity(this);

        userBar.setBarCallBack(this);

        // 键盘聚焦时滚动列表
        userBar.setEditTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                Logger.d("user bar focus change: " + focused);
                if (focused) {
                    userBar.hideStatusView();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatRoomFragment.scrollToBottom();
                        }
                    }, 500);
                }
            }
        });

        // Same behaviour as the user bar, applied to the doctor page.
        docBar.setEditTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                Logger.d("doc bar focus change: " + focused);
                if (focused) {
                    docBar.hideStatusView();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            docRoomFragment.scrollToBottom();
                        }
                    }, 500);
                }
            }
        });

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void process() {

    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop network updates, hide the slide preview, end the class (errors
        // ignored), drop the message listener so onReceive stops, then release voice and leave the
        // class with an empty callback.
        super.onDestroy();
        unregisterReceiver(receiver);
        docBar.getSlidePreview().showPreview(false);
        try {
            MicroClassManager.getInstance().endClass();
        } catch (Exception ignore) {
        }
        MicroClassManager.getInstance().removeReceiveMessageListen(this);
        MicroClassVoiceManager.getInstance().leaveManager();
        MicroClassManager.getInstance().leaveClass(this, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
            }
        });
    }

    /**
     * Must run after microClassInformation is set and before initFragment, since it sets targetId
     * and the role both pages and the manager depend on.
     */
    private void initAfterUpdate() {
        // 获取imServerGroupId
        targetId = microClassInformation.getMicroClass().getImServerGroupId();

        // 显示信息
        userBar.setMicroClassInformation(microClassInformation);

        // 分发 role set up userBar/docBar and sender role
        if (microClassInformation.getDoctor().getUserId() == UserBusinessManager.getInstance().getUserId(this)) {
            changeBarStatus(MicroClassMessage.SenderRole.DOCTOR);
            docBar.setMcId(microClassInformation.getMicroClass().getId());
        } else {
            changeBarStatus(MicroClassMessage.SenderRole.USER);
        }

        // init Gift and number
        giftModule.addFlagCount(microClassInformation.getMicroClass().getPennantCount(), false);
        giftModule.addFlowerCount(microClassInformation.getMicroClass().getFlowerCount(), false);
        giftModule.addLikeCount(microClassInformation.getMicroClass().getLikeCount(), false);
        giftModule.addHeartCount(microClassInformation.getMicroClass().getHeartCount(), false);
        giftModule.addPersonCount(microClassInformation.getMicroClass().getParticipants(), false);


        // 禁言状态， microClassInformation 必须在前面初始化
        enableChatByClass = MicroClassManager.getInstance().checkInitChatStatus(microClassInformation);
        checkChatStatus();

        // 获取录音与存储权限
        PermissionRequestManager.getInstance().checkAndRequestPermissions(this, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});

        // The manager is initialised with the role and area just chosen before this activity
        // registers as a listener and receiving starts.
        MicroClassManager.getInstance().init(this,
                microClassInformation.getMicroClass().getId(),
                userModel,
                senderRole,
                sendArea,
                targetId);

        MicroClassManager.getInstance().registerReceiveMessageListen(this);
        MicroClassManager.getInstance().startReceivingMessage();
    }

    /**
     * Both pages get the same class data, width, target, user and listeners; they differ only in
     * their fragment type.
     */
    private void initFragment() {
        viewPager = (ViewPager) findViewById(R.id.chatRoomPager);

        docRoomFragment = new DocRoomFragment();
        docRoomFragment.setAction(this);
        docRoomFragment.setHolderFactory(MicroClassManager.getInstance().getHolderFactory(this));
        docRoomFragment.setMicroClassInformation(microClassInformation);
        docRoomFragment.setScreenWidth(screenWidth);
        docRoomFragment.setTargetId(targetId);
        docRoomFragment.setUserModel(userModel);
        docRoomFragment.setChatRoomFragmentActionListen(this);


        chatRoomFragment = new ChatRoomFragment();
        chatRoomFragment.setAction(this);
        chatRoomFragment.setHolderFactory(MicroClassManager.getInstance().getHolderFactory(this));
        chatRoomFragment.setMicroClassInformation(microClassInformation);
        chatRoomFragment.setScreenWidth(screenWidth);
        chatRoomFragment.setTargetId(targetId);
        chatRoomFragment.setUserModel(userModel);
        chatRoomFragment.setChatRoomFragmentActionListen(this);

        fragmentList.add(docRoomFragment);
        fragmentList.add(chatRoomFragment);

        // Returns the same two instances from fragmentList rather than creating new fragments per
        // position.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };

        viewPager.setAdapter(adapter);
        // Keeps the switch in step with swiping: page 0 selects the left side, any other page the
        // right.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    switcher.setSwitcher(true);
                } else {
                    switcher.setSwitcher(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Exactly one bottom bar is visible afterwards: the doctor bar with area DOCTOR, or the user
     * bar with area DISCUSS.
     */
    private void changeBarStatus(MicroClassMessage.SenderRole role) {
        if (role == MicroClassMessage.SenderRole.DOCTOR) {
            this.senderRole = MicroClassMessage.SenderRole.DOCTOR;
            sendArea = MicroClassMessage.Area.DOCTOR;
            docBar.setVisibility(View.VISIBLE);
            userBar.setVisibility(View.GONE);

        } else {
            this.senderRole = MicroClassMessage.SenderRole.USER;
            sendArea = MicroClassMessage.Area.DISCUSS;
            docBar.setVisibility(View.GONE);
            userBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the screen and shows a failure toast; used when the authorization request throws.
     */
    private void enterChatRoomError() {
        finish();
        Toast.makeText(this, getString(R.string.feo_mc_enter_mc_failed), Toast.LENGTH_SHORT).show();
    }

    private void enterClass() {
        // The status callback may arrive on another thread, so checkImStatus is posted to the main
        // looper because it shows toasts and drives the fragments.
        MicroClassManager.getInstance().checkImServerStatus(new com.basic.util.Callback() {
            @Override
            public void doCallback(final Boolean result, Object obj) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkImStatus(result);
                    }
                });
            }
        });
    }

    /**
     * If the IM server is reachable the class is entered and both pages load; if not, a toast is
     * shown and the dialog hidden, but the screen stays open.
     */
    private void checkImStatus(boolean result) {
        if (result) {
            final MicroClassRequest microClassRequest = new MicroClassRequest(microClassInformation.getMicroClass().getId(),
                    UserBusinessManager.getInstance().getUserId(this));
            MicroClassManager.getInstance().enterClass(this, microClassRequest, new com.basic.util.Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        Logger.d("get historic message");

                        // Both first-page loads start together; see userFirstInit for how the
                        // dialog waits for both.
                        docRoomFragment.initFirstPage(new com.basic.util.Callback() {
                            @Override
                            public void doCallback(Boolean result, Object obj) {
                                if (userFirstInit) {
                                    hidePd();
                                }
                                docFirstInit = true;
                            }
                        });

                        chatRoomFragment.initFirstPage(new com.basic.util.Callback() {
                            @Override
                            public void doCallback(Boolean result, Object obj) {
                                if (docFirstInit) {
                                    hidePd();
                                }
                                userFirstInit = true;
                            }
                        });
                    } else {
                        // A failed class entry closes the screen.
                        finish();
                        Toast.makeText(MicroClassLiveActivity.this, getString(R.string.feo_small_talk_enter_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.feo_small_talk_connect_server_failed), Toast.LENGTH_LONG).show();
            hidePd();
        }
    }

    /**
     * When nothing has focus, getCurrentFocus() returns null and the resulting exception is caught
     * and printed.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击
    @Override
    public void onClick(View view) {
        // Taps arriving too soon after a previous one are ignored; only the back button is
        // handled.
        if (!CommonUtil.isFastDoubleClick()) {
                int i = view.getId();
                if (i == R.id.barLiveBack) {
                    finish();
                }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here; a press then hides the keyboard and both
        // bars' status views when a focused view is attached to a window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    hideSoftKeyboard();

                    userBar.hideStatusView();
                    docBar.hideStatusView();
                }
            }
        }
        return super.onTouchEvent(event);
    }


    // 底栏
    @Override
    public void sendGift(IMicroClassBarCallBack.GiftType giftType) {
        // Maps the gift type to the item name sent to the server; FLAG is sent as "PENNANT".
        String item = "";
        switch (giftType) {
            case FLOWER:
                item = "FLOWER";
                break;
            case FLAG:
                item = "PENNANT";
                break;
            case HEART:
                item = "HEART";
                break;
            case LIKE:
                item = "LIKE";
                break;
            default:
                break;
        }
        // The animation plays before the request is sent and the award result is ignored, so it
        // shows even if the award fails.
        showGift(giftType);
        final MicroClassRequest microClassRequest = new MicroClassRequest(microClassInformation.getMicroClass().getId(),
                UserBusinessManager.getInstance().getUserId(this));
        MicroClassManager.getInstance().award(this, item, microClassRequest, new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
            }
        });
    }

    /**
     * FLAG draws a flag image chosen at random by the manager; the other types use fixed
     * drawables.
     */
    private void showGift(IMicroClassBarCallBack.GiftType giftType) {
        switch (giftType) {
            case FLOWER:
                giftImage.setImageResource(R.drawable.icon_mc_flower_anim);
                break;
            case FLAG:
                giftImage.setImageResource(MicroClassManager.getInstance().generateRandomFlag());
                break;
            case HEART:
                giftImage.setImageResource(R.drawable.icon_mc_heart_anim);
                break;
            case LIKE:
                giftImage.setImageResource(R.drawable.icon_mc_like_anim);
                break;
            default:
                break;
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.mc_user_gift_anim);
        giftImage.startAnimation(animation);
        // The image is made visible after the animation starts and is not hidden again here.
        giftImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void switchKeyboard(boolean isKeyBoard) {
        if (isKeyBoard) {
            hideSoftKeyboard();
        }
    }

    @Override
    public void hideKeyBoard() {
        hideSoftKeyboard();
    }

    @Override
    public void changeStatus(RecordButton.RecordStatus recordStatus, Object data) {
        // Drives recording from the record button's states: START begins, FINISH_WITH_SEND and
        // FINISH_WITH_CANCEL end, CANCEL and COUNT_DOWN only change hints.
        switch (recordStatus) {
            case START:
                // start recording
                MicroClassManager.getInstance().checkAudioPermission(this, new com.basic.util.Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            if (!isRecording) {
                                MicroClassManager.getInstance().startRecording();
                                isRecording = true;
                            }
                            slideCancel.setVisibility(View.VISIBLE);
                            setSlideHintText("");
                            moveCancel.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(MicroClassLiveActivity.this, "获取语言录制权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Stops recording with true here and false for FINISH_WITH_CANCEL; both hide both
            // hints and clear isRecording.
            case FINISH_WITH_SEND:
                slideCancel.setVisibility(View.GONE);
                moveCancel.setVisibility(View.GONE);
                isRecording = false;
                MicroClassManager.getInstance().stopRecording(true);
                break;
            case FINISH_WITH_CANCEL:
                slideCancel.setVisibility(View.GONE);
                moveCancel.setVisibility(View.GONE);
                isRecording = false;
                MicroClassManager.getInstance().stopRecording(false);
                break;
            // Only swaps the pressed hint for the release-to-cancel hint; recording continues
            // until a FINISH_* status.
            case CANCEL:
                slideCancel.setVisibility(View.GONE);
                moveCancel.setVisibility(View.VISIBLE);
                break;
            case COUNT_DOWN:
                // data is formatted with toString, so COUNT_DOWN needs non-null data, for example
                // 5 giving the seconds-left text with "5".
                setSlideHintText(String.format(getString(R.string.feo_mc_second_left), data.toString()));
                break;
        }
    }

    // 其他
    @Override
    public void resend(MicroClassMessageModel messageModel) {
        // Resending is delegated to the manager.
        MicroClassManager.getInstance().resend(messageModel);
    }

    @Override
    public void viewPhoto(MicroClassMessageModel messageModel) {
        // Photo viewing always goes to the doctor page, whichever page holds the message.
        docRoomFragment.viewPhoto(messageModel);
    }

    @Override
    public void doSwitch(boolean switcherClick) {
        // The pager exists only after authorization, so switching before then does nothing; true
        // shows page 0, false page 1.
        if (viewPager != null) {
            try {
                if (switcherClick) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onTouch() {
        hideSoftKeyboard();
        userBar.hideStatusView();
        docBar.hideStatusView();
    }


    /**
     * 防止重复显示message
     */
    private void addMessageToSet(MicroClassMessageModel messageModel) {
        if (messageModel != null) {
            messageIdSet.add(messageModel.getNewUId());
        }
    }

    /**
     * 礼物统计
     */
    private void updateStatistics(MicroClassUpdateMessage statisticsContent) {
        Logger.d("update statistics: like, pennant, flower, heart, enter: " +
                statisticsContent.getLikeCount() + "|" +
                statisticsContent.getPennantCount() + "|" +
                statisticsContent.getFlowerCount() + "|" +
                statisticsContent.getHeartCount() + "|" +
                statisticsContent.getEnterCount() + "|");


        giftModule.addLikeCount(statisticsContent.getLikeCount(), true);
        giftModule.addFlagCount(statisticsContent.getPennantCount(), true);
        giftModule.addFlowerCount(statisticsContent.getFlowerCount(), true);
        giftModule.addHeartCount(statisticsContent.getHeartCount(), true);
        giftModule.addPersonCount(statisticsContent.getEnterCount(), true);
    }

    /**
     * 禁言
     */
    private void chatRoomControl(ControlMessageContent controlMessageContent) {
        switch (ControlMessageContent.ControlType.fromValue(controlMessageContent.getType())) {
            case START:    //上课
                Logger.d("class begin: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                break;
            case STOP:    //下课
                Logger.d("class end: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                break;
            case ENABLE:   //全员解禁
                Logger.d("class enable: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                // A global change also rewrites the per-class flag.
                enableChatByControlGlobal = true;
                enableChatByClass = true;
                checkChatStatus();
                break;
            case DISABLE:  //全员禁言
                Logger.d("class disable: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                enableChatByControlGlobal = false;
                enableChatByClass = false;
                checkChatStatus();
                break;
            // Per-user changes apply only when the encoded id equals this device's IM user id;
            // checkChatStatus runs either way. Example: after DISABLE, an ENABLE_SPEC for this
            // user sets single and class to true, but global stays false, so chat remains
            // disabled.
            case ENABLE_SPEC: //单用户解禁
                Logger.d("class enable by id: %s", controlMessageContent.getEncodedUserId());
                if (LollyIMManager.getImUserId().equals(controlMessageContent.getEncodedUserId())) {
                    enableChatByControlSingle = true;
                    enableChatByClass = true;
                }
                checkChatStatus();
                break;
            case DISABLE_SPEC://单用户禁言
                Logger.d("class disable by id: %s", controlMessageContent.getEncodedUserId());
                if (LollyIMManager.getImUserId().equals(controlMessageContent.getEncodedUserId())) {
                    enableChatByControlSingle = false;
                    enableChatByClass = false;
                }
                checkChatStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Only the user bar is enabled or disabled, so the doctor bar is never muted by these flags.
     */
    private void checkChatStatus() {
        Logger.d("enable by class, global, single: " + enableChatByClass + enableChatByControlGlobal + enableChatByControlSingle);
        if (enableChatByClass && enableChatByControlGlobal && enableChatByControlSingle) {
            Logger.d("enable chat");
            userBar.setEnabled(true);
        } else {
            userBar.setEnabled(false);
            Logger.d("disable chat");
        }
    }

    // 其他
    private void setSlideHintText(String text) {
        // Empty or null text falls back to the default slide-to-cancel hint.
        if (TextUtils.isEmpty(text)) {
            slideHintText.setText(getString(R.string.feo_mc_slide_to_cancel));
        } else {
            slideHintText.setText(text);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo-selection result for the picker's request code with data is
        // handled. The selected paths come from "SELECTED_PHOTOS".
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            final ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // The upload dialog uploads the chosen photos, then this activity turns the returned
            // paths into slides and saves them for the class, setting the dialog to SUCCESS or
            // FAIL from the result.
            final AlertUploadImage alertUploadImage = new AlertUploadImage(this, photos, UserBusinessManager.getInstance().getUserId(context), microClassInformation.getMicroClass().getId());
            alertUploadImage.setUploadListen(new AlertUploadImage.ImageUploadListen() {
                @Override
                public void imageUploaded(final List<String> returnPaths) {
                    MicroClassManager.getInstance().uploadPptList(MicroClassLiveActivity.this,
                            userModel.getId(),
                            microClassInformation.getMicroClass().getId(),
                            MicroClassManager.getInstance().generatePpt(returnPaths, microClassInformation.getMicroClass().getId()),
                            new com.basic.util.Callback() {
                                @Override
                                public void doCallback(Boolean result, Object obj) {
                                    if (result) {
                                        // 成功
                                        alertUploadImage.setStatus(AlertUploadImage.Status.SUCCESS);
                                    } else {
                                        // 失败
                                        alertUploadImage.setStatus(AlertUploadImage.Status.FAIL);
                                    }
                                }
                            });
                }
            });

            // When the success button reports true, its list of paths is turned into slides again
            // and added to the doctor's slide preview; errors are printed.
            alertUploadImage.setSuccessButton(new com.basic.util.Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        try {
                            docBar.getSlidePreview().addPpt(MicroClassManager.getInstance().generatePpt((List<String>) obj, microClassInformation.getMicroClass().getId()), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });

            // No retry handler is set.
            alertUploadImage.setRetryButton(null);

            alertUploadImage.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void hidePd() {
        // Posted to the main handler because the first-page callbacks may run off the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pd.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // First press shows a toast and arms exit; the flag resets after 1000 ms, so only a second
        // press within that time closes the screen.
        if (exit) {
            finish();
        } else {
            Toast.makeText(this, R.string.press_once_more_to_leave, Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 1000);
        }
    }

    @Override
    public void onReceive(final MicroClassMessageModel messageModel) {
        // The manager may call this from a background thread, so handling is moved onto the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleMessage(messageModel);
            }
        });

    }

    private void handleMessage(MicroClassMessageModel message) {
        // A message is handled only if its uid is new and its target equals this class's IM group
        // id; messages for other groups are dropped silently.
        if (!messageIdSet.contains(message.getNewUId()) && microClassInformation.getMicroClass().getImServerGroupId().equals(message.getTargetId())) {
            // The id is recorded before handling, so a message whose handling throws is not
            // retried if it is delivered again.
            addMessageToSet(message);
            try {
                MicroClassCustomMessage mcMessage = message.getMessage();
                switch (mcMessage.getMessageType()) {
                    case TRANSFER:
                    case REWARD:
                        // Transfer and reward messages always go to the doctor page.
                        docRoomFragment.handleMessage(message, true, true);
                        break;
                    case TEXT:
                    case AUDIO:
                    case IMAGE:
                    case PPT:
                    case QUESTION:
                        // Content messages are routed by their area value: DOCTOR goes to the
                        // doctor page, every other area to the discussion page.
                        if (message.getArea().intValue() == MicroClassMessage.Area.DOCTOR.getValue()) {
                            docRoomFragment.handleMessage(message, true, true);
                        } else {
                            chatRoomFragment.handleMessage(message, true, true);
                        }
                        break;
                    case LIKE:
                    // Likes and deletions go to both pages, since the target message may be shown
                    // on either.
                    case DELETE:
                        docRoomFragment.handleMessage(message, true, true);
                        chatRoomFragment.handleMessage(message, true, true);
                        break;

                    case CONTROL:
                        // The decoded content is cast straight to the control type and applied to
                        // the mute flags.
                        ControlMessageContent controlMessageContent = (ControlMessageContent) MicroClassManager.getInstance().decodeContent(message);
                        chatRoomControl(controlMessageContent);
                        break;
                    case STATISTICS:
                        // The decoded content is cast to the update type and its counts are passed
                        // to the gift module.
                        MicroClassUpdateMessage microClassUpdateMessage = (MicroClassUpdateMessage) MicroClassManager.getInstance().decodeContent(message);
                        updateStatistics(microClassUpdateMessage);
                        break;

                }

            } catch (Exception e) {
                // Any failure while decoding or routing is printed and the message is dropped.
                e.printStackTrace();
            }
        }

    }

}
