/*
 * Narrows the width spec given to LinearLayout's measuring to boundedWidth pixels, taken from the
 * bounded_width attribute or the setter, while keeping the parent's measure mode.
 */
package com.bm.android.thermometer.sys.widgets.listitems;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.android.thermometer.sys.widgets.R;

/**
 * LinearLayout that is never wider than its bounded_width attribute (0, the default, leaves it
 * unbounded).
 */
public class BoundedLinearLayout extends LinearLayout {

    private int boundedWidth;

    public BoundedLinearLayout(Context context) {
        this(context, null);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout);
        boundedWidth = a.getDimensionPixelSize(R.styleable.BoundedLinearLayout_bounded_width, 0);
        a.recycle();
    }

    /**
     * Takes pixels; requestLayout makes the new cap apply on the next measure.
     */
    public void setmBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The cap only narrows: 300 with 500 offered gives 300 in the same mode, and with 200
        // offered the spec is kept. An UNSPECIFIED spec of size 0 is left uncapped.
        if (boundedWidth > 0 && boundedWidth < width) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(boundedWidth, View.MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
