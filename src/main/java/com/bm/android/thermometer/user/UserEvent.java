/*
 * Enumerates user event kinds, covering sign-in, sign-out, a reminder reset, data sync and account
 * binding.
 */
package com.bm.android.thermometer.user;

public enum UserEvent {

    UNKNOWN,

    /**
     * 登陆成功
     */
    SIGN_IN,
    /**
     * 注销成功
     */
    SIGN_OUT,
    MyReminder_ResetSpecialDayAlarm,




    SYNC_DATA,
    BIND_ACCOUNT,

}
