// Stand-in for the SensorsData analytics SDK (a service; the served SDK lacks the calls the program
// makes). It keeps the login id and settings and records and sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static SensorsDataAPI instance;

    private final DebugMode debugMode;
    private String loginId;
    private String distinctId;

    private SensorsDataAPI(DebugMode debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * serverURL is ignored, since nothing is ever sent or stored.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverURL, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(debugMode);
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    /** The instance that init made, or one that records nothing before init. */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI(DebugMode.DEBUG_OFF);
        }
        return instance;
    }

    public DebugMode getDebugMode() {
        return debugMode;
    }

    public void enableHeatMap() {
    }

    public void enableLog(boolean enable) {
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public String getDistinctId() {
        // This is null until identify or login is called, whereas the SDK starts from an anonymous
        // id it generates itself.
        return loginId != null ? loginId : distinctId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }

    public String getLoginId() {
        return loginId;
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void trackFragmentAppViewScreen() {
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean) {
    }

    /**
     * It records nothing, like every other empty method here.
     */
    public void track(String eventName, JSONObject properties) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }
}
