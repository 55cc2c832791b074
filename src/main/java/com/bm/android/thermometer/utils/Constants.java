/*
 * Shared string keys and a few fixed values used across the app: names of the two preference
 * stores, cache keys, a broadcast action, a page size, Intent extra keys, and flags that record
 * whether a guide or rating prompt has been shown. Each value is the literal key under which data
 * is stored or passed, so changing a value means data saved or sent under the old string is no
 * longer found. Sender and receiver must use the same constant.
 */
package com.bm.android.thermometer.utils;

/**
 * App constant class.
 */
public class Constants {

    /**
     * Core.init uses this as the file name of the cached preference store. DialogUtils keeps
     * GUIDE_EVALUATE_HAS_SHOWED in that store.
     */
    public static final String CACHE_SAVE_BONGMI = "save_cache";
    /**
     * Core.init uses this as the file name of the uncached preference store.
     */
    public static final String CACHE_BONGMI = "cache";
    public static final String CACHE_ARTICLE = "article";
    public static final String CACHE_LASTEST_VERSION = "lastest_version";
    public static final String CACHE_DISCOVERY_TAB = "discovery_tab";

    /**
     * The action string is qualified with the app package so it stays distinct from other apps'
     * actions.
     */
    public static final String ACTION_REMINDER = "com.bm.android.thermometer.ACTION_REMINDER";

    /**
     * Number of items requested per page in paged loading.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Extra keys mix naming styles. Only the exact string matters, and it must match on both sides
     * of the Intent.
     */
    public static final String EXTRA_AVERAGE_MEASURE_SECONDS = "AverageMeasuringTimeSecs";
    public static final String EXTRA_TIMEINMILLS = "timeInMills";
    public static final String EXTRA_ENABLED = "enabled";
    public static final String EXTRA_REMINDER = "reminder";
    public static final String EXTRA_THEME = "theme";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_STRING = "string";
    public static final String EXTRA_BOOLEAN = "boolean";
    public static final String EXTRA_STATUS_TYPE = "STATUS_TYPE";
    public static final String EXTRA_START_DATE = "start_date";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_FROM_MAIN = "from_main";
    public static final String EXTRA_NEED_SELECT_TIME = "need_select_time";
    public static final String EXTRA_MISCARRIAGE = "miscarriage";
    public static final String EXTRA_TIMESTAMP = "timestamp";
    public static final String EXTRA_DELETE_PREGNANCY_RECORD = "delete_pregnancy_record";

    /**
     * guide status
     */
    public static final String CACHE_GUIDE_FIRST_BLE_DISCONNECT = "cache_guide_first_ble_disconnect";
    /**
     * Guide flags: each key records that a one-time guide has already been shown, so it is not
     * shown again.
     */
    public static final String CACHE_GUIDE_FIRST_OTA_UPDATE = "cache_guide_first_ota_update";
    public static final String CACHE_GUIDE_HOME_BIND = "cache_guide_home_bind";
    public static final String CACHE_GUIDE_HORIZONTAL_SWITCH_PERIOD = "cache_guide_horizontal_switch_period";
    public static final String CACHE_GUIDE_HORIZONTAL_EASY_MODE = "cache_guide_horizontal_easy_mode";
    public static final String CACHE_GUIDE_ADD_BBT = "cache_guide_add_bbt";
    public static final String CACHE_GUIDE_CHANGE_TARGET = "cache_guide_change_target";
    public static final String CACHE_GUIDE_CALENDAR_DELETE_HISTORY_PREGNANT = "cache_guide_calendar_delete_history_pregnant";
    public static final String CACHE_GUIDE_FIRST_MEASURE_GUIDE = "cache_guide_first_measure_guide";
    public static final String CACHE_GUIDE_TEMPERATURE_HISTORY = "cache_guide_temperature_history";

    public static final String CACHE_GUIDE_SHOW_BIND_FEMOMETER_AFTER_SIGN = "cache_guide_show_bind_femometer_after_sign";
    public static final String CACHE_GUIDE_TURN_HORIZONTAL_CURVE = "cache_guide_turn_horizontal_curve";

    //排卵试纸确认
    public static final String CACHE_OVULATION_TEST_CONFIRM = "cache_ovulation_test_confirm";

    /**
     * Keys for the ovulation test paper reminder settings.
     */
    public static final String CACHE_TEST_PAPER_PEAK_REMINDER = "test_paper_peak_reminder";
    public static final String CACHE_TEST_PAPER_WEAKLY_REMINDER = "test_paper_weakly_reminder";

    // 之前用户是否有过评价弹窗
    public static final String GUIDE_EVALUATE_HAS_SHOWED = "guide_evaluate_HAS_SHOWED";

    /**
     * Like GUIDE_EVALUATE_HAS_SHOWED, this holds a "has shown" flag for a rating prompt, under its
     * own key.
     */
    public static final String GUIDE_EVALUATE_EXCHANGE_SHOWED = "guide_evaluate_exchange_showed";

    public static final String GUIDE_EVALUATE_TARGET_SHOWED = "guide_evaluate_target_showed";
}
