/*
 * Shows one diet record item with no header, because getCategory returns 0. The item is then child
 * 0, and getInnerScrollY returns the category's plain Y.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import android.content.Context;

import cn.belvatix.android.thermometer.module.calendar.record.page.DietRecordItem;

/**
 * 饮食分类 ：吃的什么
 *
 */

public class DietRecordCategory extends BaseRecordCategory {
    public DietRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected int getCategory() {
        return 0;
    }

    @Override
    protected void initRecordItem() {
        recordItemList.add(new DietRecordItem(context));
    }

    @Override
    protected void process() {
    }

}
