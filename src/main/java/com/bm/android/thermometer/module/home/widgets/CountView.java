/*
 * A text view in a font loaded from assets that shows a float formatted to 0, 1 or 2 decimals.
 * showNumberWithAnimation runs an ObjectAnimator on the "floatNumber" property from 0 to the
 * target. The animator calls setFloatNumber on each frame, so the text counts up.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

public class CountView extends AppCompatTextView {

    public static final int TYPE_FLOAT_NONE = 0x00;
    public static final int TYPE_FLOAT_SINGLE = 0x01;
    public static final int TYPE_FLOAT_DOUBLE = 0x02;

    /**
     * The property name "floatNumber" passed to ObjectAnimator must match this getter and setter
     * pair, or the animation finds no setter.
     */
    float floatNumber;

    private int significantDigit = 2;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeFace= Typeface.createFromAsset(context.getAssets(),"fonts/bongmi_home_font.ttf");
        setTypeface(typeFace);
    }

    public void showNumberWithAnimation(float number, long duration,
            Animator.AnimatorListener l) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,
                "floatNumber", new float[] { 0, number });
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (l != null)
            objectAnimator.addListener(l);
        objectAnimator.start();
    }

    public void setSignificantDigit(int significantDigit) {
        this.significantDigit = significantDigit;
    }

    public float getFloatNumber() {
        return floatNumber;
    }

    public void setFloatNumber(float floatNumber) {
        this.floatNumber = floatNumber;
        // Digit count of the integer part, used as the zero-pad width. For example, 12.345 with
        // the default 2 gives "%1$02.2f" and the text "12.35".
        int intLength = String.valueOf((int)floatNumber).length();
        String strFormat;
        // Any value other than 0 or 1 falls through to two decimals.
        if(significantDigit == TYPE_FLOAT_NONE) {
            strFormat = "%1$0" + intLength + ".0f";
        }else if(significantDigit == TYPE_FLOAT_SINGLE) {
            strFormat = "%1$0" + intLength + ".1f";
        }else {
            strFormat = "%1$0" + intLength + ".2f";
        }

        setText(String.format(strFormat, floatNumber));
    }
}
