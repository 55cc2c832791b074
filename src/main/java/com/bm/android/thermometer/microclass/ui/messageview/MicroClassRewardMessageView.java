/*
 * Shows a reward message in the micro-class chat list as a single formatted line. setData only
 * takes the holder's views and decodes the content; nothing is written until setIsDoc runs, which
 * stores the flag and renders the text through setContent. The text comes from one of three string
 * templates, depending on whether the view is in doctor mode and whether the sender is the current
 * IM user. The result is parsed with Html.fromHtml, so markup in the templates is rendered.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.microclass.RewardMessageContent;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;
import com.bm.android.thermometer.push.LollyIMManager;

public class MicroClassRewardMessageView extends LinearLayout implements View.OnClickListener, IMicroClassMessageView {
    private ViewGroup rewardContainer;
    private TextView  rewardContent;
    private MicroClassMessageModel messageModel;
    /**
     * Doctor mode, set only through setIsDoc; when true it overrides the check for the local
     * sender.
     */
    private boolean    isDoc;
    private RewardMessageContent rewardMessageContent;

    public MicroClassRewardMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the container and text view from the row's RewardMessageHolder and makes the container
     * visible; a failed cast is printed and leaves the fields unchanged.
     */
    private void init(final Context context,  McGroupViewHolder baseViewHolder) {
        try {
            RewardMessageHolder rewardMessageHolder = (RewardMessageHolder) baseViewHolder.getHolder(MicroClassCustomMessage.MessageType.REWARD.getValue());
            rewardContainer = rewardMessageHolder.rewardContainer;
            rewardContent = rewardMessageHolder.rewardContent;
            rewardContainer.setVisibility(VISIBLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setData(final MicroClassMessageModel messageModel, final int width
            , McGroupViewHolder baseViewHolder, View.OnLongClickListener onLongClickListener) {
        this.messageModel = messageModel;
        init(getContext(), baseViewHolder);
        try {
            this.rewardMessageContent = (RewardMessageContent) MicroClassManager.getInstance().decodeContent(messageModel);
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Must be called after setData, because it renders the content that setData decoded; its
     * result is setContent's.
     */
    public boolean setIsDoc(boolean isDoc) {
        this.isDoc = isDoc;
        return setContent(rewardMessageContent);
    }

    private boolean setContent(final RewardMessageContent rewardMessageContent) {
        // Returns false without touching the text when no content has been decoded.
        if (rewardMessageContent == null) {
            return false;
        }
        String format = null;
        if (this.isDoc) {
            // Doctor mode uses the to-doctor template with the nickname and the amount divided by
            // 100.
            format = String.format(getContext().getString(R.string.feo_mc_reward_to_doc)
                    , rewardMessageContent.getNickname(), rewardMessageContent.getAmount()/100 + "");
        } else if(rewardMessageContent.getFromUser().equals(LollyIMManager.getImUserId())) {
            format = String.format(getContext().getString(R.string.feo_mc_reward_from_self), rewardMessageContent.getAmount()/100 + "");
        }
        else {
            // Any other sender gets the general template with the nickname and the amount divided
            // by 100.
            format = String.format(getContext().getString(R.string.feo_mc_reward)
                    , rewardMessageContent.getNickname(), rewardMessageContent.getAmount()/100 + "");
        }
        this.rewardContent.setText(Html.fromHtml(format));

        return true;
    }


    @Override
    public void setViewType(final MicroClassMessageView.ViewType viewType) {

    }

    @Override
    public String getViewHolderClass() {
        return RewardMessageHolder.class.getName();
    }

    @Override
    public void onClick(final View v) {
        if (!CommonUtil.isFastDoubleClick()) {

        }
    }

    public static class RewardMessageHolder implements McMessageViewAdapter.IMcMessageViewHolder {
        public TextView  rewardContent;
        public ViewGroup rewardContainer;
        @Override
        public void init(final View mView) {
            rewardContainer = (ViewGroup) mView.findViewById(R.id.mcRewardContainer);
            rewardContent = (TextView)mView.findViewById(R.id.rewardMessageContent);
        }

        @Override
        public void reset() {
            rewardContainer.setVisibility(GONE);
        }
    }
}
