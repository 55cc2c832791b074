/*
 * Keeps the user's menstrual cycles in a process-wide singleton. Server results are calibrated to
 * the device time zone, sorted, stored as JSON in SharedPreferences, and lazily reloaded into an
 * in-memory list that every query reads. getDetailFromServer drives a refresh: it saves the reply,
 * hands the periods to PregnantManager, rebuilds the calendar cache on a background thread and
 * posts REFRESH_PERIOD_DETAIL_INFO_DONE. savePeriodDetailInfo empties the memory cache, so the
 * next read goes back to the stored JSON. Date queries find the cycle containing a date, then
 * classify the day as the first, last or middle of its menstruation or fertile range, or none.
 */
package cn.belvatix.android.thermometer.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.calendar.monthview.CalendarManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.RangeState;
import cn.belvatix.android.thermometer.network.FemometerBusinessManager;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.comparator.PeriodDescComparator;
import cn.belvatix.be.model.PeriodDetailInfo;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理月经的回调数据。
 */
public class PeriodInfoManager {

    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final PeriodInfoManager ourInstance = new PeriodInfoManager();
    /**
     * In-memory periods, normally newest start first; empty means not loaded and triggers a
     * reload. Being copy-on-write, a returned list can be iterated while another thread clears and
     * refills it.
     */
    private List<PeriodInfo> list = new CopyOnWriteArrayList<>();
    /**
     * Detail parsed from storage; null until loaded and again after clear.
     */
    private PeriodDetailInfo periodDetailInfo;
    /**
     * Serves as both the SharedPreferences file name and the key of the JSON inside it.
     */
    private static final String PERIOD_DETAIL_INFO = "PERIOD_DETAIL_INFO";

    private PeriodInfoManager() {
    }

    public static PeriodInfoManager getInstance() {
        return ourInstance;
    }

