/*
 * Keeps an in-memory list of pregnancy date ranges built from period records, answers calendar and
 * date queries against that list, and writes pregnancy start, end and reset records through the
 * body-status manager. refresh rebuilds the list, and checkPregnant, the isXxx queries and the
 * getXxxPregnantDate lookups read it, so their answers reflect only the last refresh call.
 * setPregnant and endPregnant store PREGNANT body-status entries and then trigger an upload, while
 * deletePregnance resets them and can upload on request. Both endPregnant and deletePregnance also
 * update the prenatal table, keyed by a range start timestamp.
 */
package cn.belvatix.android.thermometer.control;

import android.content.Context;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.monthview.CellDescriptor;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.calendar.monthview.RangeState;
import cn.belvatix.android.thermometer.module.home.prenatal.PrenatalUtil;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;
import cn.belvatix.be.model.bodystatus.PregnancyInfo;

import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PregnantManager {
    /**
     * Single shared list owned by the singleton, cleared and refilled in place by refresh.
     * getPregnantDates hands out this same object, so callers see later refreshes, and
     * getLastPregnantDate reorders it.
     */
    private List<PregnantDate> pregnantDates = new ArrayList<>();

    /**
     * Created eagerly when the class loads; the private constructor below keeps this the only
     * instance.
     */
    private static final PregnantManager ourInstance = new PregnantManager();

    public static PregnantManager getInstance() {
        return ourInstance;
    }

    private PregnantManager() {

    }

    /**
     * Returns the live list rather than a copy, so changes by a caller also change what every
     * query method sees.
     */
    public List<PregnantDate> getPregnantDates() {
        return pregnantDates;
    }

    /**
     * The list is cleared before the null check, so a null argument leaves it empty. Ranges are
     * inclusive: a start on the 10th with duration 3 gives an end on the 12th, keeping the start's
     * time of day, and duration 1 gives start equal to end.
     */
    public void refresh(final List<PeriodInfo> periodInfoModels) {
        pregnantDates.clear();
        if(periodInfoModels != null) {
            PeriodInfo periodInfo;
            for (int i = 0; i < periodInfoModels.size(); i++) {
                periodInfo = periodInfoModels.get(i);
                // Only periods whose meta info reports pregnancy become ranges; all others are
                // skipped.
                if (periodInfo.getMetaInfo().isPregnancy()) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()));
                    PregnantDate pregnantDate = new PregnantDate();
                    pregnantDate.setStart(cal.getTime());
                    cal.add(Calendar.DAY_OF_MONTH, periodInfo.getPeriodDuration() - 1);
                    pregnantDate.setEnd(cal.getTime());
                    Logger.d("PregnantManager : " + pregnantDate.toString());
                    pregnantDates.add(pregnantDate);
                }
            }
        }
    }

    /**
     * Both the cell date and the range bounds are cut to day starts, so time of day never affects
     * the match. The first range in list order that contains the day decides the state. If no
     * range matches, the cell's pregnant state is left as it was.
     */
    public void checkPregnant(final CellDescriptor cellDescriptor) {
        Date date = cellDescriptor.getDate();
        long dateTimeInMillis = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        for (PregnantDate pregnancy : pregnantDates) {
            long begin = TimeUtil.getDateBeginTimeInMillis(pregnancy.getStart().getTime());
            long end = TimeUtil.getDateBeginTimeInMillis(pregnancy.getEnd().getTime());
            if (dateTimeInMillis >= begin && dateTimeInMillis <= end) {
                RangeState rangeState;
                // begin
                if (dateTimeInMillis == begin) {
                    rangeState = RangeState.FIRST;
                } else if (dateTimeInMillis == end) {
                    rangeState = RangeState.LAST;
                } else rangeState = RangeState.MIDDLE;
                cellDescriptor.setPregnantState(rangeState);
                return;
            }
        }
    }

    /**
     * Closes the current period up to the chosen pregnancy start, then records the pregnancy start
     * and uploads. The timestamps are ints turned into milliseconds through
     * TimeUtil.getTimeInMillis.
     */
    public void setPregnant(final Context context, int startPregDateTimeStamp) {
        final PeriodInfo prevPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        int startPeriodDateTimeStamp = prevPeriodInfo.getMenstruationStartTime();
        // The period cleanup runs only when pregnancy starts after the current period's start;
        // otherwise only the start record is written.
        if (startPregDateTimeStamp > startPeriodDateTimeStamp) {
            Calendar prevFirianceDay = Calendar.getInstance();
            prevFirianceDay.setTimeInMillis(TimeUtil.getTimeInMillis(startPeriodDateTimeStamp));
            // Walks one day at a time from the period start and stops on the pregnancy start day,
            // which is excluded. With the period starting on the 1st and pregnancy on the 4th,
            // days 1 to 3 are processed. If both fall on the same day at different times, no day
            // is processed.
            while (!TimeUtil.isTheSameDay(TimeUtil.getTimestamp(prevFirianceDay.getTimeInMillis()), startPregDateTimeStamp)) {
                BodyStatusModel prevMenstruation = BodyStatusManager.getInstance().getBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(), prevFirianceDay.getTime(),
                        BodyStatus.StatusType.PERIOD);
                // Days with no PERIOD record or an empty detail have nothing to parse and are
                // skipped. An edited day gets inProgress false and is flagged not uploaded so the
                // following upload sends it.
                if (prevMenstruation != null && !TextUtils.isEmpty(prevMenstruation.getDetail())) {
                    MenstruationInfo preMenstruationInfo = GsonUtil.getGson().fromJson(prevMenstruation.getDetail(), MenstruationInfo.class);
                    preMenstruationInfo.setInProgress(false);
                    prevMenstruation.setDetail(GsonUtil.getGson().toJson(preMenstruationInfo));
                    prevMenstruation.setUpload(false);
                    BodyStatusManager.getInstance().updateBodyStatus(prevMenstruation);
                }
                prevFirianceDay.add(Calendar.DATE, 1);
            }
        }

        PregnancyInfo startPregnance = new PregnancyInfo();
        startPregnance.setStatusType(PregnancyInfo.StatusType.START_PREGNANCY.getValue());
        // Clamps the recorded start to no earlier than the period start. A requested start 3 days
        // before the period start is stored at the period start.
        startPregnance.setTimestamp(startPregDateTimeStamp <=startPeriodDateTimeStamp?startPeriodDateTimeStamp:startPregDateTimeStamp);
        BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(),UserBusinessManager.getInstance().getUserId() ,
                new Date(TimeUtil.getTimeInMillis(startPregnance.getTimestamp())), BodyStatus.StatusType.PREGNANT,
                GsonUtil.getGson().toJson(startPregnance),true);
        BodyStatusManager.getInstance().uploadBodyStatus(context);

    }

    /**
     * Takes the last day of the current period (start plus duration minus 1) and clears the detail
     * of any PREGNANT record on that day. It then writes END_PREGNANCY at the start of dayHit's
     * day and uploads. The range containing dayHit comes from the in-memory list, which this
     * method does not refresh, and if one is found its prenatal entries are marked FINISHED.
     */
    public void endPregnant(final Context context, Date dayHit) {
        // This 0 is always overwritten two lines below.
        int endPregnanceDateTimeStamp = 0;
        final PeriodInfo prevPeriodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
        Calendar nextFirianceDay = TimeUtil.addDays(TimeUtil.getTimeInMillis(prevPeriodInfo.getMenstruationStartTime()),
                prevPeriodInfo.getPeriodDuration() - 1);
        endPregnanceDateTimeStamp = TimeUtil.getTimestamp(nextFirianceDay.getTimeInMillis());

        BodyStatusModel endPregnan = BodyStatusManager.getInstance().getBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(), new Date(TimeUtil.getTimeInMillis
                (endPregnanceDateTimeStamp)), BodyStatus.StatusType.PREGNANT);
        if (endPregnan != null) {
            endPregnan.setDetail("");
            endPregnan.setUpload(false);
            BodyStatusManager.getInstance().updateBodyStatus(endPregnan);
        }

        PregnancyInfo effectivePregnance = new PregnancyInfo();
        effectivePregnance.setStatusType(PregnancyInfo.StatusType.END_PREGNANCY.getValue());
        effectivePregnance.setTimestamp(TimeUtil.getTimestamp(dayHit.getTime()));
        BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(),UserBusinessManager.getInstance().getUserId(),
                new Date(TimeUtil.getDateBeginTimeInMillis(dayHit.getTime())), BodyStatus.StatusType.PREGNANT,
                GsonUtil.getGson().toJson(effectivePregnance),true);
        BodyStatusManager.getInstance().uploadBodyStatus(context);
        PregnantDate currentPregnantDate = getCurrentPregnantDate(dayHit.getTime());
        if(currentPregnantDate != null){
            PrenatalUtil.updatePrenatalTable(context, PrenatalTestSpec.Status.FINISHED.getValue(), TimeUtil.getTimestamp(currentPregnantDate.getStart().getTime()));
        }
    }

    /**
     * Does nothing when no period contains the pregnancy's start date. Resets use the user's self
     * member id, while setPregnant and endPregnant use the family member id. Uploading happens
     * only when automUpload is true, but the prenatal table is marked DELETED in both cases.
     */
    public void deletePregnance(final Context context, final PregnantDate pregnancy, boolean automUpload) {
        final PeriodInfo prevPeriodInfo = PeriodInfoManager.getInstance().getPeriodByDate(context, pregnancy.getStart());
        if (prevPeriodInfo != null) {
            PeriodInfo currentActivePeriod = PeriodInfoManager.getInstance().getCurrentPeriod(context);
            // 如果选择当前的经期中
            if (currentActivePeriod == prevPeriodInfo) {
                // The period is matched against the current period by reference, so the current
                // period is found only when both lookups return the same object. In that case
                // PREGNANT records are reset from the period start with no upper bound.
                BodyStatusManager.getInstance().resetByType(BodyStatus.StatusType.PREGNANT.getValue(), UserBusinessManager.getInstance().getUserModel().getSelfMemberId().intValue(),
                        prevPeriodInfo.getMenstruationStartTime());
            } else {
                Calendar nextFirianceDay = Calendar.getInstance();
                nextFirianceDay.setTimeInMillis(TimeUtil.getTimeInMillis(prevPeriodInfo.getMenstruationStartTime()));
                // Adds the full duration, not duration minus 1 as refresh does, so the upper bound
                // is the day after the period's last day.
                nextFirianceDay.add(Calendar.DAY_OF_MONTH, prevPeriodInfo.getPeriodDuration());
                BodyStatusManager.getInstance().resetByType(BodyStatus.StatusType.PREGNANT.getValue(), UserBusinessManager.getInstance().getUserModel().getSelfMemberId().intValue(),
                        prevPeriodInfo.getMenstruationStartTime(), TimeUtil.getTimestamp(nextFirianceDay.getTimeInMillis()));
            }
            if(automUpload) {
                BodyStatusManager.getInstance().uploadBodyStatus(context);
            }
            PrenatalUtil.updatePrenatalTable(context, PrenatalTestSpec.Status.DELETED.getValue(), TimeUtil.getTimestamp(pregnancy.getStart().getTime()));
        }

    }

    /**
     * 是否在怀孕期内
     */
    public boolean isInPregnant(long millis) {
        // This local shadows the field but refers to the same list.
        List<PregnantDate> pregnantDates = getPregnantDates();
        boolean result = false;
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            for (PregnantDate pregnantDate : pregnantDates) {
                // Each iteration overwrites result; the break keeps the first true found.
                result = pregnantDate.isInThisPregnant(millis);
                if (result){
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 是否是怀孕开始的一天
     */
    public boolean isBeginOfPregnant(long millis) {
        List<PregnantDate> pregnantDates = getPregnantDates();
        boolean result = false;
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            for (PregnantDate pregnantDate : pregnantDates) {
                // Same first-match scan as isInPregnant, using the range's own start-day test.
                result = pregnantDate.isPregnantStart(millis);
                if (result){
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 是否是结束的一天
     */
    public boolean isEndOfPregnant(long millis) {
        List<PregnantDate> pregnantDates = getPregnantDates();
        boolean result = false;
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            for (PregnantDate pregnantDate : pregnantDates) {
                // Same first-match scan, using the range's own end-day test.
                result = pregnantDate.isPregnantEnd(millis);
                if (result){
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 根据时间返回当前怀孕周期,如果时间不在怀孕里面,返回空
     */
    public PregnantDate getCurrentPregnantDate(long millis) {
        // Returns the first containing range in list order. That order can change after
        // getLastPregnantDate sorts the list.
        List<PregnantDate> pregnantDates = getPregnantDates();
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            for (PregnantDate date : pregnantDates) {
                if (date.isInThisPregnant(millis)) {
                    return date;
                }
            }
        }
        return null;
    }

    /**
     * 给定时间是否在包含今天的怀孕期内
     */
    public boolean isInCurrentPregnant(long millis) {
        // Looks up the range that contains today's day start. If today lies in no range, the
        // result is false even when millis falls inside some other range.
        PregnantDate pregnantDate = getCurrentPregnantDate(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        return (pregnantDate == null ? false : pregnantDate.isInThisPregnant(millis));
    }

    /**
     * 根据时间返回最近怀孕
     */
    public PregnantDate getNearestPregnantDate(long millis) {
        List<PregnantDate> pregnantDates = getPregnantDates();
        PregnantDate nearPregnantDate = null;
        if (this.pregnantDates != null && !this.pregnantDates.isEmpty()) {
            // The search starts with the given time itself as the distance to beat. A range is
            // chosen only when its start is closer to millis than that, and ties keep the
            // earlier entry.
            long nearDateValue = millis;
            PregnantDate pregnantDate = null;
            long pregnantDaysMills = 0;
            // The loop bound reads the field and the element read uses the local, but both name
            // the same list. Each start is cut to its day start while millis is used as given.
            // With starts 5 days and 3 days away, the second one wins.
            for (int i = 0; i < this.pregnantDates.size(); i++) {
                pregnantDate = pregnantDates.get(i);
                pregnantDaysMills = TimeUtil.getDateBeginTimeInMillis(pregnantDate.getStart().getTime());
                if(nearDateValue > Math.abs(pregnantDaysMills-millis)){
                    nearDateValue = Math.abs(pregnantDaysMills-millis);
                    nearPregnantDate = pregnantDate;
                }
            }
        }

        return nearPregnantDate;
    }

    /**
     * 获取最后一次怀孕
     */
    public PregnantDate getLastPregnantDate(){
        List<PregnantDate> pregnantDates = getPregnantDates();
        if (pregnantDates != null && !pregnantDates.isEmpty()) {
            // Sorts the shared list in place by start time, so the last element is the range with
            // the latest start. This also changes the order that later scans follow.
            Collections.sort(pregnantDates,new PregnantDateComparator());
            return (pregnantDates.get(pregnantDates.size()-1));
        }
        return null;
    }

    /**
     * Orders ranges by start millis using explicit comparisons, so no subtraction result is
     * narrowed. Equal starts compare as 0 and keep their relative order in Collections.sort.
     */
    private class PregnantDateComparator implements Comparator<PregnantDate> {
        @Override
        public int compare(PregnantDate lhs, PregnantDate rhs) {

            long startTimeLeft = lhs.getStart().getTime();
            long startTimeRight = rhs.getStart().getTime();
            if(startTimeLeft < startTimeRight){
                return -1;
            }else if(startTimeLeft ==  startTimeRight){
                return 0;
            }else{
                return 1;
            }
        }
    }
}
