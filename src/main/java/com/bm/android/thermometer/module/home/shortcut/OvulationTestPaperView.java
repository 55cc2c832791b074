/*
 * Shortcut button that opens HomeInTestPaperActivity for the ovulation-test status type. HCGView
 * opens the same activity with PREGNANCY_TEST instead, so the STATUS_TYPE extra is the only
 * difference between the two. Its @Custom annotation gives order 6.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.HomeInTestPaperActivity;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.home_easyrecord_button_ovulationtest, order = 6)
public class OvulationTestPaperView extends BaseShortcutView {
    public OvulationTestPaperView(Context context) {
        super(context);
    }

    public OvulationTestPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvulationTestPaperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected
    int getIconId() {
        return R.drawable.selector_btn_lh_test;
    }

    @Override
    protected
    int getLabelId() {
        return R.string.home_easyrecord_button_ovulationtest;
    }

    @Override
    protected void doOnClick() {
        Intent intent = new Intent(getContext(), HomeInTestPaperActivity.class);
        // The key "STATUS_TYPE" must match the one HCGView uses, since both read as the same extra
        // in the shared activity.
        intent.putExtra("STATUS_TYPE", BodyStatus.StatusType.OVULATION_TEST.getValue());
        getContext().startActivity(intent);
    }
}