    /**
     * 清理数据
     */
    public void clear(Context context) {
        // Writing an empty string rather than removing the key makes getFromLocale return empty,
        // which every reader treats as no stored data.
        list.clear();
        periodDetailInfo = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PERIOD_DETAIL_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PERIOD_DETAIL_INFO, "").apply();
    }


    public PeriodDetailInfo getPeriodDetailInfo(final Context context) {
        // Loads from storage only on first use and refills the list in stored order; returns null
        // when nothing is stored or context is null.
        if (periodDetailInfo == null) {
            String json = getFromLocale(context);
            if (!TextUtils.isEmpty(json)) {
                periodDetailInfo = GsonUtil.getGson().fromJson(json, PeriodDetailInfo.class);
                list.clear();
                list.addAll(periodDetailInfo.getPeriodInfoList());
            }
        }
        return periodDetailInfo;
    }

    /**
     * 获取所有月经周期
     */
    public List<PeriodInfo> getAllPeriodInfo(final Context context) {
        // Reloads only when the list is empty, so with nothing stored each call re-reads
        // SharedPreferences and still returns the empty list.
        if (list.size() == 0) {
            Logger.d("get period info start");
            String json = getFromLocale(context);
            if (!TextUtils.isEmpty(json)) {
                periodDetailInfo = GsonUtil.getGson().fromJson(json, PeriodDetailInfo.class);
                list.clear();
                list.addAll(periodDetailInfo.getPeriodInfoList());
                // Sorts an array-backed copy and refills the list, because sorting a copy-on-write
                // list in place fails: its iterator does not support set.
                List<PeriodInfo> temp = Arrays.asList(list.toArray(new PeriodInfo[0]));
                Collections.sort(temp, new Comparator<PeriodInfo>() {
                    @Override
                    public int compare(PeriodInfo o1, PeriodInfo o2) {
                        // Newest start first: compare(200, 100) returns 100 - 200 = -100, so start
                        // 200 sorts ahead.
                        return (int) (o2.getMenstruationStartTime() - o1.getMenstruationStartTime());
                    }
                });
                list.clear();
                list.addAll(temp);
            }
            Logger.d("get period info end");
        }
        return list;
    }

    /**
     * 存储服务器回调的数据
     */
    public void savePeriodDetailInfo(Context context, PeriodDetailInfo body) {
        // Clearing first drops the memory cache, so the next getter reloads the freshly written
        // JSON instead of serving old periods.
        clear(context);
        saveToLocale(context, body);
    }

    /**
     * 按注册时区与当前时区校准周期中的各个时间
     */
    private void calibrateTime(List<PeriodInfo> periodInfoModels) {
        // Converts each of the five times in place from the user's registration time zone to the
        // device default zone; a user model must exist whenever the list has entries.
        if (periodInfoModels == null) {
            return;
        }
        for (PeriodInfo periodInfoModel : periodInfoModels) {

            //月经开始时间
            int calTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel().getRegisterTimezone(),
                    TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getMenstruationStartTime());
            periodInfoModel.setMenstruationStartTime(calTime);
            //月经结束时间
            calTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel().getRegisterTimezone(),
                    TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getMenstruationEndTime());
            periodInfoModel.setMenstruationEndTime(calTime);

            //排卵日
            calTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel().getRegisterTimezone(),
                    TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getOvulationTime());
            periodInfoModel.setOvulationTime(calTime);

            //易孕期时间
            calTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel().getRegisterTimezone(),
                    TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getFertileWindowStartTime());
            periodInfoModel.setFertileWindowStartTime(calTime);

            calTime = TimeUtil.getTimeByTimeZone(UserBusinessManager.getInstance().getUserModel().getRegisterTimezone(),
                    TimeUtil.getDefaultTimeZoneId(), periodInfoModel.getFertileWindowEndTime());
            periodInfoModel.setFertileWindowEndTime(calTime);
        }
    }

    private void saveToLocale(Context context, PeriodDetailInfo body) {
        List<PeriodInfo> list = body.getPeriodInfoList();
        // Calibrates and sorts the server list in place before serialising, so the stored JSON is
        // already in local time and ordered; a null list is stored as is.
        calibrateTime(list);
        if (list != null) {
            Collections.sort(list, new PeriodDescComparator());
        }
        body.setPeriodInfoList(list);

        SharedPreferences sharedPreferences = context.getSharedPreferences(PERIOD_DETAIL_INFO, Context.MODE_PRIVATE);
        String json = GsonUtil.getGson().toJson(body);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PERIOD_DETAIL_INFO, json).apply();
    }

    private String getFromLocale(Context context) {
        // A null context yields null, which TextUtils.isEmpty treats like no data.
        if (context == null) return null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PERIOD_DETAIL_INFO, Context.MODE_PRIVATE);
        return sharedPreferences.getString(PERIOD_DETAIL_INFO, "");
    }

    /**
     * 获取所有周期(不包括未来)
     */
    public List<PeriodInfo> getPeriodsNoFuture(Context context) {
        // now is the current instant, not a day start, so a period starting today is kept and
        // later ones are dropped.
        int now = TimeUtil.getTimestamp(System.currentTimeMillis());
        List<PeriodInfo> retList = new ArrayList<>();
        List<PeriodInfo> list = getAllPeriodInfo(context);
        for (PeriodInfo periodInfo : list) {
            if (periodInfo.getMenstruationStartTime() <= now) {
                retList.add(periodInfo);
            }
        }
        return retList;
    }


    public List<PeriodInfo> getHistoryPeriods(Context context) {
        List<PeriodInfo> retList = new ArrayList<>();
        List<PeriodInfo> list = getAllPeriodInfo(context);
        for (PeriodInfo periodInfo : list) {
            // Every period's meta info must be non-null here; a null position simply does not
            // match.
            if (periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.HISTORY) {
                retList.add(periodInfo);
            }
        }
        return retList;
    }

    /**
     * 获取当前所处周期
     */
    public PeriodInfo getCurrentPeriod(final Context context) {
        List<PeriodInfo> list = getAllPeriodInfo(context);
        if (list == null || list.size() == 0) {
            return null;
        }

        // Returns the first CURRENT period in list order.
        for (PeriodInfo periodInfo : list) {
            if (periodInfo.getMetaInfo().getPosition() != null &&
                    periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.CURRENT) {
                return periodInfo;
            }
        }
        return null;
    }

    /**
     * 获取上一次月经
     */
    public PeriodInfo getLastPeriod(final Context context) {
        List<PeriodInfo> list = getAllPeriodInfo(context);
        if (list == null || list.size() == 0) {
            return null;
        }

        // With the list newest first, the first HISTORY match is the most recent past period.
        for (PeriodInfo periodInfo : list) {
            if (periodInfo.getMetaInfo().getPosition() != null &&
                    periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.HISTORY) {
                return periodInfo;
            }
        }
        return null;

    }

    /**
     * 获取上次和当前所有月经
     */
    public List<PeriodInfo> getHistoryAndCurrentPeriods(Context context) {
        List<PeriodInfo> retList = new ArrayList<>();
        List<PeriodInfo> periodInfoModelList = getAllPeriodInfo(context);
        for (PeriodInfo periodInfo : periodInfoModelList) {
            if (periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.HISTORY ||
                    periodInfo.getMetaInfo().getPosition() == PeriodInfo.PositionType.CURRENT) {
                retList.add(periodInfo);
            }
        }
        return retList;
    }

    /**
     * 根据日期获取周期
     */
    public PeriodInfo getPeriodByDate(Context context, Date date) {

        List<PeriodInfo> list = getAllPeriodInfo(context);

        // The date is cut to the start of its day in stored timestamp units, so any time of day
        // maps to the same cycle.
        long target = TimeUtil.getTimestamp(TimeUtil.
                getDateBeginTimeInMillis(date.getTime()));

        PeriodInfo ret;
        Calendar calendar;
        long nextPeriodTime;
        for (PeriodInfo periodModel : list) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodModel.getMenstruationStartTime()));
            // The window covers the whole cycle, not just bleeding days: a start on the 1st with
            // duration 28 ends on the 28th, and the 29th falls outside it.
            calendar.add(Calendar.DATE, periodModel.getPeriodDuration() - 1);
            nextPeriodTime = TimeUtil.getTimestamp(calendar.getTimeInMillis());

            //月经时间在月经周期内或周期开始时间等于starttime
            if (target >= periodModel.getMenstruationStartTime()
                    && target <= nextPeriodTime) {
                ret = periodModel;
                return ret;
            }
        }
        return null;
    }

    /**
     * 是否为排卵日
     */
    public boolean isOvulationDay(Context context, Date date) {

        PeriodInfo periodInfoModel = getPeriodByDate(context, date);
        if (periodInfoModel != null) {
            int day = TimeUtil.getTimestamp(
                    TimeUtil.getDateBeginTimeInMillis(date.getTime()));
            // True only when the stored ovulation time exactly equals the date's day-start
            // timestamp.
            if (periodInfoModel.getOvulationTime() == day) {
                return true;
            }
        }

        return false;
    }


    /**
     * 是否为易孕期
     */
    public boolean isFertileDay(Context context, Date date) {
        return getFertileState(context, date) != RangeState.NONE;
    }


    /**
     * 获取易孕期
     */
    public RangeState getFertileState(Context context, Date date) {
        // Only the cycle containing the date is examined; a date outside every cycle gives NONE.
        PeriodInfo periodModel = getPeriodByDate(context, date);
        if (periodModel == null) {
            return RangeState.NONE;
        }

        RangeState rangeState = RangeState.NONE;
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        // Checks run start, end, then strictly between, so a one-day window reports FIRST. For a
        // window from the 10th to the 14th: the 10th is FIRST, the 12th MIDDLE, the 14th LAST and
        // the 15th NONE.
        if (day == periodModel.getFertileWindowStartTime()) {
            rangeState = RangeState.FIRST;
        } else if (day == periodModel.getFertileWindowEndTime()) {
            rangeState = RangeState.LAST;
        } else if (day > periodModel.getFertileWindowStartTime()
                && day < periodModel.getFertileWindowEndTime()) {
            rangeState = RangeState.MIDDLE;
        }
        return rangeState;
    }

    /**
     * 当前周期第几天
     */
    public int getCdDay(final Context context, final Date date) {
        List<PeriodInfo> periodInfoModelList = PeriodInfoManager.getInstance().getAllPeriodInfo(context);
        // Works in milliseconds rather than stored timestamps; target is the start of the date's
        // day.
        long target = TimeUtil.getDateBeginTimeInMillis(date.getTime());
        if (periodInfoModelList == null || periodInfoModelList.isEmpty()) {
            return 0;
        }

        long s;
        long e;
        for (PeriodInfo periodInfoModel : periodInfoModelList) {
            s = TimeUtil.getTimeInMillis(periodInfoModel.getMenstruationStartTime());
            e = TimeUtil.addDays(s, periodInfoModel.getPeriodDuration() - 1).getTimeInMillis();
            if (target >= s && target <= e) {
                // The start day is cycle day 1: for a cycle starting on the 1st, the 4th gives 3 +
                // 1 = 4. A date in no cycle returns 0.
                return TimeUtil.daysBetween(s, target) + 1;
            }
        }

        return 0;
    }

    /**
     * 是否为月经日期
     */
    public boolean isMenstruationDay(Context context, Date date) {
        return getMenstruationState(context, date) != RangeState.NONE;
    }

    /**
     * 获取月经期
     */
    public RangeState getMenstruationState(Context context, Date date) {
        PeriodInfo periodModel = getPeriodByDate(context, date);
        if (periodModel == null) {
            return RangeState.NONE;
        }

        RangeState rangeState = RangeState.NONE;
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        // Same order of checks as getFertileState, but against the menstruation start and end.
        if (day == periodModel.getMenstruationStartTime()) {
            rangeState = RangeState.FIRST;
        } else if (day == periodModel.getMenstruationEndTime()) {
            rangeState = RangeState.LAST;
        } else if (day > periodModel.getMenstruationStartTime()
                && day < periodModel.getMenstruationEndTime()) {
            rangeState = RangeState.MIDDLE;
        }
        return rangeState;
    }

    public int getPregnantWeek(Context context) {
        // Returns -1 when there are no periods or none is marked CURRENT.
        if (getAllPeriodInfo(context).size() == 0) {
            return -1;
        }
        PeriodInfo last = getCurrentPeriod(context);
        if (last == null) {
            return -1;
        }
        int day = TimeUtil.daysBetween(
                System.currentTimeMillis(), TimeUtil.getTimeInMillis(last.getMenstruationStartTime())) + 1;
        // Integer division drops partial weeks: 13 days gives week 1, 14 gives week 2.
        return day / 7;
    }

    public void getDetailFromServer(final Context context) {
        // Does nothing without a user model, so no done event is posted in that case.
        if (UserBusinessManager.getInstance().getUserModel() != null) {
            FemometerBusinessManager.getInstance().getPeriodDetailInfo(context,
                    UserBusinessManager.getInstance().getUserId(),
                    UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                    LanguageManager.getInstance().getLanguage(context),
                    new ICallback<PeriodDetailInfo>() {
                        @Override
                        public void onResponse(PeriodDetailInfo body, Response response) {
                            if (context == null) {
                                return;
                            }

                            // A null body still posts the done event so waiting listeners are
                            // released; stored data stays unchanged.
                            if (body == null) {
                                LollypopEventBus.post(new LollypopEvent(FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE));
                                return;
                            }

                            // The body is saved even when the response is unsuccessful; its
                            // message is then shown as a toast.
                            savePeriodDetailInfo(context, body);

                            //孕期管理中计算
                            PregnantManager.getInstance().refresh(body.getPeriodInfoList());

                            // The application context is passed so the queued rebuild does not
                            // keep the caller's context.
                            refreshCellCache(context.getApplicationContext());

                            LollypopEventBus.post(new LollypopEvent(FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE));

                            if (!response.isSuccessful()) {
                                ToastManager.showToastShort(context, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // On failure the stored periods are kept, but the calendar cache is
                            // still rebuilt and the done event posted.
                            if (context != null) {
                                refreshCellCache(context.getApplicationContext());
                                LollypopEventBus.post(new LollypopEvent(FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE));
                                ToastManager.showToastShort(context, t.getMessage());
                            }
                        }
                    });
        }
    }

    private void refreshCellCache(final Context context) {
        // 在后台线程刷新日历缓存
        BelvatixThreadPool.getInstance().get("CALDROID").post(new Runnable() {
            @Override
            public void run() {
                CalendarManager.getInstance().refreshCache(context);
            }
        });
    }
}
