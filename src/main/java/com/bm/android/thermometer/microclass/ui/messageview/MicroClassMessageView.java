/*
 * Renders one micro-class chat message row: it takes its widgets from the holder's OuterHolder,
 * decides once per message whether a time header shows, builds an inner view for the message type
 * and adds it to the bounded body, then fills in the sender label, avatar, like state and send
 * status. setData must run first, because it stores the model, class information and action
 * callback and then calls init, and every per-type setter uses the widgets that init assigns.
 * Long-press on the content may offer deletion, clicks handle likes and resend, and a FAILED
 * status is held back so the sending state shows for at least 1200 ms.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassMessage;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.IViewPhotoCallback;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.storage.MicroClassSender;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;
import com.bm.android.thermometer.push.LollyIMManager;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.sys.widgets.dialog.AlertItemDelete;
import com.bm.android.thermometer.sys.widgets.listitems.BoundedLinearLayout;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

import io.rong.imlib.model.MessageContent;

/**
 * Implements OnClickListener for itself; init registers this instance on the failure icon and the
 * like container, and onClick tells them apart by view id.
 */
public class MicroClassMessageView extends LinearLayout implements View.OnClickListener{

    /* ********************************* Private Members *******************************************/

    private TextView timeText;

    private View redPoint;

    private TextView speaker;

    /**
     * Handed to every inner view's setData, so a long-press on any message type lands here; it
     * reads messageModel and microClassInformation, so it only works after setData has stored
     * them, and it returns true even when no dialog is shown, consuming the long-press either way.
     */
    private View.OnLongClickListener innerLongClickListen = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            MicroClassCustomMessage message = messageModel.getMessage();
            MicroClassSender sender = message.getSender();
            String senderId = sender.getUserId();

