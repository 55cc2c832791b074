/*
 * Holds the base URL that every request is built against, starting at the release host. Each enter
 * method reassigns the static HOST to the release, debug, gray-scale or debug gray-scale host, and
 * the change affects only calls built afterwards.
 */
package com.bm.android.thermometer.network;

public class RestServerAPI {
    private static final String releaseHost = "https://api.vendor.example/v1";
    private static final String debugHost = "https://api-staging.vendor.example/v1";
    private static final String grayScaleHost = "https://api2.vendor.example/v1";
    private static final String debugGrayScaleHost = "https://api2-staging.vendor.example/v1";
    public static String HOST = releaseHost;

    public static void enterDebug() {
        HOST = debugHost;
    }

    public static void enterGrayScale() {
        HOST = grayScaleHost;
    }

    public static void enterNormal() {
        HOST = releaseHost;
    }

    public static void enterDebugGrayHost() {
        HOST = debugGrayScaleHost;
    }

}
