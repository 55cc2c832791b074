/*
 * Fetches, creates and picks prenatal test tables, and turns one table's test specs into a
 * schedule for display. getPrenatalTableFromServer pulls the user's tables through
 * PrenatalManager. Unless it is only pulling, it returns the table whose pregnancy start day
 * matches the given date, or the current one, and asks the server to create a table for the
 * current pregnancy when none fits. Each outcome reaches the caller as
 * Callback.doCallback(success, data) when a callback is given. getPrenatalScheduleList mixes stage
 * headers with test items and marks the first upcoming test, which getSelectedSchedule returns.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.content.Context;

import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.basic.controller.LanguageManager;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.network.prenatal.PrenatalManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class
PrenatalUtil {
    /**
     * Prefix joined to every log message this class writes, so its entries can be found in the
     * log.
     */
    private static final String TAG = "PrenatalUtil, ";

    /**
     * Looks up the table for the pregnancy PregnantManager currently holds. Returns null when
     * there is no current pregnancy or when no table in the list matches it.
     */
    static PrenatalTestSpecTable getCurrentPrenatalTable(List<PrenatalTestSpecTable> list) {
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        return getPrenatalTable(list, pregnantDate);
    }


    /**
     * Matches by calendar day, not by exact time: both the pregnancy start and each table's stamp
     * are cut to the start of their day. So a table stamped 15:00 on the same day as a pregnancy
     * starting at 00:00 still matches.
     */
    static PrenatalTestSpecTable getPrenatalTable(List<PrenatalTestSpecTable> list, PregnantDate pregnantDate) {
        // With no date there is nothing to compare, so this logs and returns null without reading
        // the list.
        if (pregnantDate == null) {
            Logger.e(TAG + "current pregnant date is null.");
            return null;
        }
        long currentPregnantDateMillis = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getStart().getTime());
        // The list must not be null, or this loop throws NullPointerException;
        // getPrenatalTableList checks for null before it calls here. If two tables fall on the
        // same day, the first in list order wins.
        for (PrenatalTestSpecTable prenatalTestSpecTable : list) {
            long pregnantDateMillis = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(prenatalTestSpecTable
                    .getPregnantTimestamp()));
            if (pregnantDateMillis == currentPregnantDateMillis) {
                return prenatalTestSpecTable;
            }
        }
        return null;
    }


    /**
     * Convenience form: reports the table for the current pregnancy and creates one on the server
     * when it is missing.
     */
    public static void getPrenatalTableFromServer(Context context, Callback callback) {
        getPrenatalTableFromServer(context, null, false, callback);
    }

    /**
     * pregnantDate chooses which table is reported, with null meaning the current pregnancy.
     * onlyPull skips matching and creation and hands back the raw list.
     */
    public static void getPrenatalTableFromServer(Context context,
                                                  PregnantDate pregnantDate,
                                                  boolean onlyPull,
                                                  Callback callback) {
        getPrenatalTableList(context, pregnantDate, onlyPull, callback);
    }

    /**
     * Builds the full schedule and returns the spec marked SELECTED_SCHEDULE. Returns null for a
     * null or empty list, and when no test lies after now.
     */
    static PrenatalTestSpec getSelectedSchedule(List<PrenatalTestSpec> prenatalTestSpecList) {
        List<PrenatalScheduleItem> scheduleItemList = getPrenatalScheduleList(prenatalTestSpecList);
        for (PrenatalScheduleItem prenatalScheduleItem : scheduleItemList) {
            if (prenatalScheduleItem.getType() == PrenatalScheduleItem.Type.SELECTED_SCHEDULE) {
                return prenatalScheduleItem.getSpec();
            }
        }
        return null;
    }

    /**
     * Returns an empty list for null or empty input. Otherwise the list starts with the
     * early-stage header, then holds one item per spec in input order, with stage headers placed
     * where the category moves on.
     */
    static List<PrenatalScheduleItem> getPrenatalScheduleList(List<PrenatalTestSpec> prenatalTestSpecList) {
        List<PrenatalScheduleItem> scheduleItemList = new ArrayList<>();
        if (prenatalTestSpecList == null || prenatalTestSpecList.size() == 0) {
            return scheduleItemList;
        }

        scheduleItemList.add(new PrenatalScheduleItem(PrenatalScheduleItem.Type.PRENATAL_STAGE_EARLY, null));
        boolean findSelected = false;
        for (int i = 0; i < prenatalTestSpecList.size(); i++) {
            PrenatalTestSpec prenatalTestSpec = prenatalTestSpecList.get(i);
            // Now is read again on each pass, in the same TimeUtil timestamp unit as the spec's
            // stamp, so the two can be compared directly.
            int timestamp = TimeUtil.getTimestamp(System.currentTimeMillis());
            // the first test still in the future is the selected one
            if (!findSelected && timestamp < prenatalTestSpec.getTimestamp()) {
                // The flag keeps the mark to a single spec. The test is strictly less-than, so a
                // spec stamped exactly now stays OTHER_SCHEDULE. If every spec is in the past,
                // nothing is selected.
                findSelected = true;
                scheduleItemList.add(new PrenatalScheduleItem(PrenatalScheduleItem.Type.SELECTED_SCHEDULE,
                        prenatalTestSpec));
            } else {
                scheduleItemList.add(new PrenatalScheduleItem(PrenatalScheduleItem.Type.OTHER_SCHEDULE,
                        prenatalTestSpec));
            }

            // A header is added only between a spec and the next one, and only for the steps
            // first→second, second→third and third→fourth; a jump such as first→third adds none.
            // Example: specs [first past, first future, second] give [EARLY, OTHER, SELECTED,
            // MIDDLE, OTHER].
            if (i + 1 < prenatalTestSpecList.size()) {
                PrenatalTestSpec nextPrenatalTestSpec = prenatalTestSpecList.get(i + 1);
                if (prenatalTestSpec.getCategory() == PrenatalTestSpec.Category.FIRST_TRIMESTER.getValue() &&
                        nextPrenatalTestSpec.getCategory() == PrenatalTestSpec.Category.SECOND_TRIMESTER.getValue()) {
                    scheduleItemList.add(new PrenatalScheduleItem(PrenatalScheduleItem.Type.PRENATAL_STAGE_MIDDLE,
                            null));
                } else if (prenatalTestSpec.getCategory() == PrenatalTestSpec.Category.SECOND_TRIMESTER.getValue()
                        && nextPrenatalTestSpec.getCategory() == PrenatalTestSpec.Category.THIRD_TRIMESTER.getValue()) {
                    scheduleItemList.add(new PrenatalScheduleItem(PrenatalScheduleItem.Type.PRENATAL_STAGE_LATE, null));
                } else if (prenatalTestSpec.getCategory() == PrenatalTestSpec.Category.THIRD_TRIMESTER.getValue() &&
                        nextPrenatalTestSpec.getCategory() == PrenatalTestSpec.Category.FOURTH_TRIMESTER.getValue()) {
                    scheduleItemList.add(new PrenatalScheduleItem(PrenatalScheduleItem.Type.PRENATAL_STAGE_LAST, null));
                }
            }
        }
        return scheduleItemList;
    }

    /**
     * Requests every table for the logged-in user, then reports back according to onlyPull and
     * pregnantDate.
     */
    private static void getPrenatalTableList(final Context context,
                                             final PregnantDate pregnantDate,
                                             final boolean onlyPull,
                                             final Callback callback) {
        PrenatalManager.getInstance().getPrenatalTableList(context, UserBusinessManager.getInstance().getUserId
                (context), new ICallback<List<PrenatalTestSpecTable>>() {
            @Override
            public void onResponse(List<PrenatalTestSpecTable> prenatalTestSpecTableList, Response response) {
                // A response that is not successful ends here as (false, null); no creation is
                // tried.
                if (!response.isSuccessful()) {
                    Logger.e(TAG + "getPrenatalTableList failed, msg = " + response.getMessage());
                    if (callback != null) {
                        callback.doCallback(false, null);
                    }
                    return;
                }

                // In pull-only mode the list goes back unchanged, and may be null or empty.
                if (onlyPull) {
                    if (callback != null) {
                        callback.doCallback(true, prenatalTestSpecTableList);
                    }
                } else {
                    // Whether a table gets created is checked against the current pregnancy, unless
                    // pregnantDate already has a stored table. So a given pregnantDate with no stored
                    // table can still report (true, null).
                    if (prenatalTestSpecTableList == null || prenatalTestSpecTableList.size() == 0 || (getCurrentPrenatalTable(prenatalTestSpecTableList) == null
                            && (pregnantDate == null || getPrenatalTable(prenatalTestSpecTableList, pregnantDate) == null))) {
                        Logger.i(TAG + "Prenatal table list is null and will create it.");
                        // Creation is always done for the current pregnancy from PregnantManager,
                        // not for the pregnantDate given.
                        createPrenatalTable(context, callback);
                    } else {
                        if (callback != null) {
                            callback.doCallback(true, pregnantDate == null ? getCurrentPrenatalTable
                                    (prenatalTestSpecTableList) : getPrenatalTable(prenatalTestSpecTableList,
                                    pregnantDate));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or parsing failure gives the same (false, null) result as an
                // unsuccessful response.
                Logger.e(TAG + "getPrenatalTableList onFailure, msg = " + t.getMessage());
                if (callback != null) {
                    callback.doCallback(false, null);
                }
            }
        });
    }

    /**
     * Asks the server to build a table for the current pregnancy and passes the new table to the
     * callback.
     */
    private static void createPrenatalTable(Context context, Callback callback) {
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        // With no current pregnancy there is no start date to send, so this fails at once without
        // a request.
        if (pregnantDate == null) {
            if (callback != null) {
                callback.doCallback(false, null);
            }
            return;
        }

        // Sends the user id, the pregnancy start as a TimeUtil timestamp, the device's default
        // time zone id, the app language and the menstruation start of the current period.
        PrenatalManager.getInstance().createPrenatalTable(context, UserBusinessManager.getInstance().getUserId
                        (context),
                TimeUtil.getTimestamp(pregnantDate.getStart().getTime()),
                TimeUtil.getDefaultTimeZoneId(),
                LanguageManager.getInstance().getLanguage(context),
                PeriodInfoManager.getInstance().getCurrentPeriod(context).getMenstruationStartTime(),
                new ICallback<PrenatalTestSpecTable>() {
                    @Override
                    public void onResponse(PrenatalTestSpecTable body, Response response) {
                        if (!response.isSuccessful()) {
                            Logger.e(TAG + "createPrenatalTable failed, msg = " + response.getMessage());
                            if (callback != null) {
                                callback.doCallback(false, null);
                            }
                        } else {
                            Logger.i(TAG + "createPrenatalTable success.");
                            if (callback != null) {
                                // The created table goes back as the callback data, just as an
                                // existing table would.
                                callback.doCallback(true, body);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (callback != null) {
                            callback.doCallback(false, null);
                        }
                        Logger.e(TAG + "createPrenatalTable onFailure, msg = " + t.getMessage());
                    }
                });
    }


    /**
     * Fire-and-forget: there is no callback, so the caller never learns the result, and failures
     * are only logged. status is final so the anonymous callback can read it for the log text.
     */
    public static void updatePrenatalTable(Context context, final int status, int timestamp) {
        PrenatalManager.getInstance().updatePrenatalTable(context,
                UserBusinessManager.getInstance().getUserId(context),
                status,
                timestamp,
                new ICallback<Void>() {
                    @Override
                    public void onResponse(Void body, Response response) {
                        if (!response.isSuccessful()) {
                            Logger.e(TAG + "updatePrenatalTable " + status + " failed," + "msg = " + response
                                    .getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.e(TAG + "updatePrenatalTable " + status + " onFailure," + "msg = " + t.getMessage());
                    }
                });
    }


}
