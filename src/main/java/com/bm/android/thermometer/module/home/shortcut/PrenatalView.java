/*
 * Shortcut button that opens PrenatalScheduleActivity with no extras. Its @Custom annotation gives
 * order 5 and reuses the prenatal record label resource.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.prenatal.PrenatalScheduleActivity;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.home_easyrecord_button_prenatal_test_record, order = 5)
public class PrenatalView extends BaseShortcutView {
    public PrenatalView(Context context) {
        super(context);
    }

    public PrenatalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrenatalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_prenatal;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_prenatal_test_record;
    }

    /**
     * The activity is started from getContext() rather than the stored context field; both hold
     * the same object passed to the constructor.
     */
    @Override
    protected void doOnClick() {
        getContext().startActivity(new Intent(getContext(), PrenatalScheduleActivity.class));
    }
}
