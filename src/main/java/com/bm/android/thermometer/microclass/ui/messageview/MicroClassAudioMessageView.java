/*
 * Renders one voice message inside a chat row and lets the user play it. setData takes the views
 * from the row's shared holder, decodes the voice content and sizes the bubble by the clip's
 * length in seconds. A tap hands the message to MicroClassVoiceManager, and end() resets the
 * speaker icon when playback stops elsewhere. While the message's status is PLAYING, a runnable
 * that reposts itself steps through four speaker frames every 250 ms. That loop is removed before
 * every restart and on detach, so only one runs at a time.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.MediaPlayerManager;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.MicroClassVoiceManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.storage.VoiceMessageContent;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;
import com.orhanobut.logger.Logger;

public class MicroClassAudioMessageView extends LinearLayout implements MediaPlayerManager.MediaPlayerCallback, IMicroClassMessageView {
    private TextView length;
    private ImageView voiceGif;
    private MicroClassMessageModel messageModel;
    private ViewGroup audioContainer;
    /**
     * Clip length in seconds from the decoded VoiceMessageContent; it drives both the label and
     * the bubble width.
     */
    private int audioLength;
    private int screenWidth;


    private View.OnLongClickListener onLongClickListener;

    public MicroClassAudioMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The holder is looked up by the AUDIO type value, so the cast fails if another holder type is
     * registered under it. The container is made visible because the holder's reset hides it when
     * a row is reused.
     */
    private void init(Context context, McGroupViewHolder viewHolder) {
        AudioMessageHolder audioMessageHolder = (AudioMessageHolder) viewHolder.getHolder(MicroClassCustomMessage.MessageType.AUDIO.getValue());
        length = audioMessageHolder.length;
        voiceGif = audioMessageHolder.voiceGif;
        audioContainer = audioMessageHolder.audioContainer;
        audioContainer.setVisibility(VISIBLE);
    }

    @Override
    public boolean setData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder groupViewHolder, OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        init(getContext(), groupViewHolder);
        this.screenWidth = screenWidth;
        return updateMessage(messageModel);
    }

    public boolean updateMessage(MicroClassMessageModel messageModel) {
        // Any failure, such as content that does not decode to VoiceMessageContent, is logged and
        // gives false; messageModel has already been replaced by then.
        try {
            this.messageModel = messageModel;
            voiceMessageContent = (VoiceMessageContent) MicroClassManager.getInstance().decodeContent(messageModel);

            getAudioLength();
            setView(audioLength, screenWidth);
            // On rebinding, a recycled row shows the animation only if its new message is the one
            // playing.
            if (messageModel.getVoiceMessageStatus() == MicroClassMessageView.VoiceMessageStatus.PLAYING) {
                showVoiceGif(true);
            } else {
                showVoiceGif(false);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private VoiceMessageContent voiceMessageContent;

    private void getAudioLength() {
        audioLength = voiceMessageContent.getLength();
    }

    public void setView(int second, int screenWidth) {
        String text = second + getContext().getString(R.string.feo_audio_mark);
        length.setText(text);
//        最短70dp，最长为屏幕宽度减去110dp，按60秒线性增长
        int maxLength = screenWidth - CommonUtil.dpToPx(110);
        int minLength = CommonUtil.dpToPx(70);
        // One step per second above one second. For example, with a 1080 px screen and 3 px per
        // dp, max = 750, min = 210 and a step is about 9.15. A 10 s clip then gets 210 + 9 × 9.15
        // ≈ 292 px, and a 60 s clip reaches 750.
        double size = (maxLength - minLength) * 1.0 / 59;
        int barLength = (int) (minLength + (second - 1) * size);
        // Lengths beyond the maximum are clamped to maxLength. 0 s falls one step
        // below the minimum.
        if (barLength > maxLength) {
            barLength = maxLength;
        }
        // New LayoutParams replace the container's existing ones, with a fixed height of 40 dp.
        audioContainer.setLayoutParams(new LinearLayout.LayoutParams(barLength, CommonUtil.dpToPx(40)));
        Logger.d("audio length, bar length: " + second + "," + barLength);
        audioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when clicked, so after a rebind the tap plays the message bound
                // most recently.
                MicroClassVoiceManager.getInstance().play(messageModel);
            }
        });
        audioContainer.setOnLongClickListener(onLongClickListener);
    }

    private int orgBg;

    @Override
    public void setViewType(MicroClassMessageView.ViewType viewType) {
        // Four types share the normal audio bubble, SEND_FAILED gets the failure background, and
        // any other type keeps its current background.
        switch (viewType) {
            case DOCTOR:
            case USER:
            case SELF:
            case SEND_SUCCESS:
                orgBg = R.drawable.mc_audio_message_bg;
                audioContainer.setBackgroundResource(orgBg);
                break;
            case SEND_FAILED:
                audioContainer.setBackgroundResource(R.drawable.mc_message_send_failed_bg);
                break;
            default:
                break;
        }
        refreshViewStatus(viewType);
    }

    @Override
    public String getViewHolderClass() {
        return AudioMessageHolder.class.getName();
    }

    /**
     * The last frame doubles as the idle speaker image shown when nothing is playing.
     */
    private final static int voiceGifRes[] = {R.drawable.voice_01, R.drawable.voice_02, R.drawable.voice_03, R.drawable.voice_04};
    private int voiceGifFrame;
    private final Runnable voiceGifRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter increases every tick and the modulo cycles frames 0 to 3, so one full
            // cycle takes about 1 s.
            voiceGif.setImageResource(voiceGifRes[(voiceGifFrame++ % voiceGifRes.length)]);
            // Reposts itself on this view's message queue; the loop ends only when removeCallbacks
            // is called.
            postDelayed(this, 250);
        }
    };

    @Override
    public void end() {
        Logger.d("end by other module, back to normal: " + messageModel.getNewUId());
        showVoiceGif(false);
    }

    private void refreshViewStatus(MicroClassMessageView.ViewType viewType) {
        // Only starts the animation, for a playing message whose send status is neither FAILED nor
        // SUCCESS; it never stops one here.
        if (messageModel.getVoiceMessageStatus() == MicroClassMessageView.VoiceMessageStatus.PLAYING
                && messageModel.getMessageSending() != MicroClassMessageView.MessageSendingStatus.FAILED
                && messageModel.getMessageSending() != MicroClassMessageView.MessageSendingStatus.SUCCESS) {
            showVoiceGif(true);
        }
    }

    public void showVoiceGif(boolean showFlag) {
        // Removing first keeps repeated calls with true from stacking loops, which would speed the
        // animation up.
        removeCallbacks(voiceGifRunnable);
        if (showFlag) {
            post(voiceGifRunnable);
        } else {
            voiceGif.setImageResource(voiceGifRes[voiceGifRes.length - 1]);
            // Resetting the counter makes the next animation start at the first frame.
            voiceGifFrame = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so it does not keep reposting after the view leaves the window. voiceGif
        // is still null if setData never ran.
        removeCallbacks(voiceGifRunnable);
        if (voiceGif != null) {
            voiceGif.setImageResource(voiceGifRes[voiceGifRes.length - 1]);
            voiceGifFrame = 0;
        }
    }

    /**
     * Holds one row's audio views so they are looked up once. reset() hides the container and
     * restores the idle frame before the row is reused.
     */
    public static class AudioMessageHolder implements McMessageViewAdapter.IMcMessageViewHolder {
        public TextView length;
        public ImageView voiceGif;
        public ViewGroup audioContainer;

        @Override
        public void init(View view) {
            length = (TextView) view.findViewById(R.id.mcAudioLength);
            voiceGif = (ImageView) view.findViewById(R.id.mcAudioImage);
            audioContainer = (ViewGroup) view.findViewById(R.id.mcAudioContainer);
        }

        @Override
        public void reset() {
            audioContainer.setVisibility(GONE);
            voiceGif.setImageResource(voiceGifRes[voiceGifRes.length - 1]);
        }
    }
}
