/*
 * Decides whether the home page shows a small hint dot for an abnormal body-temperature trace,
 * keeping per-device state in two SharedPreferences files: one for the current period and one for
 * the last period. Each file stores the abnormality type, the menstruation start time and a
 * clicked flag. The check methods read the period from PeriodInfoManager and compare it with the
 * stored values. When the type or start time differs, they reset the clicked flag, and they then
 * store the new values, so checking also writes state. The click methods set a flag so the hint
 * stays hidden until that period's type or start time changes.
 */
package com.bm.android.thermometer.module.home;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.be.model.PeriodInfo;

import com.bm.android.thermometer.control.PeriodInfoManager;

public class HomeErrorHintHelper {

    /**
     * Name of the preferences file for the current period, followed by its three keys.
     */
    private static final String CURRENT_SP = "current_sp";
    private static final String CURRENT_ERROR = "current_error";
    private static final String CURRENT_PERIOD_START = "current_period_start";
    private static final String CURRENT_ERROR_CLICK = "current_error_click";

    /**
     * Name of the preferences file for the last period, followed by its three keys.
     */
    private static final String HISTORY_SP = "history_sp";
    private static final String LAST_ERROR = "last_error";
    private static final String LAST_PERIOD_START = "last_period_start";
    private static final String LAST_ERROR_CLICK = "last_error_click";

    /**
     * Defaults returned when nothing is stored yet. A first check therefore sees a change for any
     * type or start time other than -1.
     */
    private static int NO_CURRENT_ERROR = -1;
    private static int NO_HISTORY_ERROR = -1;
    private static int NO_CURRENT_PERIOD = -1;
    private static int NO_LAST_PERIOD = -1;

    /**
     * 是否有主页小蓝点提示
     */
    public static boolean hasHomeHasError(Context context) {
        boolean hasError = false;
        // Both checks run before the branch, so each updates its stored state even when the other
        // one decides the result.
        boolean hasCurrentError = hasHomeBBTError(context);
        boolean hasHistoryError = hasIconHistoryError(context);

        // The history hint takes priority. When the last period has a new abnormality, only its
        // clicked flag counts and the current-period result is ignored.
        if (hasHistoryError) {
            if (!getLastErrorClick(context)) {
                hasError = true;
            }
        } else {
            if (hasCurrentError) {
                hasError = true;
                if (getCurrentErrorClick(context)) {
                    hasError = false;
                }
            }
        }
        return hasError;
    }


    /*****************
     * 主页胸温异常轨迹提示 begin ******************************************
     */

    /***
     * 是否有胸温异常轨迹提示
     */
    private static boolean hasHomeBBTError(Context context) {
        boolean isNew = false;
        int lastErrorType = getCurrentErrorType(context);

        // With no current period, this returns false and leaves the stored state untouched.
        PeriodInfo currentPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (null != currentPeriodInfo) {
            int currentErrorType = currentPeriodInfo.getMetaInfo().getAbnormalityType();

            // An UNKNOWN type never shows the hint, but its start time and type are still saved
            // below. A later real abnormality therefore counts as a change.
            if (currentErrorType == PeriodInfo.AbnormalityType.UNKNOWN.getValue()) {
                isNew = false;
            } else {
                // The hint stays hidden only when type, start time and clicked flag all match the
                // stored ones. Example: stored type 2, start 100, clicked; current type 2, start
                // 100 gives false. Current start 200 resets the flag and gives true.
                if (currentErrorType == lastErrorType && currentPeriodInfo.getMenstruationStartTime() == getCurrentPeriodStart(context) && getCurrentErrorClick(context)) {
                    isNew = false;
                } else {
                    // Resetting here means the hint keeps returning true on every call until
                    // clickCurrentAnalysisError sets the flag.
                    saveCurrentErrorClick(context, false);
                    isNew = true;
                }
            }

            saveCurrentPeriodStart(context, currentPeriodInfo.getMenstruationStartTime());
            saveCurrentErrorType(context, currentErrorType);
        }
        return isNew;
    }

    public static void clickCurrentAnalysisError(Context context) {
        saveCurrentErrorClick(context, true);
    }

