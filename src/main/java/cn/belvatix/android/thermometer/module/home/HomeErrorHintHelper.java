/*
 * Decides whether the home screen should show an abnormality hint for the current period or the
 * last period, using each period's abnormality type from PeriodInfoManager. Two SharedPreferences
 * files back the decision, "current_sp" for the current period and "history_sp" for the last one.
 * Each file holds the last seen error type, the period start and a clicked flag. Every check reads
 * the stored values first, compares them with the live period and then overwrites them, so the
 * hint stays hidden only while the same type on the same period start has been clicked.
 * clickCurrentAnalysisError and clickLastAnalysisError set the flags that these checks read.
 */
package cn.belvatix.android.thermometer.module.home;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.be.model.PeriodInfo;

public class HomeErrorHintHelper {

    /**
     * Preference file names; the current-period and last-period states are kept in separate files
     * so they can be reset independently.
     */
    private static final String HISTORY_SP = "history_sp";
    private static final String CURRENT_SP = "current_sp";

    private static final String CURRENT_ERROR = "current_error";
    private static final String CURRENT_PERIOD_START = "current_period_start";
    private static final String CURRENT_ERROR_CLICK = "current_error_click";

    private static final String LAST_ERROR = "last_error";
    private static final String LAST_PERIOD_START = "last_period_start";
    private static final String LAST_ERROR_CLICK = "last_error_click";

    /**
     * -1 is returned when a key has never been written, so the first check only matches a period
     * whose type or start is -1.
     */
    private static int NO_CURRENT_ERROR = -1;
    private static int NO_CURRENT_PERIOD = -1;

    private static int NO_HISTORY_ERROR = -1;
    private static int NO_LAST_PERIOD = -1;

    /**
     * Both checks run before the branch, so each call refreshes the stored state of both periods
     * even when only one decides the result. The history check wins when both report an error.
     * When a check returns true it has just stored false for its clicked flag, and apply updates
     * the in-memory value at once, so the read that follows sees false and the hint is shown.
     */
    public static boolean hasHomeHasError(Context context) {
        boolean hasShow = true;
        boolean hasHomeBBTError = hasHomeBBTError(context);
        boolean hasIconHistoryError = hasIconHistoryError(context);
        if (hasIconHistoryError) {
            if (getLastErrorClick(context)) {
                hasShow = false;
            } else {
                hasShow = true;
            }
        } else if (hasHomeBBTError) {
            if (getCurrentErrorClick(context)) {
                hasShow = false;
            } else {
                hasShow = true;
            }
        } else {
            hasShow = false;
        }
        return hasShow;
    }


    /**
     * Reads the stored type before saving the new one, because the comparison needs the previous
     * call's values. Example: stored type 2, start 1000, clicked true, and the live period has
     * type 2 and start 1000, so there is no error. If the start moves to 1030, the flag is reset
     * to false and true is returned until the user clicks again.
     */
    private static boolean hasHomeBBTError(Context context) {
        boolean hasError;
        int currentErrorType = getCurrentErrorType(context);
        PeriodInfo currPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        // No current period means no hint, and the stored values are left as they are.
        if (currPeriod == null) {
            hasError = false;
        } else {
            int abnormalityType = currPeriod.getMetaInfo().getAbnormalityType();
            if (abnormalityType == PeriodInfo.AbnormalityType.UNKNOWN.getValue()) {
                hasError = false;
            } else
            if (abnormalityType == currentErrorType && currPeriod.getMenstruationStartTime() == getCurrentPeriodStart(context) && getCurrentErrorClick(context)) {
                hasError = false;
            } else {
                // A new type, a new period start or an unclicked state clears the flag so that the
                // hint reappears.
                saveCurrentErrorClick(context, false);
                hasError = true;
            }
            // The start and type are saved even when the type is UNKNOWN, so a later change away
            // from UNKNOWN counts as new.
            saveCurrentPeriodStart(context, currPeriod.getMenstruationStartTime());
            saveCurrentErrorType(context, abnormalityType);
        }
        return hasError;
    }

