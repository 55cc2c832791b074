/*
 * Holds the static layout and styling values shared by the temperature curve charts. These cover
 * the y-axis range and step, dash patterns, paging and drag limits, text sizes, color resource
 * ids, and the margins and offsets for the horizontal, vertical and export layouts. Nothing is
 * computed here: callers read the fields directly, and every field except EXPORT_MARGIN_BOTTOM is
 * final.
 */
package com.bm.android.thermometer.module.curve.temperature;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

public class TemperatureCurveConstants {

    /**
     * Y_AXIS_MIN to Y_AXIS_MAX spans 2.0; stepped by Y_AXIS_INTERVAL that is 20 intervals, or 21
     * values from 35.5 to 37.5 inclusive. Because 0.1f is inexact in float, adding it 20 times can
     * land slightly off 37.5.
     */
    public static final float Y_AXIS_MIN = 35.5f;
    public static final float Y_AXIS_MAX = 37.5f;
    public static final float Y_AXIS_INTERVAL = 0.1f;

    /**
     * TemperatureCurveLineChart declares its own fields with the same values 4 and 10, so changing
     * these does not change those.
     */
    public static final float GRID_LINE_DASH = 4.0f;
    public static final float GRID_LINE_GAP = 10.0f;

    public static final int X_LABEL_INTERVAL = 5;

    public static final float X_PERIOD_LABEL_MARGIN_TO_DATE = 21.0f;

    public static final int MAX_PERIOD_LENGTH = 90;

    /**
     * A single DashPathEffect instance is shared by every user of this constant. It dashes 8 on
     * and 16 off from phase 0, and its pattern is fixed once created.
     */
    public static final PathEffect DASH_LINE_PATH_EFFECT = new DashPathEffect(
            new float[]{8.0f, 16.0f}, 0);

    public static final int TEMPERATURE_LIST_ITEM_PER_PAGE = 12;

    public static final float NORMAL_TEMPERATURE_CIRCLE_DIAMETER = 8f;

    /**
     * These are color resource ids from R.color, not ARGB values, so they must be resolved through
     * the Context resources before being given to a Paint.
     */
    public static final int X_AXIS_TEXT_COLOR = com.bm.android.thermometer.R.color.colorTitle;
    public static final int Y_AXIS_TEXT_COLOR = com.bm.android.thermometer.R.color.colorContent;

    public static final float X_AXIS_TEXT_SIZE = 7.0f;
    public static final float Y_AXIS_TEXT_SIZE = 7.0f;

    public static final float TEMPERATURE_CHART_X_AXIS_TEXT_SIZE = 8.0f;
    public static final float TEMPERATURE_CHART_Y_AXIS_TEXT_SIZE = 8.0f;
    public static final float VERTICAL_TEMPERATURE_CHART_X_AXIS_TEXT_SIZE = 8.0f;
    public static final float VERTICAL_TEMPERATURE_CHART_Y_AXIS_TEXT_SIZE = 9.0f;
    public static final float VERTICAL_TEMPERATURE_CHART_Y_AXIS_OFFSET = 1.0f;
    public static final float VERTICAL_TEMPERATURE_CHART_BODY_STATUS_TEXT_SIZE = 8.0f;
    public static final float TEMPERATURE_CHART_VALUE_TEXT_SIZE = 14.0f;

    public static final float HORIZONTAL_CHART_RIGHT_Y_AXIS_OFFSET = 20.0f;

    public static final float TEMPERATURE_CHART_DRAW_EDITOR_MARGIN = 12.0f;

    public static final float TEMPERATURE_CHART_CHOSEN_BOX_HEIGHT = 25f;

    public static final float TEMPERATURE_CHART_PERIOID_TEXT_Y_POS = 40f;
    public static final int CHART_MINIMUM_DRAG_INTERVAL = 500;
    public static final float CHART_HIGHLIGHT_CIRCLE_RADIOUS = 6.0f;
    public static final float TEMPERATURE_CHART_Editor_TEXT_VERTICAL_MARGIN = 1.0f;

