/*
 * Shortcut button labelled home_easyrecord_button_diets that opens an EatingHabitsDialog. Its
 * @Custom annotation gives order 8 and reuses the label resource.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.dialog.EatingHabitsDialog;
import com.bm.android.thermometer.module.home.shortcut.other.Custom;

@Custom(label = R.string.home_easyrecord_button_diets, order = 8)
public class EatingHabitsView extends BaseShortcutView {
    public EatingHabitsView(Context context) {
        super(context);
    }

    public EatingHabitsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EatingHabitsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected
    int getIconId() {
        return R.drawable.selector_btn_food;
    }

    @Override
    protected
    int getLabelId() {
        return R.string.home_easyrecord_button_diets;
    }

    /**
     * A new EatingHabitsDialog is built on each accepted tap, from the context stored in
     * BaseShortcutView.
     */
    @Override
    protected void doOnClick() {
        EatingHabitsDialog dialog = new EatingHabitsDialog(context);
        dialog.show();
    }
}
