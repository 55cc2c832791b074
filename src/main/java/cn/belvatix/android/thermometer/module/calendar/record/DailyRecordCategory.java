/*
 * Lists daily-record items under the routine-record title, and drops the ovulation test paper,
 * ovulation day and spotting items when the record date falls in a pregnancy. initData runs from
 * the base constructor before initRecordItem. It reads the date from the hosting activity and asks
 * PregnantManager for the pregnancy state, and initRecordItem then reads that flag.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.OnRecordDateListener;
import cn.belvatix.android.thermometer.module.calendar.record.page.CMRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.CervicalPositionRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.OvulationDayRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.OvulationTestPaperRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.ReportSheetItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.SexRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.SpottingRecordItem;

/**
 * 日常记录分类 ：宫颈黏液、宫颈位置、化验单、试纸、排卵日、出血、同房
 *
 */

public class DailyRecordCategory extends BaseRecordCategory {

    private long timeInMills;
    private boolean isPregnant;

    public DailyRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected void initData() {
        super.initData();
        if (activity instanceof OnRecordDateListener) {
            // If the activity does not implement OnRecordDateListener, timeInMills stays 0 and the
            // pregnancy check runs on 0.
            timeInMills = ((OnRecordDateListener) activity).getRecordDate();
        }
        // This must be set here because initRecordItem reads it later in the same base
        // constructor.
        isPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);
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

        // Items are added in display order. Mucus, position and report sheet always come first,
        // and sex is always last.
        if (!isPregnant) {
            recordItemList.add(new OvulationTestPaperRecordItem(context));
            recordItemList.add(new OvulationDayRecordItem(context));
            recordItemList.add(new SpottingRecordItem(context));
        }

        recordItemList.add(new SexRecordItem(context));
    }

    @Override
    protected void process() {
    }
}
