/*
 * Fixed hint view whose constructor inflates the bottom-hint layout directly into this
 * RelativeLayout; it holds no data or state.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bm.android.thermometer.R;

/**
 * 提示信息视图
 */

public class BottomHintView extends RelativeLayout {
    public BottomHintView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ui_calendar_item_bottom_hint, this);
    }
}
