/*
 * Shortcut button labelled calendar_text_weight that opens a WeightDialog. Its @Custom annotation
 * gives order 2, and its constructors chain through this(...) into the base three-argument
 * constructor.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.dialog.WeightDialog;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.calendar_text_weight, order = 2)
public class WeightShortcutView extends BaseShortcutView {
    public WeightShortcutView(Context context) {
        this(context, null);
    }

    public WeightShortcutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_weight;
    }

    @Override
    protected int getLabelId() {
        return R.string.calendar_text_weight;
    }

    /**
     * A new WeightDialog is built on each accepted tap, from the stored context.
     */
    @Override
    protected void doOnClick() {
        WeightDialog dialog = new WeightDialog(context);
        dialog.show();
    }
}
