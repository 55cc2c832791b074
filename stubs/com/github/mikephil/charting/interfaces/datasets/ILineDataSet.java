// Stand-in for the unserved MPAndroidChart library: what the line renderer reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * MPAndroidChart's version also has getCubicIntensity and getFillFormatter, and extends
 * ILineRadarDataSet, not IDataSet.
 */
public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    float getLineWidth();

    float getCircleRadius();

    float getCircleHoleRadius();

    int getCircleColor(int index);

    int getCircleColorCount();

    boolean isDrawCirclesEnabled();

    int getCircleHoleColor();

    boolean isDrawCircleHoleEnabled();

    DashPathEffect getDashPathEffect();

    boolean isDashedLineEnabled();

    void setDrawFilled(boolean filled);

    boolean isDrawFilledEnabled();

    int getFillColor();

    Drawable getFillDrawable();

    int getFillAlpha();

    int getHighLightColor();

    float getHighlightLineWidth();
}
