/*
 * Shows the doctor-area messages of one micro class in a refreshable list and keeps the PPT images
 * among them in a separate numbered list. initFirstPage runs on the main handler. It reads the
 * saved view point, syncs server history from that point to now, then loads stored PPT messages
 * and the first downward page from local storage. Later pages come from local storage 30 at a
 * time, and a short downward page switches to real-time mode. On destroy, the first visible
 * message's time less one is saved as the next view point.
 */
package com.bm.android.thermometer.microclass.ui.recyclefragment;

import android.content.Intent;

import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.PptMessageContent;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IViewPhotoCallback;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.activity.MicroClassPhotoViewActivity;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室聊天的View.
 */

public class DocRoomFragment extends BaseChatRoomFragment implements IViewPhotoCallback {

    @Override
    protected int getFragmentId() {
        return R.layout.fragment_live_room;
    }

    @Override
    protected int getNoContentId() {
        return R.id.docRoomNoContent;
    }

    @Override
    protected int getRefreshViewId() {
        return R.id.docRoomRefreshView;
    }

    @Override
    protected void pullDownRefresh() {
        // Down is false, so the query starts at the first listed model's time and the result is
        // reversed before handling; pull-up passes true and continues from lastLocalModel.
        refreshDocRoomFromLocal(30, false);
    }

    @Override
    protected void pullUpRefresh() {
        refreshDocRoomFromLocal(30, true);
    }

    @Override
    protected boolean inRightRoom(MicroClassMessageModel messageModel){
        return messageModel.getArea() == MicroClassMessage.Area.DOCTOR.getValue();
    }

