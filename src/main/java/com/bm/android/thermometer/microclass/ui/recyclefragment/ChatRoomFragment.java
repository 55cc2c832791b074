/*
 * Fills the discussion-area chat room from history. The first page and every pull-down request
 * messages ending at the top row's received time and prepend them, while live messages arrive
 * through the base class. Auto-scroll for new messages starts only after initFirstPage finishes,
 * because endGettingHistoryMessage is what sets realTimeMode. Pull-up loads nothing and only
 * closes its spinner.
 */
package com.bm.android.thermometer.microclass.ui.recyclefragment;

import cn.belvatix.be.model.microclass.MicroClassMessage;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 讨论区Fragment
 */
public class ChatRoomFragment extends BaseChatRoomFragment {

    @Override
    protected int getFragmentId() {
        return R.layout.fragment_chat_room;
    }

    @Override
    protected int getNoContentId() {
        return R.id.chatRoomNoContent;
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.chatRoomRefreshView;
    }

    @Override
    protected void pullUpRefresh() {
        // Nothing loads at the bottom, so the pull-up spinner is simply hidden.
        endRefresh(true, true);
    }

    @Override
    protected void pullDownRefresh() {
        // The callback is empty, so pull-down only prepends rows, and the spinner is closed inside
        // getUserHistoricMessage.
        getUserHistoricMessage(new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
            }
        });
    }

    @Override
    protected boolean inRightRoom(MicroClassMessageModel messageModel) {
        // Send callbacks for other areas are ignored by this fragment.
        return messageModel.getArea() == MicroClassMessage.Area.DISCUSS.getValue();
    }

    @Override
    public void initFirstPage(final Callback callback) {
        // Runs on the main thread. The outer callback gets true whether or not any history came
        // back, after the empty view, the refresh state and the ready flag are set.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getUserHistoricMessage(new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        // 检查是否需要显示缺省页
                        checkNoContent();
                        endGettingHistoryMessage();
                        refreshRecyclerView.setReady();

                        if (callback != null) {
                            callback.doCallback(true, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 结束历史消息扫描后的操作
     */
    protected void endGettingHistoryMessage() {
        Logger.d("end get history message user:　true");
        endRefresh(true, true);
        // From here on, addView may auto-scroll to newly appended messages.
        realTimeMode = true;
        MicroClassManager.getInstance().getMessageManager().setEnableAutoClear(MicroClassMessage.Area.DISCUSS, true);
    }


    /**
     * 获取当前用户历史聊天消息
     */
    private void getUserHistoricMessage(final Callback cb) {
        // With no rows the end time stays 0. Otherwise it is the received time of the top row, so
        // each pull asks for messages up to the top row shown.
        long endTime = 0L;
        if (modelList.size() != 0) {
            endTime = modelList.get(0).getReceivedTime();
        }
        MicroClassManager.getInstance().getHistoricMessageList(getContext(), microClassInformation.getMicroClass().getId(), userModel.getId(),
                0, TimeUtil.getTimestamp(endTime),30, MicroClassMessage.Area.DISCUSS.getValue(), false, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        if (result) {
                            List<MicroClassMessage> microClassMessageList = (List<MicroClassMessage>) obj;
                            if (microClassMessageList != null && microClassMessageList.size() != 0) {
                                // Reversed here and again in handleMessageList before prepending,
                                // so the order of this reversed list is the order the rows appear
                                // at the top.
                                microClassMessageList = CommonUtil.reverseList(microClassMessageList);
                                Logger.d("received messages: " + microClassMessageList.size());

                                List<MicroClassMessageModel> messageList = MicroClassManager.getInstance().convertMessage(microClassMessageList, UserBusinessManager.getInstance().getUserModel(getContext()), microClassInformation);
                                handleMessageList(messageList, false);

                                // hideRefresh is false after a page arrives and after a failed
                                // request, and true only when the page comes back empty.
                                endRefresh(false, false);
                                if (cb != null) {
                                    cb.doCallback(true, null);
                                }
                            } else {
                                Logger.d("no user historic message received");
                                endRefresh(true, false);
                                if (cb != null) {
                                    cb.doCallback(false, null);
                                }
                            }
                        } else {
                            endRefresh(false, false);
                            if (cb != null) {
                                cb.doCallback(false, null);
                            }

                        }
                    }
                });
    }
}
