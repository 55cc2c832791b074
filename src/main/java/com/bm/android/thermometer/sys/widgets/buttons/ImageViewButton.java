/*
 * Both constructors only pass their arguments to the superclass; the one taking an AttributeSet is
 * the one layout inflation from XML calls.
 */
package com.bm.android.thermometer.sys.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image button: it behaves as com.basic.widgets.ImageViewButton.
 */
public class ImageViewButton extends com.basic.widgets.ImageViewButton {

    public ImageViewButton(Context context) {
        super(context);
    }

    public ImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
