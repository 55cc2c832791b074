/*
 * Holds fixed sizes for drawing the calendar grid and edit cells; most are dp values converted
 * once by CommonUtil.dpToPx when the class is first loaded.
 */
package com.bm.android.thermometer.module.calendar;

import com.basic.util.CommonUtil;

public class CalendarParameter {
    public static final int CALENDAR_ITEM_HEIGHT = CommonUtil.dpToPx(44);
    public static final int CALENDAR_CIRCLE_SELECT_RADIUS = CommonUtil.dpToPx(15);
    public static final int CALENDAR_CIRCLE_NORMAL_RADIUS = CommonUtil.dpToPx(15);
    public static final int CALENDAR_CONTENT_HEIGHT = CommonUtil.dpToPx(30);
    public static final int CALENDAR_CONTENT_WIDTH = CommonUtil.dpToPx(30);
    public static final int CALENDAR_VERTICAL_ICON_OFFSET = CommonUtil.dpToPx(2);
    public static final int CALENDAR_HORIZONTAL_ICON_OFFSET = CommonUtil.dpToPx(4);
    /**
     * Six rows of seven days give 42 cells.
     */
    public static final int DEFAULT_WEEKS_OF_MONTH = 6;
    public static final int DAYS_OF_WEEK = 7;

    /**
     * The *_FONT values are plain numbers, unlike the neighbouring sizes, which go through dpToPx.
     */
    public static final int EDIT_TITLE_FONT = 9;
    public static final int EDIT_TITLE_MARGIN = CommonUtil.dpToPx(4);
    public static final int EDIT_VALUE_FONT = 14;
    public static final int EDIT_VALUE_FONT_TODAY = 17;
    public static final int EDIT_CIRCLE_RED_RADIUS = CommonUtil.dpToPx(5);
    public static final int EDIT_CIRCLE_WHITE_RADIUS = CommonUtil.dpToPx(3);

    public static final int EDIT_DIVIDE = CommonUtil.dpToPx(1);

    public static final int CALENDAR_CIRCLE_PAINT_WIDTH = CommonUtil.dpToPx(1);
}
