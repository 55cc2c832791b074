/*
 * Shows a plain text message in the micro-class chat list. setData takes the message view and
 * container from a TextMessageHolder through init, decodes the message to a string and sets it
 * with a long-press listener. setViewType then picks the bubble background and text colour for the
 * sender, and swaps to a failed background or back after a send attempt.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;

public class MicroClassTextMessageView extends LinearLayout implements IMicroClassMessageView {

    private TextView message;
    private ViewGroup textContainer;
    private View.OnLongClickListener onLongClickListener;

    /**
     * Bubble background from the last SELF, DOCTOR or USER call; it stays 0 until one of those
     * runs, so SEND_SUCCESS restores nothing before then.
     */
    private int orgBg;

    public MicroClassTextMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Takes the views from the row's TextMessageHolder and shows the container; a failed cast is
     * printed and leaves the fields unchanged.
     */
    private void init(final Context context, McGroupViewHolder baseViewHolder) {
        try {
            TextMessageHolder textMessageHolder = (TextMessageHolder) baseViewHolder.getHolder(MicroClassCustomMessage.MessageType.TEXT.getValue());
            message = textMessageHolder.message;
            textContainer = textMessageHolder.textContainer;
            textContainer.setVisibility(VISIBLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void setText(String content) {
        message.setText(content);
    }

    @Override
    public boolean setData(final MicroClassMessageModel messageModel, final int width
            , McGroupViewHolder baseViewHolder, View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        init(getContext(), baseViewHolder);
        final String msgContent = MicroClassManager.getInstance().decodeContent(messageModel).toString();
        if(!TextUtils.isEmpty(msgContent)) {
            setText(msgContent);
            // The long-press listener goes on the text view itself, not the container.
            message.setOnLongClickListener(onLongClickListener);
            return true;
        }
        return false;
    }

    @Override
    public void setViewType(final MicroClassMessageView.ViewType viewType) {

        switch (viewType) {
            case SELF:
                orgBg = R.drawable.mc_question_message_bg;
                textContainer.setBackgroundResource(orgBg);
                message.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_title));

                break;
            // Doctor messages use their own bubble and white text, unlike the dark title colour
            // used for self and user messages.
            case DOCTOR:
                orgBg = R.drawable.mc_text_message_doctor_bg;
                textContainer.setBackgroundResource(orgBg);
                message.setTextColor(CommonUtil.getColor(getContext(), R.color.white));
                break;
            case USER:
                orgBg = R.drawable.mc_text_message_user_bg;
                textContainer.setBackgroundResource(orgBg);
                message.setTextColor(CommonUtil.getColor(getContext(), R.color.micro_class_text_title));
                break;
            case SEND_FAILED:
                // The failed background leaves orgBg as it was, so SEND_SUCCESS can put the
                // sender's bubble back.
                textContainer.setBackgroundResource(R.drawable.mc_message_send_failed_bg);
                break;
            case SEND_SUCCESS:
                if( orgBg != 0 ) {
                    textContainer.setBackgroundResource(orgBg);
                }
                break;
        }
    }

    @Override
    public String getViewHolderClass() {
        return TextMessageHolder.class.getName();
    }

    /**
     * Caches the text view and container by id so rows are not searched again on each bind; reset
     * hides the container before reuse.
     */
    public static class TextMessageHolder implements McMessageViewAdapter.IMcMessageViewHolder {
        public TextView message;
        public ViewGroup textContainer;

        @Override
        public void init(final View mView) {
            message = (TextView) mView.findViewById(R.id.mcTextMessage);
            textContainer = (ViewGroup) mView.findViewById(R.id.mcTextContainer);
        }

        @Override
        public void reset() {
            textContainer.setVisibility(GONE);
        }
    }
}
