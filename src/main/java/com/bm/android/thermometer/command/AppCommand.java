/*
 * Provides app-wide navigation commands: restarting from the welcome screen, relaunching the main
 * screen after a short delay, and signing out.
 */
package com.bm.android.thermometer.command;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.WelcomeActivity;
import com.bm.android.thermometer.user.UserEvent;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;

import com.basic.application.ActivityStackManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;

/**
 * App级别的全局通用命令
 *      重置应用
 *      重启MainActivity
 */
public class AppCommand {

    /**
     * 关闭已存在的Activity,并退出到最前台的闪屏页
     */
    public static void restartApplication(final Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing task so the welcome screen starts a fresh
        // one; any other tracked activities are then finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ActivityStackManager.finishAllExceptActivity(WelcomeActivity.class);
    }

    /**
     * 延迟重启MainActivity
     */
    public static void restartMainActivity(final Context context) {
        // new Handler() binds to the calling thread's Looper, so the calling thread must have one;
        // the launch happens 500 ms later with showLock false.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentMain = new Intent(context, MainActivity.class);
                intentMain.putExtra("showLock", false);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityLauncherUtils.startMainActivity(context,
                        intentMain);
            }
        }, 500);
    }

    public static void logout(Context caller) {
        // Tracked activities are popped before the new screen starts, and SIGN_OUT is posted last.
        ActivityStackManager.popAllActivities();
        ActivityLauncherUtils.goToVideoIndex(caller, Intent.FLAG_ACTIVITY_CLEAR_TASK,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        LollypopEventBus.post(new LollypopEvent(UserEvent.SIGN_OUT));
    }

}
