/*
 * Calendar card for one weight record, built on NewSingleRecordView. The text is the weight with a
 * unit suffix. Outside a pregnancy cycle, both the title and the text also gain a BMI part, and
 * everything is passed to setDate.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.utils.BodyStatusUtil;

public class WeightRecordItem extends NewSingleRecordView {

    public WeightRecordItem(Context context) {
        super(context);
        recordType = RecordActivity.PAGE_LIFE;
    }

    /**
     * Returns false and hides the card for an empty object, leaving the previous model in place.
     */
    public boolean setWeightInfo(RecordObject<WeightInfo> weightInfoObject) {
        if (weightInfoObject.isNull()) {
            setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = weightInfoObject.getBodyStatusModel();
        WeightInfo weightInfo = weightInfoObject.getDetailInfo();
        String title;
        StringBuilder sb = new StringBuilder();
        // The weight is narrowed to float and formatted by CommonUtil.convertRate; a unit matching
        // neither kilogram nor pound adds no suffix.
        sb.append(CommonUtil.convertRate((float) weightInfo.getWeight()));
        if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
            sb.append(getResources().getString(R.string.weight_unit_kg));
        } else if (weightInfo.getUnit() == WeightInfo.Unit.POUND.getValue()) {
            sb.append(getResources().getString(R.string.weight_unit_lb));
        }

        // PeriodInfoManager decides from the model's timestamp whether the day is in a pregnancy
        // cycle; if so, BMI is left out. Otherwise a kilogram record reads as weight, kg label, a
        // slash and the BMI from BodyStatusUtil.
        if (PeriodInfoManager.getInstance().isPregnantCycle(getContext(), bodyStatusModel.getTimestamp())) {
            title = getContext().getString(R.string.calendar_text_weight);
        } else {
            title = getContext().getString(R.string.calendar_text_weight) + "/" + getContext().getString(R.string.bmi);
            sb.append("/").append(BodyStatusUtil.getBMI(getContext(), weightInfo));
        }

        setDate(R.drawable.icon_weight_red, title, sb.toString());

        setVisibility(View.VISIBLE);

        return true;
    }
}
