/*
 * Compound row view that inflates its own layout, takes its title and device icon from XML
 * attributes, and acts as one touch target. It does this by passing its pressed state down to its
 * icon, arrow and title, and by keeping all touch events from reaching those children.
 */
package cn.belvatix.android.thermometer.module.bind;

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

import cn.belvatix.android.thermometer.R;

public class BindDeviceItem extends LinearLayout {
    private static final String TAG = BindDeviceItem.class.getSimpleName();
    @BindView(R.id.device_bind)
    ViewGroup deviceBind;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_device_icon)
    ImageView ivDeviceIcon;

    public BindDeviceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.widget_device_bind, this);
        ButterKnife.bind(this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Styleable index 1 gives the title and index 0 gives the icon; with no icon attribute the
        // femometer drawable is used.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.BindDeviceItem);
        CharSequence title = t.getString(1);
        tvTitle.setText(title);
        int icon = t.getResourceId(0, R.drawable.icon_device_femometer);
        ivDeviceIcon.setImageResource(icon);
        // The TypedArray is recycled once both values are read.
        t.recycle();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Lets the children's state selectors follow the row's pressed state.
        ivDeviceIcon.setPressed(pressed);
        ivArrow.setPressed(pressed);
        tvTitle.setPressed(pressed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is intercepted, so the children never get events and the row itself handles
        // clicks and the pressed state.
        return true;
    }
}
