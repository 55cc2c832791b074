/*
 * A titled row that wraps a SelectButton. The title comes from the first SwitchItem XML attribute.
 * The row intercepts all touches, so the switch inside it never receives them directly. setSwitch
 * applies a state by posting setOn or setOff to the switch with a short delay. isSwitch reads the
 * switch's on flag.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class SwitchItem extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView     tvTitle;
    @BindView(R.id.btn_switch)
    SelectButton switchCompat;


    public SwitchItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.layout_switch, this);
        ButterKnife.bind(this);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SwitchItem);
        CharSequence title = t.getString(0);
        tvTitle.setText(title);
        t.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so touches go to this row and never reach the SelectButton.
        return true;
    }

    public void setSwitch(final boolean isSwitch) {
        // Posted with a 10 ms delay, so isSwitch still returns the old state until this runnable
        // has run.
        switchCompat.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSwitch) {
                    switchCompat.setOn();
                } else {
                    switchCompat.setOff();
                }
            }
        }, 10);
    }

    public boolean isSwitch() {
        return switchCompat.isSelect();
    }

}
