/*
 * The titled "routine record" card, holding eight record item views in a fixed top-to-bottom
 * order. The last item has its bottom divider turned off so the card does not end with a divider
 * line.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.content.Context;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.record.page.CMRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.CervicalPositionRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.OvulationDayRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.PregnancyTestPaperRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.ReportSheetItem;
import com.bm.android.thermometer.module.calendar.record.page.SexRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.SpottingRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.TestPaperRecordItem;

/**
 * 日常记录
 */
public class DailyRecordCategory extends BaseRecordCategory {

    public DailyRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected int getCategory() {
        return R.string.calendar_text_routinerecord;
    }

    @Override
    protected void initRecordItem() {
        recordItemList.add(new CMRecordItem(context));
        recordItemList.add(new CervicalPositionRecordItem(context));
        recordItemList.add(new ReportSheetItem(context));
        recordItemList.add(new TestPaperRecordItem(context));
        recordItemList.add(new OvulationDayRecordItem(context));
        recordItemList.add(new PregnancyTestPaperRecordItem(context));
        recordItemList.add(new SpottingRecordItem(context));
        SexRecordItem item= new SexRecordItem(context);
        // The last row of the card gets no bottom divider.
        item.setDividerBottom(false);
        recordItemList.add(item);
    }

    @Override
    protected void process() {
        // Only calls the base hook, which does nothing.
        super.process();
    }
}
