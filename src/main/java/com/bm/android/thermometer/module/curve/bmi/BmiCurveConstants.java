/*
 * Holds fixed float offsets, named for extra top, bottom and right padding and unit spacing of
 * exported charts and for vertical padding of the vertical chart.
 */
package com.bm.android.thermometer.module.curve.bmi;

public class BmiCurveConstants {
    public static final float EXPORT_CHART_ADDITIONAL_OFFSET_TOP = 50f;
    public static final float EXPORT_CHART_ADDITIONAL_OFFSET_BOTTOM = 50f;
    public static final float VERTICAL_CHART_ADDITIONAL_OFFSET_VERTICAL = 65f;
    public static final float EXPORT_CHART_ADDITIONAL_UNIT_TOP = 30f;
    public static final float EXPORT_CHART_ADDITIONAL_OFFSET_BOTTOM_LOG = 40f;
    public static final float EXPORT_CHART_BONGMI_DATA_RIGHT_OFFSET = 20f;
}
