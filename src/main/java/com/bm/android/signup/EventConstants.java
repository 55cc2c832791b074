/*
 * Event name keys for the sign-up or sign-in page and its two buttons.
 */
package com.bm.android.signup;

public class EventConstants {
    public static final String PageSignUporIn = "PageSignUporIn";
    public static final String PageSignUporIn_ButtonSignUp_Click = "PageSignUporIn_ButtonSignUp_Click";
    public static final String PageSignUporIn_ButtonSignIn_Click = "PageSignUporIn_ButtonSignIn_Click";
}
