/*
 * Shared calendar sizing constants; the dp values are converted to pixels once, when the class
 * loads, through CommonUtil.dpToPx, while the font values stay plain numbers.
 */
package cn.belvatix.android.thermometer.module.calendar;

import com.basic.util.CommonUtil;

public class CalendarParameter {
    public final static int CALENDAR_ITEM_HEIGHT = CommonUtil.dpToPx(50);
    public final static int CALENDAR_CIRCLE_SELECT_RADIUS = CommonUtil.dpToPx(21);
    public final static int CALENDAR_CIRCLE_NORMAL_RADIUS = CommonUtil.dpToPx(15);
    public final static int CALENDAR_ICON_OFFSET = CommonUtil.dpToPx(13);
    public final static int EDIT_TITLE_FONT = 9;
    public final static int EDIT_VALUE_FONT = 14;
    public final static int EDIT_VALUE_FONT_SMALL = 12;
    public final static int EDIT_TITLE_MARGIN = CommonUtil.dpToPx(4);
    public final static int EDIT_CIRCLE_RED_RADIUS = CommonUtil.dpToPx(5);
    public final static int EDIT_CIRCLE_WHITE_RADIUS = CommonUtil.dpToPx(3);
    public final static int EDIT_DIVIDE = CommonUtil.dpToPx(1);

    //一星期的天数
    public final static int DAYS_OF_WEEK = 7;

    /**
     * Six rows cover any month, for example 31 days starting on the last weekday span six weeks.
     */
    public final static int DEFAULT_WEEKS_OF_MONTH = 6;
}