            // only the class doctor may delete messages they sent themselves
            if (microClassInformation.getDoctor().getUserId() == UserBusinessManager.getInstance().getUserId(getContext()) &&
                    (senderId != null && senderId.equals(LollyIMManager.getImUserId()))) {
                AlertItemDelete deletePop = new AlertItemDelete(getContext(), new Callback() {
                    @Override
                    public void doCallback(Boolean confirm, Object result) {
                        if (confirm) {
                            // Deletion goes through the manager keyed by the message's new UId;
                            // this view does not remove itself.
                            MicroClassManager.getInstance().sendDelete(messageModel.getNewUId());
                        }
                    }
                });
                deletePop.setText(getContext().getString(R.string.feo_mc_delete_message));
                deletePop.show();
            }
            return true;
        }
    };

    /**
     * Target for resend and, for PPT rows, passed on to the inner view; it may be null, and
     * onClick checks for that before calling resend.
     */
    private IMicroClassMessageAction microClassMessageAction;

    private ImageView sendingFailed;

    private ImageView resendIcon;

    private MicroClassInformation microClassInformation;

    public MicroClassMessageModel getMessage() {
        return messageModel;
    }

    /**
     * Set when a SENDING status is applied. If FAILED arrives on an instance that never saw
     * SENDING, the value is still 0, so the current time is far past 0 + 1200 and the failure
     * shows at once.
     */
    private long sendingGifStartTime;

    /**
     * Whatever setArea stores is overwritten by setMessageDetail on each bind, from the model's
     * area byte.
     */
    private MicroClassMessage.Area area;

    private ImageView icon;

    private ViewGroup body;

    private ImageView likeIcon;

    private ViewGroup likeContainer;

    private ViewGroup messageStatusContainer;

    private TextView likeNo;

    /**
     * The body is capped at this width minus CommonUtil.dpToPx(110); zero means no cap has been
     * applied yet.
     */
    private int screenWidth;

    /**
     * Recorded by setMessageDetail; showAudioGif uses it to decide whether messageView can be cast
     * to the audio view.
     */
    private MicroClassCustomMessage.MessageType messageType;

    /**
     * The inner view built by the most recent set*Data call; setViewType forwards to it, so
     * calling setViewType before any set*Data method throws a NullPointerException.
     */
    private IMicroClassMessageView messageView;

    private Callback callback;

    private MessageContent content;

    /**
     * Local like count, seeded from the model in setMessageDetail only when the like icon is
     * visible, then changed by addLikeCount and setLikeCount.
     */
    private int likeCount;

    /**
     * Null until setData runs; onClick returns early while it is null.
     */
    private MicroClassMessageModel messageModel;

    /* ********************************* Life Cycle Methods ****************************************/

    public MicroClassMessageView(Context context, AttributeSet attrs) {
        // Nothing is looked up here; all child widgets are bound later from the holder when
        // setData calls init.
        super(context, attrs);
    }

    /**
     * Copies the widget references out of the OuterHolder registered under the OUTER type value.
     * Any exception, such as a holder of the wrong class, is caught and printed, which can leave
     * later steps working on null fields.
     */
    private void init(McGroupViewHolder holder) {
        try {
            OuterHolder outerHolder = (OuterHolder) holder.getHolder(MicroClassCustomMessage.MessageType.OUTER.getValue());
            timeText = outerHolder.timeText;
            redPoint = outerHolder.redPoint;
            speaker = outerHolder.speaker;
            icon = outerHolder.icon;
            body = outerHolder.body;
            likeIcon = outerHolder.likeIcon;
            likeNo = outerHolder.likeNo;
            resendIcon = outerHolder.resendIcon;
            sendingFailed = outerHolder.sendingFailed;
            likeContainer = outerHolder.likeContainer;
            messageStatusContainer = outerHolder.messageStatusContainer;

            // Needed because setData calls setScreenWidth before init, when body is still null on
            // the first bind, so the width cap is applied here instead.
            if(screenWidth != 0) {
                ((BoundedLinearLayout) body).setmBoundedWidth(screenWidth - CommonUtil.dpToPx(110));
            }
            likeNo.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_content));

            // Both clicks are routed to onClick; the listener is set on each bind because the
            // widgets come from a holder that is reused.
            sendingFailed.setOnClickListener(this);
            likeContainer.setOnClickListener(this);
            // Only these four types make the normal message container visible; REWARD and the
            // types not listed leave it in whatever state the holder already has, which reset()
            // sets to GONE.
            switch (MicroClassCustomMessage.MessageType.fromValue(messageModel.getMessageType())) {
                case AUDIO:
                case IMAGE:
                case TEXT:
                case QUESTION:
                    outerHolder.normalMessageContainer.setVisibility(View.VISIBLE);
                    break;
                case REWARD:
                    break;
            }

            initTimeText();
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    // 开头是否显示时间
    private void initTimeText() {
        boolean shouldShow = false;
        MicroClassManager.getInstance().decodeContent(messageModel);
        // An UNDETERMINED state is resolved only once, by needShowTime from the area and received
        // time, and is saved as DISPLAY or HIDE, so later binds of the same message reuse the
        // stored choice instead of asking again.
        switch (messageModel.getTimeDisplay()) {
            case UNDETERMINED:{
                shouldShow = MicroClassManager.getInstance().needShowTime(MicroClassMessage.Area.fromValue(messageModel.getArea().byteValue()), messageModel.getReceivedTime());
                if (shouldShow) {
                    messageModel.setTimeDisplay(MicroClassMessageModel.TimeDisplayState.DISPLAY);
                } else {
                    messageModel.setTimeDisplay(MicroClassMessageModel.TimeDisplayState.HIDE);
                }
                MicroClassManager.getInstance().saveMessage(messageModel);
            }
            break;
            case DISPLAY:{
                shouldShow = true;
            }
            break;
            case HIDE: {
                shouldShow = false;
            }
            break;
        }
        // Nothing is done when the time is hidden; the hidden look comes from OuterHolder.reset(),
        // which sets timeText to GONE.
        if (shouldShow) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(Utils.getMcMessageTimeString(getContext(), TimeUtil.getTimestamp(messageModel.getReceivedTime())));
        }
    }

    /* ********************************* Public Methods ********************************************/


    public boolean setData(MicroClassMessageModel messageModel, MicroClassInformation microClassInformation, McGroupViewHolder holder, int screenWidth, IMicroClassMessageAction microClassMessageAction) {

        // The fields are assigned before init, because init and initTimeText read messageModel and
        // the long-click listener reads microClassInformation.
        this.microClassMessageAction = microClassMessageAction;
        this.microClassInformation = microClassInformation;
        this.messageModel = messageModel;
        setScreenWidth(screenWidth);
        init(holder);
        boolean result = false;
        // Any type value that matches no case here, such as OUTER, leaves result false and adds
        // nothing to body.
        switch (MicroClassCustomMessage.MessageType.fromValue(messageModel.getMessageType())) {
            case AUDIO: {
                result = setAudioData(messageModel, screenWidth, holder);
            }
            break;
            case IMAGE: {
                result = setImageData(messageModel, screenWidth, holder);
            }
            break;
            case TEXT: {
                result = setTextData(messageModel, screenWidth, holder);
            }
            break;
            case QUESTION: {
                result = setQuestionData(messageModel, screenWidth, holder);
            }
            break;
            case PPT: {
                result = setPptData(messageModel, screenWidth, holder);
            }
            break;
            case REWARD:{
                result = setRewardData(messageModel, screenWidth, holder);
            }
            break;
        }
        return result;
    }

    public boolean setTextData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder holder) {

        // messageView is assigned before setMessageDetail runs, because that method calls
        // setViewType, which forwards to messageView. setMessageDetail runs even when the inner
        // setData fails; only adding the view to body depends on the result.
        MicroClassTextMessageView textMessageView = new MicroClassTextMessageView(getContext(), null);
        messageView = textMessageView;
        boolean result = messageView.setData(messageModel, screenWidth, holder, innerLongClickListen);
        setMessageDetail(messageModel);
        if (result) {
            body.addView(textMessageView);
        }
        return result;
    }

    public boolean setImageData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder holder) {
        // Built the same way as the text row: the inner view is installed first, the details are
        // filled in, and the view is added only when its setData succeeds.
        MicroClassImageMessageView imageMessageView = new MicroClassImageMessageView(getContext(), null);
        messageView = imageMessageView;
        boolean result = messageView.setData(messageModel, screenWidth, holder, innerLongClickListen);
        setMessageDetail(messageModel);
        if (result) {
            body.addView(imageMessageView);
        }
        return result;
    }

    public boolean setAudioData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder holder) {
        // Once this audio view is installed, showAudioGif can cast messageView to
        // MicroClassAudioMessageView for this row.
        MicroClassAudioMessageView audioMessageView = new MicroClassAudioMessageView(getContext(), null);
        messageView = audioMessageView;
        boolean result = messageView.setData(messageModel, screenWidth, holder, innerLongClickListen);
        setMessageDetail(messageModel);
        if (result) {
            body.addView(audioMessageView);
        }
        return result;
    }

    public boolean setQuestionData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder holder) {
        // The question view follows the same order as the other types, so setViewType calls during
        // setMessageDetail reach it.
        MicroClassQuestionMessageView questionMessageView = new MicroClassQuestionMessageView(getContext(), null);
        messageView = questionMessageView;
        boolean result = messageView.setData(messageModel, screenWidth, holder, innerLongClickListen);
        setMessageDetail(messageModel);
        if (result) {
            body.addView(questionMessageView);
        }
        return result;
    }

    public boolean setPptData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder holder) {
        MicroClassPptMessageView pptMessageView = new MicroClassPptMessageView(getContext(), null);
        // The action is passed on before setData so the PPT view already has it while it binds.
        pptMessageView.setMicroClassMessageAction(microClassMessageAction);
        messageView = pptMessageView;
        boolean result = messageView.setData(messageModel, screenWidth, holder, innerLongClickListen);

        setMessageDetail(messageModel);
        if (result) {
            body.addView(pptMessageView);
        }
        return result;
    }

    public boolean setRewardData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder holder) {
        MicroClassRewardMessageView rewardMessageView = new MicroClassRewardMessageView(getContext(), null);
        messageView = rewardMessageView;
        // The value from setData is replaced by setIsDoc's return value, so only setIsDoc decides
        // whether the reward view is added to body.
        boolean result = messageView.setData(messageModel, screenWidth, holder, innerLongClickListen);
        boolean isDoc = false;
        // The current user counts as the doctor when their user id compares equal with == to the
        // class doctor's id.
        if (microClassInformation.getDoctor().getUserId() == UserBusinessManager.getInstance().getUserId(getContext())) {
            isDoc = true;
        }
        result = rewardMessageView.setIsDoc(isDoc);
        setMessageDetail(messageModel);
        if (result) {
            body.addView(rewardMessageView);
        }
        return result;
    }

    /**
     * Has a lasting effect only between binds, because setMessageDetail reassigns area from the
     * model.
     */
    public void setArea(MicroClassMessage.Area area) {
        this.area = area;
    }

    /**
     * 设置消息作者等
     * @param messageModel
     */
    private void setMessageDetail(MicroClassMessageModel messageModel) {
        try {
            this.messageModel =  messageModel;
            area = MicroClassMessage.Area.fromValue(messageModel.getArea().byteValue());
            messageType = MicroClassCustomMessage.MessageType.fromValue(messageModel.getMessageType());
            boolean hasSetType = false;
            // The view type is applied in a fixed order: SELF first when the model says so; then
            // ASSISTANT and other roles set USER only when SELF was not set, while DOCTOR always
            // sets DOCTOR. Finally checkMessageStatus may set a send-state type. For example, a
            // SELF doctor message with status SUCCESS goes SELF, then DOCTOR, then SEND_SUCCESS,
            // and the inner view keeps the last one.
            if (messageModel.getViewType() == ViewType.SELF.getValue()) {
                hasSetType = true;
                setViewType(ViewType.SELF);
            }
            // Only audio messages use the red point, shown while the message is unread.
            if (messageType == MicroClassCustomMessage.MessageType.AUDIO) {
                if (messageModel.getRead()) {
                    showRedPoint(false);
                } else {
                    showRedPoint(true);
                }
            }
            MicroClassCustomMessage mcMessage = messageModel.getMessage();
            MicroClassSender sender = mcMessage.getSender();
            String userType = "";
            switch (sender.getRole()) {
                case ASSISTANT: {
                    if (!hasSetType ) {
                        setViewType(ViewType.USER);
                    }
                    userType = getContext().getString(R.string.feo_mc_host);
                }
                break;
                case DOCTOR: {
                    setViewType(ViewType.DOCTOR);
                    userType = getContext().getString(R.string.feo_mc_expert);
                    // The like widgets are shown only for doctor messages in the DOCTOR area; the
                    // visibility check below depends on this to decide whether to fill in the like
                    // count.
                    if ( area == MicroClassMessage.Area.DOCTOR) {
                        likeContainer.setVisibility(View.VISIBLE);
                        likeIcon.setVisibility(View.VISIBLE);
                        likeNo.setVisibility(View.VISIBLE );
                    }
                }
                break;
                default: {
                    if (!hasSetType ) {
                        setViewType(ViewType.USER);
                    }
                    break;
                }
            }

            // Nickname, a space, then the role label. For roles other than ASSISTANT and DOCTOR
            // the label is empty, so the text ends in a bare space.
            String displayName = sender.getNickname() + " " + userType;
            speaker.setText(displayName);
            BelvatixImageUtils.loadAsRoundImage(getContext(), Utils.getAvatarFullPath(sender.getAvatarAddress()), icon);

            if (likeIcon.getVisibility() == View.VISIBLE) {
                likeCount = messageModel.getLikeCount();
                Logger.d("like count: " + likeCount+"|"+messageModel.getNewUId());
                String count = "" + messageModel.getLikeCount();
                likeNo.setText(count);
                boolean isLike = messageModel.getLike();
                // Only the liked look is applied here; the unliked icon and unselected state come
                // from OuterHolder.reset().
                if (isLike) {
                    likeIcon.setSelected(true);
                    likeIcon.setImageResource(R.drawable.mc_message_like_selected);
                    likeNo.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_content));
                }
            }
            // Runs last so its send-state view type overrides the role-based type set above.
            checkMessageStatus(messageModel);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a partly filled row can still be shown.
            e.printStackTrace();
        }

    }

    /**
     * 检查消息状态
     * @param messageModel
     */
    public void checkMessageStatus(MicroClassMessageModel messageModel) {
        // The tag records which model this row currently shows; the delayed failure task compares
        // against it by reference, so a row rebound to another message in the meantime is not
        // marked failed.
        messageStatusContainer.setTag(R.id.microClassMessageSendingStatusContainer, messageModel);
        // A null sending status changes nothing, leaving the row as the role logic set it.
        if (messageModel.getMessageSending() != null) {
            switch (messageModel.getMessageSending()) {
                case SUCCESS:
                    likeContainer.setVisibility(View.VISIBLE);
                    messageStatusContainer.setVisibility(View.GONE);
                    setViewType(ViewType.SEND_SUCCESS);
                    break;

                case SENDING:
                    likeContainer.setVisibility(View.GONE);
                    messageStatusContainer.setVisibility(View.VISIBLE);
                    sendingGifStartTime = System.currentTimeMillis();
                    // The resend icon is shown during sending; showFailed hides it again and shows
                    // the failure icon instead.
                    showResend(true);
                    setViewType(ViewType.SENDING);
                    break;

                case FAILED:
                    // keep the sending animation visible for at least minGifTime before showing the failure
                    Long currentTime = System.currentTimeMillis();
                    // Worked example: sending began at time T. If failure is reported at T+500,
                    // the task is posted with a delay of (T+1200)-(T+500) = 700 ms; if it is
                    // reported at T+1500, showFailed runs at once.
                    int minGifTime = 1200;
                    Logger.d("gif delay time: " + ((sendingGifStartTime+minGifTime)-currentTime));
                    if (currentTime < (sendingGifStartTime+minGifTime)) {
                        final MicroClassMessageModel failedModel = messageModel;
                        // A Handler created with no arguments uses the Looper of the current
                        // thread, so this branch expects to run on a thread that has one, such as
                        // the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (messageStatusContainer.getTag(R.id.microClassMessageSendingStatusContainer) == failedModel) {
                                    showFailed();
                                }
                            }
                        }, (sendingGifStartTime + minGifTime) - currentTime);
                    } else {
                        showFailed();
                    }
                    // The failed view type is applied right away, even when the rest of showFailed
                    // is deferred; showFailed applies it again when it runs.
                    setViewType(ViewType.SEND_FAILED);
                    break;
            }
            messageModel.getMessageSending();
        }
    }

    public void showResend(boolean showResend) {
        if (showResend) {
            resendIcon.setVisibility(View.VISIBLE);
        } else {
            resendIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards to the inner view installed by a set*Data method.
     */
    public void setViewType(ViewType viewType) {
        messageView.setViewType(viewType);
    }

    /**
     * Hides the like area, shows the status area with the tappable failure icon, and hides the
     * resend icon. Tapping the failure icon reverses those last two and asks for a resend.
     */
    private void showFailed() {
        setViewType(ViewType.SEND_FAILED);
        likeContainer.setVisibility(View.GONE);
        messageStatusContainer.setVisibility(View.VISIBLE);
        showResend(false);
        sendingFailed.setVisibility(View.VISIBLE);
    }


    /**
     * Numeric codes 1 to 6, compared with the model's stored view type. fromValue returns USER for
     * an unknown code and throws on a null Integer, because the comparison unboxes it.
     */
    public enum ViewType {
        DOCTOR(1),
        USER(2),
        SELF(3),
        SEND_FAILED(4),
        SEND_SUCCESS(5),
        SENDING(6);

        private final int value;

        ViewType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ViewType fromValue(Integer value) {
            for (ViewType c : ViewType.values()) {
                if (c.getValue() == value) {
                    return c;
                }
            }
            return USER;
        }

    }

    /**
     * Codes 1 to 3; fromValue falls back to SUCCESS for unknown codes and, like the other lookups,
     * unboxes its argument.
     */
    public enum MessageSendingStatus {
        SUCCESS(1),
        SENDING(2),
        FAILED(3);

        private final int value;

        MessageSendingStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static MessageSendingStatus fromValue(Integer value) {
            for (MessageSendingStatus c : MessageSendingStatus.values()) {
                if (c.getValue() == value) {
                    return c;
                }
            }
            return SUCCESS;
        }

    }
    /**
     * Codes 1 and 2; fromValue falls back to STOP for unknown codes.
     */
    public enum VoiceMessageStatus {
        PLAYING(1),
        STOP(2);

        private final int value;

        VoiceMessageStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static VoiceMessageStatus fromValue(Integer value) {
            for (VoiceMessageStatus c : VoiceMessageStatus.values()) {
                if (c.getValue() == value) {
                    return c;
                }
            }
            return STOP;
        }

    }


    /**
     * Changes only the view's count and label, not the model. For example, a count of 4 plus
     * addLikeCount(1) shows 5.
     */
    public void addLikeCount(int num) {
        likeCount += num;
        setLikeCount(likeCount);
    }

    public void setLikeCount(int likeCount) {

        this.likeCount = likeCount;
        String count =  "" + likeCount;
        likeNo.setText(count);
    }

    /**
     * Does nothing for non-audio rows. When bound through setData, an AUDIO type means
     * setAudioData installed an audio view, which the cast relies on. Starting playback also
     * clears the unread red point.
     */
    public void showAudioGif(boolean show) {
        if (messageType == MicroClassCustomMessage.MessageType.AUDIO) {
            if (show) {
                showRedPoint(false);
            }
            ((MicroClassAudioMessageView) messageView).showVoiceGif(show);
        }
    }

    /**
     * Taps are dropped when CommonUtil.isFastDoubleClick reports a fast repeat or when no model is
     * bound yet.
     */
    @Override
    public void onClick(View view) {
        if ( CommonUtil.isFastDoubleClick() || messageModel == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.microClassMessageLikeContainer) {
            // Liking only goes one way: once the icon is selected, further taps do nothing. A
            // first tap on a model with 3 likes saves 4 with like set to true, raises the shown
            // count by one and reports the like to the manager.
            if(!likeIcon.isSelected()) {
                likeIcon.setSelected(true);
                likeIcon.setImageResource(R.drawable.mc_message_like_selected);
                likeNo.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_content));
                if (messageModel != null) {
                    //update db
                    messageModel.setLikeCount(messageModel.getLikeCount()+1);
                    messageModel.setLike(true);
                    MicroClassManager.getInstance().saveMessage(messageModel);
                    Logger.d("add count: 1|"+messageModel.getNewUId());
                }
                addLikeCount(1);
                MicroClassManager.getInstance().messageLike(messageModel.getNewUId());
            }
        } else if (id == R.id.mcSendingFailed) {
            // The failure icon is swapped for the resend icon before the action resends the model;
            // without an action the icons still change but nothing is sent.
            showResend(true);
            sendingFailed.setVisibility(View.GONE);
            if (microClassMessageAction != null) {
                microClassMessageAction.resend(messageModel);
            }
        }
    }


    public void showRedPoint(boolean b) {
        if (b) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            redPoint.setVisibility(View.GONE);
        }
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Applies the cap at once when the body is already bound; otherwise init applies it on the
     * next bind.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        if(body != null) {
            ((BoundedLinearLayout) body).setmBoundedWidth(screenWidth - CommonUtil.dpToPx(110));
        }
    }

    /**
     * Gives the fully qualified class name of OuterHolder.
     */
    public String getViewHolderClass() {
        return OuterHolder.class.getName();
    }

    /**
     * Holds the row's shared widgets. init looks each one up by id in the row view, and reset
     * restores default visibility, icons and the like count so a reused row does not show the
     * previous message's state.
     */
    public static class OuterHolder implements McMessageViewAdapter.IMcMessageViewHolder {

        ViewGroup messageContainer;

        TextView timeText;

        public View redPoint;

        TextView speaker;

        public ImageView icon;

        public ViewGroup body;

        ImageView likeIcon;

        ViewGroup likeContainer;

        TextView likeNo;

        ViewGroup normalMessageContainer;

        ImageView resendIcon;

        ImageView sendingFailed;

        ViewGroup messageStatusContainer;


        @Override
        public void init(View view) {
            timeText = (TextView) view.findViewById(R.id.mcMessageTimeText);
            messageContainer = (ViewGroup) view.findViewById(R.id.mcMessageContainer);
            normalMessageContainer = (ViewGroup) view.findViewById(R.id.normalMessageContainer);
            redPoint = view.findViewById(R.id.redPointMessage);
            speaker = (TextView) view.findViewById(R.id.microClassMessageSpeaker);
            icon = (ImageView) view.findViewById(R.id.microClassMessageIcon);
            body = (ViewGroup) view.findViewById(R.id.microClassMessageBody);
            likeIcon = (ImageView) view.findViewById(R.id.microClassMessageLikeIcon);
            likeNo = (TextView) view.findViewById(R.id.microClassMessageLikeNo);
            resendIcon = (ImageView) view.findViewById(R.id.mcResend);
            sendingFailed = (ImageView) view.findViewById(R.id.mcSendingFailed);
            likeContainer = (ViewGroup) view.findViewById(R.id.microClassMessageLikeContainer);
            messageStatusContainer = (ViewGroup) view.findViewById(R.id.microClassMessageSendingStatusContainer);
        }

        @Override
        public void reset() {
            // Each widget that reset hides or clears here is shown again by the bind code only
            // when the new message needs it.
            timeText.setVisibility(GONE);
            messageContainer.setOnLongClickListener(null);
            normalMessageContainer.setVisibility(GONE);
            icon.setImageDrawable(null);
            likeNo.setText("0");
            likeNo.setVisibility(GONE);
            likeIcon.setImageResource(R.drawable.mc_message_like);
            likeIcon.setSelected(false);
            likeIcon.setVisibility(GONE);
            sendingFailed.setVisibility(GONE);
            redPoint.setVisibility(GONE);
            resendIcon.setVisibility(GONE);
        }
    }

    /**
     * Extends the photo-viewing callback with resend, which onClick calls with the bound model
     * when the failure icon is tapped.
     */
    public interface IMicroClassMessageAction extends IViewPhotoCallback {
        void resend(MicroClassMessageModel message);
    }

}
