/*
 * Shortcut button labelled home_easyrecord_button_addbbt that opens a ManualTemperatureDialog. Its
 * constructors chain through this(...) into the three-argument super constructor. Its @Custom
 * annotation gives order 9, the highest here.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.dialog.ManualTemperatureDialog;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.home_easyrecord_button_addbbt, order = 9)
public class ManualBBTView extends BaseShortcutView {
    public ManualBBTView(Context context) {
        this(context, null);
    }

    public ManualBBTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualBBTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_addtep;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_addbbt;
    }

    /**
     * A fresh ManualTemperatureDialog is shown on each accepted tap.
     */
    @Override
    protected void doOnClick() {
        new ManualTemperatureDialog(context).show();
    }
}
