/*
 * Shortcut button that opens CustomShortcutActivity for a result. Like RecordMoreView, it has no
 * @Custom annotation and no three-argument constructor.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.CustomShortcutActivity;

public class CustomShortcutView extends BaseShortcutView {

    public CustomShortcutView(Context context) {
        super(context);
    }

    public CustomShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_custom;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_customizable_shortcut;
    }

    /**
     * The cast requires the view's context to be an Activity. The result arrives in that Activity
     * with request code CustomShortcutActivity.CUSTOM_SHORT.
     */
    @Override
    protected void doOnClick() {
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), CustomShortcutActivity.class), CustomShortcutActivity.CUSTOM_SHORT);
    }
}
