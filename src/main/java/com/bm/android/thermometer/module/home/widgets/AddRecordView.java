/*
 * Builds its content in code: a centred horizontal row on a white background with 15 dp padding,
 * holding one 15 sp label in the primary colour. The row is made clickable so a listener set by
 * its screen receives taps.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;

/**
 * A "+ add a record" row; its screen handles the click.
 */
public class AddRecordView extends LinearLayout {

    public AddRecordView(Context context) {
        // The shorter constructors chain to the three-argument one, so the row is built the same
        // way from code or from XML.
        this(context, null);
    }

    public AddRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.white));
        int padding = CommonUtil.dpToPx(15);
        setPadding(padding, padding, padding, padding);
        // The label is the only child and no id is set on it, so it cannot be found by id to
        // change its text.
        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvTitle.setText(R.string.add_record_title);
        addView(tvTitle);
    }
}
