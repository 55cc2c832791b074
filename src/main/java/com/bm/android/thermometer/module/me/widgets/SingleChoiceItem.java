/*
 * A list row with a checkbox, a title and optional top and bottom divider lines, set up from XML
 * attributes. By default, the row intercepts every touch, so its children never receive them.
 * setNeedInterTouch(false) passes touches on to the checkbox and the title. Callers read and set
 * the state through the title and checkbox accessors and listeners.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;
import com.github.mikephil.charting.utils.Utils;

/**
 * @Description: 陈列式的请选择一项
 */
public class SingleChoiceItem extends LinearLayout {

    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bottom_line)
    TextView tvBottomLine;

    @BindView(R.id.tv_top_line)
    TextView tvTopLine;
    /**
     * While true, touches stop at this row, so checkbox and title listeners do not fire.
     */
    private boolean needInterTouch = true;

    public SingleChoiceItem(Context context) {
        super(context);
        init(context, null);
    }

    public SingleChoiceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.item_single_choice, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Attributes are read by their position in the SingleChoiceItem styleable: 0
            // bottom-line start margin, 1 checked, 2 show bottom line, 3 show top line, 4 title.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SingleChoiceItem);
            tvTitle.setText(t.getString(4));
            checkBox.setChecked(t.getBoolean(1, false));
            boolean showBottomLine = t.getBoolean(2, false);
            tvBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
            boolean showTopLine = t.getBoolean(3, false);
            tvTopLine.setVisibility(showTopLine ? VISIBLE : GONE);
            int leftMargin = t.getDimensionPixelOffset(0,0);

            ViewGroup.LayoutParams params = tvBottomLine.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams ;
            // Wraps the params in MarginLayoutParams when needed so that a start margin can be
            // set, e.g. 16 px indents the bottom divider by 16 px.
            if (params instanceof ViewGroup.MarginLayoutParams){
                marginLayoutParams =(ViewGroup.MarginLayoutParams) params;
            }else{
                marginLayoutParams = new ViewGroup.MarginLayoutParams(params);

            }
            marginLayoutParams.setMarginStart(leftMargin);
            tvBottomLine.setLayoutParams(marginLayoutParams);
            t.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needInterTouch ? true : false;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setTitleDrawableEnd(Drawable drawableEnd, View.OnClickListener l) {
        // Bounds must be set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws using the bounds the drawable already has.
        drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawableEnd, null);
        // Converts 10 dp to pixels with the charting library's helper.
        tvTitle.setCompoundDrawablePadding((int) Utils.convertDpToPixel(10));
        // A null listener leaves any existing click listener on the title in place.
        if (l != null) {
            tvTitle.setOnClickListener(l);
        }
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener l) {
        checkBox.setOnCheckedChangeListener(l);
    }

    public void setNeedInterTouch(boolean needInterTouch) {
        this.needInterTouch = needInterTouch;
    }

    public void setCheckEnable(boolean enable) {
        checkBox.setEnabled(enable);
    }
}
