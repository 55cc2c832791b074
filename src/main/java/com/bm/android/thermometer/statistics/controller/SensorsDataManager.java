/*
 * Wraps the Sensors Analytics SDK behind one shared instance. init must run first: it creates the
 * SDK's shared instance with the server URL and debug mode, identifies the user, registers
 * properties sent with every event, records the install and turns on automatic tracking. The other
 * methods look up that shared instance without a context, so they depend on init having run; they
 * forward login state, WebView bridging, error events and goal changes to it.
 */
package com.bm.android.thermometer.statistics.controller;

import android.content.Context;
import android.webkit.WebView;

import cn.belvatix.be.model.Language;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.sa.Names;

import com.basic.controller.LanguageManager;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataManager {

    public static final String TITLE_CHART = "竖屏曲线页";
    public static final String TITLE_CALENDAR = "日历页";
    public static final String TITLE_HOME = "首页";
    public static final String TITLE_DISCOVERY = "发现页";
    public static final String TITLE_ME = "我的页";
    public static final String TITLE_WELCOME = "欢迎页";

    private static final SensorsDataManager ourInstance = new SensorsDataManager();

    public static SensorsDataManager getInstance() {
        return ourInstance;
    }

    private SensorsDataManager() {
    }

    /**
     * @param serverURL 数据接受地址
     * @param downloadChannel 下载渠道
     * @param isDebug 调试模式，上线需要关闭。
     */
    public void init(Context context, String serverURL,String downloadChannel, boolean isDebug, Names.AppName appName) {
        // DEBUG_AND_TRACK is used only when isDebug is true; otherwise the SDK runs with
        // DEBUG_OFF, and SDK logging below follows the same flag.
        SensorsDataAPI sensorsData = SensorsDataAPI.sharedInstance(
                context,
                serverURL,
                isDebug ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK : SensorsDataAPI.DebugMode.DEBUG_OFF);
        sensorsData.enableHeatMap();

        sensorsData.enableLog(isDebug);

        // 登陆
        if (AuthorizationManager.getInstance(context).getUserId() > 0){
            String userID = String.valueOf(AuthorizationManager.getInstance(context).getUserId());
            // login uses the no-argument shared instance, which works here because the lines above
            // have just created it.
            login(userID);
        } else {
            // 未登陆时用instanceID作为信息标记
            sensorsData.identify(CommonUtil.getInstanceID(context));
        }

        // 公共属性
        try {
            // Super properties are attached by the SDK to every later event, so each event carries
            // platform, app name, time zone and language.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platformType", Names.PlatformType.Android.name());
            jsonObject.put("appName", appName.name());
            jsonObject.put("localTimezone",  TimeUtil.getDefaultTimeZoneId());
            // The stored language setting is parsed as an integer, mapped to a Language and sent
            // as that value's code.
            jsonObject.put("language", Language.fromValue(Integer.valueOf(LanguageManager.getInstance().getLanguage(context))).getCode());
            sensorsData.registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 安装事件
        try {
            JSONObject properties = new JSONObject();
            properties.put("downloadChannel", downloadChannel);
            // Any failure here is printed and ignored so the auto-track setup below still runs.
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 页面进行自动采集
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        sensorsData.enableAutoTrack(eventTypeList);
        sensorsData.trackFragmentAppViewScreen();

    }

    /**
     * 传递我们用户的唯一ID
     */
    public void login(String loginID) {
        SensorsDataAPI.sharedInstance().login(loginID);
    }

    public void logout() {
        SensorsDataAPI.sharedInstance().logout();
    }

    //混合使用,传递包含WebView的控件
    //H5和APP都集成神策统计SDK时需要打通数据时使用。
    public void initWebView(WebView webView){
        SensorsDataAPI.sharedInstance().showUpWebView(webView,false);
    }

    public void error(String message, JSONObject error){
        // The message becomes the event name and the JSON object its properties.
        SensorsDataAPI.sharedInstance().track(message, error);
    }

    /**
     * Sends a ChangeGoal event with both goals mapped through getGoal, e.g. MENSTRUATION to
     * CONCEPTION gives fromGoal from TTT and toGoal from TTC.
     */
    public void recordGoal(UserType from, UserType to, Names.ChangeGoalReason changeGoalReason){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromGoal", getGoal(from).toString());
            jsonObject.put("toGoal", getGoal(to).toString());
            jsonObject.put("reason", changeGoalReason.toString());
            SensorsDataAPI.sharedInstance().track("ChangeGoal", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 利用enum转换
     */
    private Names.Goal getGoal(UserType userType) {
        Names.Goal goal;
        // CONCEPTION and any user type not listed here both map to TTC.
        switch (userType){
        case CONTRACEPTION:
            goal = Names.Goal.TTA;
            break;
        case CONCEPTION:
            goal = Names.Goal.TTC;
            break;
        case PREGNANCY_DETECTION:
            goal = Names.Goal.Pregnant;
            break;
        case MENSTRUATION:
            goal = Names.Goal.TTT;
            break;
        default:
            goal = Names.Goal.TTC;
            break;
        }
        return goal;
    }
}
