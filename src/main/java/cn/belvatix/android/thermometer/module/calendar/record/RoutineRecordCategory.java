/*
 * Lists routine-condition items under the conditions title: sleep, mood, exercise and weight, plus
 * diet for conception users. initData runs from the base constructor. It reads the record date
 * from the hosting activity and caches whether that date falls in a pregnancy, and initRecordItem
 * uses that flag to decide on the diet item.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.OnRecordDateListener;
import cn.belvatix.android.thermometer.module.calendar.record.page.DietRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.ExerciseRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.MoodRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.SleepRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.WeightRecordItem;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.UserType;

/**
 * 日常状况分类 ：饮食、睡眠、心情、运动、体重
 *
 */

public class RoutineRecordCategory extends BaseRecordCategory {

    /**
     * This initializer runs after the base constructor has called initData. When construction
     * finishes, the date set there is replaced by the current time, while isInPregnant keeps the
     * value computed in initData.
     */
    private long timeInMills = System.currentTimeMillis();
    private boolean isInPregnant;

    public RoutineRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected int getCategory() {
        return R.string.calendar_text_conditions;
    }

    @Override
    protected void initData() {
        super.initData();
        if (activity instanceof OnRecordDateListener) {
            timeInMills = ((OnRecordDateListener) activity).getRecordDate();
        }
        isInPregnant = PregnantManager.getInstance().isInPregnant(timeInMills);
    }

    @Override
    protected void initRecordItem() {
        // The diet item is added only for users whose type equals CONCEPTION and whose date is not
        // in a pregnancy. Every other type skips it.
        if (UserBusinessManager.getInstance().getUserModel().getType()
                == UserType.CONCEPTION.getValue()) {// 备孕期
            // 怀孕期不显示饮食记录
            if (!isInPregnant) {
                recordItemList.add(new DietRecordItem(context));
            }
        }
        // These four items are always added, in this order, after the optional diet item.
        recordItemList.add(new SleepRecordItem(context));
        recordItemList.add(new MoodRecordItem(context));
        recordItemList.add(new ExerciseRecordItem(context));
        recordItemList.add(new WeightRecordItem(context));
    }

    @Override
    protected void process() {
    }
}
