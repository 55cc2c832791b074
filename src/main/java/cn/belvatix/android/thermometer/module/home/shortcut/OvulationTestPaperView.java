/*
 * Home shortcut for ovulation test paper. It shows the LH test icon and label, and each accepted
 * tap starts HomeInLhDataActivity from this view's context.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.HomeInLhDataActivity;

/**
 * <p>排卵试纸</p>
 */
public class OvulationTestPaperView extends BaseShortcutView {

    public OvulationTestPaperView(Context context) {
        this(context, null);
    }

    public OvulationTestPaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvulationTestPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constant ID, as required when the base constructor calls it.
     */
    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_lh_test;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_ovulationtest;
    }

    @Override
    protected void doOnClick() {
        // getContext() returns the context passed to the constructor; the intent sets no flags, so
        // the context is expected to be able to start an activity.
        getContext().startActivity(new Intent(getContext(), HomeInLhDataActivity.class));
    }
}
