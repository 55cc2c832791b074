/*
 * Analysis row for weight that shows the value followed by its unit label in the inherited
 * tvStatus view.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.WeightInfo;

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
        StringBuffer stringBuffer = new StringBuffer();

        // The weight is appended in its default string form, and the unit label follows with no
        // space between them.
        stringBuffer.append(weightInfo.getWeight());
        // Unit codes other than KILOGRAM and POUND leave the bare number with no label.
        if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue())
            stringBuffer.append("Kg");
        else if (weightInfo.getUnit() == WeightInfo.Unit.POUND.getValue())
            stringBuffer.append("Lb");

        tvStatus.setText(stringBuffer.toString());
    }
}
