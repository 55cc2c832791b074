/*
 * Stacks a center-cropped image and a small delete mark in one frame. The mark stays hidden until
 * enableDelete(true), and a tap on it reports the path from the last setImage(String) call, or
 * nothing if a resource has been set since.
 */
package com.bm.android.thermometer.microclass.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

/**
 * An image slot with a delete mark in its top right corner. Tapping the mark hands the shown
 * image path to the delete listener.
 */
public class ImageViewWithDelete extends FrameLayout {

    private final ImageView imageView;
    private final ImageView deleteView;
    /**
     * The path last set by setImage(String); null while a resource is shown.
     */
    private String path;
    private Callback onDeleteListen;

    public ImageViewWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Gives the slot a height of at least 72dp even while the image shows nothing.
        setMinimumHeight(CommonUtil.dpToPx(72));
        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.icon_cp_close_normal);
        int size = CommonUtil.dpToPx(20);
        // A 20dp square pinned to the top end corner; it is added after the image, so the frame
        // draws it over the picture.
        addView(deleteView, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass: with no listener, or while a resource is shown and path
                // is null, the tap is ignored.
                if (onDeleteListen != null && path != null) {
                    onDeleteListen.doCallback(true, path);
                }
            }
        });
        deleteView.setVisibility(GONE);
    }

    public void setImage(int resId) {
        // Clears the path so a later tap on the mark cannot report an image that is no longer
        // shown.
        path = null;
        imageView.setImageResource(resId);
    }

    public void setImage(String path) {
        this.path = path;
        BelvatixImageUtils.load(getContext(), path, imageView);
    }

    public void enableDelete(boolean enable) {
        deleteView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setOnDeleteListen(Callback onDeleteListen) {
        this.onDeleteListen = onDeleteListen;
    }
}
