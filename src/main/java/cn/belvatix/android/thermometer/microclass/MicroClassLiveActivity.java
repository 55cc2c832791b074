/*
 * Runs a live micro-class screen with two message lists, a doctor area and a discussion area,
 * filled from local storage, server history fetches and live IM messages. Entry is a chain of
 * steps: fetch class info, apply role and counters, make sure the IM connection is up, enter the
 * chat, then load both histories while a non-cancelable loading dialog stays up until both report
 * back. Rows are added through addMessageView, mostly via handleIncoming, which skips uids already
 * in receivedIds and records each uid in receivedIds and a per-area set. Outgoing text and audio
 * are stored, shown and marked before sending, and send results drive row status and two hints
 * that take turns on screen. Work posted to mainHandler and the MICRO_CLASS message thread touches
 * the same message lists, which are locked where they are scanned.
 */
package cn.belvatix.android.thermometer.microclass;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.microclass.manager.MicroClassAudioManager;
import cn.belvatix.android.thermometer.microclass.manager.MicroClassMessageProcessor;
import cn.belvatix.android.thermometer.microclass.manager.MicroClassService;
import cn.belvatix.android.thermometer.microclass.manager.SendCallback;
import cn.belvatix.android.thermometer.microclass.storage.MicroClassCustomMessage;
import cn.belvatix.android.thermometer.microclass.storage.MicroClassMessageModel;
import cn.belvatix.android.thermometer.microclass.storage.MicroClassStorage;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassBarCallback;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassDocBottomBar;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassGiftModule;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassHintTextMessageView;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassMessageAdapter;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassMessageView;
import cn.belvatix.android.thermometer.microclass.ui.MicroClassUserBottomBar;
import cn.belvatix.android.thermometer.microclass.ui.RecordButton;
import cn.belvatix.android.thermometer.statistics.Analytics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.LoadingDialog;
import cn.belvatix.android.thermometer.user.manager.UserManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.microclass.RongConnectionHelper;
import cn.belvatix.be.model.microclass.ControlMessageContent;
import cn.belvatix.be.model.microclass.DeleteMessageContent;
import cn.belvatix.be.model.microclass.LikeMessageContent;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassRegistry;
import cn.belvatix.be.model.microclass.MicroClassRequest;
import cn.belvatix.be.model.microclass.MicroClassUpdateMessage;
import cn.belvatix.be.model.microclass.TransmitMessageContent;

import com.basic.activity.BaseActivity;
import com.basic.controller.PermissionRequestManager;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.Logger;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Acts as listener for the message processor, the audio manager, both bottom bars, message rows
 * and the IM connection, so all of those call back into this one instance; the two IM listeners
 * are set in registerListeners and cleared in onDestroy.
 */
