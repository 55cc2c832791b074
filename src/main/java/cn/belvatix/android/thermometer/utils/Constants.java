/*
 * Shared constants: an intent action string in the app's package namespace, string keys with
 * CACHE_, GUIDE_ and EXTRA_ prefixes, and an integer page size. Each value is a plain literal, so
 * code that matches against it must use the exact string, which in several cases differs from the
 * constant's name.
 */
package cn.belvatix.android.thermometer.utils;

public class Constants {
    public static final String ACTION_REMINDER = "cn.belvatix.android.thermometer.ACTION_REMINDER";
    /**
     * The value is simply "cache", separate from CACHE_SAVE_BONGMI's "save_cache".
     */
    public static final String CACHE_BONGMI = "cache";
    public static final String CACHE_LASTEST_VERSION = "lastest_version";

    public static final String CACHE_SAVE_BONGMI = "save_cache";

    public static final String CACHE_DISCOVERY_TAB = "discovery_tab";

    public static final String CACHE_ARTICLE = "article";

    // 提前排卵提醒
    public static final String CACHE_TEST_PAPER_PEAK_REMINDER = "test_paper_peak_reminder";
    public static final String CACHE_TEST_PAPER_WEAKLY_REMINDER = "test_paper_weakly_reminder";

    // 添加蜂棒首电提示
    public static final String CACHE_GUIDE_FIRST_MEASURE_GUIDE = "cache_guide_first_measure_guide";

    //蓝牙断开是否已经显示过实心红点拉手
    public static final String CACHE_GUIDE_FIRST_BLE_DISCONNECT = "cache_guide_first_ble_disconnect";

    // 横版曲线推荐体位
    public static final String CACHE_GUIDE_HORIZONTAL_EASY_MODE = "cache_guide_horizontal_easy_mode";

    // 绑定蜂棒引导
    public static final String CACHE_GUIDE_HOME_BIND = "cache_guide_home_bind";

    //    曲线横屏
    public static final String CACHE_GUIDE_TURN_HORIZONTAL_CURVE = "cache_guide_turn_horizontal_curve";

    //    引导ota
    public static final String CACHE_GUIDE_FIRST_OTA_UPDATE = "cache_guide_first_ota_update";

    public static final String CACHE_GUIDE_SHOW_BIND_FEMOMETER_AFTER_SIGN = "cache_guide_show_bind_femometer_after_sign";

    public static final String CACHE_GUIDE_TEMPERATURE_HISTORY = "cache_guide_temperature_history";

    public static final String CACHE_GUIDE_CHANGE_TARGET = "cache_guide_change_target";

    // 第一次添加BBT的引导
    public static final String CACHE_GUIDE_ADD_BBT = "cache_guide_add_bbt";

    // 经期，横版左右切换
    public static final String CACHE_GUIDE_HORIZONTAL_SWITCH_PERIOD = "cache_guide_horizontal_switch_period";

    // 日历，删除历史纪录
    public static final String CACHE_GUIDE_CALENDAR_DELETE_HISTORY_PREGNANT = "cache_guide_calendar_delete_history_pregnant";

    //主页评价气泡是否显示过
    public static final String GUIDE_EVALUATE_HAS_SHOWED = "guide_evaluate_HAS_SHOWED";
    //主页评价气泡是否显示-环信交互
    public static final String GUIDE_EVALUATE_EXCHANGE_SHOWED = "guide_evaluate_exchange_showed";
    //主页评价气泡是否显示-评价目标
    public static final String GUIDE_EVALUATE_TARGET_SHOWED = "guide_evaluate_target_showed";

    public static final String EXTRA_START_DATE = "start_date";

    public static final String EXTRA_TIMESTAMP = "timestamp";
    public static final String EXTRA_BOOLEAN = "boolean";
    public static final String EXTRA_STRING = "string";
    /**
     * The value is "timrInMills", spelled as it stands; anything using the literal directly must
     * match it exactly.
     */
    public static final String EXTRA_TIMEINMILLS = "timrInMills";
    public static final String EXTRA_ENABLED = "enabled";
    public static final String EXTRA_THEME = "theme";

    public static final String EXTRA_REMINDER = "reminder";
    public static final String EXTRA_FROM = "from";

    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_DATA = "data";

    public static final String EXTRA_TYPE = "type";

    /**
     * Unlike the snake_case values around it, this value is camel case and must be matched
     * exactly.
     */
    public static final String EXTRA_AVERAGE_MEASURE_SECONDS = "AverageMeasuringTimeSecs";

    public static final String EXTRA_ID = "id";

    public final static int PAGE_SIZE = 10;

    /**
     * 从主页来的
     */
    public static final String EXTRA_FROM_MAIN = "from_main";
}
