/*
 * Answers questions about what is running on the device through ActivityManager. isBackground
 * scans the running processes for one named after the app's package and reads its importance.
 * isTopActivity asks getRunningTask for only the most recent task and compares that task's top
 * activity class name with the one given.
 */
package cn.belvatix.android.passwordlock.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.util.List;

public class Utils {

    /**
     * 判断app是否在后台
     */
    public static boolean isBackground(Context context) {
        // Stays false when the process list is null or no process matches the package, so an app
        // whose process can't be found is reported as not in the background.
        boolean background = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {// 说明本app已经启动
                    Log.i(context.getPackageName(), "此app importance =" +
                            appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                    // Any importance other than IMPORTANCE_FOREGROUND, including visible or
                    // service levels, counts as background.
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {// 100 表示app在前台，
                        Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                        background = true;//在后台
                    } else {
                        Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                        background = false;//app在前台
                    }
                    break;
                }
            }
        }
        return background;
    }

    public static boolean isTopActivity(Context context, String className) {
        boolean isTopActivity = false;
        // Requesting a single task means only the front task is examined, so an activity lower in
        // the stack gives false.
        List<ActivityManager.RunningTaskInfo> taskInfos = getRunningTask(context, 1);

        if (taskInfos != null) {
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                Logger.d("isTopActivity:" + taskInfo.topActivity.getClassName() + "|" + className);

                if (taskInfo.topActivity.getClassName().equals(className)) {
                    isTopActivity = true;
                    break;
                }
            }
        }

        return isTopActivity;
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTask(
            Context context, int num) {
        List<ActivityManager.RunningTaskInfo> taskInfos = null;

        // A null context yields null rather than an empty list; isTopActivity treats that as
        // false.
        if (context != null) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // The first in the list of RunningTasks is always the foreground task.
            taskInfos = am.getRunningTasks(num);
        }

        return taskInfos;
    }
}
