package com.bm.android.thermometer.device;

/**
 * constants
 *
 */

public class Constants {
}
