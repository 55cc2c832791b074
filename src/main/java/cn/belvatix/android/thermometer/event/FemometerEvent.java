/*
 * Lists the kinds of app events, such as ovulation test alarms, new temperatures, and chart, cache
 * and prenatal list refreshes, with UNKNOWN declared first.
 */
package cn.belvatix.android.thermometer.event;

public enum FemometerEvent {
    UNKNOWN,
    OVULATION_TEST_ALARM,
    NO_MANAGER_TARGET,
    GET_NEW_TEMPERATURE,
    REFRESH_PERIOD_DETAIL_INFO_DONE,
    SIGN_UP_MICRO_CLASS_SUCCESS,
    BONUS_REFRESH,                  // 积分刷新
    NEED_REFRESH_CHART,
    REFRESH_HOME_CHART,
    REFRESH_DEVICE_TYPE,
    MANUAL_ADD_TEMP_IN_SHORTCUT,    //从快捷按钮手动添加体温
    REFRESH_CACHE_START,
    REFRESH_CACHE_DONE,
    REFRESH_PRENATAL_LIST           //孕期提醒刷新
}
