/*
 * Shows a calendar day's weight record as a single row, or hides the row when the record is empty.
 * setWeightInfo stores the record's model and detail and builds the text as the formatted weight,
 * a space and a localised unit. It then passes that text to the inherited setDate and reports
 * through its result whether the row is visible.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;

/**
 * This class is used to show the weight record.
 */
public class WeightRecordItem extends NewSingleRecordView {
    private WeightInfo weightInfo;

    public WeightRecordItem(Context context) {
        super(context);
        // Set to 2 here, while SpottingRecordItem sets 1.
        this.recordType = 2;
    }

    /**
     * Returns true only when the record was not empty and the row is now visible.
     */
    public boolean setWeightInfo(RecordObject<WeightInfo> weightInfoRecord) {
        boolean ret;
        if (weightInfoRecord.isNull()) {
            this.setVisibility(View.GONE);
            ret = false;
        } else {
            this.bodyStatusModel = weightInfoRecord.getBodyStatusModel();
            this.weightInfo = weightInfoRecord.getDetailInfo();
            StringBuilder sb = new StringBuilder();
            // The weight is cast to float before CommonUtil.convertRate formats it.
            sb.append(CommonUtil.convertRate((float) weightInfo.getWeight()));
            sb.append(" ");
            // A unit that matches neither KILOGRAM nor POUND adds no unit name, so the text ends
            // in the trailing space.
            if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
                sb.append(getResources().getString(R.string.weight_unit_kg));
            } else if (weightInfo.getUnit() == WeightInfo.Unit.POUND.getValue()) {
                sb.append(getResources().getString(R.string.weight_unit_lb));
            }
            setDate(R.drawable.icon_weight_red, R.string.calendar_text_weight, sb.toString());
            this.setVisibility(View.VISIBLE);
            ret = true;
        }
        return ret;
    }
}
