/*
 * Holds two public static base URL strings, one for avatar addresses and one for image addresses.
 */
package com.bm.android.thermometer.user;

public class Constants {
    public static final String QINIU_DOMAIN = "http://avatar.thermometer.example";
    public static final String QINIU_IMAGE_DOMAIN = "https://images.thermometer.example";
}
