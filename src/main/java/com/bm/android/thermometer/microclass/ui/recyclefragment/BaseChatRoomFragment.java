/*
 * Shows a micro-class chat room as a pull-to-refresh list backed by modelList, which the adapter
 * reads directly and which handleMessage fills after dropping ids already in messageIdSet and
 * messages for another IM group. Subclasses supply the layout ids, the pull handlers and the room
 * test, and the setters must run before onCreateView because initView builds the adapter from
 * those fields. Ordinary messages become rows, while LIKE, TRANSFER and DELETE messages act on
 * rows already shown. Between initView and onDestroy the fragment is also a send listener, showing
 * its own outgoing messages and their sending status, and view work is posted to mainHandler.
 */
package com.bm.android.thermometer.microclass.ui.recyclefragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.microclass.DeleteMessageContent;
import cn.belvatix.be.model.microclass.LikeMessageContent;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.TransmitMessageContent;

import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.ISendMessageListen;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.MicroClassVoiceManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.bm.android.thermometer.push.LollyIMManager;
import com.bm.android.thermometer.sys.widgets.BelvatixFragment;
import com.bm.android.thermometer.sys.widgets.pulltorefresh.BelvatixRefreshRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天室Fragment的基础类
 */
public abstract class BaseChatRoomFragment extends BelvatixFragment implements MicroClassVoiceManager.VoiceManagerListener, ISendMessageListen {

    /**
     * Built in initView over modelList, so every change to modelList reaches the screen only after
     * one of the notify methods runs.
     */
    protected McMessageViewAdapter messageViewAdapter;
    protected Handler mainHandler = new Handler();
    /**
     * Shared with the adapter, and index 0 is the top row. Code that scans it from posted tasks
     * synchronizes on this list.
     */
    protected final List<MicroClassMessageModel> modelList = new LinkedList<>();
    protected ArrayList<MicroClassMessageModel> pptModelList = new ArrayList<>();

    // 当前浏览过的消息的id set
    protected HashSet<String> messageIdSet = new HashSet<>();
    protected McMessageViewAdapter.IMcViewHolderFactory holderFactory;

    protected MicroClassMessageView.IMicroClassMessageAction action;
    protected ViewGroup noContentView;
    protected User userModel;          // 当前微课堂所属使用者
    protected MicroClassInformation microClassInformation;
    protected BelvatixRefreshRecyclerView refreshRecyclerView;
    protected long docViewPoint;       // 文档浏览点
    protected int screenWidth;
    /**
     * Worker handler taken from the shared pool under the name MICRO_CLASS. addMessageLikeCount
     * does its list scan and save here, then posts back to mainHandler for the view.
     */
    protected BelvatixHandler mcWorkHandler = BelvatixThreadPool.getInstance().get("MICRO_CLASS");
    /**
     * addView auto-scrolls to a new last row only while this is true.
     */
    protected boolean realTimeMode; // 处理历史讨论消息后为true
    protected String targetId;
    /**
     * Set by the refresh view's status listener. addView scrolls to a newly appended row only
     * while this is true, so a user reading older messages is not pulled down.
     */
    protected boolean viewAtBottom;
    protected ChatRoomFragmentActionListen chatRoomFragmentActionListen;

    /**
     * 获取加载第一页内容的callback
     *
     * @param callback
     */
    public abstract void initFirstPage(Callback callback);

    protected abstract void pullUpRefresh();

    protected abstract void pullDownRefresh();

    protected abstract boolean inRightRoom(MicroClassMessageModel messageModel);

    protected abstract int getFragmentId();

    protected abstract int getNoContentId();