    public static final float TEMPERATURE_CHART_PERIOID_TITLE_TEXT_SIZE = 12.0f;
    public static final float EXPORT_MARGIN_TOP = 55.0f;
    public static final float EXPORT_RIGHT_BOUNDARY = 45.0f;
    public static final float EXPORT_RIGHT_BOUNDARY_EN = 50.0f;
    public static final float EXPORT_LEFT_BOUNDARY = 28.0f;
    /**
     * Not final, so it can be reassigned at runtime and every reader sees the latest value.
     */
    public static float EXPORT_MARGIN_BOTTOM = 50.0f;
    public static final float DASH_CIRCLE_GAP = 8.0f;
    public static final float EXPORT_LEFT_BOUNDARY_EN = 33.0f;
    public static final float CURVE_TEXT_SIZE = 12.0f;
    public static final float TEMPERATURE_CHART_CD_TITLE_YPOS = 21.0f;
    /**
     * These 5 and 5 dash values are separate from the 8 and 16 of DASH_LINE_PATH_EFFECT.
     */
    public static final float TEMPERATRURE_CHART_DASHED_LINE_LENGTH = 5.0f;
    public static final float TEMPERATURE_CHART_DASHED_SPACE_LENGTH = 5.0f;
    public static final float VERTICAL_CHART_VALUE_LEFT_MARGIN = 4.0f;
    public static final float TEMPERATURE_CHART_LINE_WIDTH = 1.0f;
    public static final float TEMPERATURE_CHART_HIGHTLIGHT_LINE_WIDTH = 1.0f;
    public static final float TEMPERATURE_CHART_ADDITIONAL_OFFSET = 26.0f;
    public static final float RATE_CHART_OFFSET = 12.0f;
    public static final float VERTICAL_CHART_ADDITIONAL_OFFSET_VERTICAL = 65.0f;
    public static final float VERTICAL_CHART_DATA_HEIGHT_MULTIPLE = 1.5f;
    public static final float VERTICAL_CHART_BODY_STATUS_SQUARE_HEIGHT = 30.0f;
    public static final float VERTICAL_CHART_DATA_CD_MARGIN = 5.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_COPYRIGHT_TEXT_SIZE = 9.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_LEGEND_TEXT_SIZE = 11.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_SIZE = 18.0f;
    public static final float VERTICAL_CHART_EXPORT_TOP_TITLE_OFFSET = 15.0f;
    public static final float VERTICAL_CHART_EXPORT_TOP_OFFSET = 50.0f;
    public static final float VERTICAL_CHART_EXPORT_X_OFFSET = 20.0f;
    public static final float VERTICAL_CHART_EXPORT_X_TOTAL_OFFSET = 60.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_EXPORT_EXTRA_MARGIN = 2.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_EXPORT_EXTRA_MARGIN_LEFT = 3.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_EXPORT_COPYRIGHT_MARGIN = 28.0f;
    public static final float VERTICAL_CHART_EXPORT_RIGHT_Y_AXIS_OFFSET = 31.0f;
    public static final float VERTICAL_CHART_EXPORT_RIGHT_Y_AXIS_OFFSET_LEFT = 8.0f;
    public static final float VERTICAL_CHART_EXPORT_GRID_WIDTH = 28.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_LEFT_MARGIN = 28.0f;
    public static final float VERTICAL_CHART_VALUE_VERTICAL_MARGIN = 12.0f;
    public static final float VERTICAL_CHART_VALUE_VERTICAL_MARGIN_REVERSE = 21.0f;
    public static final float TEMPERATURE_CHART_BOTTOM_BOX_MARGIN = 5.0f;
    public static final float TEMPERATURE_CHART_BOTTOM_TEXT_MARGIN = 10.0f;
    public static final int VERTICAL_CHART_BODY_STATUS_SQUARE_NUMBER = 5;
    public static final float VERTICAL_CHART_BODY_STATUS_LEGEND_MARGIN_TOP = 8.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_CD_HEIGHT = 20.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_MUCUS_TEXT_SIZE = 8.0f;
    /**
     * Unlike the other text sizes this is an int, so a fractional size would need the type changed
     * to float.
     */
    public static final int VERTICAL_CHART_DATA_CM_NOTE_TEXT_SIZE = 8;
    public static final float VERTICAL_CHART_BODY_STATUS_BASELINE_YPOS_OFFSET = 14.0f;
    /**
     * Negative, unlike the other offsets, so adding it moves toward smaller coordinates.
     */
    public static final float VERTICAL_CHART_RIGHT_Y_AXIS_OFFSET = -11.0f;
    public static final float VERTICAL_CHART_DATA_MARGIN_TOP = 10.0f;
    /**
     * The FAHR grid step is twice the CEL step, so over the same span the FAHR grid has half as
     * many steps: a span of 2.0 gives 10 steps instead of 20.
     */
    public static final float VERTICAL_CHART_Y_GRID_VALUE_FAHR = 0.2f;
    public static final float VERTICAL_CHART_Y_GRID_VALUE_CEL = 0.1f;
}