    /**
     * Sets the flag that hasHomeBBTError requires, together with a matching type and start, before
     * it hides the hint.
     */
    public static void clickCurrentAnalysisError(Context context) {
        saveCurrentErrorClick(context, true);
    }

    /**
     * There is no null check here, so a current period must exist. Only types above UNKNOWN's
     * value count, and the type is saved without touching the start time. A changed type clears
     * the clicked flag.
     */
    public static boolean hasBBTError(Context context) {
        PeriodInfo currPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        // With no current period it returns false and writes nothing.
        if (currPeriod == null) {
            return false;
        }
        int abnormalityType = currPeriod.getMetaInfo().getAbnormalityType();
        // Unlike hasHomeBBTError, this ignores the period start and clears the flag only on a type
        // change.
        if (abnormalityType != getCurrentErrorType(context)) {
            saveCurrentErrorClick(context, false);
        }
        saveCurrentErrorType(context, abnormalityType);
        // The clicked flag is never read here, so a clicked error still returns true.
        return abnormalityType > PeriodInfo.AbnormalityType.UNKNOWN.getValue();
    }

    /**
     * Each accessor reopens CURRENT_SP in private mode, and writes use apply, so a later read in
     * the same process sees the new value before it reaches disk.
     */
    private static int getCurrentErrorType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(CURRENT_ERROR, NO_CURRENT_ERROR);
    }


    private static void saveCurrentErrorType(Context context, int errorType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(CURRENT_ERROR, errorType).apply();
    }

    private static int getCurrentPeriodStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(CURRENT_PERIOD_START, NO_CURRENT_PERIOD);
    }

    private static void saveCurrentPeriodStart(Context context, int periodStart) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(CURRENT_PERIOD_START, periodStart).apply();
    }

    private static boolean getCurrentErrorClick(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(CURRENT_ERROR_CLICK, false);
    }

    private static void saveCurrentErrorClick(Context context, boolean clicked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CURRENT_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(CURRENT_ERROR_CLICK, clicked).apply();
    }

    /**
     * Mirrors hasHomeBBTError for the last period, but the start and type are stored only when the
     * type is not UNKNOWN. An UNKNOWN last period therefore leaves the earlier stored values in
     * place for the next comparison.
     */
    public static boolean hasIconHistoryError(Context context) {
        boolean hasError;
        int lastErrorType = getLastErrorType(context);
        PeriodInfo lastPeriod = PeriodInfoManager.getInstance().getLastPeriod(context);
        if (lastPeriod == null) {
            hasError = false;
        } else {
            int abnormalityType = lastPeriod.getMetaInfo().getAbnormalityType();
            if (abnormalityType == PeriodInfo.AbnormalityType.UNKNOWN.getValue()) {
                hasError = false;
            } else {
                if (abnormalityType == lastErrorType && lastPeriod.getMenstruationStartTime() == getLastPeriodStart(context) && getLastErrorClick(context)) {
                    hasError = false;
                } else {
                    saveLastErrorClick(context, false);
                    hasError = true;
                }
                saveLastPeriodStart(context, lastPeriod.getMenstruationStartTime());
                saveLastErrorType(context, abnormalityType);
            }
        }
        return hasError;
    }

    /**
     * Sets the flag that hasIconHistoryError and hasHomeHasError read for the last period.
     */
    public static void clickLastAnalysisError(Context context) {
        saveLastErrorClick(context, true);
    }

    /**
     * History-side accessors, with the same pattern as the current side but using HISTORY_SP and
     * its own keys.
     */
    private static int getLastErrorType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(LAST_ERROR, NO_HISTORY_ERROR);
    }


    private static void saveLastErrorType(Context context, int errorType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(LAST_ERROR, errorType).apply();
    }

    private static int getLastPeriodStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(LAST_PERIOD_START, NO_LAST_PERIOD);
    }

    private static void saveLastPeriodStart(Context context, int periodStart) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt(LAST_PERIOD_START, periodStart).apply();
    }

    private static boolean getLastErrorClick(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(LAST_ERROR_CLICK, false);
    }

    private static void saveLastErrorClick(Context context, boolean clicked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(HISTORY_SP, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(LAST_ERROR_CLICK, clicked).apply();
    }


}
