/*
 * Renders a weight record as a number followed by a unit suffix in the inherited status text view.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;

public class WeightAnalysisItem extends CommonAnalysisItem {
    public WeightAnalysisItem(Context context) {
        this(context, null);
    }

    public WeightAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setWeight(WeightInfo weightInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(CommonUtil.convertRate((float) weightInfo.getWeight()));
        // The suffix follows the unit code: KILOGRAM gives "Kg" and POUND gives "Lb". Any other
        // code leaves the formatted number without a suffix.
        if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
            sb.append("Kg");
        } else if (weightInfo.getUnit() == WeightInfo.Unit.POUND.getValue()) {
            sb.append("Lb");
        }
        tvStatus.setText(sb.toString());
    }
}
