/*
 * Tab item view that inflates its own icon-and-label layout into itself and reads two icons, two
 * colors and a label from XML attributes once, at construction. Afterwards the caller switches
 * between the normal and selected look with changeToNormal and changeToSelected. It starts in the
 * normal look.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * Tab view for MainActivity.
 */

public class MainActivityTabView extends LinearLayout {
    @BindView(R.id.iv_tab)
    ImageView ivTab;
    @BindView(R.id.tv_tab)
    TextView tvTab;

    /**
     * Text colors for each state; each falls back to -1 when its attribute is not set.
     */
    private int iconNormalColor, iconSelectedColor;
    private Drawable iconNormal, iconSelected;

    public MainActivityTabView(Context context) {
        this(context, null);
    }

    public MainActivityTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainActivityTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come before binding, because binding looks for iv_tab and tv_tab among
        // the children just added.
        inflate(context, R.layout.ui_main_navigation_item, this);
        ButterKnife.bind(this);

        // Attributes are read by styleable index, so indices 0 to 4 must match the order of
        // entries in the MainActivityTabView styleable. A missing drawable or name comes back as
        // null.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MainActivityTabView);
        iconNormal = ta.getDrawable(0);
        iconSelected = ta.getDrawable(1);
        iconNormalColor = ta.getColor(3, -1);
        iconSelectedColor = ta.getColor(4, -1);
        String name = ta.getString(2);
        // Values are copied out before recycle, since the TypedArray must not be used after it.
        ta.recycle();
        tvTab.setText(name);
        tvTab.setTextColor(iconNormalColor);
        ivTab.setImageDrawable(iconNormal);
    }

    public void changeToNormal() {
        ivTab.setImageDrawable(iconNormal);
        tvTab.setTextColor(iconNormalColor);
    }

    public void changeToSelected() {
        ivTab.setImageDrawable(iconSelected);
        tvTab.setTextColor(iconSelectedColor);
    }
}
