/*
 * Wraps one radio-button dot, inflated from ui_home_recent_info_index into this layout, behind
 * methods for its checked state and its visibility.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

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
        // Inflation must come before binding, which looks for rb_dot among the inflated children.
        inflate(context, R.layout.ui_home_recent_info_index, this);
        ButterKnife.bind(this);
    }

    public void setChecked(boolean checked) {
        rbDot.setChecked(checked);
    }

    public boolean isCheck() {
        return rbDot.isChecked();
    }

    public void setDotVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden dot also gives up its space in the layout.
        rbDot.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