    /**
     * 是否有胸温异常提示
     */
    public static boolean hasBBTError(Context context) {
        PeriodInfo lastPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        if (lastPeriod == null) {
            return false;
        }
        // Unlike hasHomeBBTError, this ignores the start time and reports any abnormality, clicked
        // or not.
        int errorType = lastPeriod.getMetaInfo().getAbnormalityType();
        // A changed type clears the clicked flag, so the hint shows for the new abnormality.
        if (errorType != getCurrentErrorType(context)) {
            saveCurrentErrorClick(context, false);
        }
        saveCurrentErrorType(context, errorType);
        // Any type value greater than UNKNOWN's value counts as an abnormality.
        return errorType > PeriodInfo.AbnormalityType.UNKNOWN.getValue();
    }

    /**
     * 当前周期的异常类型
     */
    private static int getCurrentErrorType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        // SharedPreferences.apply updates the in-memory values at once, so a read right after a
        // save in this process sees the new value.
        return sharedPreferences.getInt(CURRENT_ERROR, NO_CURRENT_ERROR);
    }

    /**
     * 保存当前周期的异常类型
     */
    private static void saveCurrentErrorType(Context context, int last_choose_period) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(CURRENT_ERROR, last_choose_period).apply();
    }

    /**
     * 最新一次月经周期的开始时间
     */
    private static int getCurrentPeriodStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(CURRENT_PERIOD_START, NO_CURRENT_PERIOD);
    }

    /**
     * 最新一次月经周期的开始时间
     */
    private static void saveCurrentPeriodStart(Context context, int time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(CURRENT_PERIOD_START, time).apply();
    }

    /**
     * 最新一次月经周期提示是否点击过
     */
    private static boolean getCurrentErrorClick(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CURRENT_ERROR_CLICK, false);
    }

    /**
     * 最新一次月经周期提示已经点击过
     */
    private static void saveCurrentErrorClick(Context context, boolean click) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(CURRENT_ERROR_CLICK, click).apply();
    }
    /*****************
     * 主页胸温异常轨迹提示 end ******************************************
     */


    /************
     * 历史胸温异常轨迹提示 start ********************************************
     */

    /***
     * 是否有历史胸温异常轨迹提示
     */
    public static boolean hasIconHistoryError(Context context) {
        boolean isNew = false;
        int lastErrorType = getLastErrorType(context);

        // The same comparison as hasHomeBBTError, but applied to the last period from
        // PeriodInfoManager.
        PeriodInfo lastPeriod = PeriodInfoManager.getInstance().getLastPeriod(context);
        if (lastPeriod == null) {
            isNew = false;
        } else {
            int errorType = lastPeriod.getMetaInfo().getAbnormalityType();
            // Here an UNKNOWN type saves nothing, so the stored start time and type keep their
            // previous values.
            if (errorType == PeriodInfo.AbnormalityType.UNKNOWN.getValue()) {
                isNew = false;
            } else {
                if (errorType == lastErrorType && lastPeriod.getMenstruationStartTime() == getLastPeriodStart(context) && getLastErrorClick(context)) {
                    isNew = false;
                } else {
                    saveLastErrorClick(context, false);
                    isNew = true;
                }
                saveLastPeriodStart(context, lastPeriod.getMenstruationStartTime());
                saveLastErrorType(context, errorType);
            }
        }
        return isNew;
    }

    /**
     * Sets only the history flag. The current-period flag is untouched.
     */
    public static void clickLastAnalysisError(Context context) {
        saveLastErrorClick(context, true);
    }

    /**
     * 上一周期的异常类型
     */
    private static int getLastErrorType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(LAST_ERROR, NO_HISTORY_ERROR);
    }

    /**
     * 保存上一周期的异常类型
     */
    private static void saveLastErrorType(Context context, int last_choose_period) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(LAST_ERROR, last_choose_period).apply();
    }

    /**
     * 上一次月经周期的开始时间
     */
    private static int getLastPeriodStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(LAST_PERIOD_START, NO_LAST_PERIOD);
    }

    /**
     * 上一次月经周期的开始时间
     */
    private static void saveLastPeriodStart(Context context, int time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(LAST_PERIOD_START, time).apply();
    }

    /**
     * 上一次分析结果提示是否点击过
     */
    private static boolean getLastErrorClick(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(LAST_ERROR_CLICK, false);
    }

    /**
     * 分析结果红点提示已经点击过，存储
     */
    private static void saveLastErrorClick(Context context, boolean click) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(LAST_ERROR_CLICK, click).apply();
    }

    /************
     * 历史胸温异常轨迹提示 end ********************************************
     */
}
