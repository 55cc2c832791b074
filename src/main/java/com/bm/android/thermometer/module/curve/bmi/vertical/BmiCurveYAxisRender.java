/*
 * BMI Y-axis renderer that adds no behaviour to BaseYAxisRender; the horizontal chart builds one
 * for each axis and sets its offset, unit text and alignment.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import com.bm.android.thermometer.module.curve.base.BaseYAxisRender;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BmiCurveYAxisRender extends BaseYAxisRender{
    public BmiCurveYAxisRender(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }
}
