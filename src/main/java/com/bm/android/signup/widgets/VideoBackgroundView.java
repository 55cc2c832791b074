package com.bm.android.signup.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video view that fills exactly the size its layout gives it, whatever the video's own aspect, so
 * that it can cover the screen as a background.
 */
public class VideoBackgroundView extends VideoView {

    public VideoBackgroundView(Context context) {
        super(context);
    }

    public VideoBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
