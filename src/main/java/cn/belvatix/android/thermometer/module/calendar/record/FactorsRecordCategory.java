/*
 * Groups the body-feeling, medication, alcohol and other items under the factors title, added in
 * that fixed order.
 */
package cn.belvatix.android.thermometer.module.calendar.record;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.record.page.AlcoholRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.BodyStatusDetailRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.MedicationRecordItem;
import cn.belvatix.android.thermometer.module.calendar.record.page.OtherRecordItem;

/**
 * 当天因素：身体感受，药物，酒精，其他
 */

public class FactorsRecordCategory extends BaseRecordCategory {
    public FactorsRecordCategory(Context context) {
        super(context);
    }

    @Override
    protected int getCategory() {
        return R.string.calendar_text_factors;
    }

    @Override
    protected void initRecordItem() {
        recordItemList.add(new BodyStatusDetailRecordItem(context));
        recordItemList.add(new MedicationRecordItem(context));
        recordItemList.add(new AlcoholRecordItem(context));
        OtherRecordItem otherRecordItem = new OtherRecordItem(context);
        // Only this item gets a fixed id, R.id.other_record. That makes it reachable through
        // findViewById from an ancestor view.
        otherRecordItem.setId(R.id.other_record);
        recordItemList.add(otherRecordItem);
    }

    @Override
    protected void process() {
    }
}
