package com.basic.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's Application: keeps the stack of open activities, records which activities are
 * on screen, and tells a subclass when the app comes to the foreground (showApplication) and when
 * its last visible activity goes (gotoBackground).
 */
public class BaseApplication extends Application {

    /**
     * Activity local class name to whether it is on screen (created or started, and not stopped).
     */
    private final Map<String, Boolean> activityShowMap = new HashMap<>();
    private int startedActivityCount;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStackManager.pushActivity(activity);
                activityShowMap.put(activity.getLocalClassName(), true);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityShowMap.put(activity.getLocalClassName(), true);
                startedActivityCount++;
                if (startedActivityCount == 1) {
                    showApplication();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityShowMap.put(activity.getLocalClassName(), false);
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    gotoBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStackManager.removeActivity(activity);
            }
        });
    }

    public Map<String, Boolean> getActivityShowMap() {
        return activityShowMap;
    }

    /**
     * True in the app's main process, false in its other processes (e.g. a push service's).
     */
    protected boolean isInCurProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    /**
     * The first activity of the app became visible.
     */
    protected void showApplication() {
    }

    /**
     * The last visible activity of the app went out of sight.
     */
    protected void gotoBackground() {
    }
}
