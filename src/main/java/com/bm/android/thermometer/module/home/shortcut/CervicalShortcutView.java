/*
 * Shortcut button labelled with curve_text_cm that opens a CMDialog when tapped. Its @Custom
 * annotation gives order 3; the annotated views in this package use orders 1 through 9 with no
 * repeats.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.dialog.CMDialog;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.curve_text_cm, order = 3)
public class CervicalShortcutView extends BaseShortcutView {

    public CervicalShortcutView(Context context) {
        super(context);
    }

    public CervicalShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CervicalShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_cervical_mucus;
    }

    @Override
    protected int getLabelId() {
        return R.string.curve_text_cm;
    }

    /**
     * A new CMDialog is built on each accepted tap, using the context kept by BaseShortcutView.
     */
    @Override
    protected void doOnClick() {
        CMDialog dialog = new CMDialog(context);
        dialog.show();
    }
}
