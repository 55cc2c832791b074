/*
 * Wraps the single period record item in a category with no title. Because getCategory returns 0,
 * the item is child 0 and getInnerScrollY returns the plain Y.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import android.content.Context;

import cn.belvatix.android.thermometer.module.calendar.record.page.PeriodRecordItem;

/**
 * 月经信息
 */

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
        recordItemList.add(new PeriodRecordItem(context));
    }

    @Override
    protected void process() {
    }
}
