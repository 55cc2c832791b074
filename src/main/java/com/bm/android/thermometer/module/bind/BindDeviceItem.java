/*
 * A compound list row that inflates a layout holding an icon, a title and an arrow, fills the icon
 * and title from XML attributes, and takes every touch itself. Its pressed state is copied to
 * those three child views so they change together.
 */
package com.bm.android.thermometer.module.bind;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class BindDeviceItem extends LinearLayout
{
    private static final String TAG = BindDeviceItem.class.getSimpleName();

    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.device_bind)
    ViewGroup deviceBind;

    public BindDeviceItem(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        View.inflate(context, R.layout.widget_device_bind, this);
        ButterKnife.bind(this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BindDeviceItem);
        // index 1: title text, index 0: icon resource
        CharSequence title = t.getString(1);
        tvTitle.setText(title);

        // Falls back to the thermometer drawable when the icon attribute is not set.
        int icon = t.getResourceId(0, R.drawable.icon_device_femometer);
        ivDeviceIcon.setImageResource(icon);
        // The typed array goes back to the framework here and must not be read after this line.
        t.recycle();
    }

    @Override
    public void setPressed(boolean pressed)
    {
        // Passing the state down lets each child show its pressed look when the whole row is
        // pressed.
        super.setPressed(pressed);
        ivDeviceIcon.setPressed(pressed);
        ivArrow.setPressed(pressed);
        tvTitle.setPressed(pressed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true sends every touch event to this row's own onTouchEvent, so the child
        // views never receive touches.
        return true;
    }
}
