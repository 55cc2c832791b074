package com.bm.android.thermometer.module.curve.temperature.vertical;

import com.bm.android.thermometer.module.curve.base.BaseYAxisRender;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Y-axis renderer of the temperature charts: the labels and the unit string of BaseYAxisRender.
 */
public class TemperatureYAxisRenderer extends BaseYAxisRender {
    public TemperatureYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }
}
