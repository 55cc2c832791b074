/*
 * Helpers that use the system ActivityManager to tell whether this app's own process is in the
 * foreground and whether a named activity sits on top of the running task. isTopActivity builds on
 * getRunningTask, asking only for the single most recent task. Each method answers false, or null
 * for getRunningTask, when the needed data is unavailable, and none keeps any state between calls.
 */
package com.bm.android.passwordlock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.util.List;

public class Utils {

    /**
     * Scans the running processes for the one whose name equals the package name and reports true
     * when its importance is anything other than IMPORTANCE_FOREGROUND (visible or service levels
     * count as background). If the list is null or the process is not found, the result stays
     * false.
     */
    public static boolean isBackground(Context context) {
        boolean isBackground = false;

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {

                    Log.i(context.getPackageName(), "此app importance =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());

                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isBackground = true;
                        Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    } else {
                        Log.i(context.getPackageName(), "处于前台" + appProcess.processName);

                    }
                    // The first matching process decides the answer; later entries are not
                    // examined.
                    break;
                }
            }
        }
        return isBackground;
    }


    /**
     * Compares the fully qualified class name of the top activity of the most recent task with
     * className; a null task list gives false.
     */
    public static boolean isTopActivity(Context context, String className) {
        boolean flag = false;
        // Passing 1 limits the result to the frontmost task, so only its top activity is checked.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = getRunningTask(context, 1);
        if (runningTaskInfos != null) {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                Logger.d("isTopActivity:" + taskInfo.topActivity.getClassName() + "|" + className);
                if (taskInfo.topActivity.getClassName().equals(className)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 获取任务栈
     *
     * @param context
     * @param taskNum 任务数
     * @return 任务栈
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int taskNum) {
        // Stays null when context is null, so callers must handle a null list.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            runningTaskInfos = activityManager.getRunningTasks(taskNum);
        }
        return runningTaskInfos;
    }
}
