/*
 * Shared keys, file names, limits and chart sizing values, held as static final fields with no
 * behaviour. Each field is a String or a primitive set from a constant expression, so Java copies
 * its value into every class that uses it at compile time. After changing a value, recompile those
 * classes too.
 */
package cn.belvatix.android.thermometer;

/**
 * Application-wide constants.
 */
public class Constants {



    /**
     * The value is a key name, not a count of seconds. Changing its text stops it matching
     * anything stored or looked up under the old name.
     */
    public static final String AVERAGE_MEASURE_SECONDS = "AverageMeasuringTimeSecs";


    /**
     * The string ends with an empty query parameter, so a value is meant to be appended directly
     * onto its end with no separator.
     */
    public static final String RECOMMEND_ACTIVITY = "https://www.vendor.example/misc/rebate/index.html?type=A&code=";
    public static final String SHARE_URL = "http://www.vendor.example";
    /**
     * Both share names end in .jpg and differ from each other; HEAD_ICON_POSTFIX below uses the
     * same extension.
     */
    public static final String SHARE_chart = "share_chart.jpg";
    public static final String SHARE_temperature = "share_temperature.jpg";

    public static final int SHARE_WEIXIN_WIDTH = 1080;

    public static final String EXTRA_VALUE = "value";

    public static final int Device_Search_RESULT = 456;

    /**
     * Because LOW_BATTERY is below HIGH_BATTERY (10 < 90), a level can fall into a low, a middle
     * or a high band. Keep that order if either value changes.
     */
    public static final int LOW_BATTERY =  10;
    public static final int HIGH_BATTERY = 90;


    public static final int CHART_MINIMUM_DRAG_INTERVAL = 500;      //0.5s

    public static final int MAX_PERIOD_LENGTH = 90;


    public static final float HORIZONTAL_CHART_RIGHT_Y_AXIS_OFFSET = 20.0f;


    /**
     * A radius of 6 gives a circle 12 units across, larger than the 8f
     * NORMAL_TEMPERATURE_CIRCLE_DIAMETER.
     */
    public static final float CHART_HIGHLIGHT_CIRCLE_RADIOUS = 6;





    public static final int VERTICAL_CHART_BODY_STATUS_SQUARE_NUMBER = 5;
    public static final float VERTICAL_CHART_BODY_STATUS_SQUARE_HEIGHT = 24.0f;

    public static final float VERTICAL_CHART_BODY_STATUS_LEGEND_MARGIN_TOP = 8.0f;

    /**
     * An equal dash and gap of 5 each make the pattern repeat every 10 units, half drawn and half
     * empty.
     */
    public static final float TEMPERATRURE_CHART_DASHED_LINE_LENGTH =  5;
    public static final float TEMPERATURE_CHART_DASHED_SPACE_LENGTH =  5;



    public static final float VERTICAL_CHART_ADDITIONAL_OFFSET_VERTICAL = 172.0f;


    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_SIZE = 18;
    public static final float VERTICAL_CHART_BODY_STATUS_LEGEND_TEXT_SIZE = 11;
    public static final float VERTICAL_CHART_BODY_STATUS_MUCUS_TEXT_SIZE = 8;
    public static final float VERTICAL_CHART_BODY_STATUS_COPYRIGHT_TEXT_SIZE = 9;

    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_LEFT_MARGIN = 28.0f;

    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_EXPORT_EXTRA_MARGIN_LEFT = 3.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_EXPORT_EXTRA_MARGIN = 2.0f;
    public static final float VERTICAL_CHART_BODY_STATUS_TITLE_EXPORT_COPYRIGHT_MARGIN = 28.0f;

    public static final float VERTICAL_CHART_EXPORT_RIGHT_Y_AXIS_OFFSET = 31.0f;
    public static final float VERTICAL_CHART_EXPORT_X_OFFSET = 20.0f;
    public static final float VERTICAL_CHART_EXPORT_X_TOTAL_OFFSET = 60.0f;

