// Stand-in for the unserved MPAndroidChart library: what the data renderers read from a chart with
// x and y axes.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    boolean isInverted(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();

    float getXChartMin();

    float getXChartMax();

    float getYChartMin();

    float getYChartMax();

    int getMaxVisibleCount();

    RectF getContentRect();

    ChartData<?> getData();

    int getWidth();

    int getHeight();
}
