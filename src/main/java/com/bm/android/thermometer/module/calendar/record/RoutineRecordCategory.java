/*
 * The titled "conditions" card. Its item list depends on whether the record date falls in a
 * pregnancy: the diet item is included only outside pregnancy, followed by sleep, mood, exercise
 * and weight items. The record date comes from the hosting activity when it implements
 * OnRecordDateListener, otherwise from the current time. That date is read in initData, before
 * initRecordItem uses it.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.content.Context;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.OnRecordDateListener;
import com.bm.android.thermometer.module.calendar.record.page.DietRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.ExerciseRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.MoodRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.SleepRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.WeightRecordItem;

/**
 * Routine record 卡片
 */
public class RoutineRecordCategory extends BaseRecordCategory {

    /**
     * This field has no initializer, so the value set during super construction is kept after the
     * constructor returns.
     */
    private boolean isInPregnant;
    private long timeInMills;

    public RoutineRecordCategory(Context context) {
        super(context);
        timeInMills = System.currentTimeMillis();
    }

    @Override
    protected void initData() {
        super.initData();
        // called from the super constructor, before the field default is assigned
        timeInMills = System.currentTimeMillis();
        // When the host activity implements OnRecordDateListener, the record date it supplies
        // replaces the current time.
        if(activity instanceof OnRecordDateListener){
            timeInMills = ((OnRecordDateListener) activity).getRecordDate();
        }
        // Computed here because initRecordItem runs right after initData in the base constructor
        // and reads this flag.
        isInPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);
    }

    @Override
    protected void initRecordItem() {
        // During pregnancy the diet row is left out, so the card starts with the sleep item.
        if(!isInPregnant) {
            recordItemList.add(new DietRecordItem(context));
        }
        recordItemList.add(new SleepRecordItem(context));
        recordItemList.add(new MoodRecordItem(context));
        recordItemList.add(new ExerciseRecordItem(context));
        WeightRecordItem weightRecordItem = new WeightRecordItem(context);
        // The last row of the card gets no bottom divider.
        weightRecordItem.setDividerBottom(false);
        recordItemList.add(weightRecordItem);
    }

    @Override
    protected int getCategory() {
        return R.string.calendar_text_conditions;
    }


    @Override
    protected void process() {

    }
}
