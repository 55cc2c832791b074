/*
 * A single indicator dot for the recent-info pages: it inflates its layout into itself and exposes
 * the check state and visibility of the bound RadioButton.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class HomeRecentInfoIndexView extends LinearLayout {
    @BindView(R.id.rb_dot)
    RadioButton rbDot;

    public HomeRecentInfoIndexView(Context context) {
        this(context, null);
    }

    public HomeRecentInfoIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecentInfoIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.ui_home_recent_info_index, this);
        // Binding has to follow the inflate, because rb_dot is looked up among the children that
        // the inflate adds.
        ButterKnife.bind(this);
    }

    public void setChecked(boolean isChecked) {
        rbDot.setChecked(isChecked);
    }

    public boolean isCheck() {
        return rbDot.isChecked();
    }

    public void setDotVisibility(boolean isDotVisibility) {
        // GONE, unlike INVISIBLE, also frees the dot's layout space.
        rbDot.setVisibility(isDotVisibility ? View.VISIBLE : View.GONE);
    }
}
