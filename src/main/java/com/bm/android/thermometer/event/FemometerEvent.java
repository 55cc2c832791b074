/*
 * Enumerates named app-wide event kinds, such as new-temperature, refresh and user-switch signals;
 * each enum constant has one fixed instance, so events compare by identity and work in switch
 * statements.
 */
package com.bm.android.thermometer.event;

public enum FemometerEvent {
    UNKNOWN,
    OVULATION_TEST_ALARM,
    NO_MANAGER_TARGET,
    GET_NEW_TEMPERATURE,
    NEED_REFRESH_PERIOD,
    REFRESH_PERIOD_DETAIL_INFO_DONE,
    SIGN_UP_MICRO_CLASS_SUCCESS,
    BONUS_REFRESH,
    NEED_REFRESH_TEMPERATURE_CHART,
    REFRESH_HOME_CHART,
    MANUAL_ADD_TEMP_IN_SHORTCUT,
    REFRESH_CACHE_START,
    REFRESH_CACHE_DONE,
    REFRESH_PRENATAL_LIST,
    REFRESH_TIME_FORMAT,
    SWITCH_USER_TYPE_SUCCESS,
    SHOW_APPLICATION,
    MODIFY_TRANSLATED,
    REFRESH_DEVICE_AFTER_BIND
}
