/*
 * Renders one image message inside a chat row. setData takes the image views from the row's shared
 * holder, decodes the message content to a URL string and loads it with a placeholder. A tap opens
 * ImageViewActivity with that URL, and a long press goes to the caller's listener. setViewType
 * leaves the appearance unchanged for every view type.
 */
package com.bm.android.thermometer.microclass.ui.messageview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.IMicroClassMessageView;
import com.bm.android.thermometer.microclass.control.MicroClassManager;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.ui.activity.ImageViewActivity;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McGroupViewHolder;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McMessageViewAdapter;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class MicroClassImageMessageView extends LinearLayout implements View.OnClickListener, IMicroClassMessageView {
    private ImageView imageView;
    private ViewGroup imageContainer;

    private OnLongClickListener onLongClickListener;

    public MicroClassImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Looks up the holder by the IMAGE type value; failures are logged and swallowed. The
     * container is shown because the holder's reset hides it on reuse.
     */
    private void init(Context context, McGroupViewHolder viewHolder) {
        try {
            ImageMessageHolder imageMessageHolder = (ImageMessageHolder) viewHolder.getHolder(MicroClassCustomMessage.MessageType.IMAGE.getValue());
            imageView = imageMessageHolder.imageView;

            imageContainer = imageMessageHolder.imageContainer;
            imageContainer.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setData(MicroClassMessageModel messageModel, int screenWidth, McGroupViewHolder viewHolder, OnLongClickListener longClickListener) {
        this.onLongClickListener = longClickListener;
        init(getContext(), viewHolder);
        // Takes the decoded content's string form as the URL. Exceptions from decoding are not
        // caught and reach the caller.
        url = MicroClassManager.getInstance().decodeContent(messageModel).toString();
        BelvatixImageUtils.load(getContext(), url, imageView, R.drawable.logo_placehold);
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(onLongClickListener);
        // True is returned for every binding that gets here without throwing.
        return true;
    }

    @Override
    public void setViewType(MicroClassMessageView.ViewType viewType) {

    }

    @Override
    public String getViewHolderClass() {
        return ImageMessageHolder.class.getName();
    }

    /**
     * URL of the image bound last; onClick passes it to the viewer.
     */
    private String url;

    @Override
    public void onClick(View v) {
        // A second tap arriving too quickly after the first is ignored, so the viewer opens once.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), ImageViewActivity.class);
        // The URL travels under the extra key "url".
        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }

    /**
     * Holds one row's image views so they are looked up once. reset() hides the container until a
     * later setData shows it again.
     */
    public static class ImageMessageHolder implements McMessageViewAdapter.IMcMessageViewHolder {
        public ImageView imageView;
        public ViewGroup imageContainer;

        @Override
        public void init(View view) {
            imageView = (ImageView) view.findViewById(R.id.mcImageMessage);
            imageContainer = (ViewGroup) view.findViewById(R.id.mcImageContainer);
        }

        @Override
        public void reset() {
            imageContainer.setVisibility(GONE);
        }
    }
}
