/*
 * Button that switches between two backgrounds read from attributes. The constructor loads the
 * full and miss drawables, centers the text, makes the button clickable and applies a minimum
 * height and width from dimensions. Callers then choose a background with setFullBackground or
 * setMissBackground, which reuse the same two drawable instances each time.
 */
package com.bm.android.thermometer.sys.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.bm.android.thermometer.sys.widgets.R;

public class BelvatixLoginButton extends AppCompatButton {
    private Drawable drawableFull;
    private Drawable drawableMiss;

    public BelvatixLoginButton(Context context) {
        this(context, null);
    }

    public BelvatixLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelvatixLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BelvatixLoginButton, defStyleAttr, 0);
        // Either drawable is null when its attribute is not given, and the matching setter then
        // clears the background.
        drawableFull  = a.getDrawable(R.styleable.BelvatixLoginButton_belvatix_login_button_full_bg);
        drawableMiss  = a.getDrawable(R.styleable.BelvatixLoginButton_belvatix_login_button_miss_bg);
        a.recycle();
        setGravity(Gravity.CENTER);
        setClickable(true);
        // getDimension returns a float, and the cast truncates it toward zero.
        setMinHeight((int) getContext().getResources().getDimension(R.dimen.default_button_height));
        setMinWidth((int) getContext().getResources().getDimension(R.dimen.default_button_min_width));
    }

    public void setFullBackground() {
        setBackground(drawableFull);
    }

    public void setMissBackground() {
        setBackground(drawableMiss);
    }
}
