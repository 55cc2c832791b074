/*
 * Records one weight value for the day instead of showing a list. Expanding the card opens a
 * weight picker preset with the stored weight, and a chosen value is uploaded as a new WeightInfo.
 * Weights pass between the stored value and the picker as integer hundredths of a unit.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.WeightUnit;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.AlertSelectWeight;

public class WeightRecordItem extends BaseRecordItem {

    public WeightRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_weight_record;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_text_weight;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.WEIGHT;
    }

    @Override
    protected void bindView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initRecordItem() {

    }

    @Override
    protected void initRecordItemListener() {

    }

    @Override
    public void expand(boolean show, boolean animation) {
        WeightInfo weightInfo = getBodyStatusDetail(WeightInfo.class);
        // The value is converted to hundredths and truncated, so 62.5 becomes 6250 and 62.555
        // becomes 6255.
        int weight = (int) ((weightInfo.getWeight()) * 100);
        AlertSelectWeight alertSelectWeight = new AlertSelectWeight(context, weight, weightInfo.getUnit());
        alertSelectWeight.setCancelText(R.string.search_text_clear);
        alertSelectWeight.setOnWeightSetListener(new AlertSelectWeight.OnWeightSetListener() {
            @Override
            public void onWeightSet(int weight, int unit) {
                // A zero weight is uploaded only together with the UNKNOWN unit; a zero with any
                // other unit is dropped. A picked value of 6250 is stored as 62.5.
                if (weight != 0 || unit == WeightUnit.UNKNOWN.getValue()){
                    WeightInfo weightInfo = new WeightInfo();
                    weightInfo.setWeight(weight * 1.0 / 100.0);
                    weightInfo.setUnit(unit);
                    uploadBodyStatus(weightInfo);
                }

            }
        });
        alertSelectWeight.show(null);
    }

    @Override
    protected boolean hasRecord() {
        // Only a positive stored weight counts as a record.
        return getBodyStatusDetail(WeightInfo.class).getWeight() > 0;
    }
}
