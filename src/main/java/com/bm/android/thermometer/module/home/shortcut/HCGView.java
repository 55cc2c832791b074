/*
 * Shortcut button that opens HomeInTestPaperActivity for the pregnancy-test status type. It shares
 * that activity with OvulationTestPaperView, and the two differ only in the STATUS_TYPE extra. Its
 * @Custom annotation gives order 7.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.HomeInTestPaperActivity;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.hcg_test, order = 7)
public class HCGView extends BaseShortcutView {
    public HCGView(Context context) {
        super(context);
    }

    public HCGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HCGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_hcg;
    }

    @Override
    protected int getLabelId() {
        return R.string.hcg_test;
    }

    @Override
    protected void doOnClick() {
        Intent intent = new Intent(getContext(), HomeInTestPaperActivity.class);
        // The extra carries the numeric value of PREGNANCY_TEST, which tells the shared activity
        // which kind of test to show.
        intent.putExtra("STATUS_TYPE", BodyStatus.StatusType.PREGNANCY_TEST.getValue());
        getContext().startActivity(intent);
    }
}
