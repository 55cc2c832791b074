/*
 * Shows a ppt message in the micro-class chat list. setData takes the child views that a
 * PptMessageHolder has already looked up, decodes the message, loads a thumbnail, writes the page
 * index and attaches tap and long-press listeners. setViewType then shows or hides the sending and
 * failed overlays and swaps the tap listener between viewing and resending. setViewType uses
 * fields that init fills in, and setContent resets the tap listener, so setData has to run before
 * setViewType. Both tap listeners call the callback given to setMicroClassMessageAction.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.microclass.PptMessageContent;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class MicroClassPptMessageView  extends LinearLayout implements View.OnClickListener, IMicroClassMessageView {

    private ViewGroup pptContainer;
    private ViewGroup pptSendingContainer;
    private ViewGroup pptSendingFailedContainer;
    private ImageView pptImage;
    private TextView pptDesc;
    /**
     * The message from the latest setData call; both tap listeners pass it to the action callback,
     * so a tap always acts on the row that was bound last.
     */
    private MicroClassMessageModel messageModel;
    private MicroClassMessageView.IMicroClassMessageAction  microClassMessageAction;
    private View.OnLongClickListener onLongClickListener;

    public MicroClassPptMessageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the views cached in the row's PptMessageHolder into fields so this view can be
     * rebound for any row. If the holder lookup or the cast fails, the exception is printed and
     * the fields keep whatever they held before.
     */
    private void init(final Context context, McGroupViewHolder baseViewHolder) {
        try {
            PptMessageHolder pptMessageHolder = (PptMessageHolder) baseViewHolder.getHolder(MicroClassCustomMessage.MessageType.PPT.getValue());
            pptContainer = pptMessageHolder.pptContainer;
            pptSendingContainer = pptMessageHolder.pptSendingContainer;
            pptSendingFailedContainer = pptMessageHolder.pptSendingFailedContainer;
            pptImage = pptMessageHolder.pptImage;
            pptDesc = pptMessageHolder.pptDesc;
            // The holder's reset hides this container, so every bind has to make it visible again.
            pptContainer.setVisibility(VISIBLE);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setData(final MicroClassMessageModel messageModel, final int width , McGroupViewHolder baseViewHolder, View.OnLongClickListener onLongClickListener ) {
        this.onLongClickListener = onLongClickListener;
        this.messageModel = messageModel;
        init(getContext(), baseViewHolder);
        try {
            final PptMessageContent pptMessageContent = (PptMessageContent) MicroClassManager.getInstance().decodeContent(messageModel);
            setContent(pptMessageContent);
        } catch (final Exception e) {
            e.printStackTrace();
            return  false;
        }

        return true;
    }

    private void setContent(final PptMessageContent pptMessageContent) {
        final String fullPath = Utils.getImageFullPath(pptMessageContent.getUrl());
        // The thumbnail is requested at 320 by 180 dp, converted to pixels, to match the preview
        // area; ppt_preview_image shows until it loads or if it fails.
        final String thumnailFullPath = Utils.getThumbNailPath(fullPath, CommonUtil.dpToPx(320), CommonUtil.dpToPx(180));

        BelvatixImageUtils.load(getContext(), thumnailFullPath, pptImage, R.drawable.ppt_preview_image);
        // Shows the message's local page index, turned into a string by concatenation, so an index
        // of 3 shows as "3".
        String orginDesc = messageModel.getLocalPptIndex() + "" ;
        pptDesc.setText(orginDesc);
        // Starts with the viewing listener; a later SEND_FAILED from setViewType swaps in the
        // resend listener.
        pptContainer.setOnClickListener(normalListner);
        pptContainer.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setViewType(final MicroClassMessageView.ViewType viewType) {
        switch (viewType) {
            case SENDING:
                // Only shows the sending overlay; the failed overlay and the tap listener are left
                // unchanged.
                pptSendingContainer.setVisibility(VISIBLE);
                break;
            case SEND_FAILED:
                pptSendingFailedContainer.setVisibility(VISIBLE);
                // Once a send has failed, a tap resends the message instead of opening it.
                pptContainer.setOnClickListener(failedListner);
                break;
            case SEND_SUCCESS:
                // Hides both overlays and puts the viewing listener back, which undoes the SENDING
                // and SEND_FAILED states.
                pptSendingFailedContainer.setVisibility(GONE);
                pptSendingContainer.setVisibility(GONE);
                pptContainer.setOnClickListener(normalListner);
                break;
        }
    }


    @Override
    public String getViewHolderClass() {
        return PptMessageHolder.class.getName();
    }

    @Override
    public void onClick(final View v) {
        if (!CommonUtil.isFastDoubleClick()) {

        }
    }

    /**
     * Holds the row's child views so they are looked up by id once; init fills them, and reset
     * hides the container and both overlays before the row is reused.
     */
    public static class PptMessageHolder implements McMessageViewAdapter.IMcMessageViewHolder {
        ViewGroup pptContainer;
        public ViewGroup pptSendingContainer;
        public ViewGroup pptSendingFailedContainer;
        ImageView pptImage;
        TextView pptDesc;
        @Override
        public void init(final View mView) {
            pptContainer = (ViewGroup) mView.findViewById(R.id.mcPptContainer);
            pptSendingContainer = (ViewGroup) mView.findViewById(R.id.pptSendingContainer);
            pptSendingFailedContainer = (ViewGroup) mView.findViewById(R.id.pptSendingFailedContainer);
            pptImage = (ImageView) mView.findViewById(R.id.mcPptImage);
            pptDesc = (TextView) mView.findViewById(R.id.mcPptDesc);
        }

        @Override
        public void reset() {
            pptContainer.setVisibility(GONE);
            pptSendingContainer.setVisibility(GONE);
            pptSendingFailedContainer.setVisibility(GONE);
        }
    }


    private View.OnClickListener normalListner = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The fast double-click check drops repeated taps so the viewer is not opened twice.
            if (!CommonUtil.isFastDoubleClick()) {
                microClassMessageAction.viewPhoto(messageModel);
            }
        }
    };

    private View.OnClickListener failedListner = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The same double-click guard keeps one burst of taps from sending several resend
            // requests.
            if (!CommonUtil.isFastDoubleClick()) {
                microClassMessageAction.resend(messageModel);
            }
        }
    };

    public void setMicroClassMessageAction(MicroClassMessageView.IMicroClassMessageAction microClassPhotoActionDefault) {
        this.microClassMessageAction = microClassPhotoActionDefault;
    }

}
