/*
 * A card with no title (getCategory returns 0) holding a single diet record item with its bottom
 * divider turned off.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.content.Context;

import com.bm.android.thermometer.module.calendar.record.page.DietRecordItem;

/**
 * Diet record 卡片
 */
public class DietRecordCategory extends BaseRecordCategory{

    public DietRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected int getCategory(){
        return 0;
    }

    @Override
    protected void initRecordItem() {
        DietRecordItem item = new DietRecordItem(context);
        item.setDividerBottom(false);
        recordItemList.add(item);
    }

    @Override
    protected void process() {

    }
}
