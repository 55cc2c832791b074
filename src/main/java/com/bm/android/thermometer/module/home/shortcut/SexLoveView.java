/*
 * Shortcut button labelled calendar_text_sex that opens a SexLoveDialog. Its @Custom annotation
 * gives order 1, the lowest among the annotated views here, and its constructors chain through
 * this(...).
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.dialog.SexLoveDialog;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.calendar_text_sex, order = 1)
public class SexLoveView extends BaseShortcutView {
    public SexLoveView(Context context) {
        this(context, null);
    }

    public SexLoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SexLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_sex;
    }

    @Override
    protected int getLabelId() {
        return R.string.calendar_text_sex;
    }

    /**
     * A new SexLoveDialog is built on each accepted tap.
     */
    @Override
    protected void doOnClick() {
        SexLoveDialog dialog = new SexLoveDialog(context);
        dialog.show();
    }
}