    protected abstract int getRefreshViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is returned as is, so initView and its listener
        // registration run only when the layout is freshly inflated.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(getFragmentId(), container, false);
        }
        initView(view);
        return view;
    }

    /**
     * Must run after the setters, because the adapter captures holderFactory,
     * microClassInformation, screenWidth and action as they are at this point. It also registers
     * this fragment for send callbacks, which onDestroy removes again.
     */
    protected void initView(View view) {
        // 注册监听事件
        MicroClassManager.getInstance().registerSendMessageListen(this);

        noContentView = (ViewGroup) view.findViewById(getNoContentId());

        // 初始化refresh recycler view
        this.refreshRecyclerView = (BelvatixRefreshRecyclerView) view.findViewById(getRefreshViewId());

        messageViewAdapter = new McMessageViewAdapter(getContext(), holderFactory, modelList,
                microClassInformation, screenWidth, action);

        // Both pull directions are enabled. Each one is handed to the subclass, which must close
        // the spinner through endRefresh.
        refreshRecyclerView.setMode(false, PullToRefreshBase.Mode.BOTH, messageViewAdapter, new BelvatixRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh() {
                pullUpRefresh();
            }
        });

        refreshRecyclerView.setViewStatusListener(new BelvatixRefreshRecyclerView.ViewStatusListener() {
            @Override
            public void onViewPullUpCompletely(boolean isEnd) {
                viewAtBottom = isEnd;
            }
        });

        refreshRecyclerView.getPullToRefreshRecyclerView().getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    refreshRecyclerView.requestFocus();
                    if (chatRoomFragmentActionListen != null) {
                        chatRoomFragmentActionListen.onTouch();
                    }
                }
                // Returning false leaves the event unconsumed, so the list still scrolls. When the
                // finger lifts, the list takes focus and the outside listener, if one is set, is
                // told.
                return false;
            }
        });
    }

    /**
     * 保存viewpoint
     */
    protected void setViewPoint(long timeStamp, int count) {
        MicroClassManager.getInstance().setViewPoint(getContext(), userModel, timeStamp, count);
    }

    /**
     * 取得用户上次保存的viewpoint
     */
    protected long getViewPoint(int count) {
        return MicroClassManager.getInstance().getViewPoint(getContext(), userModel, count);
    }

    /**
     * 检查是否有内容，有则显示refreshView，反之缺省页
     */
    protected void checkNoContent() {
        // Posted so that worker callbacks can call it, and modelList is read when the task runs,
        // not when it is posted. INVISIBLE keeps the list's layout space while the empty view
        // shows.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (modelList.size() > 0) {
                    refreshRecyclerView.setVisibility(View.VISIBLE);
                    noContentView.setVisibility(View.GONE);
                } else {
                    refreshRecyclerView.setVisibility(View.INVISIBLE);
                    noContentView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 结束刷新，调用刷新view的刷新逻辑
     */
    protected void endRefresh(boolean hideRefresh, boolean isPullUp) {
        // isPullUp chooses which end's spinner to finish, and hideRefresh is passed through.
        // Failures are only printed, so the caller does not crash.
        try {
            if (isPullUp) {
                refreshRecyclerView.onRefreshCompletePullUp(hideRefresh);
            } else {
                refreshRecyclerView.onRefreshCompletePullDown(hideRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以列表的形式显示消息
     *
     * @param models
     * @param addToLast 是否添加到原列表的后面
     */
    protected void handleMessageList(List<MicroClassMessageModel> models, boolean addToLast) {
        // A null list does nothing, not even a notify.
        if (models != null) {
            if (!addToLast) {
                // Each model is then inserted at index 0, so reversing first keeps the batch
                // order. For [A,B,C] the reversed list is [C,B,A], and inserting C, then B, then A
                // leaves A,B,C above the old rows.
                models = CommonUtil.reverseList(models);
            }

            int sizeBefore = modelList.size();
            for (MicroClassMessageModel model : models) {
                // notify is false, so the adapter is refreshed once for the whole batch below
                // instead of once per message.
                handleMessage(model, false, addToLast);
            }

            if (addToLast) {
                notifyDataChange();
            } else {
                // The count is the number of rows this batch actually added, so duplicates, other
                // groups and LIKE/TRANSFER/DELETE messages are not counted.
                notifyDataInserted(modelList.size() - sizeBefore);
            }
        }
    }

    /**
     * 处理消息的入口
     *
     * @param model
     * @param notify    是否通知adaptor
     * @param addToLast 是否添加到原列表的后面
     */
    public void handleMessage(MicroClassMessageModel model, boolean notify, boolean addToLast) {
        // There are two filters: an id already in messageIdSet is ignored, and so is any message
        // whose target differs from this class's IM group id. microClassInformation must be set,
        // since this check sits outside the try.
        if (!messageIdSet.contains(model.getNewUId()) && microClassInformation.getMicroClass().getImServerGroupId().equals(model.getTargetId())) {
            // 添加消息id到set
            addMessageToSet(model);

            // The id was recorded before this dispatch, so LIKE, TRANSFER and DELETE messages also
            // count as seen, and a message that fails to decode is not handled again. Any
            // exception is printed and swallowed.
            try {
                MicroClassCustomMessage message = model.getMessage();
                Logger.d("message received: " + message.toString());
                switch (message.getMessageType()) {
                    case TEXT:
                        addView(model, notify, addToLast);
                        break;
                    case IMAGE:
                        addView(model, notify, addToLast);
                        break;
                    case AUDIO:
                        addView(model, notify, addToLast);
                        // Audio rows are also registered with the voice manager at the same end of
                        // the list, and handleMessageRemove takes them out again.
                        MicroClassManager.getInstance().getVoiceManager().addModel(model, false, addToLast);
                        break;
                    case QUESTION:
                        addView(model, notify, addToLast);
                        break;
                    case LIKE:
                        // Like, transfer and delete messages add no row. Their decoded content
                        // names an earlier message by its id.
                        LikeMessageContent likeMessageContent = (LikeMessageContent) MicroClassManager.getInstance().decodeContent(model);
                        String messageId = likeMessageContent.getOriginMessageId();
                        addMessageLikeCount(messageId);
                        break;
                    case TRANSFER:
                        TransmitMessageContent transmitMessageContent = (TransmitMessageContent) MicroClassManager.getInstance().decodeContent(model);
                        notifyTransferMessage(transmitMessageContent);
                        break;
                    case DELETE:
                        DeleteMessageContent deleteMessageContent = (DeleteMessageContent) MicroClassManager.getInstance().decodeContent(model);
                        deleteMessageById(deleteMessageContent.getOriginMessageId());
                        break;
                    case PPT:
                        addView(model, notify, addToLast);
                        break;
                    case REWARD:
                        addView(model, notify, addToLast);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除消息
     *
     * @param messageId
     */
    protected void deleteMessageById(final String messageId) {
        Logger.d("delete message: " + messageId);
        // Only ids this fragment has handled are looked up, so an empty id or an unknown one is
        // ignored.
        if (!TextUtils.isEmpty(messageId) && messageIdSet.contains(messageId)) {
            deleteMessage(modelList, messageIdSet, messageId);
        }
    }

    /**
     * Runs on the main thread and checks idSet again there. The first model with a matching
     * non-empty id is removed, and its id stays in idSet, so a later copy of that message is still
     * dropped by handleMessage. After that come audio cleanup, the empty-view check, a full
     * refresh and the delete from the local database.
     */
    protected void deleteMessage(final List<MicroClassMessageModel> models, final HashSet<String> idSet, final String messageId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (idSet.contains(messageId)) {
                    synchronized (models) {
                        MicroClassMessageModel correspondModel = null;
                        for (MicroClassMessageModel messageModel : models) {
                            if (!TextUtils.isEmpty(messageModel.getNewUId()) && messageModel.getNewUId().equals(messageId)) {
                                correspondModel = messageModel;
                                break;
                            }
                        }

                        if (correspondModel != null) {
                            models.remove(correspondModel);
                            handleMessageRemove(correspondModel);
                            checkNoContent();
                            notifyDataChange();
                            // 删除本地数据库里面的数据
                            MicroClassManager.getInstance().deleteMessage(userModel.getSelfMemberId(), messageId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Used after rows are prepended. It rebinds every row, then passes the number of new top rows
     * to the refresh view's afterInsertItemOffset. Exceptions are only printed.
     */
    protected void notifyDataInserted(int count) {
        final int mCount = count;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    messageViewAdapter.notifyDataSetChanged();
                    refreshRecyclerView.afterInsertItemOffset(mCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Always posts, so callers on any thread can use it, and the adapter rebinds all rows.
     */
    protected void notifyDataChange() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                messageViewAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void handleMessageRemove(MicroClassMessageModel messageModel) {
        // Only AUDIO needs cleanup, which mirrors the voice manager registration in handleMessage.
        // Other types, including those not listed, need nothing.
        switch (MicroClassCustomMessage.MessageType.fromValue(messageModel.getMessageType())) {
            case QUESTION:
                // Do nothing
                break;
            case TEXT:
                // do nothing
                break;
            case IMAGE:
                // do nothing
                break;
            case AUDIO:
                MicroClassManager.getInstance().getVoiceManager().removeModel(messageModel);
                break;
        }
    }

    /**
     * 显示transfer消息的通知
     *
     * @param transmitMessageContent
     */
    protected void notifyTransferMessage(TransmitMessageContent transmitMessageContent) {
        Logger.d("transfer message: " + transmitMessageContent.getNewMessageId() + "user id: " + transmitMessageContent.getEncodedUserId());
        // Only a transfer aimed at the local IM user is considered. Any other is logged and
        // dropped.
        if (!transmitMessageContent.getEncodedUserId().equals(LollyIMManager.getImUserId())) {
            Logger.d("transmit userId doesn't match, local user id: " + LollyIMManager.getImUserId());
        } else {
            Logger.d("transmit userId matches");
            // 查看是否有缓存的数据
            MicroClassMessageModel localMessage = null;
            synchronized (modelList) {
                // The scan has no break, so it checks every row. All that matters is whether some
                // row has the new message id, and the toast appears only in that case.
                for (MicroClassMessageModel model : modelList) {
                    if (model.getNewUId().equals(transmitMessageContent.getNewMessageId())) {
                        localMessage = model;
                    }
                }
            }

            if (localMessage != null) {
                Toast.makeText(getContext(), getString(R.string.feo_mc_transfer_message_notification), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 为本地文本消息添加点赞数
     *
     * @param messageId
     */
    protected void addMessageLikeCount(final String messageId) {
        Logger.d("add like count: " + messageId);
        // Runs on the worker handler, and the message must be one this fragment has seen. The
        // first row with that id has its count raised by one and saved. If that row is on screen,
        // its view gets the same +1 on the main thread instead of a full rebind: a stored count of
        // 3 is saved as 4, and the view adds 1.
        mcWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if (messageIdSet.contains(messageId)) {
                    synchronized (modelList) {
                        for (final MicroClassMessageModel model : modelList) {
                            if (model.getNewUId().equals(messageId)) {
                                model.setLikeCount(model.getLikeCount() + 1);
                                MicroClassManager.getInstance().saveMessage(model);
                                // 设置视图得like in model
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MicroClassMessageView messageView = getVisibleView(model);
                                        if (messageView != null) {
                                            messageView.addLikeCount(1);
                                        }
                                    }
                                });
                                break;
                            }
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * Shows an outgoing message at once. Status messages never get a row, and the id check keeps a
     * message from being added twice when the same model is reported again.
     */
    public void onSendMessage(MicroClassMessageModel messageModel) {
        // 这里需要根据是否发送过而决定是否添加在列表中
        if (!messageIdSet.contains(messageModel.getNewUId()) && !messageModel.isStatusMessage()) {
            addView(messageModel, true, true);
            scrollToBottom();
            addMessageToSet(messageModel);
        }
    }

    /**
     * Does nothing on an empty list. Otherwise the 20 ms delay on the same handler puts the scroll
     * after the notify that addView has already posted.
     */
    public void scrollToBottom() {
        if (modelList.size() > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshRecyclerView.getPullToRefreshRecyclerView().getRefreshableView().scrollToPosition(modelList.size());
                }
            }, 20);
        }
    }

    /**
     * 添加消息到列表中
     *
     * @param model     消息模型
     * @param notify    是否notify
     * @param addToLast 添加至当前列表最后
     * @return
     */
    protected MicroClassMessageView addView(MicroClassMessageModel model, boolean notify, boolean addToLast) {
        // true appends the message at the end, and false prepends it at the top, as history
        // loading does.
        if (addToLast) {
            modelList.add(model);
        } else {
            modelList.add(0, model);
        }

        // Called for each message, so the empty view updates even when notify is false.
        checkNoContent();

        if (notify) {
            notifyDataChange();
            // Auto-scroll needs all three conditions: the row was appended at the end, history
            // loading has finished (realTimeMode), and the list was at its bottom.
            if (addToLast && realTimeMode && viewAtBottom) {
                refreshRecyclerView.setSelection(modelList.size() - 1);
            }

        }

        return null;
    }

    protected void addMessageToSet(MicroClassMessageModel model) {
        // A null model is ignored.
        if (model != null) {
            messageIdSet.add(model.getNewUId());
        }
    }

    /**
     * 获取第一个可见的消息视图
     *
     * @return
     */
    protected MicroClassMessageView getFirstVisibleView() {
        MicroClassMessageView result = null;
        try {
            // Returns null if the layout manager is not a LinearLayoutManager or no row is found
            // there, and the failure is printed.
            LinearLayoutManager layoutManager = (LinearLayoutManager) refreshRecyclerView.getLayoutManager();
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            result = getViewAtPos(firstVisibleIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取对应消息的视图
     *
     * @param model 需要寻找的消息
     * @return
     */
    protected MicroClassMessageView getVisibleView(MicroClassMessageModel model) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) refreshRecyclerView.getLayoutManager();
            int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
            // Only positions now on screen are checked, so an off-screen message yields null. Any
            // exception during the scan is printed and also yields null, so callers must handle
            // null.
            for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
                MicroClassMessageView messageView = getViewAtPos(i);
                if (messageView.getMessage().equals(model)) {
                    return messageView;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取指定位置的view
     *
     * @param index
     * @return
     */
    protected MicroClassMessageView getViewAtPos(int index) {
        MicroClassMessageView result = null;
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) refreshRecyclerView.getLayoutManager();
            View view = layoutManager.findViewByPosition(index);
            // The cast expects the adapter's MyViewHolder. Anything else, or no view at that
            // position, ends in null.
            McMessageViewAdapter.MyViewHolder holder = (McMessageViewAdapter.MyViewHolder) refreshRecyclerView.getPullToRefreshRecyclerView().getRefreshableView().getChildViewHolder(view);
            result = holder.messageView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView, so the manager stops calling this fragment once
        // it is destroyed.
        super.onDestroy();
        // 注销此监听事件
        MicroClassManager.getInstance().removeSendMessageListen(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void changeVoicePlayStatus(final MicroClassMessageModel messageModel, final MicroClassMessageView.VoiceMessageStatus status) {
        // 获取视图
        MicroClassMessageView messageView = getVisibleView(messageModel);
        // Only a row that is on screen now is updated. Otherwise nothing happens.
        if (messageView != null) {
            // Any status other than PLAYING hides the GIF.
            if (status == MicroClassMessageView.VoiceMessageStatus.PLAYING) {
                messageView.showAudioGif(true);
            } else {
                messageView.showAudioGif(false);
            }
        }

    }

    public void setChatRoomFragmentActionListen(ChatRoomFragmentActionListen chatRoomFragmentActionListen) {
        this.chatRoomFragmentActionListen = chatRoomFragmentActionListen;
    }

    /**
     * holderFactory, microClassInformation, screenWidth and action are read once in initView, so
     * setting them afterwards does not reach the adapter already built.
     */
    public void setHolderFactory(McMessageViewAdapter.IMcViewHolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    /**
     * Also needed by handleMessage, whose group-id check reads it for every message.
     */
    public void setMicroClassInformation(MicroClassInformation microClassInformation) {
        this.microClassInformation = microClassInformation;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setAction(MicroClassMessageView.IMicroClassMessageAction action) {
        this.action = action;
    }

    public void setUserModel(User userModel) {
        this.userModel = userModel;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onStart(MicroClassMessageModel messageModel) {
        // When sending starts, a message in this subclass's room is shown right away through
        // onSendMessage.
        if (inRightRoom(messageModel)) {
            onSendMessage(messageModel);
        }
    }

    @Override
    public void onSuccess(MicroClassMessageModel messageModel) {
        if (inRightRoom(messageModel)) {
            // A normal message is recorded and marked sent. A status message matters only when it
            // is a DELETE, which then removes its target locally.
            if (!messageModel.isStatusMessage()) {
                addMessageToSet(messageModel);
                changeMessageStatus(messageModel, MicroClassMessageView.MessageSendingStatus.SUCCESS);
            } else {
                if (messageModel.getMessageType() == MicroClassCustomMessage.MessageType.DELETE.getValue()) {
                    deleteMessage(messageModel, true);
                }
            }
        }
    }

    @Override
    public void onError(MicroClassMessageModel messageModel) {
        if (inRightRoom(messageModel)) {
            // changeMessageStatus leaves status messages untouched, so a failed DELETE only
            // produces the failure toast.
            changeMessageStatus(messageModel, MicroClassMessageView.MessageSendingStatus.FAILED);
            if (messageModel.getMessageType() == MicroClassCustomMessage.MessageType.DELETE.getValue()) {
                deleteMessage(messageModel, false);
            }
        }
    }

    /**
     * Posted to the main thread, and skipped if the fragment is no longer attached. On success the
     * DELETE status message goes through handleMessage, which decodes it and removes the message
     * it refers to. handleMessage skips it if its id was already handled.
     */
    private void deleteMessage(final MicroClassMessageModel model, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null && BaseChatRoomFragment.this.isAdded()) {
                    String toastString;
                    if (success) {
                        toastString = getString(R.string.feo_mc_delete_success);
                        handleMessage(model, true, true);
                    } else {
                        toastString = getString(R.string.feo_mc_delete_failed);
                    }
                    Toast.makeText(getContext(), toastString, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 改变发送消息状态
     *
     * @param messageModel
     * @param sendingStatus
     */
    private void changeMessageStatus(MicroClassMessageModel messageModel, MicroClassMessageView.MessageSendingStatus sendingStatus) {
        // Status messages never become rows, so they are left as they are. Otherwise the new
        // status is set, the list is refreshed and the model is saved. On failure a toast appears
        // only while the fragment is attached.
        if (!messageModel.isStatusMessage()) {
            messageModel.setMessageSending(sendingStatus);
            notifyDataChange();
            MicroClassManager.getInstance().saveMessage(messageModel);
            if (sendingStatus == MicroClassMessageView.MessageSendingStatus.FAILED) {
                Activity activity = getActivity();
                if (activity != null && BaseChatRoomFragment.this.isAdded()) {
                    Toast.makeText(getContext(), getString(R.string.send_failed_hint_text), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Set from outside to hear when the user lifts a finger on the list.
     */
    public interface ChatRoomFragmentActionListen {
        void onTouch();
    }
}
