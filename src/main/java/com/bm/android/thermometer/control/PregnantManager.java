/*
 * Keeps an in-memory list of pregnancy date ranges built from period records, answers calendar and
 * lookup questions against it, and writes pregnancy start, end and delete events to body-status
 * storage. The list is empty until refresh fills it, and checkPregnant and the lookup methods only
 * read it. setPregnant and endPregnant first call a clear method keyed to the period's
 * menstruation start. They then store a JSON-serialised PregnancyInfo under the PREGNANT status
 * type. deletePregnance resets the stored PREGNANT status and marks the matching prenatal table as
 * deleted. One shared instance holds the list, so every caller sees the latest refresh.
 */
package com.bm.android.thermometer.control;

import android.content.Context;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.PregnancyInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.FemometerApplication;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.module.calendar.monthview.CellDescriptor;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.calendar.monthview.RangeState;
import com.bm.android.thermometer.module.home.prenatal.PrenatalUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PregnantManager {

    /**
     * Created eagerly when the class loads; the private constructor leaves this field as the only
     * instance.
     */
    private static final PregnantManager ourInstance = new PregnantManager();

    /**
     * getPregnantDates returns this same list, not a copy, and getLastPregnantDate sorts it in
     * place, so its order can change between calls.
     */
    private List<PregnantDate> pregnantDates = new ArrayList<>();

    private PregnantManager() {
    }

    public static PregnantManager getInstance() {
        return ourInstance;
    }

    public List<PregnantDate> getPregnantDates() {
        return pregnantDates;
    }

    /**
     * The list is cleared before anything else, so passing null leaves it empty. Only periods
     * whose meta info flags a pregnancy add a range, in the order the input gives them.
     */
    public void refresh(List<PeriodInfo> periodInfoModels) {
        pregnantDates.clear();
        if (periodInfoModels != null) {
            for (PeriodInfo model : periodInfoModels) {
                if (model.getMetaInfo() != null && model.getMetaInfo().isPregnancy()) {
                    PregnantDate pregnantDate = new PregnantDate();
                    pregnantDate.setStart(new Date(TimeUtil.getTimeInMillis(model.getPregnancyStartTime())));
                    pregnantDate.setEnd(new Date(TimeUtil.getTimeInMillis(model.getPregnancyEndTime())));
                    Logger.d("PregnantManager : " + pregnantDate.toString());
                    pregnantDates.add(pregnantDate);
                }
            }
        }
    }

    /**
     * Works on day-begin times. The first range holding the cell's day sets its state. That day is
     * FIRST when it equals the start, LAST when it equals the end, otherwise MIDDLE. For a range
     * from Mar 1 to Mar 3: Mar 1 is FIRST, Mar 2 is MIDDLE and Mar 3 is LAST. A one-day range gets
     * FIRST, because the start test runs first. If no range matches, the cell's pregnant state is
     * left as it was.
     */
    public void checkPregnant(Context context, CellDescriptor cellDescriptor) {
        //孕期
        Date date = cellDescriptor.getDate();
        long dayBeginTimeInMillis = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        RangeState pregnantStage;
        for (PregnantDate pregnantDate : pregnantDates) {
            long start = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getStart().getTime());
            long end = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getEnd().getTime());
            if (dayBeginTimeInMillis >= start && dayBeginTimeInMillis <= end) {
                if (dayBeginTimeInMillis == start) {
                    pregnantStage = RangeState.FIRST;
                } else if (dayBeginTimeInMillis == end) {
                    pregnantStage = RangeState.LAST;
                } else {
                    pregnantStage = RangeState.MIDDLE;
                }
                cellDescriptor.setPregnantState(pregnantStage);
                break;
            }
        }

        // The cycle flag is set for every cell, whether or not a range matched, and it comes from
        // PeriodInfoManager rather than from the list.
        int timestamp = TimeUtil.getTimestamp(cellDescriptor.getDate().getTime());
        boolean isInPregnantCycle = PeriodInfoManager.getInstance().isPregnantCycle(context, timestamp);
        cellDescriptor.setInPregnantCycle(isInPregnantCycle);
    }

    /**
     * Convenience overload that always uploads straight after writing the start record.
     */
    public void setPregnant(Context context, PeriodInfo periodInfo, int timestamp) {
        setPregnant(context, periodInfo, timestamp, true);
    }

    /**
     * 开始孕期
     */
    public void setPregnant(Context context, PeriodInfo periodInfo, int timestamp, boolean uploadNow) {
        // Clearing comes before the write, and both use the self member id and this period's
        // menstruation start.
        BodyStatusManager.getInstance().clearPregnantStart(UserBusinessManager.getInstance()
                .getSelfMemberId(context), periodInfo.getMenstruationStartTime());

        PregnancyInfo pregnancyInfo = new PregnancyInfo();
        pregnancyInfo.setStatusType(PregnancyInfo.StatusType.START_PREGNANCY.getValue());
        pregnancyInfo.setTimestamp(timestamp);

        // The record is dated at the exact moment of the given timestamp, not at the start of its
        // day as in endPregnant.
        BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context)
                , UserBusinessManager.getInstance().getUserId(context)
                , new Date(TimeUtil.getTimeInMillis(pregnancyInfo.getTimestamp()))
                , BodyStatus.StatusType.PREGNANT
                , GsonUtil.getGson().toJson(pregnancyInfo)
                , true);
        if (uploadNow) {
            BodyStatusManager.getInstance().uploadBodyStatus(context);
        }
    }

    /**
     * Defaults to a non-miscarriage end. Unlike setPregnant, ending a pregnancy always uploads.
     */
    public void endPregnant(Context context, PeriodInfo periodInfo, Date endDate) {
        endPregnant(context, periodInfo, endDate, false);

    }

    /**
     * 结束孕期
     */
    public void endPregnant(Context context, PeriodInfo periodInfo, Date endDate, boolean isMiscarriage) {
        BodyStatusManager.getInstance().clearPregnantEnd(UserBusinessManager.getInstance()
                .getSelfMemberId(context), periodInfo.getMenstruationStartTime());

        PregnancyInfo pregnancyInfo = new PregnancyInfo();
        pregnancyInfo.setMiscarriage(isMiscarriage);
        pregnancyInfo.setStatusType(PregnancyInfo.StatusType.END_PREGNANCY.getValue());
        pregnancyInfo.setTimestamp(TimeUtil.getTimestamp(endDate.getTime()));

        // The record's date is the start of the end day, while the stored timestamp keeps
        // endDate's full time.
        BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context)
                , UserBusinessManager.getInstance().getUserId(context)
                , new Date(TimeUtil.getDateBeginTimeInMillis(endDate.getTime()))
                , BodyStatus.StatusType.PREGNANT
                , GsonUtil.getGson().toJson(pregnancyInfo)
                , true);
        BodyStatusManager.getInstance().uploadBodyStatus(context);

        // The current pregnancy is found from the in-memory list, which is unchanged until refresh
        // runs again. That range's start is the key for marking the prenatal table as finished.
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        if (pregnantDate != null) {
            PrenatalUtil.updatePrenatalTable(context, PrenatalTestSpec.Status.FINISHED.getValue(),
                    TimeUtil.getTimestamp(pregnantDate.getStart().getTime()));
        }
    }

    /**
     * Does nothing when pregnantDate is null or no period is found for its start date. Status is
     * uploaded only when upload is true, and the prenatal table is marked deleted only after a
     * period is found.
     */
    public void deletePregnance(Context context, PregnantDate pregnantDate, boolean upload) {
        if (pregnantDate != null) {
            PeriodInfo periodInfo = PeriodInfoManager.getInstance().getPeriodByDate(context, pregnantDate.getStart());
            if (periodInfo != null) {
                PeriodInfo currentPeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
                // Compares object references, so the open-ended reset runs only when both lookups
                // return the same instance.
                if (currentPeriod == periodInfo) {
                    BodyStatusManager.getInstance().resetByType(BodyStatus.StatusType.PREGNANT.getValue()
                            , UserBusinessManager.getInstance().getSelfMemberId(context)
                            , periodInfo.getMenstruationStartTime());
                } else {
                    // For a past period the reset is bounded: the menstruation start plus the
                    // period duration in days. A start of Mar 1 with a duration of 28 gives Mar 29
                    // as the end timestamp.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()));
                    calendar.add(Calendar.DATE, periodInfo.getPeriodDuration());
                    BodyStatusManager.getInstance().resetByType(BodyStatus.StatusType.PREGNANT.getValue()
                            , UserBusinessManager.getInstance().getSelfMemberId(context)
                            , periodInfo.getMenstruationStartTime()
                            , TimeUtil.getTimestamp(calendar.getTimeInMillis()));
                }

                if (upload) {
                    BodyStatusManager.getInstance().uploadBodyStatus(context);
                }
                //同时更新产检单
                PrenatalUtil.updatePrenatalTable(context, PrenatalTestSpec.Status.DELETED.getValue(),
                        TimeUtil.getTimestamp(pregnantDate.getStart().getTime()));
            }
        }
    }

    /**
     * Stops at the first range that contains mills. With no ranges the result is false.
     */
    public boolean isInPregnant(long mills) {
        List<PregnantDate> dateHelperList = getPregnantDates();
        boolean ret = false;
        if (dateHelperList != null && !dateHelperList.isEmpty()) {
            for (PregnantDate pregnantDate : dateHelperList) {
                ret = pregnantDate.isInThisPregnant(mills);
                if (ret) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the first range in list order that contains mills, or null when none does.
     */
    public PregnantDate getPregnantDateByMills(long mills) {
        PregnantDate pregnantDate = null;
        List<PregnantDate> dateHelperList = getPregnantDates();
        if (dateHelperList != null && !dateHelperList.isEmpty()) {
            for (PregnantDate item : dateHelperList) {
                if (item.isInThisPregnant(mills)) {
                    pregnantDate = item;
                    break;
                }
            }
        }
        return pregnantDate;
    }

    /**
     * Returns null when there is no current period or the current period is not flagged as a
     * pregnancy.
     */
    public PregnantDate getCurrentPregnantDate() {
        PregnantDate pregnantDate = null;
        //当前周期的孕期开始日期所在的孕期即为当前孕期
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(FemometerApplication.getFemometerApplicationContext());
        if (periodInfo != null && periodInfo.getMetaInfo() != null && periodInfo.getMetaInfo().isPregnancy()) {
            long startPregnantMills = TimeUtil.getTimeInMillis(periodInfo.getPregnancyStartTime());
            List<PregnantDate> dateHelperList = getPregnantDates();
            if (dateHelperList != null && !dateHelperList.isEmpty()) {
                for (PregnantDate item : dateHelperList) {
                    if (item.isInThisPregnant(startPregnantMills)) {
                        pregnantDate = item;
                        break;
                    }
                }
            }
        }
        return pregnantDate;
    }

    /**
     * False whenever there is no current pregnancy range.
     */
    public boolean isInCurrentPregnant(long mills) {
        boolean ret = false;
        PregnantDate pregnantDate = getCurrentPregnantDate();
        if (pregnantDate != null) {
            ret = pregnantDate.isInThisPregnant(mills);
        }
        return ret;
    }

    /**
     * minMills starts at toTimeMills itself, so a range counts only when its day-begin start is
     * closer than toTimeMills. On a tie the earlier entry in the list wins. The range start is
     * moved to the start of its day, but toTimeMills is not.
     */
    public PregnantDate getNearestPregnantDate(long toTimeMills) {
        PregnantDate nearestDate = null;
        long minMills = toTimeMills;
        List<PregnantDate> pregnantDateList = getPregnantDates();
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            for (int index = 0; index < pregnantDates.size(); index++) {
                PregnantDate pregnantDate = pregnantDateList.get(index);
                long startMills = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getStart().getTime());
                if (minMills > Math.abs(startMills - toTimeMills)) {
                    minMills = Math.abs(startMills - toTimeMills);
                    nearestDate = pregnantDate;
                }
            }
        }
        return nearestDate;
    }

    /**
     * Sorts the shared list in ascending order of start, then takes the last entry, which is the
     * range with the latest start. Later first-match lookups then run in this sorted order.
     */
    public PregnantDate getLastPregnantDate() {
        PregnantDate lastPregnantDate = null;
        List<PregnantDate> pregnantDateList = getPregnantDates();
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            Collections.sort(pregnantDateList, new PregnantDateComparator());
            lastPregnantDate = pregnantDateList.get(pregnantDateList.size() - 1);
        }
        return lastPregnantDate;
    }

    /**
     * Walks the list in its current order. It returns the first range whose raw end time is at or
     * after midnight today. A range that ended earlier is returned only if its stored info has a
     * pre-pregnancy weight above zero. If no range qualifies, the result is null.
     */
    public PregnantDate getValidRecentPregnantDate(Context context) {
        List<PregnantDate> pregnantDateList = getPregnantDates();
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            long minPastMills = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
            for (PregnantDate pregnantDate : pregnantDateList) {
                long endMills = pregnantDate.getEnd().getTime();
                if (endMills >= minPastMills) {
                    return pregnantDate;
                } else {
                    PregnancyInfo info = getPregnancyInfo(context, pregnantDate);
                    if (info.getPrePregnancyWeight() > 0) {//已填孕前体重
                        return pregnantDate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 选中日期为最近一次例假开始日，或比最近一次例假结束日晚超过5天时，可以设置孕期
     */
    public boolean enablePregnantInPeriod(Calendar select, int menstruationStart, int menstruationEnd) {
        long selectMills = TimeUtil.getDateBeginTimeInMillis(select.getTimeInMillis());
        long startMills = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(menstruationStart));
        long endMills = TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(menstruationEnd));
        // If menstruation ends on Mar 5, selecting Mar 11 gives Mar 6 after subtracting five days,
        // which is later than Mar 5, so the result is true. Selecting Mar 10 gives Mar 5, which is
        // not later, so the result is false unless Mar 10 is the menstruation start.
        return selectMills == startMills || TimeUtil.addDays(selectMills, -5).getTimeInMillis() > endMills;
    }

    /**
     * 选中日期不早于当前例假结束后一天及当前孕期开始后一天时返回 true
     */
    public boolean enableMiscarriage(Context context, Calendar select) {
        // Needs a current period and a current pregnancy range, because both are read without null
        // checks.
        PeriodInfo info = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        Calendar periodEnd = TimeUtil.addDays(TimeUtil.getTimeInMillis(info.getMenstruationEndTime()), 1);

        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        Calendar pregnantStart = TimeUtil.addDays(pregnantDate.getStart().getTime(), 1);

        // Takes the later of the day after the period ends and the day after the pregnancy starts,
        // then moves it to the start of that day. If the period ends Mar 5 and the pregnancy
        // starts Mar 20, the earliest allowed day is Mar 21.
        long max = Math.max(periodEnd.getTimeInMillis(), pregnantStart.getTimeInMillis());
        max = TimeUtil.getDateBeginTimeInMillis(max);
        long selectMills = TimeUtil.getDateBeginTimeInMillis(select.getTimeInMillis());
        return selectMills >= max;
    }

    /**
     * Goes through getLastPregnantDate, so the shared list is re-sorted. The result is one
     * calendar day after the latest-starting range's end, keeping that end's time of day.
     */
    public Calendar getDayAfterLastPregnant() {
        PregnantDate pregnantDate = PregnantManager.getInstance().getLastPregnantDate();
        if (pregnantDate == null) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(pregnantDate.getEnd());
            calendar.add(Calendar.DATE, 1);
            return calendar;
        }
    }

    /**
     * 当前孕期
     */
    public PregnancyInfo getCurrentPregnancyStartInfo(Context context) {
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        return pregnantDate == null ? null : getPregnancyInfo(context, pregnantDate);
    }

    /**
     * 根据开始获取详情
     */
    public PregnancyInfo getPregnancyInfo(Context context, PregnantDate pregnantDate) {
        // Reads the PREGNANT body status for the self member at the range's exact start millis and
        // turns it into a PregnancyInfo.
        return BodyStatusUtil.getBodyStatusDetail(PregnancyInfo.class, UserBusinessManager
                .getInstance().getSelfMemberId(context)
                , pregnantDate.getStart().getTime()
                , BodyStatus.StatusType.PREGNANT);
    }

    public void updatePregnancyWeight(Context context, PregnancyInfo model) {
        // Does nothing without a current pregnancy. Otherwise, stores the model under the current
        // range's start, as getPregnancyInfo reads it.
        PregnantDate pregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        if (pregnantDate != null) {
            //保存当前孕期的孕期信息
            BodyStatusUtil.uploadBodyStatus(context, model
                    , UserBusinessManager.getInstance().getSelfMemberId(context)
                    , pregnantDate.getStart().getTime()
                    , BodyStatus.StatusType.PREGNANT, true);
        }
    }

    /**
     * 按孕期开始时间升序排列
     */
    private class PregnantDateComparator implements Comparator<PregnantDate> {

        /**
         * Orders ranges by raw start millis and returns 0 for equal starts.
         */
        @Override
        public int compare(PregnantDate o1, PregnantDate o2) {
            long mills1 = o1.getStart().getTime(), mills2 = o2.getStart().getTime();
            if (mills1 < mills2) {
                return -1;
            } else if (mills1 == mills2) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
