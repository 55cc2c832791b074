/*
 * The titled "factors" card with four record item views. The final OtherRecordItem gets a fixed
 * view id and no bottom divider.
 */
package com.bm.android.thermometer.module.calendar.record;

import android.content.Context;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.record.page.AlcoholRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.BodyStatusDetailRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.MedicationRecordItem;
import com.bm.android.thermometer.module.calendar.record.page.OtherRecordItem;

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
        OtherRecordItem item = new OtherRecordItem(context);
        // Gives this item a fixed resource id, so it can be looked up by id in the view hierarchy.
        item.setId(R.id.other_record);
        item.setDividerBottom(false);
        recordItemList.add(item);
    }

    @Override
    protected void process() {
        super.process();
    }
}
