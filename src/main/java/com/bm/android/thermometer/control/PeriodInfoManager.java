/*
 * Keeps the user's period records in memory and in SharedPreferences, and answers date questions
 * against them. getDetailFromServer fetches the detail from the server and wipes both caches. It
 * then shifts every timestamp from the registration time zone to the device zone, sorts the
 * records and stores them as JSON. After that it hands the list to PregnantManager, queues a
 * calendar cache rebuild and posts a done event. Readers go through getAllPeriodInfo, which
 * re-parses the stored JSON whenever the in-memory list is empty and orders it newest start first;
 * the date queries then scan that shared list.
 */
package com.bm.android.thermometer.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.CalendarManager;
import com.bm.android.thermometer.module.calendar.monthview.RangeState;
import com.bm.android.thermometer.network.FemometerBusinessManager;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.comparator.PeriodDescComparator;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeriodInfoManager {

    /**
     * Serves both as the SharedPreferences file name and as the single key inside it that holds
     * the whole PeriodDetailInfo as JSON.
     */
    private static final String PERIOD_DETAIL_INFO = "PERIOD_DETAIL_INFO";
    /**
     * Built eagerly when the class loads, so every caller of getInstance shares one list and one
     * parsed detail object.
     */
    private static final PeriodInfoManager ourInstance = new PeriodInfoManager();

    private PeriodInfoManager() {
    }

    public static PeriodInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * An empty list means "not loaded yet": getAllPeriodInfo re-reads preferences on every call
     * until it holds records. The same list object is returned to callers, so they see later
     * clears and refills.
     */
    private List<PeriodInfo> list = new CopyOnWriteArrayList<>();
    /**
     * The parsed detail object; it is null until loaded from preferences and is reset to null by
     * clear.
     */
    private PeriodDetailInfo periodDetailInfo;

    /**
     * 清空内存和本地缓存
     */
    public void clear(Context context) {
        // clear is not synchronized, unlike the two loaders. After it runs, the stored empty
        // string makes getFromLocale return an empty value, so no reload happens until new data is
        // saved.
        list.clear();
        periodDetailInfo = null;

        SharedPreferences preferences = context.getSharedPreferences(PERIOD_DETAIL_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PERIOD_DETAIL_INFO, "");
        editor.apply();
    }

    /**
     * 获取全部
     */
    public synchronized PeriodDetailInfo getPeriodDetailInfo(Context context) {
        // Loads lazily. The list is refilled in stored order here, not re-sorted, so callers that
        // reach the list first through this method see the order saveToLocale wrote.
        if (periodDetailInfo == null) {
            String info = getFromLocale(context);
            if (!TextUtils.isEmpty(info)) {
                periodDetailInfo = GsonUtil.getGson().fromJson(info, PeriodDetailInfo.class);
                list.clear();
                list.addAll(periodDetailInfo.getPeriodInfoList());
            }
        }
        return periodDetailInfo;
    }

    public synchronized List<PeriodInfo> getAllPeriodInfo(Context context) {
        // Reloads only while the list is empty. If nothing is stored, it returns the same empty
        // list and tries again on the next call.
        if (list.size() == 0) {
            Logger.d("get period info start");
            String info = getFromLocale(context);
            if (!TextUtils.isEmpty(info)) {
                periodDetailInfo = GsonUtil.getGson().fromJson(info, PeriodDetailInfo.class);
                list.clear();
                list.addAll(periodDetailInfo.getPeriodInfoList());

                // The records are copied into an array-backed list and sorted there; the shared
                // list is then refilled from the sorted copy.
                List sortedList = Arrays.asList(list.toArray());

                Collections.sort(sortedList, new Comparator<PeriodInfo>() {
                    @Override
                    public int compare(PeriodInfo o1, PeriodInfo o2) {
                        // Descending by start timestamp: starts of 100 and 200 sort as 200, 100.
                        // Index 0 is the latest-starting period, which getLastPeriod and the
                        // first-match scans rely on.
                        return o2.getMenstruationStartTime() - o1.getMenstruationStartTime();
                    }
                });

                list.clear();
                list.addAll(sortedList);
            }
            Logger.d("get period info end");
        }
        return list;
    }

    /*
    *
    *   将当前拿到的每一个时间都是根据注册时区，调整到本机默认时区
    *
    * */
    private void calibrateTime(Context context, List<PeriodInfo> periodInfoModels) {
        // Mutates each record in place and converts all seven timestamps. It is only called from
        // saveToLocale before the JSON is written. Stored values are therefore already in the
        // device zone, and running it again on them would shift them a second time.
        for (PeriodInfo periodInfoModel : periodInfoModels) {
            int menstruationStartTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getMenstruationStartTime());
            periodInfoModel.setMenstruationStartTime(menstruationStartTime);

            int menstruationEndTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getMenstruationEndTime());
            periodInfoModel.setMenstruationEndTime(menstruationEndTime);

            int ovulationTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getOvulationTime());
            periodInfoModel.setOvulationTime(ovulationTime);

            int fertileWindowStartTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getFertileWindowStartTime());
            periodInfoModel.setFertileWindowStartTime(fertileWindowStartTime);

            int fertileWindowEndTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getFertileWindowEndTime());
            periodInfoModel.setFertileWindowEndTime(fertileWindowEndTime);

            int pregnancyStartTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getPregnancyStartTime());
            periodInfoModel.setPregnancyStartTime(pregnancyStartTime);

            int pregnancyEndTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel(context).getRegisterTimezone(), TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getPregnancyEndTime());
            periodInfoModel.setPregnancyEndTime(pregnancyEndTime);

        }
    }

    private List<PeriodInfo> saveToLocale(Context context, PeriodDetailInfo body) {

        List<PeriodInfo> list = body.getPeriodInfoList();

        List<PeriodInfo> sortedList = null;
        // A null list writes nothing and returns null. After the clear in getDetailFromServer,
        // preferences then still hold the empty string.
        if (list == null) {
            sortedList = null;
        } else {
            calibrateTime(context, list);
            sortedList = list;
            // Sorts the body's own list in place, so the returned list, the stored JSON and the
            // body all share one order.
            Collections.sort(sortedList, new PeriodDescComparator());

            body.setPeriodInfoList(sortedList);

            SharedPreferences preferences = context.getSharedPreferences(PERIOD_DETAIL_INFO, Context.MODE_PRIVATE);

            String gson = GsonUtil.getGson().toJson(body);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PERIOD_DETAIL_INFO, gson);
            editor.apply();
        }

        return sortedList;
    }

    private String getFromLocale(Context context) {
        // A null context yields null; a missing key yields the empty default. TextUtils.isEmpty
        // treats both as "nothing stored".
        if (context == null) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(PERIOD_DETAIL_INFO, Context.MODE_PRIVATE);

        return preferences.getString(PERIOD_DETAIL_INFO, "");
    }

    /**
     * 去掉经期信息中所有未来的部分
     */
    public List<PeriodInfo> getPeriodsNoFuture(Context context) {
        // Keeps periods whose start is at or before the current timestamp. This compares directly
        // against stored start times, so getTimestamp must produce the same unit they use.
        int currentDate = TimeUtil.getTimestamp(System.currentTimeMillis());
        List<PeriodInfo> retList = new ArrayList<>();
        for (PeriodInfo info : getAllPeriodInfo(context)) {
            if (info.getMenstruationStartTime() <= currentDate) {
                retList.add(info);
            }
        }
        return retList;
    }

    /**
     * 取得历史经期信息
     */
    public List<PeriodInfo> getHistoryPeriods(Context context) {
        List<PeriodInfo> retList = new ArrayList<>();
        for (PeriodInfo info : getAllPeriodInfo(context)) {
            // Filters on the position the server assigned, not on dates, and keeps the list order.
            if (info.getMetaInfo().getPosition() == PeriodInfo.PositionType.HISTORY) {
                retList.add(info);
            }
        }
        return retList;
    }

    /**
     * 取得本次经期信息
     */
    public PeriodInfo getCurrentPeriod(Context context) {
        List<PeriodInfo> list = getAllPeriodInfo(context);
        if (list == null || list.size() == 0) {
            return null;
        }
        // Returns the first record marked CURRENT, or null if none is.
        for (PeriodInfo periodInfo : list) {
            if (periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.CURRENT) {
                return periodInfo;
            }
        }

        return null;
    }

    /**
     * 取得最近一次经期信息
     */
    public PeriodInfo getLastPeriod(Context context) {
        List<PeriodInfo> list = getAllPeriodInfo(context);
        if (list == null || list.size() == 0) {
            return null;
        }
        // Returns the first HISTORY record in list order. When getAllPeriodInfo filled the list,
        // that is the history period with the latest start.
        for (PeriodInfo periodInfo : list) {
            if (periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.HISTORY) {
                return periodInfo;
            }
        }

        return null;
    }

    /**
     * 获取历史和当前的经期
     */
    public List<PeriodInfo> getHistoryAndCurrentPeriods(Context context) {
        List<PeriodInfo> retList = new ArrayList<>();
        for (PeriodInfo info : getAllPeriodInfo(context)) {
            if (info.getMetaInfo().getPosition() == PeriodInfo.PositionType.HISTORY
                    || info.getMetaInfo().getPosition() == PeriodInfo.PositionType.CURRENT) {
                retList.add(info);
            }
        }
        return retList;
    }

    /**
     * 获取指定日期所在经期，可能为null
     */
    public PeriodInfo getPeriodByDate(Context context, Date date) {
        List<PeriodInfo> list = getAllPeriodInfo(context);
        PeriodInfo info = null;

        // The date is first cut to the start of its day, so any time within a day matches the same
        // periods.
        long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        int today = TimeUtil.getTimestamp(beginToday);
        for (PeriodInfo tmp : list) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(tmp.getMenstruationStartTime()));
            // The range covers getPeriodDuration days including the start. For example, a start on
            // day D with duration 5 ends on day D+4, and both ends count.
            calendar.add(Calendar.DATE, (tmp.getPeriodDuration() - 1));
            int lastPeriodDay = TimeUtil.getTimestamp(calendar.getTimeInMillis());
            // The first record in list order whose inclusive range holds the day wins; an empty
            // list or no match leaves null.
            if (today >= tmp.getMenstruationStartTime() && today <= lastPeriodDay) {
                info = tmp;
                break;
            }
        }
        return info;
    }

    /**
     * 该日期是否排卵日
     */
    public boolean isOvulationDay(Context context, Date date) {
        boolean ovulationDay = false;
        PeriodInfo period = getPeriodByDate(context, date);
        if (period != null) {
            long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
            int today = TimeUtil.getTimestamp(beginToday);

            // The ovulation day is checked only inside the record that getPeriodByDate finds for
            // the date. A date outside every record's range is never an ovulation day.
            if (period.getOvulationTime() == today) {
                ovulationDay = true;
            }
        }
        return ovulationDay;
    }

    /**
     * 该日期是否处于易孕期
     */
    public boolean isFertileDay(Context context, Date date) {
        return getFertileState(context, date) != RangeState.NONE;
    }

    /**
     * 获取该日期处于排卵期内的状况
     */
    public RangeState getFertileState(Context context, Date date) {
        PeriodInfo period = getPeriodByDate(context, date);
        if (period == null) {
            return RangeState.NONE;
        }
        long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        int today = TimeUtil.getTimestamp(beginToday);

        // Start is tested before end, so a one-day window with equal start and end reports FIRST.
        // Days strictly between them are MIDDLE, and anything else is NONE.
        if (today == period.getFertileWindowStartTime()) {
            return RangeState.FIRST;
        } else if (today == period.getFertileWindowEndTime()) {
            return RangeState.LAST;
        } else if (today > period.getFertileWindowStartTime()
                && today < period.getFertileWindowEndTime()) {
            return RangeState.MIDDLE;
        } else {
            return RangeState.NONE;
        }
    }

    /**
     * 周期天数，0表示本次经期不存在，1表示经期第一天
     */
    public int getCdDay(Context context, Date date) {
        int cdDay = 0;
        List<PeriodInfo> list = getAllPeriodInfo(context);

        long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        if (list == null || list.isEmpty()) {
            return cdDay;
        }

        // Compares in milliseconds over the same inclusive range as getPeriodByDate. For example,
        // a start on day D and a date on D+3 give daysBetween 3, so cycle day 4. Returns 0 when no
        // record covers the date.
        for (PeriodInfo tmp : list) {
            long start = TimeUtil.getTimeInMillis(tmp.getMenstruationStartTime());
            long end = TimeUtil.addDays(start, tmp.getPeriodDuration() - 1).getTimeInMillis();
            if (beginToday >= start && beginToday <= end) {
                cdDay = TimeUtil.daysBetween(start, beginToday) + 1;
                break;
            }
        }

        return cdDay;
    }

    /**
     * 当前日期是否处于有效的经期时间
     */
    public boolean isInCurrentPeriod(Context context, Date date) {
        boolean result = false;
        PeriodInfo periodInfo = getCurrentPeriod(context);
        if (periodInfo != null) {
            long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
            long todayMills = beginToday;
            long currentStartMills = TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime());
            // Unlike getPeriodByDate, this end bound is the start plus duration + 1 days,
            // inclusive. For example, a start on day D with duration 28 accepts dates up to D+29.
            long currentEndMills = TimeUtil.addDays(currentStartMills, (periodInfo.getPeriodDuration() + 1)).getTimeInMillis();
            if (todayMills >= currentStartMills && todayMills <= currentEndMills) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 该日是否在最新经期区间内，且目前是怀孕状态
     */
    public boolean isPregnancyInCurrentPeriod(Context context, Date date) {
        boolean result = false;
        // Whether the user is pregnant is decided from the record covering today, not the given
        // date. The date only feeds the range check in isInCurrentPeriod.
        Date today = new Date();
        PeriodInfo periodInfo = getPeriodByDate(context, today);
        if (periodInfo != null && periodInfo.getMetaInfo().isPregnancy()) {
            result = isInCurrentPeriod(context, date);
        }

        return result;
    }

    /**
     * 该日是否在生理期内
     */
    public boolean isMenstruationDay(Context context, Date date) {
        return getMenstruationState(context, date) != RangeState.NONE;
    }

    /**
     * 获取该日期处于月经期内的状况
     */
    public RangeState getMenstruationState(Context context, Date date) {
        PeriodInfo period = getPeriodByDate(context, date);
        if (period == null) {
            return RangeState.NONE;
        }
        long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        int today = TimeUtil.getTimestamp(beginToday);
        // Uses the stored menstruation end timestamp rather than the duration-based range, with
        // the same FIRST before LAST precedence as getFertileState.
        if (today == period.getMenstruationStartTime()) {
            return RangeState.FIRST;
        } else if (today == period.getMenstruationEndTime()) {
            return RangeState.LAST;
        } else if (today > period.getMenstruationStartTime()
                && today < period.getMenstruationEndTime()) {
            return RangeState.MIDDLE;
        } else {
            return RangeState.NONE;
        }
    }

    /**
     * 该日是否处于空白期
     */
    public boolean isInBlank(Context context, Date date) {
        // A day covered by no record counts as blank. A pregnancy record makes the day blank only
        // after the pregnancy end; any other covering record makes it not blank.
        PeriodInfo period = getPeriodByDate(context, date);
        if (period == null) {
            return true;
        }

        if (period.getMetaInfo() != null && period.getMetaInfo().isPregnancy()) {
            long beginToday = TimeUtil.getDateBeginTimeInMillis(date.getTime());
            int today = TimeUtil.getTimestamp(beginToday);
            return today > period.getPregnancyEndTime();
        } else {
            return false;
        }
    }

    /**
     * 获取妊娠周数
     */
    public int getPregnantWeek(Context context) {
        if (getAllPeriodInfo(context).size() == 0) {
            return -1;
        }
        PeriodInfo periodInfo = getCurrentPeriod(context);
        if (periodInfo == null) {
            return -1;
        }

        // The +1 counts the start day itself, and integer division rounds down. For example, 20
        // days gives week 2. The method returns -1 when no periods are loaded or none is current.
        int allDays = TimeUtil.daysBetween(System.currentTimeMillis(), TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime())) + 1;
        return allDays / 7;
    }

    /**
     * 从服务器拉取到经期详情
     */
    public void getDetailFromServer(Context context) {
        // With no user model, no request is sent and no done event is posted, so listeners waiting
        // for REFRESH_PERIOD_DETAIL_INFO_DONE get no signal.
        if (UserBusinessManager.getInstance().getUserModel(context) == null) {
            return;
        }

        FemometerBusinessManager.getInstance().getPeriodDetailInfo(context, UserBusinessManager.getInstance().getUserId(context), UserBusinessManager.getInstance().getSelfMemberId(context), LanguageManager.getInstance().getLanguage(context), new ICallback<PeriodDetailInfo>() {
            @Override
            public void onResponse(PeriodDetailInfo body, Response response) {
                if (context == null) {
                    return;
                }

                // A null body skips the toast and the cache refresh and only signals that the
                // refresh finished.
                if (body == null) {
                    LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE));
                } else {
                    if (response.isSuccessful()) {
                        // Clearing first empties the shared list. The next getAllPeriodInfo call
                        // then re-parses the freshly saved JSON instead of returning stale
                        // records.
                        PeriodInfoManager.this.clear(context);
                        List<PeriodInfo> list = PeriodInfoManager.this.saveToLocale(context, body);
                        // Receives the calibrated, sorted list, or null when the body carried no
                        // period list.
                        PregnantManager.getInstance().refresh(list);
                        PeriodInfoManager.this.refreshCellCache(context.getApplicationContext());
                    } else {
                        // On a non-successful response the cached data is left untouched and only
                        // the server's message is shown. The done event below is still posted.
                        ToastManager.showToastShort(context, response.getMessage());
                    }
                    LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (context == null) {
                    return;
                }

                // On a failure the caches are kept, and the calendar cell cache is still rebuilt
                // from them before listeners are told the refresh ended.
                PeriodInfoManager.this.refreshCellCache(context.getApplicationContext());
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE));
                ToastManager.showToastShort(context, t.getMessage());
            }
        });
    }

    private void refreshCellCache(final Context context) {
        // The rebuild runs on the pool's "CALDROID" worker rather than the callback's thread. The
        // task holds whatever context it is given; both callers pass the application context.
        BelvatixThreadPool.getInstance().get("CALDROID").post(new Runnable() {
            @Override
            public void run() {
                CalendarManager.getInstance().refreshCache(context);
            }
        });
    }

    /**
     * 指定时间所在经期是否是怀孕状态
     */
    public boolean isPregnantCycle(Context context, int targetTimestamp) {
        Date date = new Date();
        // Converts the stored timestamp back to milliseconds so it can go through the same day
        // lookup as a Date. A day covered by no record is reported as not pregnant.
        date.setTime(TimeUtil.getTimeInMillis(targetTimestamp));
        PeriodInfo info = getPeriodByDate(context, date);
        return (info != null) && info.getMetaInfo().isPregnancy();
    }

}
