package com.basic.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image that works as a button: it is clickable and dims while pressed or disabled.
 */
public class ImageViewButton extends AppCompatImageView {

    private static final float DIMMED_ALPHA = 0.5f;

    public ImageViewButton(Context context) {
        this(context, null);
    }

    public ImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || !isEnabled() ? DIMMED_ALPHA : 1f);
    }
}
