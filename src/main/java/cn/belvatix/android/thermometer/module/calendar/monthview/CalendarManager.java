/*
 * Keeps one shared set of month grids and per-day cell descriptors for the calendar, built from
 * period, pregnancy and body status data. refreshCache must run first: it stores the Context that
 * every later lazy build uses, rebuilds the month list around the last menstruation, empties all
 * three caches and prebuilds the previous, current and next months. getMonthCells and getCell
 * build any other month on first use through createCells, which fills both the week grid cache and
 * cellCache by way of checkPeriodInfo. The reset methods recompute single days after edits, and
 * handleLasting carries an open period forward to today and uploads it.
 */
package cn.belvatix.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.util.Log;

import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarManager {
    private static final String TAG = "CalendarManager";

    /**
     * Index in monthDescriptors of the current month, set by createMonths. It keeps its old value
     * if the current month falls outside the new range.
     */
    private int todayPosition;

    private static final CalendarManager ourInstance = new CalendarManager();

    /**
     * The key uses zero-based Calendar.MONTH, so March of year Y is stored as "Y-2". Each cell is
     * a day-begin timestamp that indexes cellCache.
     */
    private ConcurrentHashMap<String, List<List<Integer>>> cache = new ConcurrentHashMap<>();//key = year-month ; value =List<List<Integer>> ,外list代表周，内list代表cell

    /**
     * Holds a descriptor for every day in any built grid, including the leading and trailing days
     * from neighbouring months.
     */
    private ConcurrentHashMap<Integer, CellDescriptor> cellCache = new ConcurrentHashMap<>();//key = timestamp

    /**
     * Keys are day-begin Dates, so every lookup must normalize its date first, as getBodystatus
     * does.
     */
    private ConcurrentHashMap<Date, List<BodyStatusModel>> bodyStatusModels = new ConcurrentHashMap<>();//key = date

    private List<MonthDescriptor> monthDescriptors = new ArrayList<>();

    /**
     * Guards refreshCache so that overlapping calls do not rebuild the caches at the same time. It
     * is read and written only inside synchronized(this).
     */
    private boolean isRefreshing = false;

    private MonthDescriptor minMonthDes;
    private MonthDescriptor maxMonthDes;

    /**
     * Set only by refreshCache. The lazy builds in getMonthCells and getCell use this stored
     * Context.
     */
    private Context context;

    public static CalendarManager getInstance() {
        return ourInstance;
    }

    private CalendarManager() {

    }

    public int getTodayPosition() {
        return todayPosition;
    }

    List<List<Integer>> getMonthCells(Date date) {
        MonthDescriptor monthDescriptor = getMonthByDate(date);
        assert monthDescriptor != null;
        Log.d(TAG, "getMonthCells : " + monthDescriptor.getYear() + " " + monthDescriptor.getMonth());
        List<List<Integer>> list =  cache.get(monthDescriptor.getYear() + "-" + monthDescriptor.getMonth());
        // On a miss the month is built from its first day, and the second get reads the grid just
        // stored.
        if (list == null) createMonthCellCache(context, monthDescriptor.getDate());
        return cache.get(monthDescriptor.getYear() + "-" + monthDescriptor.getMonth());
    }

    /**
     * 以timestamp获取日期格子对应的描述
     */
    public CellDescriptor getCell(int timestamp) {

        // Normalizes to the start of the day, because cellCache keys are day-begin timestamps.
        int dayBeginTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(timestamp)));

        // A miss builds the whole month that contains the day, which also caches every other day
        // in that grid.
        if (cellCache.get(dayBeginTimestamp) == null) {
            createMonthCellCache(context, new Date(TimeUtil.getTimeInMillis(dayBeginTimestamp)));
        }
        return cellCache.get(dayBeginTimestamp);
    }

    /**
     * 以日期获取cell描述
     */
    public CellDescriptor getCell(long timeInMillis) {
        return getCell(TimeUtil.getTimestamp(timeInMillis));
    }


    public List<MonthDescriptor> getMonthDescriptors() {

        return monthDescriptors;
    }


    private List<BodyStatusModel> getBodystatus(Date date) {
        // Normalizes to the start of the day so that every time within one day shares a single
        // cache entry.
        date = new Date(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        List<BodyStatusModel> models = bodyStatusModels.get(date);

        if (models == null) {
            models = getBodyStatusModels(date);
            bodyStatusModels.put(date, models);
        }
        return models;
    }

    private List<BodyStatusModel> getBodyStatusModels(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int startTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis()));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The query range runs from the start of this day to the start of the next day.
        int endTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis()));

        List<BodyStatusModel> models = BodyStatusManager.getInstance().getAll(startTimestamp, endTimestamp, UserBusinessManager.getInstance().getFamilyMemberId());

        // ConcurrentHashMap rejects null values, so an empty list is stored instead. The empty
        // list also marks the day as already looked up.
        if (models == null) models = new ArrayList<>();
        return models;
    }

    public void refreshCache(Context context) {

        this.context = context;

        // This is posted before the isRefreshing check, so a call that returns early still posts
        // START but never posts DONE.
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_CACHE_START));

        Log.d(TAG, "refreshCache begin " + Thread.currentThread().getName());

        // The check-and-set under the lock lets only one caller through; any other caller returns
        // at once without touching the caches.
        synchronized (this) {
            if (isRefreshing) {
                Log.d(TAG, "isRefreshing true");
                return;
            }

            isRefreshing = true;
        }

        int lastMenstruation = UserBusinessManager.getInstance().getUserModel().getLastMenstruation();

        List<MonthDescriptor> monthsTemp = new ArrayList<>();

        monthsTemp.addAll(createMonths(lastMenstruation));

        // The list is cleared and refilled in place, so anyone holding the list returned by
        // getMonthDescriptors sees the new months.
        monthDescriptors.clear();

        monthDescriptors.addAll(monthsTemp);

        cache.clear();

        cellCache.clear();

        bodyStatusModels.clear();

        // Example: on the 15th of March, today is March 15, nextMonth is April 15 and lastMonth is
        // February 15, so three grids are prebuilt.
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        Date nextMonth = calendar.getTime();
        calendar.add(Calendar.MONTH, -2);
        Date lastMonth = calendar.getTime();

        createMonthCellCache(context, today, nextMonth, lastMonth);

        synchronized (this) {
            isRefreshing = false;
        }

        Log.d(TAG, "refreshCache end");

        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_CACHE_DONE));

    }

    /**
     * Returns the matching entry from monthDescriptors. When the month is outside the list, it
     * returns a new descriptor that is not added to the list.
     */
    public MonthDescriptor getMonthByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        for (MonthDescriptor descriptor : monthDescriptors) {
            if (descriptor.getYear() == calendar.get(Calendar.YEAR) && descriptor.getMonth() == calendar.get(Calendar.MONTH)) {
                return descriptor;
            }
        }
        return createMonthDescriptor(calendar);
    }

    /**
     * Each date's month is rebuilt and its grid replaces any stored one, while createCells
     * rewrites cellCache for every day in it.
     */
    private void createMonthCellCache(Context context, Date... dates) {
        for (Date date : dates) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            MonthDescriptor month = createMonthDescriptor(calendar);
            List<List<Integer>> cells = createCells(context, month);

            cache.put(month.getYear() + "-" + month.getMonth(), cells);
        }
    }

    private MonthDescriptor createMonthDescriptor(Calendar calendar) {
        // Leaves the caller's Calendar on day 1 of its month, and createMonths steps its counter
        // forward from there.
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        return new MonthDescriptor(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                calendar.getTime(), new SimpleDateFormat("MMM", Locale.getDefault()).format(calendar.getTime()));
    }

    private CellDescriptor createCellDescriptor(int timestamp) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));

        // isToday is fixed when the descriptor is built, so a cached cell keeps this flag until
        // the cache is rebuilt.
        boolean isToday = TimeUtil.isTheSameDay(TimeUtil.getTimestamp(cal.getTimeInMillis()), TimeUtil.getTimestamp(System.currentTimeMillis()));
        int value = cal.get(Calendar.DATE);

        return new CellDescriptor(cal.getTime(), isToday, value);
    }

    /**
     * The range starts one year before the last menstruation, or one year before now when that
     * value is 0 or less. It ends six months after now, and both end months are included.
     */
    private List<MonthDescriptor> createMonths(int lastMenstruation) {
        List<MonthDescriptor> months = new ArrayList<>();

        Calendar minCal = Calendar.getInstance();

        if (lastMenstruation > 0) minCal.setTimeInMillis(TimeUtil.getTimeInMillis(lastMenstruation));

        minCal.add(Calendar.YEAR, -1);

        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 6);//默认往后6个月。

        Calendar monthCounter = Calendar.getInstance();
        monthCounter.setTime(minCal.getTime());
        int maxMonth = maxCal.get(Calendar.MONTH);
        int maxYear = maxCal.get(Calendar.YEAR);
        int offsetMonth = 0;
        // The second condition stops the loop once the counter passes maxYear. Example: now in
        // August of year Y with no last menstruation, the maximum is February of Y+1 (month 1).
        // The loop runs from August Y-1 through February Y+1, because March Y+1 fails both month
        // <= 1 and year < Y+1. That gives 19 months, and todayPosition becomes 12.
        while ((monthCounter.get(Calendar.MONTH) <= maxMonth || monthCounter.get(Calendar.YEAR) < maxYear)
                && monthCounter.get(Calendar.YEAR) < (maxYear + 1)) {

            MonthDescriptor month = createMonthDescriptor(monthCounter);

            months.add(month);

            // The first month becomes minMonthDes, and each later month overwrites maxMonthDes,
            // which ends on the last month.
            if (offsetMonth == 0)
                minMonthDes = month;
            else
                maxMonthDes = month;

            //计算todayPosition
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);

            if (month.getYear() == currentYear && month.getMonth() == currentMonth) {
                todayPosition = offsetMonth;
                Log.d(TAG, "todayPosition ：" + todayPosition);
            }

            monthCounter.add(Calendar.MONTH, 1);

            offsetMonth++;
        }

        return months;
    }

    /**
     * Only the keys are used; the Boolean values are ignored. Each day gets a new descriptor that
     * replaces its cellCache entry, and the month grids stay valid because their timestamps do not
     * change. Body status flags still come from the per-day cache, which is not cleared here.
     */
    void resetMenstruationCellDescriptor(Context context, Map<Long, Boolean> modifyDate) {
        for (Long time : modifyDate.keySet()) {
            time = TimeUtil.getDateBeginTimeInMillis(time);
            int timestamp = TimeUtil.getTimestamp(time);
            CellDescriptor cellDescriptor = checkPeriodInfo(context, createCellDescriptor(timestamp));
            Log.d(TAG, "resetMenstruationCellDescriptor : " + cellDescriptor);
            cellCache.put(timestamp, cellDescriptor);
        }
    }

    /**
     * Does the same recomputation as resetMenstruationCellDescriptor, for a list of
     * pregnancy-related days.
     */
    void resetPregnantCellDescriptor(Context context, ArrayList<Long> modifyDate) {
        for (Long time : modifyDate) {
            time = TimeUtil.getDateBeginTimeInMillis(time);
            int timestamp = TimeUtil.getTimestamp(time);
            CellDescriptor cellDescriptor = checkPeriodInfo(context, createCellDescriptor(timestamp));
            Log.d(TAG, "resetPregnantCellDescriptor : " + cellDescriptor);
            cellCache.put(timestamp, cellDescriptor);
        }
    }

    /**
     * 创建月cells
     */
    private List<List<Integer>> createCells(Context context, MonthDescriptor month) {

        Log.d(TAG, "createCells ：" + month);

        Calendar cal = Calendar.getInstance();
        cal.setTime(month.getDate());

        cal.set(Calendar.DAY_OF_MONTH, 1);

        int firstDayInWeekOfMonth = cal.get(Calendar.DAY_OF_WEEK);
        int firstDayInWeek = cal.getFirstDayOfWeek();

        // Steps back to the first day of the week that contains the 1st. Example: the 1st is a
        // Wednesday (DAY_OF_WEEK 4) and weeks start on Sunday (1), so (4 + 7 - 1) % 7 = 3 and the
        // grid starts three days earlier, on Sunday. With Monday (2) as the first day the step is
        // 2.
        cal.add(Calendar.DATE, -(firstDayInWeekOfMonth + 7 - firstDayInWeek) % 7);

        List<List<Integer>> cells = new ArrayList<>();

        // A new week row starts while its first day is not past this month. The year checks cover
        // December, whose next row starts in January of the next year, and January, whose first
        // row can start in December of the previous year. A month gets four to six rows of seven
        // days.
        while ((cal.get(Calendar.MONTH) < (month.getMonth() + 1) || cal.get(Calendar.YEAR) < month.getYear())
                && (cal.get(Calendar.YEAR) <= month.getYear())) {

            List<Integer> weekCells = new ArrayList<>();

            cells.add(weekCells);

            for (int c = 0; c < 7; c++) {
                int t = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(cal.getTimeInMillis()));
                CellDescriptor cellDescriptor = checkPeriodInfo(context, createCellDescriptor(t));
                // Days from neighbouring months are written here too, replacing any descriptors an
                // earlier build of their own month stored.
                cellCache.put(t, cellDescriptor);

                weekCells.add(t);
                cal.add(Calendar.DATE, 1);
            }
        }

        return cells;
    }

    private CellDescriptor checkPeriodInfo(Context context, CellDescriptor cellDescriptor) {
        Date date = cellDescriptor.getDate();
        cellDescriptor.setMenstruationState(PeriodInfoManager.getInstance().getMenstruationState(context, date));
        cellDescriptor.setFertileState(PeriodInfoManager.getInstance().getFertileState(context, date));

        if (PeriodInfoManager.getInstance().isOvulationDay(context, date)) {
            cellDescriptor.setOvulation(true);
        }

        List<BodyStatusModel> bodyStatusModels = getBodystatus(date);
        if (CalendarUtils.hasRecord(bodyStatusModels, date)) {
            cellDescriptor.setHasRecord(true);
        }
        if (CalendarUtils.hasSex(bodyStatusModels, date)) {
            cellDescriptor.setHasSex(true);
        }
        PregnantManager.getInstance().checkPregnant(cellDescriptor);

        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getAllPeriodInfo(context);
        if (periodInfoList != null) {
            int dateTime = TimeUtil.getTimestamp(cellDescriptor.getDate().getTime());
            for (PeriodInfo periodInfo : periodInfoList) {
                Calendar endTime = TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()),periodInfo.getPeriodDuration());
                // A period covers its start day and the following periodDuration - 1 days: with
                // duration 5 starting on day S, days S to S+4 match. Only the first matching
                // PeriodInfo sets positionType.
                if (dateTime >= periodInfo.getMenstruationStartTime() && (TimeUtil.getTimeInMillis(dateTime) < endTime.getTimeInMillis())) {
                    if (periodInfo.getMetaInfo() != null) {
                        cellDescriptor.setPositionType(periodInfo.getMetaInfo().getPosition());
                    }
                    break;
                }
            }
        }

        return cellDescriptor;
    }



    /**
     * Reports true only when the batch upload succeeds. Every early exit, including having no
     * network, reports false.
     */
    public void handleLasting(Context context, Callback callback) {
        if (!CommonUtil.isNetworkConnect(context)) {
            callback.doCallback(false, null);
            return;
        }
        // Finds the most recent PERIOD record marked lasting. An in-progress record with a
        // different timestamp means another period is open, and then nothing is changed.
        BodyStatusModel theLast = BodyStatusManager.getInstance().getLastingTrue(BodyStatus.StatusType.PERIOD.getValue(), UserBusinessManager.getInstance().getFamilyMemberId());
        if (theLast == null) {
            callback.doCallback(false, null);
            return;
        }
        BodyStatusModel theLastMens = BodyStatusManager.getInstance().getInProgressTrue(BodyStatus.StatusType.PERIOD.getValue(), UserBusinessManager.getInstance().getFamilyMemberId());
        if (theLastMens != null && theLastMens.getTimestamp() != theLast.getTimestamp()) {
            callback.doCallback(false, null);
            return;
        }
        int current = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        int theLastTime = theLast.getTimestamp();
        // Only a record fewer than 21 days before today (by TimeUtil.daysBetween) is extended. A
        // record dated today or later, or 21 or more days old, is left as it is.
        if (theLastTime >= current || TimeUtil.daysBetween(theLastTime, current) >= 21) {
            callback.doCallback(false, null);
            return;
        }
        Logger.i("CalendarManager handleLasting, theLastTime : " + new Date(TimeUtil.getTimeInMillis(theLastTime)) + ", current : " + new Date(TimeUtil.getTimeInMillis(current)));
        MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(theLast.getDetail(), MenstruationInfo.class);
        // The old last day loses its lasting flag, and its upload flag is cleared before it is
        // saved.
        menstruationInfo.setLasting(false);
        theLast.setDetail(GsonUtil.getGson().toJson(menstruationInfo));
        theLast.setUpload(false);
        BodyStatusManager.getInstance().updateBodyStatus(theLast);
        boolean needUpload = false;
        // Example: a lasting record three days before today produces in-progress records for the
        // two days after it and for today. Only today's record is marked lasting.
        int time = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(theLastTime), 1).getTimeInMillis());
        while (time <= current) {
            MenstruationInfo info = new MenstruationInfo();
            info.setInProgress(true);
            info.setLasting(time == current);
            BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getFamilyMemberId(), UserBusinessManager.getInstance().getUserId(),
            new Date(TimeUtil.getTimeInMillis(time)),
            BodyStatus.StatusType.PERIOD, GsonUtil.getGson().toJson(info),true);
            time = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(time), 1).getTimeInMillis());
            needUpload = true;
        }
        if (needUpload) {
            BodyStatusManager.getInstance().uploadBodyStatusBatch(context, UserBusinessManager.getInstance().getFamilyMemberId(), new ICallback<Void>() {
                @Override
                public void onResponse(Void body, Response response) {
                    // The callback follows the batch result, and a failed request also reports
                    // false.
                    callback.doCallback(response.isSuccessful(), null);
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.doCallback(false, null);
                }
            });
        } else {
            callback.doCallback(false, null);
        }
    }

    public MonthDescriptor getMinMonthDes() {
        return minMonthDes;
    }

    public MonthDescriptor getMaxMonthDes() {
        return maxMonthDes;
    }
}