    /**
     * 初始化第一页数据.
     */
    @Override
    public void initFirstPage(final Callback cb) {
        // With no handler, or no context when the task runs, nothing is loaded and cb is never
        // called.
        if (null != mainHandler) {
            mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(getContext() != null){
                                MicroClassManager.getInstance().getVoiceManager().registerVoiceManagerListener(DocRoomFragment.this);
                                docViewPoint = getViewPoint(microClassInformation.getMicroClass().getId());
                                // A placeholder model carrying the view point is the start of the
                                // first downward page until a real page replaces it.
                                lastLocalModel =  new MicroClassMessageModel();
                                lastLocalModel.setReceivedTime(docViewPoint);
                                Logger.d("view point get: " + docViewPoint);
                                syncHistoricData(TimeUtil.getTimestamp(docViewPoint), TimeUtil.getTimestamp(System.currentTimeMillis()),
                                        new Callback() {
                                            @Override
                                            public void doCallback(Boolean result, Object obj) {
                                                // The sync result is ignored, so local data is shown
                                                // even when the server sync failed. PPT numbers are
                                                // built before the page loads, so later adds of the
                                                // same message, matched by newUId, only receive
                                                // their existing index.
                                                initPptImage();
                                                refreshDocRoomFromLocal(30, true);
                                                checkNoContent();
                                                refreshRecyclerView.setReady();

                                                if(cb != null){
                                                    cb.doCallback(true, null);
                                                }
                                            }
                                        });
                            }
                        }
                    }
            );
        }
    }

    /**
     * 从本地加载PPT图片.
     */
    private void initPptImage() {
        // Appends the stored PPT messages in the returned order, so their 1-based positions become
        // the image numbers.
        List<MicroClassMessageModel> models = MicroClassManager.getInstance().getAllMessage(MicroClassCustomMessage.MessageType.PPT.getValue(),
                targetId, userModel.getSelfMemberId(), MicroClassMessage.Area.DOCTOR);
        if(models == null || models.size()== 0){
            return;
        }

        for (MicroClassMessageModel model : models) {
            addPptImage(model, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(microClassInformation != null){
            // Example: a first visible message received at 1000 saves 999; with no visible message
            // getCurViewPoint gives 0 and -1 is saved.
            setViewPoint(getCurViewPoint() - 1, microClassInformation.getMicroClass().getId());
        }
    }

    /**
     * Returns the received time of the first visible message view, or 0 when there is no such view
     * or it holds no message.
     */
    private long getCurViewPoint() {
        long retValue = 0;
        MicroClassMessageView messageView = getFirstVisibleView();
        if(messageView == null){
            Logger.d("view point messageView null");
        }else{
            MicroClassMessageModel messageModel = messageView.getMessage();
            if(messageModel == null){
                Logger.d("view point messageModel null");
            }else{
                Logger.d("view point set: " + messageModel.getReceivedTime());
                retValue = messageModel.getReceivedTime();
            }
        }

        return retValue;
    }

    /**
     * 从服务器同步历史数据.
     */
    private void syncHistoricData(int startTime, int endTime, final Callback cb) {
        // On success the deleted-message sync runs next and receives cb, so cb reports after both
        // steps; on failure cb gets the history result directly.
        MicroClassManager.getInstance().syncHistoricDataWithServer(getContext(), microClassInformation,
                startTime, endTime, microClassInformation.getMicroClass().getId(),
                userModel, MicroClassMessage.Area.DOCTOR.getValue(), new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object content) {
                        if(result){
                            MicroClassManager.getInstance().syncDeleteMessage(getContext(), microClassInformation, cb);
                        }else{
                            if(cb != null){
                                cb.doCallback(result, content);
                            }
                        }
                    }
                });
    }

    /**
     * 从本地刷新文档教室.
     * @param count 个数
     * @param down 是否向下拉.
     */
    private void refreshDocRoomFromLocal(final int count, final boolean down) {

        long timeStamp;

        // Start point: with an empty list, the saved view point; paging down, the last model of
        // the previous downward page; paging up, the first model now listed.
        if(modelList.size() == 0){
            timeStamp = docViewPoint;
        }else{
            timeStamp = down ?  lastLocalModel.getReceivedTime()  :  modelList.get(0).getReceivedTime();
        }

        List<MicroClassMessageModel> models =  MicroClassManager.getInstance().getLocalMessage(timeStamp,
                count, down, targetId, userModel.getSelfMemberId(), MicroClassMessage.Area.DOCTOR);

        if(models.size() == 0){
            Logger.d("end get history doctor: " + down);
            endGettingHistoryMessage(down);
        }else{
            // Only downward pages move lastLocalModel, to the last model returned.
            if(!down){
                models = CommonUtil.reverseList(models);
            }else{
                lastLocalModel = models.get(models.size() - 1);
            }

            handleMessageList(models, down);
            // The limit is fixed at 30, the count every caller passes: 12 results end the history
            // in that direction, while 30 ends only this refresh and leaves more to load.
            if(models.size() < 30){
                endGettingHistoryMessage(down);
            }else{
                endRefresh(false, down);
            }
        }
    }

    /**
     * 刷新历史消息结束.
     */
    protected void endGettingHistoryMessage(boolean down) {
        Logger.d("end get history message doc:\u3000" + down);
        endRefresh(true, down);
        // Only the downward end enables auto clear for the doctor area; the upward end just stops
        // the refresh with true.
        if (down) { // 切换到实时模式
            realTimeMode = true;
            MicroClassManager.getInstance().getMessageManager().setEnableAutoClear(MicroClassMessage.Area.DOCTOR, true);
        }
    }

    /**
     * 增加PPT图片.
     * @param message 消息
     */
    private void addPptImage(MicroClassMessageModel message, boolean addToLast) {
        // A message already in pptModelList takes its position as its index. A new one is appended
        // and numbered only when addToLast is true; otherwise it stays unnumbered. Example: with
        // two PPTs listed, a new one becomes index 3.
        if(pptIndex(message) <= pptModelList.size()){
            message.setLocalPptIndex(pptIndex(message));
        }else if(addToLast){
            pptModelList.add(message);
            message.setLocalPptIndex(pptModelList.size());
        }
    }

    @Override
    protected void handleMessageRemove(MicroClassMessageModel messageModel){
        super.handleMessageRemove(messageModel);

        switch (MicroClassCustomMessage.MessageType.fromValue(messageModel.getMessageType())){

            case PPT:
            /* 删除PPT. */
                if(pptIndex(messageModel) <= pptModelList.size()){
                    pptModelList.remove(messageModel);
                    for (MicroClassMessageModel model : pptModelList) {
                        model.setLocalPptIndex(pptIndex(model));
                    }
                    notifyDataChange();
                }

                break;
        }
    }

    @Override
    protected MicroClassMessageView addView(MicroClassMessageModel message, boolean notify, boolean addToLast) {
        // PPT messages are numbered before the base class adds them, so the index is already set.
        if(message.getMessageType() == MicroClassCustomMessage.MessageType.PPT.getValue()){
            addPptImage(message, addToLast);
        }

        return super.addView(message, notify, addToLast);
    }

    @Override
    public void viewPhoto(MicroClassMessageModel messageModel) {
        // Opens the viewer only for a listed PPT. The 1-based index minus one is the start
        // position in the URL list, which follows pptModelList order. The settings travel as JSON
        // under VIEW_SETTING.
        if(pptIndex(messageModel) <= pptModelList.size()){
            Intent intent = new Intent(getActivity(), MicroClassPhotoViewActivity.class);
            MicroClassPhotoViewActivity.ViewSetting viewSetting = new MicroClassPhotoViewActivity.ViewSetting
                    (
                            getString(R.string.feo_mc_view_ppt_title),
                            getFullUrls(),
                            messageModel.getLocalPptIndex() - 1,
                            "",
                            true
                    );

            intent.putExtra("VIEW_SETTING", GsonUtil.getGson().toJson(viewSetting));
            startActivity(intent);
        }
    }

    /**
     * Builds one full image path per listed PPT in list order, casting each decoded content to
     * PptMessageContent.
     */
    private List<String> getFullUrls() {
        List<String> pptList = new ArrayList<>();
        for (MicroClassMessageModel model : pptModelList) {
            PptMessageContent pptMessageContent = (PptMessageContent)MicroClassManager.getInstance().decodeContent(model);
            pptList.add(Utils.getImageFullPath(pptMessageContent.getUrl()));
        }

        return pptList;
    }


    /**
     * Returns the 1-based position of the model with the same newUId, or size plus one when
     * absent, so a result no greater than the size means it is listed. Example: with three listed,
     * a match on the second gives 2 and no match gives 4.
     */
    private int pptIndex(MicroClassMessageModel messageModel) {
        int size = 0;
        for (MicroClassMessageModel model : pptModelList) {
            size++;
            if(model.getNewUId().equals(messageModel.getNewUId())){
                return size;
            }
        }

        return ++size;
    }

    /**
     * Last model of the most recent downward page; the next downward page starts from its received
     * time.
     */
    private MicroClassMessageModel lastLocalModel;
}