    public static final float VERTICAL_CHART_EXPORT_TOP_OFFSET = 50.0f;
    public static final float VERTICAL_CHART_EXPORT_TOP_TITLE_OFFSET = 15.0f;


    /**
     * This is the only negative offset here; the export variant is a positive 31.0f, so the two
     * are not interchangeable.
     */
    public static final float VERTICAL_CHART_RIGHT_Y_AXIS_OFFSET = -11.0f;
    public static final float VERTICAL_CHART_EXPORT_RIGHT_Y_AXIS_OFFSET_LEFT = 8.0f;

    public static final float VERTICAL_CHART_EXPORT_GRID_WIDTH = 28.0f;

    public static final float VERTICAL_CHART_VALUE_VERTICAL_MARGIN = 12.0f;
    public static final float VERTICAL_CHART_VALUE_VERTICAL_MARGIN_REVERSE = 21.0f;
    public static final float VERTICAL_CHART_VALUE_LEFT_MARGIN = 4.0f;

    /**
     * Both steps are floats that binary cannot hold exactly, so adding 0.1f ten times need not
     * give exactly 1.0f. The _FAHR step is twice the _CEL one.
     */
    public static final float VERTICAL_CHART_Y_GRID_VALUE_CEL = 0.1f;
    public static final float VERTICAL_CHART_Y_GRID_VALUE_FAHR = 0.2f;

    public static final float VERTICAL_TEMPERATURE_CHART_BODY_STATUS_TEXT_SIZE = 7;
    public static final float VERTICAL_TEMPERATURE_CHART_Y_AXIS_TEXT_SIZE = 9;
    public static final float VERTICAL_TEMPERATURE_CHART_Y_AXIS_OFFSET = 1.0f;
    public static final float VERTICAL_TEMPERATURE_CHART_X_AXIS_TEXT_SIZE = 8;

    public static final float VERTICAL_CHART_BODY_STATUS_BASELINE_YPOS_OFFSET = 14.0f;

    public static final float TEMPERATURE_CHART_LINE_WIDTH = 1;
    public static final float TEMPERATURE_CHART_HIGHTLIGHT_LINE_WIDTH = 1;

    public static final float TEMPERATURE_CHART_ADDITIONAL_OFFSET= 26.0f;

    public static final float TEMPERATURE_CHART_X_AXIS_TEXT_SIZE= 6;
    public static final float TEMPERATURE_CHART_Y_AXIS_TEXT_SIZE= 8;
    public static final float TEMPERATURE_CHART_VALUE_TEXT_SIZE=14;

    public static final float TEMPERATURE_CHART_CD_TITLE_YPOS=21.0f;
    public static final float TEMPERATURE_CHART_BOTTOM_TEXT_MARGIN=8.0f;

    public static final float TEMPERATURE_CHART_PERIOID_TEXT_Y_POS = 40.0f;
    public static final float TEMPERATURE_CHART_PERIOID_TITLE_TEXT_SIZE = 12;


    public static final float TEMPERATURE_CHART_BOTTOM_BOX_MARGIN=5;
    public static final float TEMPERATURE_CHART_CHOSEN_BOX_HEIGHT=25;
    public static final float TEMPERATURE_CHART_DRAW_EDITOR_MARGIN=12;
    public static final float TEMPERATURE_CHART_Editor_TEXT_VERTICAL_MARGIN=1;


    //number of items of temperature list items per page.
    public static final int TEMPERATURE_LIST_ITEM_PER_PAGE =12;
    /**
     * Includes the leading dot, so it is appended straight onto a base name.
     */
    public static final String HEAD_ICON_POSTFIX = ".jpg";

    /**
     * This is a diameter, so the radius is 4f; CHART_HIGHLIGHT_CIRCLE_RADIOUS above is already a
     * radius.
     */
    public static final float NORMAL_TEMPERATURE_CIRCLE_DIAMETER = 8f;

    public static final float RATE_CHART_OFFSET = 12f;


}