public class MicroClassLiveActivity extends BaseActivity
        implements View.OnClickListener,
        MicroClassMessageProcessor.ProcessorListener,
        MicroClassAudioManager.AudioListener,
        MicroClassBarCallback, MicroClassMessageView.MessageViewListener,
        RongIMClient.ConnectionStatusListener {
    /**
     * 按住录音时显示的提示 container
     */
    private ViewGroup pressedHintContainer;
    /**
     * 用于提示用户上滑取消的 container
     */
    private ViewGroup moveHintContainer;
    /**
     * 录音时显示上滑取消或剩余秒数的提示
     */
    private TextView sliceCancelText;

    /**
     * Assigned from MicroClassAudioManager.getInstance() in initAndEnter, which also gives it this
     * activity as context and listener; it is null until then.
     */
    private MicroClassAudioManager audioManager;


    //礼品图片容器
    private ImageView giftImage;
    private ImageView docGiftImage;
    //无内容提示
    private ViewGroup docRoomNoContentView;
    private ViewGroup chatRoomNoContentView;
    //底部条
    private MicroClassUserBottomBar userBottomBar;
    private MicroClassDocBottomBar docBottomBar;
    private MicroClassGiftModule giftModule;
    //聊天面板组件
    private ViewGroup chatRoomContainer;
    private View chatRoomOverlay;
    /**
     * Set once addOverlay has inflated and attached chatRoomOverlay, so later openings of the
     * panel reuse that overlay instead of adding another view.
     */
    private boolean overlayAdded;

    private PullToRefreshListView docRoomList;
    private PullToRefreshListView chatRoomList;
    private ListView docListView;
    private ListView chatListView;

    /**
     * Doctor rows in display order, head first; removeMessageAsync, handleTransmit and
     * addLikeCount lock on this object, and the adapter made in initLists holds it, so rows are
     * changed in place.
     */
    private final List<MicroClassMessageModel> docMessages = new LinkedList<>();
    private MicroClassMessageAdapter docAdapter;
    /**
     * Discussion rows in display order; the chat adapter holds this list, so rows are added and
     * removed in place rather than the list being replaced.
     */
    private List<MicroClassMessageModel> chatMessages = new LinkedList<>();
    private MicroClassMessageAdapter chatAdapter;

    /**
     * Filled by the fetchClassInfo callback in initAndEnter; onDestroy and fetchClassStatus check
     * it for null before use.
     */
    private MicroClassInformation classInfo;
    //讨论组的群ID
    private String imGroupId;
    /**
     * Uids of every message already shown, sent or handled; handleIncoming and MessageReceiver
     * check it so a message reaching the screen again from storage, history or the IM server is
     * processed once.
     */
    private HashSet<String> receivedIds = new HashSet<>();
    /**
     * Uids seen in the discussion area; deleteMessageById decides which list to search by whether
     * the id is in docUids, and removeMessageAsync checks this set before scanning.
     */
    private HashSet<String> chatUids = new HashSet<>();
    /**
     * Uids seen in the doctor area, filled by markMessageUid when a model's area equals the DOCTOR
     * value.
     */
    private HashSet<String> docUids = new HashSet<>();
    private UserModel currentUser;
    //后台消息处理
    private final MicroClassMessageProcessor messageProcessor;
    //主线程handler，用于处理后台线程处理结果等
    private Handler mainHandler;
    //消息线程
    private BelvatixHandler messageThread = BelvatixThreadPool.getInstance().get("MICRO_CLASS");
    //加载对话框
    private LoadingDialog loadingDialog;
    //历史消息获取点
    private MicroClassMessageModel docHistoryNewest;
    /**
     * docHistoryNewest tracks the head row of docMessages and this field the tail row; loadHistory
     * reads their received times as start points for the next local query and re-reads both from
     * the list ends after each batch.
     */
    private MicroClassMessageModel docHistoryOldest;
    /**
     * Set by onHistoryLoaded once a down load returns no rows or fewer than 30; only then does a
     * new doctor row appended at the end move the list to its last row.
     */
    private boolean docHistoryEnded;
    /**
     * Rows kept in view across a history load: updateScrollAnchor picks them before rows are added
     * and scrollToAnchor selects them afterwards.
     */
    private MicroClassMessageModel chatScrollAnchor;
    private MicroClassMessageModel docScrollAnchor;
    /**
     * Head row of the discussion list after the last chat history fetch; its received time is the
     * end time of the next fetch, and the first fetch uses the current time because this starts
     * null.
     */
    private MicroClassMessageModel chatLatestModel;
    /**
     * True when the list last came to rest with its final row visible; updated only in the idle
     * scroll state and read by addMessageView to decide whether an appended row scrolls into view.
     */
    private boolean docAtBottom;
    private boolean chatAtBottom;
    /**
     * Set when each initial history load reports back; whichever of the two finishes second
     * dismisses the loading dialog.
     */
    private boolean docHistoryLoaded;
    private boolean chatHistoryLoaded;

    //聊天面板是否打开
    private boolean chatPanelOpen;

    //屏幕宽度
    private int screenWidth, screenHeight;

    /**
     * Asks showChatPanel to scroll the chat list to pendingFocusModel when its open animation
     * ends; set by a click on the send hint and cleared once used.
     */
    private boolean pendingFocusRequest;

    private View transferHintText;
    private View sendSuccessHintText;

    //中转标记
    private boolean transferPending;
    /**
     * Set when a send result hint, success or failure, arrives while the transfer hint is showing;
     * the send hint is then shown once the transfer hint hides.
     */
    private boolean sendFailedPending;
    /**
     * Doctor row named by the latest transfer message for this user; a click on the transfer hint
     * scrolls the doctor list to it.
     */
    private MicroClassMessageModel transferModel;
    /**
     * Discussion row the send hint points at; clicking the hint, and the panel open animation
     * after it, scroll the chat list to this row.
     */
    private MicroClassMessageModel pendingFocusModel;
    //输入是否禁用
    private boolean chatAllowed = true;
    /**
     * chatAllowed comes from the class info and control messages, classEnabled from class-wide
     * control messages and selfEnabled from control messages naming this user; refreshInputEnabled
     * enables the user bar only when all three are true.
     */
    private boolean classEnabled = true;
    private boolean selfEnabled = true;

    /**
     * Area and role stamped on outgoing messages; applyRole sets both from the class info, and
     * until then they stand at a user in the discussion area.
     */
    private MicroClassMessage.Area currentArea = MicroClassMessage.Area.DISCUSS;
    private MicroClassMessage.SenderRole currentRole = MicroClassMessage.SenderRole.USER;

    /**
     * The processor is created here because its field is final; its listener is set later in
     * initAndEnter.
     */
    public MicroClassLiveActivity() {
        messageProcessor = new MicroClassMessageProcessor();
    }

    /**
     * True from a record START that prepared the recorder until a FINISH event, so repeated START
     * events during one press prepare only once.
     */
    private boolean recording=false;

    /**
     * Views must exist before initAndEnter runs, because the entry callbacks and listeners set
     * there use the bottom bars, lists and loading dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microclass_live);
        addDefaultActionBar();
        setDefaultActionBarTitle(getResources().getString(R.string.feo_mc_live_title));
        initViews();
        initAndEnter();
    }

    /**
     * Reports the page to analytics on every resume, with the current time converted by
     * TimeUtil.getTimestamp.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage("PageMicroClassLive", TimeUtil.getTimestamp(System.currentTimeMillis()));
    }

    /**
     * Saves the received time of the top visible doctor row as this class's view point, so the
     * next visit's loadInitialHistory starts there; then releases the audio manager, clears both
     * IM listeners and sends a status request whose result is ignored. Nothing is saved when class
     * info never arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (classInfo != null) {
            long viewPoint = currentViewPoint();
            saveViewPoint(viewPoint, classInfo.getMicroClass().getId());
        }
        MicroClassAudioManager.getInstance().release();
        RongIMClient.setOnReceiveMessageListener(null);
        RongIMClient.setConnectionStatusListener(null);
        fetchClassStatus(new Callback() {
            @Override
            public void doCallback(Boolean success, Object result) {

            }
        });
    }

    /**
     * mainHandler is created first because list and history callbacks post to it; initLists must
     * run before the scroll listeners below are attached, since they use the list views it
     * assigns.
     */
    private void initViews() {
        mainHandler = new Handler(getMainLooper());
        loadingDialog = new LoadingDialog(this);

        //录制语音
        pressedHintContainer = (ViewGroup) findViewById(R.id.pressedHint);
        moveHintContainer = (ViewGroup) findViewById(R.id.moveHint);
        transferHintText = findViewById(R.id.transferHintText);
        sendSuccessHintText = findViewById(R.id.sendSuccessHintText);
        ((MicroClassHintTextMessageView) sendSuccessHintText)
                .setText(getString(R.string.send_success_hint_text));

        //预备消息队列
        initLists();

        //礼品图片
        giftImage = (ImageView) findViewById(R.id.mcGift);
        docGiftImage = (ImageView) findViewById(R.id.mcDocGift);
        //无消息提示
        chatRoomNoContentView = (ViewGroup) findViewById(R.id.chatRoomNoContent);
        docRoomNoContentView = (ViewGroup) findViewById(R.id.docRoomNoContent);
        //录音时间指示
        sliceCancelText = (TextView) findViewById(R.id.sliceCancelText);
        //麦克风
        ImageView iconMic = (ImageView) findViewById(R.id.iconMic);
        //图片背景
        BelvatixImageUtils.load(this,
                R.drawable.input_sound, iconMic);

        //主动聊天容器，初始时不可见
        chatRoomContainer = (ViewGroup) findViewById(R.id.chatRoomContainer);
        chatRoomContainer.setVisibility(View.GONE);

        //获取屏宽
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        userBottomBar = (MicroClassUserBottomBar) findViewById(R.id.mcLiveUserBottomBar);
        userBottomBar.setBarCallBack(this);
        // On focus the gift panel is closed with closeGift(false) and the discussion list jumps to
        // its last row; the jump is repeated 500 ms later so the list is still at its end after
        // that delay.
        userBottomBar.setEditTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("user bar focus change: " + hasFocus);
                if (hasFocus) {
                    userBottomBar.closeGift(false);
                    scrollToBottom(MicroClassMessage.Area.DISCUSS);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom(MicroClassMessage.Area.DISCUSS);
                        }
                    }, 500);
                }
            }
        });

        docBottomBar = (MicroClassDocBottomBar) findViewById(R.id.mcLiveDocBottomBar);
        docBottomBar.setBarCallBack(this);
        // Same as the user bar, but for the doctor list and without touching the gift panel.
        docBottomBar.setEditTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("doc bar focus change: " + hasFocus);
                if (hasFocus) {
                    scrollToBottom(MicroClassMessage.Area.DOCTOR);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom(MicroClassMessage.Area.DOCTOR);
                        }
                    }, 500);
                }
            }
        });
        giftModule = (MicroClassGiftModule) findViewById(R.id.mcLiveGiftModule);


        // docAtBottom changes only when scrolling stops: it is true when the last visible position
        // equals the last position of the list view. Touch and fling states leave it as it was.
        docListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (docListView.getLastVisiblePosition() == (docListView.getCount() - 1)) {
                            docAtBottom = true;
                        } else {
                            docAtBottom = false;
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;

                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Same rule for chatAtBottom on the discussion list.
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        if (chatListView.getLastVisiblePosition() == (chatListView.getCount() - 1)) {
                            chatAtBottom = true;
                        } else {
                            chatAtBottom = false;
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;

                    case SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Both lists use the shared message row layout with this activity as row listener. The
     * discussion list refreshes only from its start, which loads older chat history; the doctor
     * list starts in BOTH mode so it can load from either end until stopRefresh switches it to
     * start only.
     */
    private void initLists() {
        chatAdapter = new MicroClassMessageAdapter(this, R.layout.micro_class_message, chatMessages, this);
        chatRoomList = (PullToRefreshListView) findViewById(R.id.chatRoomListView);
        chatListView = chatRoomList.getRefreshableView();
        chatListView.setAdapter(chatAdapter);
        chatListView.setDivider(null);
        chatListView.setDividerHeight(0);
        // The result is ignored here; loadChatHistory stops the spinner itself on a filled or
        // empty result.
        chatRoomList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadChatHistory(new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object result) {

                    }
                });
            }
        });
        // Touching a list hides the keyboard, moves focus to the list and closes the gift panel;
        // returning false lets the list still scroll.
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                chatRoomList.requestFocus();
                userBottomBar.closeGift(true);
                return false;
            }
        });
        chatRoomList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        docAdapter = new MicroClassMessageAdapter(this, R.layout.micro_class_message, docMessages, this);
        docRoomList = (PullToRefreshListView) findViewById(R.id.docRoomListView);
        docListView = docRoomList.getRefreshableView();
        docListView.setAdapter(docAdapter);
        docListView.setDivider(null);
        docListView.setDividerHeight(0);
        docRoomList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull keeps a row in place: the anchor is taken before loadHistory adds
                // rows, which it does synchronously, and scrollToAnchor selects it afterwards. A
                // pull from the start anchors on the head row and reads from docHistoryNewest; a
                // pull from the end anchors on the row after the first visible one and reads from
                // docHistoryOldest.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    Logger.d("doc pull from start");
                    //缓存当前第一个可见消息
                    updateScrollAnchor(MicroClassMessage.Area.DOCTOR, false);
                    loadHistory(30, false);
                    //移动下拉后第一个可见消息至屏幕顶端
                    scrollToAnchor(MicroClassMessage.Area.DOCTOR, false);
                } else {
                    Logger.d("doc pull from end");
                    updateScrollAnchor(MicroClassMessage.Area.DOCTOR, true);
                    loadHistory(30, true);
                    scrollToAnchor(MicroClassMessage.Area.DOCTOR, true);
                }
            }
        });
        docRoomList.setMode(PullToRefreshBase.Mode.BOTH);
        docListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                docRoomList.requestFocus();
                return false;
            }
        });

    }

    /**
     * When down is true the anchor is the row one past the first visible position, clamped to the
     * last index; otherwise it is the head row. Example: 10 rows with first visible position 9
     * gives 10, clamped to 9. With no rows the anchor stays null and scrollToAnchor does nothing.
     */
    private void updateScrollAnchor(MicroClassMessage.Area area, boolean down) {
        if (area == MicroClassMessage.Area.DISCUSS) {
            chatScrollAnchor = null;
            if (chatMessages.size() > 0) {
                if (down) {
                    int pos = chatListView.getFirstVisiblePosition() + 1;
                    if (pos > (chatMessages.size() - 1)) pos = chatMessages.size() - 1;
                    chatScrollAnchor = chatMessages.get(pos);
                } else {
                    chatScrollAnchor = chatMessages.get(0);
                }
            }
        } else {
            docScrollAnchor = null;
            if (docMessages.size() > 0) {
                if (down) {
                    int pos = docListView.getFirstVisiblePosition() + 1;
                    if (pos > (docMessages.size() - 1)) pos = docMessages.size() - 1;
                    docScrollAnchor = docMessages.get(pos);
                    Logger.d("pre model: " + docScrollAnchor.getNewUId());
                } else {
                    docScrollAnchor = docMessages.get(0);
                }
            }
        }

    }

    /**
     * The discussion list selects its anchor at once. The doctor list posts the selection, which
     * queues it behind the adapter refresh addMessages posted, and skips it when the anchor is
     * still at index 0, which means no rows went in above it.
     */
    private void scrollToAnchor(MicroClassMessage.Area area, boolean down) {
        if (area == MicroClassMessage.Area.DISCUSS) {
            if (chatScrollAnchor != null) {
                chatListView.setSelection(chatMessages.indexOf(chatScrollAnchor));
            }
        } else {
            if (docScrollAnchor != null) {
                final int index = docMessages.indexOf(docScrollAnchor);
                if (index != 0) {
                    docListView.post(new Runnable() {
                        @Override
                        public void run() {
                            docListView.setSelection(index);
                        }
                    });
                }
            }
        }
    }

    /**
     * Only the bar for the role is shown, and the area set here is where sendTextMessage,
     * sendStatusMessage and finishRecording place new messages.
     */
    private void applyRole(MicroClassMessage.SenderRole role) {
        if (role == MicroClassMessage.SenderRole.DOCTOR) {
            currentRole = MicroClassMessage.SenderRole.DOCTOR;
            currentArea = MicroClassMessage.Area.DOCTOR;
            docBottomBar.setVisibility(View.VISIBLE);
            userBottomBar.setVisibility(View.GONE);
        } else {
            currentRole = MicroClassMessage.SenderRole.USER;
            currentArea = MicroClassMessage.Area.DISCUSS;
            docBottomBar.setVisibility(View.GONE);
            userBottomBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads up to max doctor rows from local storage for this group and member, from the tail
     * row's time when down and the head row's time otherwise. Up batches are reversed here and
     * again in addMessages, then each goes to the head: storage [A,B,C] ends up as C,B,A ahead of
     * the old head. Down batches are appended in storage order. Returns false on an empty batch.
     */
    private boolean loadHistory(int max, boolean down) {
        long timestamp = down ? docHistoryOldest.getReceivedTime() : docHistoryNewest.getReceivedTime();

        List<MicroClassMessageModel> messages = MicroClassStorage.getInstance().getLocalMessage(
                timestamp, max, down,
                imGroupId, currentUser.getSelfMemberId(), MicroClassMessage.Area.DOCTOR);
        // An empty down batch ends doctor history; an empty up batch only stops the spinner and
        // leaves pulls from the start open.
        if (messages.size() == 0) {
            if (down) {
                Logger.d("end get history doctor down");
                onHistoryLoaded(MicroClassMessage.Area.DOCTOR);
            } else {
                Logger.d("end get history doctor up");
                stopRefresh(MicroClassMessage.Area.DOCTOR, false);
            }
            return false;
        } else {
            if (!down) {
                messages = CommonUtil.reverseList(messages);
            }
            addMessages(messages, MicroClassMessage.Area.DOCTOR, down);
            // Both anchors are re-read from the list ends, because handleIncoming may have skipped
            // duplicate uids in the batch.
            if (docMessages.size() > 0) {
                docHistoryNewest = docMessages.get(0);
                docHistoryOldest = docMessages.get(docMessages.size() - 1);
            }
            // A down batch shorter than 30, the size every caller passes as max, means the end was
            // reached, so onHistoryLoaded switches the list to start-only pulls and sets
            // docHistoryEnded.
            if (down) {
                if (messages.size() < 30) {
                    onHistoryLoaded(MicroClassMessage.Area.DOCTOR);
                } else {
                    stopRefresh(MicroClassMessage.Area.DOCTOR, false);
                }
            } else {
                stopRefresh(MicroClassMessage.Area.DOCTOR, false);
            }

            return true;
        }
    }

    /**
     * Asks the service to fetch doctor messages between the two TimeUtil timestamps for this class
     * and user, then passes the outcome on; loadInitialHistory reads local storage afterwards
     * whether or not the fetch succeeded.
     */
    private void loadHistoryRange(int beginTime, int endTime, final Callback callback) {
        MicroClassService.getInstance().fetchHistoryRange(
                this, classInfo, beginTime, endTime, classInfo.getMicroClass().getId(),
                currentUser, MicroClassMessage.Area.DOCTOR.getValue(), new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object result) {
                        if (callback != null) {
                            callback.doCallback(success, result);
                        }
                    }
                });
    }


    /**
     * The view point is stored per user and class id; loadViewPoint reads it back with the same
     * pair.
     */
    private void saveViewPoint(long point, int classId) {
        MicroClassStorage.getInstance().setViewPoint(this, currentUser, point, classId);
    }

    private long loadViewPoint(int classId) {
        return MicroClassStorage.getInstance().getViewPoint(this, currentUser, classId);
    }

    /**
     * Order matters: the audio manager and IM listeners are set up before the class info request,
     * and the dialog is made non-cancelable so the user waits for entry. A missing intent extra
     * gives class id 0, which is still sent to the server. On success applyClassInfo runs before
     * loadAndEnter, since entering needs imGroupId, the role and the class id; on failure the
     * screen finishes with a toast, and a thrown exception finishes with the entry error.
     */
    private void initAndEnter() {
        audioManager = MicroClassAudioManager.getInstance();
        audioManager.init(this);
        audioManager.setListener(this);
        currentUser = UserManager.getInstance().getCurrentUser();
        registerListeners();
        messageProcessor.setListener(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        //根据传入的班级id获取班级信息，保存下来后进行一些需要班级信息的操作
        try {
            int classId = getIntent().getIntExtra("MICRO_CLASS_INFO", 0);
            MicroClassService.getInstance()
                    .fetchClassInfo(this,
                            classId, UserManager.getInstance().getToken(), new Callback() {
                        @Override
                        public void doCallback(Boolean success, Object result) {
                            if (success) {
                                classInfo = (MicroClassInformation) result;
                                applyClassInfo();
                                //进入直播间，可能需要重连 IM
                                Logger.d("enter class");
                                loadAndEnter();
                            } else {
                                finish();
                                Toast.makeText(MicroClassLiveActivity.this, getString(R.string.feo_mc_get_class_info_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError();
        }
    }

    /**
     * Reconnects through RongConnectionHelper unless the IM client is connected or already
     * connecting; in those two states success is reported at once without waiting for the
     * connection. A failed reconnect shows a long toast and reports false. The callback must not
     * be null.
     */
    private void ensureConnected(final Callback callback) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus currentStatus =
                RongIMClient.getInstance().getCurrentConnectionStatus();
        if (currentStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && currentStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            //如果未连接或连接失败则进行重连
            RongConnectionHelper.connect(new Callback() {
                @Override
                public void doCallback(Boolean success, Object result) {
                    if (success) {
                        Logger.e("reconnect rong succeed");
                        callback.doCallback(true, null);
                    } else {
                        Toast.makeText(MicroClassLiveActivity.this,
                                getString(R.string.feo_small_talk_connect_server_failed), Toast.LENGTH_LONG).show();
                        callback.doCallback(false, null);
                    }
                }
            });
        } else {
            callback.doCallback(true, null);
        }
    }

    /**
     * Closes the screen and tells the user entry failed; used when fetching class info throws.
     */
    private void finishWithError() {
        finish();
        Toast.makeText(this, getString(R.string.feo_mc_enter_mc_failed),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 拿到班级信息后，应用信息对直播间做一些初始化设定
     */
    private void applyClassInfo() {
        // imGroupId is set first because handleIncoming, the receiver and outgoing messages
        // compare against it or address by it. The doctor role goes to the user whose id equals
        // the class doctor's id. Counters are set with false as the last argument, while live
        // statistics pass true.
        imGroupId = classInfo.getMicroClass().getImServerGroupId();
        //如果是医生，应用医生角色到聊天设置中
        if (classInfo.getDoctor().getUserId() ==
                UserManager.getInstance().getCurrentUser().getUserId()) {
            applyRole(MicroClassMessage.SenderRole.DOCTOR);
        } else {
            applyRole(MicroClassMessage.SenderRole.USER);
        }

        giftModule.updateFlagCount(classInfo.getMicroClass().getPennantCount(), false);
        giftModule.updateFlowerCount(classInfo.getMicroClass().getFlowerCount(), false);
        giftModule.updateLikeCount(classInfo.getMicroClass().getLikeCount(), false);
        giftModule.updateHeartCount(classInfo.getMicroClass().getHeartCount(), false);
        giftModule.updatePersonCount(classInfo.getMicroClass().getParticipants(), false);
        Logger.d("target id: " + imGroupId);
        // Input starts from the class info here; control messages can change it later.
        chatAllowed = isChatEnabled(classInfo);
        refreshInputEnabled();
        ensureAudioDir();
        requestPermissions();
        hasRecordPermission();
    }

    /**
     * Both listeners are set through static RongIMClient calls and cleared the same way in
     * onDestroy.
     */
    private void registerListeners(){
        RongIMClient.setConnectionStatusListener(this);
        RongIMClient.setOnReceiveMessageListener(new MessageReceiver());
    }

    /**
     * replyNum matters only for the doctor list: true switches it to start-only pulls, which is
     * used when its history has ended. The spinner closes 500 ms later and only when a refresh is
     * running, so callers may call this after any load.
     */
    private void stopRefresh(MicroClassMessage.Area area, boolean replyNum) {
        if (area == MicroClassMessage.Area.DOCTOR) {
            if (replyNum) {
                docRoomList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if (docRoomList.isRefreshing()) {
                Logger.d("end refresh doc");
                docRoomList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        docRoomList.onRefreshComplete();
                    }
                }, 500);

            }
        } else {
            if (chatRoomList.isRefreshing()) {
                Logger.d("end refresh chat");
                chatRoomList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatRoomList.onRefreshComplete();
                    }
                }, 500);
            }
        }
    }

    /**
     * Ends the refresh for the area, marks doctor history as ended, and asks the message processor
     * to flush what it holds for that area with the flag true; for the discussion area it runs
     * once the initial chat history callback arrives.
     */
    private void onHistoryLoaded(MicroClassMessage.Area area) {
        Logger.d("end get history message: " + area);
        stopRefresh(area, true);
        if (area == MicroClassMessage.Area.DOCTOR) {
            docHistoryEnded = true;
        }
        messageProcessor.flushPending(area, true);
    }

    /**
     * The doctor is always allowed. Others are allowed when the class info has no registry, or
     * when both the registry chat status and the class mode map to ENABLED; either one off
     * disables input.
     */
    private boolean isChatEnabled(MicroClassInformation info) {
        boolean enabled = true;
        if (info.getDoctor().getUserId() != UserManager.getInstance().getCurrentUser().getUserId()) {
            MicroClassRegistry registry = info.getRegistry();
            if (registry != null) {
                MicroClass microClass = info.getMicroClass();
                enabled = MicroClassRegistry.ChatStatus.fromValue(registry.getChatStatus()) == MicroClassRegistry.ChatStatus.ENABLED;
                enabled &= MicroClass.Mode.fromValue(microClass.getMode()) == MicroClass.Mode.ENABLED;
            }
        }
        return enabled;
    }

    /**
     * Connect, then enter the chat on the server, then load history. A failed enter finishes the
     * screen; a failed connection only dismisses the loading dialog and leaves the screen open
     * without history.
     */
    private void loadAndEnter() {
        ensureConnected(new Callback() {
            @Override
            public void doCallback(Boolean success, Object result) {
                if (success) {
                    MicroClassRequest request = new MicroClassRequest(classInfo.getMicroClass().getId(), UserManager.getInstance().getToken());
                    MicroClassService.getInstance().enterChat(MicroClassLiveActivity.this, request, new Callback() {
                        @Override
                        public void doCallback(Boolean success, Object result) {
                            if (success) {
                                //进入成功，加载历史消息
                                Logger.d("get historic message");
                                loadInitialHistory();
                            } else {
                                //进入讨论组失败
                                finish();
                                Toast.makeText(MicroClassLiveActivity.this, getString(R.string.feo_small_talk_enter_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Does nothing until class info is known; then forwards the server status result to the
     * callback when one is given.
     */
    private void fetchClassStatus(final Callback callback) {
        if (classInfo != null) {
            MicroClassRequest request = new MicroClassRequest(classInfo.getMicroClass().getId(), UserManager.getInstance().getToken());
            MicroClassService.getInstance().fetchStatus(this, request, new Callback() {
                @Override
                public void doCallback(Boolean success, Object result) {
                    if (callback != null) {
                        callback.doCallback(success, result);
                    }
                }
            });
        }

    }

    /**
     * 获取历史消息，问答消息从此开始始终获取，普通用户聊天消息仅在进入后获取一次，之后只有当用户
     * 手动下拉刷新后才会再次获取
     */
    private void loadInitialHistory() {
        //获取医生历史消息
        mainHandler.post(new Runnable() {
            // Runs on the main thread so the flags and anchors are reset there before either load
            // starts. Both loads run side by side and the loading dialog stays up until both
            // callbacks have run.
            @Override
            public void run() {
                chatHistoryLoaded = false;
                docHistoryLoaded = false;
                // The saved view point seeds both doctor anchors one apart: a saved point of 1000
                // gives the tail anchor 999 and the head anchor 1000, so the first down load reads
                // from 999.
                long viewPoint = loadViewPoint(classInfo.getMicroClass().getId());
                Logger.d("view point get: " + viewPoint);
                docHistoryOldest = new MicroClassMessageModel();
                docHistoryOldest.setReceivedTime(viewPoint - 1);
                docHistoryNewest = new MicroClassMessageModel();
                docHistoryNewest.setReceivedTime(viewPoint);
                loadHistoryRange(TimeUtil.getTimestamp(viewPoint), TimeUtil.getTimestamp(System.currentTimeMillis()), new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object result) {
                        // The range fetch result is ignored: local storage is read in either case,
                        // and a full batch of 30 leaves history open for later pulls from the end.
                        loadHistory(30, true);
                        docHistoryLoaded = true;
                        updateEmptyViews(MicroClassMessage.Area.DOCTOR);
                        if (chatHistoryLoaded) {
                            dismissLoading();
                        }
                    }
                });
                loadChatHistory(new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object result) {
                        // Runs even when the fetch failed or was empty, so the dialog can still
                        // close; onHistoryLoaded then flushes the processor's discussion messages
                        // and the list jumps to its last row.
                        chatHistoryLoaded = true;
                        updateEmptyViews(MicroClassMessage.Area.DISCUSS);
                        onHistoryLoaded(MicroClassMessage.Area.DISCUSS);
                        chatListView.setSelection(chatMessages.size()-1);
                        if (docHistoryLoaded) {
                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取普通用户聊天消息，仅在进入时和用户下拉刷新时触发
     */
    private void loadChatHistory(final Callback callback) {
        // The head row is taken as anchor before the fetch so it stays in view after older rows go
        // in above it. The request asks for 30 discussion messages with 0 as the first time bound
        // and chatLatestModel's time as the second.
        updateScrollAnchor(MicroClassMessage.Area.DISCUSS, false);
        if (chatLatestModel == null) {
            chatLatestModel = new MicroClassMessageModel();
            chatLatestModel.setReceivedTime(System.currentTimeMillis());
        }
        MicroClassService.getInstance().fetchChatHistory(MicroClassLiveActivity.this,
                classInfo.getMicroClass().getId(), currentUser.getUserId(), 0,
                TimeUtil.getTimestamp(chatLatestModel.getReceivedTime()),
                30, MicroClassMessage.Area.DISCUSS.getValue(), false, new Callback() {
                    @Override
                    public void doCallback(Boolean success, Object result) {
                        if (success) {
                            // Results are reversed, converted, and their first model becomes the
                            // next end point; addMessages reverses again and puts each at the
                            // head. Server [M1,M2,M3] becomes [M3,M2,M1] with M3 as
                            // chatLatestModel, then rows M3,M2,M1 lead the list, so the next pull
                            // starts from the head row's time.
                            List<MicroClassMessage> messages = (List<MicroClassMessage>) result;
                            // An empty result stops the spinner and reports false without changing
                            // the list.
                            if (messages == null || messages.size() == 0) {
                                Logger.d("no user historic message received");
                                stopRefresh(MicroClassMessage.Area.DISCUSS, false);
                                if (callback != null) {
                                    callback.doCallback(false, null);
                                }
                            } else {
                                messages = CommonUtil.reverseList(messages);
                                Logger.d("received messages: " + messages.size());
                                List<MicroClassMessageModel> models = MicroClassService.getInstance().convertMessages(messages, UserManager.getInstance().getCurrentUser(), classInfo);
                                chatLatestModel = models.get(0);
                                addMessages(models, MicroClassMessage.Area.DISCUSS, false);
                                scrollToAnchor(MicroClassMessage.Area.DISCUSS, false);
                                stopRefresh(MicroClassMessage.Area.DISCUSS, false);
                                if (callback != null) {
                                    callback.doCallback(true, null);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.doCallback(false, null);
                            }
                        }
                    }
                });
    }

    /**
     * 根据指定区域消息内容变化情况切换提问区域无问题提示内容
     *
     * @param area 消息区域
     */
    private void updateEmptyViews(MicroClassMessage.Area area) {
        // Called after rows are added to or removed from the area, so the empty hint follows the
        // list size.
        if (area == MicroClassMessage.Area.DOCTOR) {
            if (docMessages.size() > 0) {
                docRoomNoContentView.setVisibility(View.GONE);
            } else {
                docRoomNoContentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (chatMessages.size() > 0) {
                chatRoomNoContentView.setVisibility(View.GONE);
            } else {
                chatRoomNoContentView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Posted to the main thread so any callback can call it.
     */
    private void dismissLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 确保录制语音存放路径存在，如果不存在则创建
     */
    private void ensureAudioDir() {
        // Creates the directory and any missing parents; an existing directory is left as is.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/femometer/audio";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * hasRecordPermission requires all of these before each record START.
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private boolean hasRecordPermission() {
        return PermissionRequestManager.getInstance().checkPermissions(this, REQUIRED_PERMISSIONS);
    }

    /**
     * Uses request code 200; onRequestPermissionsResult does nothing, so a grant takes effect at
     * the next record START check.
     */
    private void requestPermissions() {
        PermissionRequestManager.getInstance()
                .checkAndRequestPermissions(this, REQUIRED_PERMISSIONS, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    private void prepareAudio() {
        MicroClassAudioManager.getInstance().prepareRecord();
    }

    /**
     * withSend is passed to the audio manager; when it returns null nothing is stored, shown or
     * sent. Otherwise the audio is attached to the model before it is stored.
     */
    private void finishRecording(boolean withSend) {
        MicroClassMessageModel messageModel = MicroClassAudioManager.getInstance().finishRecord(
                withSend, currentUser, currentRole, currentArea, imGroupId);
        if (messageModel != null) {
            audioManager.attachAudio(messageModel, true, true);
            saveMessage(messageModel);
            // The row is shown first, then its uid is marked, then it is uploaded and sent. The
            // row appears at once and an incoming copy is skipped. The scroll targets the list of
            // the current area.
            addMessageView(messageModel, true, true);
            scrollToBottom(currentArea);
            markMessageUid(messageModel);
            uploadThenShow(messageModel);
        }
    }


    /**
     * Adds the uid to receivedIds and to one area set; any area other than the DOCTOR value counts
     * as discussion. Null models are ignored.
     */
    private void markMessageUid(MicroClassMessageModel model) {
        if (model != null) {
            receivedIds.add(model.getNewUId());
            if (model.getArea() == MicroClassMessage.Area.DOCTOR.getValue()) {
                docUids.add(model.getNewUId());
            } else {
                chatUids.add(model.getNewUId());
            }
        }
    }

    /**
     * 录音文件未上传时先上传，上传成功后将录音消息发送到讨论组
     *
     * @param model 录音消息
     */
    private void uploadThenShow(final MicroClassMessageModel model) {
        // Uploads the recording for this class unless the model says it is already uploaded, then
        // sends it. A failed upload marks the row FAILED and nothing is sent; clicking the row
        // calls this again.
        if (!model.isHasUpload()) {
            audioManager.upload(this, model, UserManager.getInstance().getToken(),
                    classInfo.getMicroClass().getId(), new Callback() {
                        @Override
                        public void doCallback(Boolean success, Object result) {
                            if (success) {
                                sendMessage(model);
                            } else {
                                updateSendStatus(model, MicroClassMessageView.SendStatus.FAILED);
                            }
                        }
                    });
        } else {
            sendMessage(model);
        }
    }


    /**
     * atEnd appends to the area list, otherwise the row goes to the head. toEnd notifies the
     * adapter now; batch callers pass false and notify once afterwards. After an append the doctor
     * list follows to its last row only when its history has ended and it was at the bottom; the
     * discussion list only needs to be at the bottom.
     */
    private MicroClassMessageView addMessageView(final MicroClassMessageModel model,
                                                 boolean toEnd, boolean atEnd) {
        MicroClassMessageView view = null;
        if (model.getArea() == MicroClassMessage.Area.DOCTOR.getValue()) {
            if (atEnd) {
                docMessages.add(model);
            } else {
                docMessages.add(0, model);
            }
            updateEmptyViews(MicroClassMessage.Area.DOCTOR);
            if (toEnd) {
                docAdapter.notifyDataSetChanged();
                if (atEnd) {
                    if (docHistoryEnded && docAtBottom) {
                        docListView.setSelection(docMessages.size()-1);
                    }
                }
            }
        } else {
            if (atEnd) {
                chatMessages.add(model);
            } else {
                chatMessages.add(0, model);
            }
            updateEmptyViews(MicroClassMessage.Area.DISCUSS);
            if (toEnd) {
                chatAdapter.notifyDataSetChanged();
                if (atEnd) {
                    if (chatAtBottom) {
                        chatListView.setSelection(chatMessages.size()-1);
                    }
                }
            }

        }
        return view;
    }

    /**
     * Hides the keyboard from the focused view's window; when no view has focus the lookup throws
     * inside the try block and is only printed.
     */
    public void hideSoftInput() {
        try {
            ((InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fast repeated clicks are dropped through CommonUtil.isFastDoubleClick.
     */
    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        v.getId();
    }

    /**
     * A touch that reaches the activity hides the keyboard when a view holds focus; the event
     * still goes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //隐藏键盘
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                hideSoftInput();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Records the panel state, which send results read to decide on hints, animates the panel and
     * hides the keyboard; opening also closes the gift panel.
     */
    @Override
    public void toggleChatPanel(boolean open) {
        chatPanelOpen = open;
        if (open) {
            showChatPanel();
            userBottomBar.closeGift(true);
        } else {
            hideChatPanel();
        }
        hideSoftInput();
    }

    /**
     * Maps the button to the gift name sent to the server, FLAG becoming PENNANT, plays the
     * animation at once and sends the gift with the result ignored; this code updates the counters
     * only from class info and statistics messages.
     */
    @Override
    public void onBarButtonClick(MicroClassBarCallback.BarButtonType type) {
        String giftType = "";
        switch (type) {
            case LIKE:
                giftType = "LIKE";
                break;
            case FLOWER:
                giftType = "FLOWER";
                break;
            case FLAG:
                giftType = "PENNANT";
                break;
            case HEART:
                giftType = "HEART";
                break;
        }
        showGiftAnimation(type);
        MicroClassRequest request = new MicroClassRequest(classInfo.getMicroClass().getId(), UserManager.getInstance().getToken());
        MicroClassService.getInstance().sendGift(this, giftType, request, new Callback() {
            @Override
            public void doCallback(Boolean success, Object result) {

            }
        });
    }

    /**
     * Grows the container from zero height to full over 240 ms, pivoted at the screen height so it
     * rises from the bottom. The listener is added after start and still gets the end callback,
     * which comes later. At the end the overlay is attached or shown, and a pending focus request
     * scrolls the chat list to pendingFocusModel.
     */
    private void showChatPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(chatRoomContainer, "scaleY", 0, 1);
        chatRoomContainer.setPivotY(screenHeight);
        animator.setDuration(240);
        animator.start();
        chatRoomContainer.setVisibility(View.VISIBLE);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                addOverlay();
                chatRoomOverlay.setVisibility(View.VISIBLE);
                if (pendingFocusRequest) {
                    pendingFocusRequest = false;
                    scrollToMessage(MicroClassMessage.Area.DISCUSS, pendingFocusModel);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Built once: its height is the container's top in the window, read after the open animation,
     * so it covers the area above the panel and closes the panel when clicked. It is added to the
     * decor view's root with the screen width.
     */
    private void addOverlay() {
        if (!overlayAdded) {
            int[] location = new int[2];
            chatRoomContainer.getLocationInWindow(location);
            int y = location[1];
            chatRoomOverlay = getLayoutInflater().inflate(R.layout.alert_chat_room, null);
            chatRoomOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChatPanel(false);
                    userBottomBar.rotateArrowUp();
                }
            });
            ViewGroup root = (ViewGroup) getWindow().getDecorView().getRootView();
            root.addView(chatRoomOverlay,
                    new ViewGroup.LayoutParams(screenWidth, y));
            overlayAdded = true;
        }
    }

    /**
     * Shrinks the container to zero over 240 ms and hides it at the end; the overlay hides at once
     * so it stops taking clicks while the panel closes.
     */
    private void hideChatPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(chatRoomContainer, "scaleY", 1, 0);
        chatRoomContainer.setPivotY(screenHeight);
        animator.setDuration(240);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                chatRoomContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        if (chatRoomOverlay != null) {
            chatRoomOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * FLAG draws one of ten pennant images at random; the other gifts use fixed images. The image
     * is made visible and its scale animation started.
     */
    private void showGiftAnimation(BarButtonType type) {
        switch (type) {
            case LIKE:
                giftImage.setImageResource(R.drawable.icon_mc_like_anim);
                break;
            case FLAG:
                giftImage.setImageResource(randomFlagIcon());
                break;
            case FLOWER:
                giftImage.setImageResource(R.drawable.icon_mc_flower_anim);
                break;
            case HEART:
                giftImage.setImageResource(R.drawable.icon_mc_heart_anim);
                break;
        }
        Animation scaleAnimation =
                AnimationUtils.loadAnimation(this, R.anim.mc_user_gift_anim);
        giftImage.startAnimation(scaleAnimation);
        giftImage.setVisibility(View.VISIBLE);
    }



    /**
     * 发送消息后滚动至最底部，用于新消息触发的情形
     */
    private void scrollToBottom(MicroClassMessage.Area area) {
        // Uses the adapter count, so it targets the last message row; an empty list passes -1.
        if (area == MicroClassMessage.Area.DOCTOR) {
            docListView.setSelection(docAdapter.getCount() - 1);
        } else {
            chatListView.setSelection(chatAdapter.getCount() - 1);
        }
    }

    /**
     * Selects the row at once and then smooth-scrolls to it; a null model or one no longer in the
     * list leaves the list as is.
     */
    private void scrollToMessage(MicroClassMessage.Area area, MicroClassMessageModel messageModel) {
        if (messageModel == null) {
            return;
        }
        if (area == MicroClassMessage.Area.DOCTOR) {
            if (docMessages.contains(messageModel)) {
                int index = docMessages.indexOf(messageModel);
                docListView.setSelection(index);
                docListView.smoothScrollToPosition(index);
            }
        } else {
            if (chatMessages.contains(messageModel)) {
                int index = chatMessages.indexOf(messageModel);
                chatListView.setSelection(index);
                chatListView.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * Only the user bar is switched here; the doctor bar is not touched.
     */
    private void refreshInputEnabled() {
        Logger.d("enable by class, global, single: " + chatAllowed + classEnabled + selfEnabled);
        if (chatAllowed && classEnabled && selfEnabled) {
            Logger.d("enable chat");
            userBottomBar.setEnabled(true);
        } else {
            userBottomBar.setEnabled(false);
            Logger.d("disable chat");
        }
    }

    // 更新录音时的取消提示或倒计时
    private void updateCancelHint(String counter) {
        // START passes an empty string to show the slide-to-cancel text, COUNT_DOWN passes the
        // formatted seconds left.
        if (TextUtils.isEmpty(counter)) {
            sliceCancelText.setText(getString(R.string.feo_mc_slide_to_cancel));
        } else {
            sliceCancelText.setText(counter);
        }
    }

    /**
     * Builds the ten pennant drawables and returns one picked by a new Random on each call.
     */
    private int randomFlagIcon() {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.icon_mc_miao_shou);
        icons.add(R.drawable.icon_mc_bai_yi);
        icons.add(R.drawable.icon_mc_da_yi);
        icons.add(R.drawable.icon_mc_hua_tuo);
        icons.add(R.drawable.icon_mc_ji_hu);
        icons.add(R.drawable.icon_mc_ji_shi);
        icons.add(R.drawable.icon_mc_jiu_si);
        icons.add(R.drawable.icon_mc_ren_xin);
        icons.add(R.drawable.icon_mc_shou_dao);
        icons.add(R.drawable.icon_mc_xin_lin);
        int index = new Random().nextInt(icons.size());
        return icons.get(index);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Set by the first back press and cleared 1000 ms later; a second press within that time
     * finishes the screen.
     */
    private boolean exitPending = false;

    @Override
    public void onBackPressed() {
        if (exitPending) {
            this.finish();
        } else {
            Toast.makeText(this, R.string.press_once_more_to_leave, Toast.LENGTH_SHORT).show();
            exitPending = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 1000);
        }

    }

    /**
     * 发送自定义文本消息
     *
     * @param text 文本内容
     */
    @Override
    public void sendTextMessage(String text) {
        // The model gets a new local uid, SENDING status, the current area and this group as
        // target. It is stored, shown at the end, scrolled to and marked before sending, so a
        // later copy carrying this uid is skipped; the send result then updates its status.
        MicroClassCustomMessage customMessage = MicroClassService.getInstance().buildTextMessage(this, currentUser, text, currentRole, currentArea);
        MicroClassMessageModel messageModel = new MicroClassMessageModel();
        messageModel.setContent(customMessage);
        messageModel.setNewUId(MicroClassService.getInstance().newMessageId(this));
        messageModel.setViewType(MicroClassMessageView.ViewType.SELF.getValue());
        messageModel.setArea(currentArea.getValue());
        messageModel.setReceivedTime(System.currentTimeMillis());
        messageModel.setMessageSendingStatus(MicroClassMessageView.SendStatus.SENDING);
        messageModel.setMessageType(MicroClassCustomMessage.MessageType.TEXT.getValue());
        messageModel.setTargetId(imGroupId);
        messageModel.setFamilyMemberId(currentUser.getSelfMemberId());
        saveMessage(messageModel);
        addMessageView(messageModel, true, true);
        scrollToBottom(currentArea);
        markMessageUid(messageModel);
        sendMessage(messageModel);
    }

    @Override
    public void hideKeyboardIf(boolean doHide) {
        // Bars call this and the keyboard is hidden only when they ask.
        if (doHide) {
            hideSoftInput();
        }

    }

    @Override
    public void onInputDismissed() {
        hideSoftInput();
    }

    /**
     * 语音按钮事件处理
     *
     * @param event 按钮事件
     * @param data  倒计时事件时的剩余秒数
     */
    @Override
    public void onRecordStateChanged(RecordButton.RecordEvent event, Object data) {
        // START prepares the recorder once per press and shows the pressed hint with the slide
        // text; without permission it only toasts, and later finish events still call
        // finishRecording. CANCEL swaps to the move hint without ending the recording; both FINISH
        // events hide the hints, clear recording and end it, with or without sending.
        switch (event) {
            case START:
                if (hasRecordPermission()) {
                    if (!recording) {
                        prepareAudio();
                        recording = true;
                    }
                    pressedHintContainer.setVisibility(View.VISIBLE);
                    updateCancelHint("");
                    moveHintContainer.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, "获取语言录制权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case FINISH_WITH_SEND:
                pressedHintContainer.setVisibility(View.GONE);
                moveHintContainer.setVisibility(View.GONE);
                recording = false;
                finishRecording(true);
                break;
            case FINISH_WITH_CANCEL:
                pressedHintContainer.setVisibility(View.GONE);
                moveHintContainer.setVisibility(View.GONE);
                recording = false;
                finishRecording(false);

                break;
            case CANCEL:
                pressedHintContainer.setVisibility(View.GONE);
                moveHintContainer.setVisibility(View.VISIBLE);
                break;
            case COUNT_DOWN:
                // data is the seconds left, put into the localized format string.
                updateCancelHint(String.format(getString(R.string.feo_mc_second_left), data.toString()));
                break;

        }
    }

    /**
     * Status messages are sent without a uid of their own, storage or a row; updateSendStatus
     * ignores them, so their outcome changes nothing on screen.
     */
    @Override
    public void sendStatusMessage(String text) {
        MicroClassCustomMessage customMessage = MicroClassService.getInstance().buildStatusMessage(this, currentUser, text, currentRole, currentArea);
        MicroClassMessageModel messageModel = new MicroClassMessageModel();
        messageModel.setContent(customMessage);
        messageModel.setStatusMessage(true);
        messageModel.setTargetId(imGroupId);
        sendMessage(messageModel);
    }

    /**
     * Resends a row: audio goes through uploadThenShow so an upload that never finished is tried
     * first, other rows are sent again as they are.
     */
    @Override
    public void onMessageClick(MicroClassMessageModel model) {
        if (model.getMessageType() == MicroClassCustomMessage.MessageType.AUDIO.getValue()) {
            uploadThenShow(model);
        } else {
            sendMessage(model);
        }
    }

    /**
     * handleIncoming adds the row only when its uid is not yet in receivedIds and its target
     * equals the class group; the target and member id are then set and the model stored.
     */
    @Override
    public void resendMessage(MicroClassMessageModel messageModel) {
        handleIncoming(messageModel, true, true);
        messageModel.setTargetId(classInfo.getMicroClass().getImServerGroupId());
        messageModel.setFamilyMemberId(UserManager.getInstance().getMemberId());
        saveMessage(messageModel);
    }

    /**
     * Only a kick by another client is handled: the screen finishes and the status message is
     * toasted through a post to the main looper, so it shows from whatever thread calls this.
     */
    @Override
    public void onChanged(final RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        Logger.d("connection status changed to: " + connectionStatus.getMessage());
        switch (connectionStatus) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT://被其他设备踢下线
                finish();
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MicroClassLiveActivity.this, connectionStatus.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    /**
     * Only a row currently on screen has a view to update; rows off screen are left as is.
     */
    @Override
    public void onPlayStateChanged(MicroClassMessageModel model, MicroClassMessageView.PlayState playState) {
        MicroClassMessageView messageView = findMessageView(model);
        if (messageView != null) {
            if (playState == MicroClassMessageView.PlayState.PLAYING) {
                messageView.setPlaying(true);
            } else {
                messageView.setPlaying(false);
            }
        }
    }

    /**
     * Reads the tagged message view of the doctor list's first child, its top row on screen, and
     * returns that model's received time; a missing view or model gives 0. onDestroy saves this
     * value as the view point.
     */
    private long currentViewPoint() {
        MicroClassMessageView view = (MicroClassMessageView) docListView.getChildAt(0).getTag(R.id.FEO_MC_MESSAGE_VIEW_TAG);
        long viewPoint;
        if (view == null) {
            Logger.d("view point messageView null");
            viewPoint = 0;
        } else {
            MicroClassMessageModel model = view.getMessage();
            if (model == null) {
                Logger.d("view point messageModel null");
                viewPoint = 0;
            } else {
                Logger.d("view point set: " + model.getReceivedTime());
                viewPoint = model.getReceivedTime();
            }
        }
        return viewPoint;
    }

    /**
     * Only rows on screen have a view. The list position is the index plus one, matching list-view
     * positions that count one row ahead of the first message: index 4 with first visible 3 and
     * last 8 gives position 5, child 2.
     */
    private MicroClassMessageView findMessageView(MicroClassMessageModel model) {
        MicroClassMessageView messageView = null;
        if (model.getArea() == MicroClassMessage.Area.DOCTOR.getValue()) {
            if (docMessages.contains(model)) {
                int index = docMessages.indexOf(model) + 1;
                int firstVisible = docListView.getFirstVisiblePosition();
                int lastVisible = docListView.getLastVisiblePosition();
                Logger.d("first last visible pos: " + firstVisible + "|" + lastVisible+ "|"+ index);
                if (index <= lastVisible && index >= firstVisible) {
                    messageView = (MicroClassMessageView) docListView.getChildAt(index - firstVisible)
                            .getTag(R.id.FEO_MC_MESSAGE_VIEW_TAG);
                }
            }
        } else {
            if (chatMessages.contains(model)) {
                int index = chatMessages.indexOf(model) + 1;
                int firstVisible = chatListView.getFirstVisiblePosition();
                if (index <= chatListView.getLastVisiblePosition() && index >= firstVisible) {
                    messageView = (MicroClassMessageView) chatListView.getChildAt(index - firstVisible)
                            .getTag(R.id.FEO_MC_MESSAGE_VIEW_TAG);
                }
            }
        }
        return messageView;
    }

    /**
     * 添加消息，fromHistory 为 true 时依次追加到表尾，否则逆序逐条插入表头
     *
     * @param models      消息列表
     * @param area        消息区域
     * @param fromHistory 是否追加到表尾
     */
    private void addMessages(List<MicroClassMessageModel> models, MicroClassMessage.Area area, boolean fromHistory) {
        // Each row is added with toEnd false, so the adapter is notified once through
        // notifyAdapter after the whole batch.
        if (models != null) {
            List<MicroClassMessageModel> modelList = fromHistory ? models : CommonUtil.reverseList(models);
            for (MicroClassMessageModel model : modelList) {
                handleIncoming(model, false, fromHistory);
            }
            notifyAdapter(area);
        }

    }

    /**
     * Known uids and messages for other groups are dropped. The uid is marked before dispatch, so
     * a message that throws while parsed is not handled again. Text, audio and image add rows, and
     * audio also attaches its sound using atEnd; like, transfer, delete, control and statistics
     * messages change existing state and add no row.
     */
    private void handleIncoming(MicroClassMessageModel rawMessage, boolean toEnd, boolean atEnd) {
        if (receivedIds.contains(rawMessage.getNewUId())) {
            return;
        }
        //只处理属于本班级的消息
        if (classInfo.getMicroClass().getImServerGroupId().equals(rawMessage.getTargetId())) {
            //添加到已接收消息中
            markMessageUid(rawMessage);
            try {
                MicroClassCustomMessage customMessage =
                        rawMessage.getContent();
                Logger.d("message received: " + customMessage.toString());
                MicroClassService service = MicroClassService.getInstance();
                switch (customMessage.getMessageType()) {
                    case TEXT:
                        addMessageView(rawMessage, toEnd, atEnd);
                        break;
                    case AUDIO:
                        addMessageView(rawMessage, toEnd, atEnd);
                        audioManager.attachAudio(rawMessage, false, atEnd);
                        break;
                    case IMAGE:
                        addMessageView(rawMessage, toEnd, atEnd);
                        break;
                    case LIKE:
                        LikeMessageContent likeMessageContent =
                                (LikeMessageContent) service.parseContent(rawMessage);
                        addLikeCount(likeMessageContent.getOriginMessageId());
                        break;
                    case TRANSFER:
                        TransmitMessageContent transmitMessageContent =
                                (TransmitMessageContent) service.parseContent(rawMessage);
                        handleTransmit(transmitMessageContent);
                        break;
                    case DELETE:
                        DeleteMessageContent deleteMessageContent =
                                (DeleteMessageContent) service.parseContent(rawMessage);
                        deleteMessageById(deleteMessageContent.getOriginMessageId());
                        break;
                    case CONTROL:
                        ControlMessageContent controlMessageContent =
                                (ControlMessageContent) service.parseContent(rawMessage);
                        handleControl(controlMessageContent);
                        break;
                    case STATISTICS:
                        MicroClassUpdateMessage updateMessage =
                                (MicroClassUpdateMessage) service.parseContent(rawMessage);
                        handleStatistics(updateMessage);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The counts replace the shown values, with true as the last argument where applyClassInfo
     * passed false.
     */
    private void handleStatistics(MicroClassUpdateMessage updateMessage) {
        Logger.d("update statistics: like, pennant, flower, heart, enter: " +
                updateMessage.getLikeCount() + "|" +
                updateMessage.getPennantCount() + "|" +
                updateMessage.getFlowerCount() + "|" +
                updateMessage.getHeartCount() + "|" +
                updateMessage.getEnterCount() + "|");
        giftModule.updateLikeCount(updateMessage.getLikeCount(), true);
        giftModule.updateFlagCount(updateMessage.getPennantCount(), true);
        giftModule.updateFlowerCount(updateMessage.getFlowerCount(), true);
        giftModule.updateHeartCount(updateMessage.getHeartCount(), true);
        giftModule.updatePersonCount(updateMessage.getEnterCount(), true);
    }

    /**
     * ENABLE and DISABLE set the class flag and chatAllowed together. The SPEC cases change
     * selfEnabled and chatAllowed only when the encoded user id equals this user's IM id, but
     * refresh the bar in every case. START and STOP are only logged.
     */
    private void handleControl(ControlMessageContent controlMessageContent) {
        switch (ControlMessageContent.ControlType.fromValue(controlMessageContent.getType())) {
            case ENABLE:
                Logger.d("class enable: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                classEnabled = true;
                chatAllowed = true;
                refreshInputEnabled();
                break;
            case DISABLE:
                Logger.d("class disable: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                classEnabled = false;
                chatAllowed = false;
                refreshInputEnabled();
                break;
            case ENABLE_SPEC:
                Logger.d("class enable by id: %s", controlMessageContent.getEncodedUserId());
                if (UserManager.getInstance().getCurrentUser().getImUserId().equals(
                        controlMessageContent.getEncodedUserId())) {
                    selfEnabled = true;
                    chatAllowed = true;
                }
                refreshInputEnabled();
                break;
            case DISABLE_SPEC:
                Logger.d("class disable by id: %s", controlMessageContent.getEncodedUserId());
                if (UserManager.getInstance().getCurrentUser().getImUserId().equals(
                        controlMessageContent.getEncodedUserId())) {
                    selfEnabled = false;
                    chatAllowed = false;
                }
                refreshInputEnabled();
                break;
            case START:
                Logger.d("class begin: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                break;
            case STOP:
                Logger.d("class end: %s", TimeUtil.getTimestamp(System.currentTimeMillis()));
                break;
        }
    }

    /**
     * An empty id is ignored. An id in docUids is removed from the doctor list; any other id is
     * looked up in the discussion list, where removeMessageAsync drops it when chatUids lacks it.
     */
    private void deleteMessageById(final String messageId) {
        Logger.d("delete message: " + messageId);
        if (!TextUtils.isEmpty(messageId)) {
            if (docUids.contains(messageId)) {
                removeMessageAsync(MicroClassMessage.Area.DOCTOR, docMessages, docUids, messageId);
            } else {
                removeMessageAsync(MicroClassMessage.Area.DISCUSS, chatMessages, chatUids, messageId);
            }
        }

    }

    private void removeMessageAsync(final MicroClassMessage.Area area, final List<MicroClassMessageModel> messages,
                                    final HashSet<String> uids, final String messageId) {
        // The row is found on the message thread while holding the list's lock. Its removal and
        // the adapter notify run on the main thread, and the local copy is deleted under the self
        // member id.
        messageThread.post(new Runnable() {
            @Override
            public void run() {
                // The uid set is checked again on the message thread; an id it lacks ends the task
                // with nothing removed.
                if (uids.contains(messageId)) {
                    MicroClassMessageModel target;
                    synchronized (messages) {
                        target = null;
                        // The scan skips rows with empty uids and stops at the first match.
                        for (MicroClassMessageModel model : messages) {
                            if (!TextUtils.isEmpty(model.getNewUId()) && model.getNewUId().equals(messageId)) {
                                target = model;
                                break;
                            }
                        }
                        if (target != null) {
                            final MicroClassMessageModel removed = target;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (messages) {
                                        messages.remove(removed);
                                    }
                                    updateEmptyViews(area);
                                    (area == MicroClassMessage.Area.DISCUSS ? chatAdapter : docAdapter).notifyDataSetChanged();
                                }
                            });
                            MicroClassStorage.getInstance().deleteMessage(
                                    currentUser.getSelfMemberId(), messageId);
                        }
                    }

                }
            }
        });

    }

    /**
     * Only transfers addressed to this user's IM id count. After a 2000 ms delay the doctor list
     * is searched under its lock for the new message id; the loop has no break, so the last match
     * wins. That row becomes transferModel and the hint shows, or waits as transferPending while
     * the transfer hint is already visible.
     */
    private void handleTransmit(final TransmitMessageContent transmitMessageContent) {
        Logger.d("transfer message: " +
                transmitMessageContent.getNewMessageId() +
                "user id: " +
                transmitMessageContent.getEncodedUserId());
        if (!transmitMessageContent.getEncodedUserId().equals(
                UserManager.getInstance().getCurrentUser().getImUserId())) {
            Logger.d("transmit userId doesn't match, local user id: " +
                    UserManager.getInstance().getCurrentUser().getImUserId()
            );
            return;
        }
        Logger.d("transmit userId matches");
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MicroClassMessageModel model = null;
                synchronized (docMessages) {
                    for (MicroClassMessageModel candidate : docMessages) {
                        if (candidate.getNewUId().equals(transmitMessageContent.getNewMessageId())) {
                            model = candidate;
                        }
                    }
                }
                if (model != null) {
                    transferModel = model;
                    if (transferHintText.getVisibility() != View.VISIBLE) {
                        showTransferHint();
                    } else {
                        transferPending = true;
                    }

                }

            }
        }, 2000);
    }

    /**
     * The transfer hint and the send hint take turns: each stays 5000 ms, and when it hides, by
     * timeout or click, it shows the other if that one is pending. Clicking this hint also closes
     * the chat panel, turns the bar arrow up and scrolls the doctor list to transferModel.
     */
    private void showTransferHint() {
        if (transferModel != null) {
            transferHintText.setVisibility(View.VISIBLE);
            transferPending = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transferHintText.setVisibility(View.GONE);
                    if (sendFailedPending) {
                        showSendSuccessHint();
                    }
                }
            }, 5000);
            transferHintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transferHintText.setVisibility(View.GONE);
                    if (sendFailedPending) {
                        showSendSuccessHint();
                    }
                    toggleChatPanel(false);
                    userBottomBar.rotateArrowUp();
                    scrollToMessage(MicroClassMessage.Area.DOCTOR, transferModel);
                }
            });
        }
    }

    /**
     * Shows the send hint, whose text the caller sets to success or failure, and clears
     * sendFailedPending. Clicking it opens the chat panel, turns the arrow down and sets
     * pendingFocusRequest, so the chat list scrolls to pendingFocusModel again after the open
     * animation, besides the scroll done at once.
     */
    private void showSendSuccessHint() {
        if (sendSuccessHintText != null) {
            sendSuccessHintText.setVisibility(View.VISIBLE);
            sendFailedPending = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendSuccessHintText.setVisibility(View.GONE);
                    if (transferPending) {
                        showTransferHint();
                    }
                }
            }, 5000);
            sendSuccessHintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSuccessHintText.setVisibility(View.GONE);
                    if (transferPending) {
                        showTransferHint();
                    }
                    toggleChatPanel(true);
                    userBottomBar.rotateArrowDown();
                    Logger.d("send success text request focus");
                    pendingFocusRequest = true;
                    scrollToMessage(MicroClassMessage.Area.DISCUSS, pendingFocusModel);
                }
            });
        }

    }


    private void addLikeCount(final String messageId) {
        Logger.d("add like count: " + messageId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only likes for messages this screen has received are counted, and only the
                // doctor list is searched. The count is raised, stored and the visible row is
                // updated on the main thread.
                if (!receivedIds.contains(messageId)) {
                    return;
                }
                // The doctor list is locked because removeMessageAsync scans the same list on the
                // message thread.
                synchronized (docMessages) {
                    for (final MicroClassMessageModel model : docMessages) {
                        if (model.getNewUId().equals(messageId)) {
                            model.setLikeCount(model.getLikeCount() + 1);
                            MicroClassService.getInstance().store(model);
                            //更新赞的数量
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MicroClassMessageView view = findMessageView(model);
                                    if (view != null) {
                                        view.addLike(1);
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts the refresh to the main thread, so callers on any thread can use it; it runs after the
     * main-thread step that is running now.
     */
    private void notifyAdapter(MicroClassMessage.Area area) {
        if (area == MicroClassMessage.Area.DISCUSS) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    docAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Status messages are skipped entirely, storage included. The status is set on the model and
     * shown on its row if visible. A FAILED result for a user with the chat panel closed sets the
     * failure text, points pendingFocusModel at the row, then shows the hint or queues it behind a
     * visible transfer hint. The model is stored with its new status in every other case.
     */
    private void updateSendStatus(MicroClassMessageModel model, MicroClassMessageView.SendStatus status) {
        if (!model.isStatusMessage()) {
            model.setMessageSendingStatus(status);
            MicroClassMessageView messageView = findMessageView(model);
            if (messageView != null) {
                messageView.refresh(model);
            }
            if (status == MicroClassMessageView.SendStatus.FAILED
                    && currentRole == MicroClassMessage.SenderRole.USER) {
                if (!chatPanelOpen) {
                    ((MicroClassHintTextMessageView) sendSuccessHintText)
                            .setText(getString(R.string.send_failed_hint_text));
                    pendingFocusModel = model;
                    if (transferHintText.getVisibility() != View.VISIBLE) {
                        showSendSuccessHint();
                    } else {
                        sendFailedPending = true;
                    }
                }
            }

            saveMessage(model);
        }

    }

    /**
     * 保存自定义消息
     *
     * @param messageModel 消息
     */
    private void saveMessage(MicroClassMessageModel messageModel) {
        MicroClassService.getInstance().store(messageModel);
    }

    /**
     * 发送消息，根据发送结果更新消息的发送状态，普通用户在聊天面板关闭时显示提示
     *
     * @param messageModel 消息
     */
    private void sendMessage(final MicroClassMessageModel messageModel) {
        // On success the returned model's uid is marked and its status set to SUCCESS; for a user
        // with the panel closed the success text is set and the hint shows, or is queued behind a
        // visible transfer hint, and pendingFocusModel changes only when it shows at once. Failure
        // goes through updateSendStatus, which stores the model and may show the failure hint.
        MicroClassService.getInstance().send(
                messageModel, new SendCallback() {
                    @Override
                    public void onSuccess(MicroClassMessageModel model) {
                        markMessageUid(model);
                        updateSendStatus(model, MicroClassMessageView.SendStatus.SUCCESS);
                        if (currentRole == MicroClassMessage.SenderRole.USER) {
                            if (!chatPanelOpen) {
                                ((MicroClassHintTextMessageView) sendSuccessHintText)
                                        .setText(getString(R.string.send_success_hint_text));
                                if (transferHintText.getVisibility() != View.VISIBLE) {
                                    pendingFocusModel = model;
                                    showSendSuccessHint();
                                } else {
                                    sendFailedPending = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(MicroClassMessageModel model) {
                        updateSendStatus(model, MicroClassMessageView.SendStatus.FAILED);

                    }
                });
    }


    /**
     * Audio, text and image messages take their area from the sender and go through the message
     * processor; every other type goes straight to handleIncoming. Known uids and other groups are
     * dropped, and every path returns false.
     */
    private class MessageReceiver implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(Message message, int i) {
            if (receivedIds.contains(message.getUId())) {
                return false;
            } else {
                //只处理属于本班级的消息
                if (classInfo.getMicroClass().getImServerGroupId().equals(message.getTargetId())) {
                    MicroClassMessageModel rawMessage = new MicroClassMessageModel(message);
                    MicroClassCustomMessage customMessage =
                            rawMessage.getContent();
                    if (customMessage.getMessageType() == MicroClassCustomMessage.MessageType.AUDIO
                            || customMessage.getMessageType() == MicroClassCustomMessage.MessageType.TEXT
                            || customMessage.getMessageType() == MicroClassCustomMessage.MessageType.IMAGE) {
                        rawMessage.setArea(customMessage.getSender().getArea().getValue());
                        messageProcessor.enqueue(rawMessage);
                    } else {
                        handleIncoming(rawMessage, true, true);
                    }
                }
            }

            return false;
        }
    }

}
