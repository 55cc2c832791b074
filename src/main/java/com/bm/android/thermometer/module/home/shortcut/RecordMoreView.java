/*
 * Shortcut button labelled home_easyrecord_button_more that opens RecordActivity with the boolean
 * extra "record_more" set to true. It carries no @Custom annotation, and its constructors chain
 * through this(...).
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;

public class RecordMoreView extends BaseShortcutView {
    public RecordMoreView(Context context) {
        this(context, null);
    }

    public RecordMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_record;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_more;
    }

    @Override
    protected void doOnClick() {
        // The "record_more" flag is the only thing that sets this launch of RecordActivity apart
        // from others.
        Intent intent = new Intent(getContext(), RecordActivity.class);
        intent.putExtra("record_more", true);
        getContext().startActivity(intent);
    }
}
