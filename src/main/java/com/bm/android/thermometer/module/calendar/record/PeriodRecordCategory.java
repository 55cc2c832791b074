/*
 * A card with no title (getCategory returns 0) holding a single PeriodStartEndItem, built with its
 * boolean argument set to true.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.content.Context;

import com.bm.android.thermometer.module.calendar.record.page.PeriodStartEndItem;

public class PeriodRecordCategory extends BaseRecordCategory {


    public PeriodRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected int getCategory() {
        return 0;
    }

    @Override
    protected void initRecordItem() {
        recordItemList.add(new PeriodStartEndItem(context,true));
    }


    @Override
    protected void process() {

    }
}
