/*
 * Acts as a Logger adapter that prints every message through a pretty format strategy and also
 * buffers warning, error and info messages, each stamped with a time and thread name, for
 * appending to log.txt under the app's log path. The buffer is shared by logging threads and the
 * USER_LOG handler thread and is guarded by its own monitor. While foreground is true, logRunnable
 * drains the buffer every second. Otherwise saveToFile posts a single drain when the first message
 * lands in an empty buffer.
 */
package com.bm.android.thermometer.statistics.log;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Constants;
import com.basic.util.FileUtils;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于保存日志的工具类
 */
public class SaveLogsTool implements LogAdapter {

    /**
     * Lines waiting to be written. Every access locks this list, because log callers and the
     * USER_LOG thread both touch it.
     */
    private final List<String> messages = new ArrayList<>();
    private static final String LOG_NAME = "log.txt";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. The size is checked only in the constructor, so the
     * file can grow past it until the next construction.
     */
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;

    @NonNull
    private final FormatStrategy formatStrategy;

    private Context context;

    /**
     * Written by changeAppState and read by logRunnable and saveToFile on other threads; volatile
     * makes the latest value visible without taking the list lock.
     */
    private volatile boolean foreground;

    public SaveLogsTool(Context context, String tag, boolean showMeth) {
        this.context = context;

        // 文件过大时删掉文件，从头打log
        File logFile = new File(Constants.getLogPath(context) + LOG_NAME);
        if (logFile.exists() && logFile.length() > MAX_FILE_SIZE) {
            FileUtils.delete(logFile);
        }

        // With showMeth, each console entry carries three method frames and the default thread
        // info. Without it, both are dropped.
        if (showMeth) {
            formatStrategy = PrettyFormatStrategy.newBuilder()
                    .tag(tag)
                    .methodCount(3)
                    .build();
        } else {
            formatStrategy = PrettyFormatStrategy.newBuilder()
                    .tag(tag)
                    .methodCount(0)
                    .showThreadInfo(false)
                    .build();
        }
    }

    /**
     * Removes the pending posts and writes the buffer once; true then keeps the flush loop going,
     * so a quick false and true leave one loop.
     */
    public void changeAppState(boolean isNow) {
        foreground = isNow;
        BelvatixThreadPool.getInstance().get("USER_LOG").removeCallbacks(logRunnable);
        BelvatixThreadPool.getInstance().get("USER_LOG").post(logRunnable);
    }

    private final Runnable logRunnable = new Runnable() {

        @Override
        public void run() {
            StringBuilder message = new StringBuilder();
            // The lock is held only while copying and clearing, so the file write below does not
            // block callers of log.
            synchronized (messages) {
                for (String msg : messages) {
                    // Each line was stamped when it was logged.
                    message.append(msg).append("\n");
                }

                messages.clear();
            }

            // A drain with nothing buffered, such as a timer tick with no new logs, skips the file
            // write.
            if (!TextUtils.isEmpty(message.toString())) {
                FileUtils.writeFileAppend(Constants.getLogPath(context), LOG_NAME, message.toString());
            }

            // The runnable reschedules itself every 1000 ms while in the foreground. It stops
            // after changeAppState(false).
            if (foreground) {
                BelvatixThreadPool.getInstance().get("USER_LOG").postDelayed(this, 1000);
            }
        }
    };

    private void saveToFile(String message) {
        boolean flushNow;
        synchronized (messages) {
            // In the background a drain is posted only when the buffer goes from empty to
            // non-empty, and later messages join that pending batch. In the foreground the
            // one-second loop collects them instead.
            flushNow = !foreground && messages.isEmpty();
            messages.add(TimeUtil.showFullFormat(context, Calendar.getInstance().getTime()) + " " + message);
        }
        if (flushNow) {
            BelvatixThreadPool.getInstance().get("USER_LOG").post(logRunnable);
        }
    }


    /**
     * Every priority passes here, so the filtering for the file happens in log.
     */
    @Override
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        // Only warn, error and info reach the file, prefixed with the caller's thread name, for
        // example "main: text". Every priority still goes to the console strategy below.
        if (priority == Logger.WARN || priority == Logger.ERROR || priority == Logger.INFO) {
            saveToFile(Thread.currentThread().getName() + ": " + message);
        }
        formatStrategy.log(priority, tag, message);
    }

}
