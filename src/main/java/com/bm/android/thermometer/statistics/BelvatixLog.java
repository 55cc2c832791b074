/*
 * Routes Logger output into a SaveLogsTool created by initialize, and passes app session state
 * changes from BelvatixStatistics on to that tool.
 */
package com.bm.android.thermometer.statistics;

import android.content.Context;

import com.bm.android.thermometer.statistics.log.SaveLogsTool;
import com.orhanobut.logger.Logger;

public class BelvatixLog {
    private static SaveLogsTool saveLogsTool ;

    public static void initialize(Context context, String channel, boolean isDebug){
        saveLogsTool = new SaveLogsTool(context,channel,isDebug);
        Logger.addLogAdapter(saveLogsTool);
    }
    /**
     * A no-op until initialize has run, since the tool is created there.
     */
    static void changeAppState(boolean isAppStateValid){
        if(saveLogsTool != null){
            saveLogsTool.changeAppState(isAppStateValid);
        }
    }
}
