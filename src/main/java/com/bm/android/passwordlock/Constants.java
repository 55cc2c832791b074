/*
 * Holds shared constants: twelve keypad values, in which -1 and -2 are the only non-digits, four
 * integer codes for the password modes, and three string keys for parameters.
 */
package com.bm.android.passwordlock;

public class Constants {
    /** 自定义键盘键位值 */
    public static final int[] KEYBOARD_VALUE = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};

    /** 设置密码 */
    public static final int TYPE_SET_PASSWORD = 0;
    /** 再次输入密码 */
    public static final int TYPE_REENTER_PASSWORD = 1;
    /** 关闭密码*/
    public static final int TYPE_CLOSE_PASSWORD = 2;
    /** 修改密码*/
    public static final int TYPE_MODIFY_PASSWORD = 3;


    public static final String PARAMS_LOCK_MILLS = "lock_mills";
    public static final String PARAMS_SHOW_LOCK = "showLock";
    public static final String PARAMS_SET_PASSWORD_TYPE = "set_password";
}
