/*
 * A titled settings row that wraps a SelectButton. The title comes from the switch_text attribute,
 * and the row takes every touch, so taps never reach the button. setSwitch jumps the button to a
 * state after a short delay, and isSwitch reads the button's state back.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

public class SwitchItem extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_switch)
    SelectButton switchCompat;

    /**
     * This is the only constructor, so the row can only be built with an AttributeSet.
     */
    public SwitchItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        View.inflate(context, R.layout.layout_switch, this);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchItem);
        CharSequence title = typedArray.getString(R.styleable.SwitchItem_switch_text);
        tvTitle.setText(title);

        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setSwitch(final boolean isSwitch) {
        // 延迟设置开关状态，setOn依赖控件的宽度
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

    /**
     * Reads the button's flag, which stays at its old value until the delayed runnable runs, even
     * right after setSwitch(true).
     */
    public boolean isSwitch() {
        return switchCompat.isSelect();
    }
}
