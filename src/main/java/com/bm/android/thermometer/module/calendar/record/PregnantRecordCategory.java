/*
 * A card with a single pregnancy record item. It replaces the base title with a blank 15 dp strip
 * in the background colour. Because getCategory returns 0, getInnerScrollY returns the card's Y
 * without adding this strip's height.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.record.page.PregnantRecordItem;

public class PregnantRecordCategory extends BaseRecordCategory {

    public PregnantRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected void initTitle(Context context) {
        // This TextView never gets text; it only serves as a fixed-height spacer in the background
        // colour.
        TextView tvTitle = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(15));
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        addView(tvTitle);
    }

    @Override
    protected int getCategory() {
        return 0;
    }

    @Override
    protected void initRecordItem() {
        recordItemList.add(new PregnantRecordItem(context));
    }
}
