/*
 * Holds the base address for REST calls in the public static HOST, which starts at the release
 * host; the three enter methods switch it among the release, gray-scale and debug hosts.
 */
package cn.belvatix.android.thermometer.network.volley;

/**
 * rest api 服务器请求地址配置
 */
public class RestServerAPI {
    private static final String releaseHost = "https://api.thermo-service.example/v1";
    private static final String grayScaleHost = "https://api2.thermo-service.example/v1";
    private static final String debugHost = "https://api-staging.thermo-service.example/v1";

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
}
