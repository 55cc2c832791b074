/*
 * Builds and caches the data behind a month-view calendar: a range of month descriptors, per-month
 * grids of day timestamps laid out in weeks, and a per-day cell descriptor holding period,
 * fertility, ovulation, record, sex, pregnancy and miscarriage flags. refreshCache rebuilds the
 * month list and clears the three caches, then fills grids for the previous, current and next
 * month. getMonthCells and getCell build any other month on first request. Each grid build runs
 * checkPeriodInfo on every day, which reads PeriodInfoManager, PregnantManager and a per-day
 * body-status cache. handleLasting separately extends an ongoing period record up to today and
 * uploads the result.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.util.Log;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarManager {

    private static final String TAG = "CalendarManager";

    /**
     * Eagerly created single instance; every caller of getInstance shares these caches.
     */
    private static final CalendarManager ourInstance = new CalendarManager();

    /**
     * Index in the month list of the current calendar month, set by createMonths; it keeps its old
     * value if the built range does not contain this month.
     */
    private int todayPosition;

    /**
     * Stored by init and used by the lazy paths in getMonthCells, getCell, getBodyStatusModels and
     * createMonthDescriptor, so init must run before them.
     */
    private Context context;
    /**
     * Month grids keyed "year-month" with the zero-based Calendar.MONTH, so March maps to
     * "year-2"; each value is a list of weeks, each a list of seven day-begin timestamps.
     */
    private ConcurrentHashMap<String, List<List<Integer>>> cache = new ConcurrentHashMap<>();

    /**
     * Cell descriptors keyed by day-begin timestamp, filled for every day of each built grid,
     * including leading and trailing days of neighbouring months.
     */
    private ConcurrentHashMap<Integer, CellDescriptor> cellCache = new ConcurrentHashMap<>();

    /**
     * Keys are Dates normalised to the start of the day; Date equality compares milliseconds, so
     * only normalised keys hit.
     */
    private ConcurrentHashMap<Date, List<BodyStatusModel>> bodyStatusModels = new ConcurrentHashMap<>(); // 该天的事件

    /**
     * The same list object is handed to callers and is cleared and refilled in place by
     * refreshCache.
     */
    private List<MonthDescriptor> monthDescriptors = new ArrayList<>();

    /**
     * Guards refreshCache against starting a second rebuild; it is set before and cleared after
     * the rebuild.
     */
    private boolean isRefreshing;

    /**
     * Set by createMonths: min is the first month built and max the last; the min month is counted
     * from the timestamp passed to createMonths, not always from now.
     */
    private MonthDescriptor minMonthDes;    // 一年前月信息
    private MonthDescriptor maxMonthDes;    // 半年后月信息

    public static CalendarManager getInstance() {
        return ourInstance;
    }

    private CalendarManager() {
    }

    public void init(Context context) {
        this.context = context;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    /**
     * Resolves the month for the date, builds its grid only when the cache lacks it, then reads
     * the cache again so the newly stored grid is returned.
     */
    List<List<Integer>> getMonthCells(Date date) {

        MonthDescriptor monthDescriptor = getMonthByDate(date);
        assert monthDescriptor != null;
        Log.d(TAG, "getMonthCells : " + monthDescriptor.getYear() + " " + monthDescriptor.getMonth());
        List<List<Integer>> List = cache.get(monthDescriptor.getYear() + "-" + monthDescriptor.getMonth());
        if(List == null) {
            createMonthCellCache(context, monthDescriptor.getDate());
        }
        return cache.get(monthDescriptor.getYear() + "-" + monthDescriptor.getMonth());
    }

    public CellDescriptor getCell(int timestamp) {
        // Normalises to the start of the day so the key matches cellCache; on a miss the whole
        // grid of the containing month is built, which also caches every other day in that grid.
        int dayBeginTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.getTimeInMillis(timestamp)));
        if(cellCache.get(dayBeginTimestamp) == null) {
            createMonthCellCache(context, new Date(TimeUtil.getTimeInMillis(dayBeginTimestamp)));
        }
        return cellCache.get(dayBeginTimestamp);
    }

    public CellDescriptor getCell(long timeInMillis) {
        // Converts milliseconds to the int timestamp form first, so both overloads share one cache
        // key.
        return getCell(TimeUtil.getTimestamp(timeInMillis));
    }

    public List<MonthDescriptor> getMonthDescriptors() {
        return monthDescriptors;
    }

    /**
     * 获取某天的详情
     */
    private List<BodyStatusModel> getBodystatus(Date date) {
        // Normalising to day start makes every time within one day share a single cache entry.
        Date d = new Date(TimeUtil.getDateBeginTimeInMillis(date.getTime()));
        List<BodyStatusModel> models = bodyStatusModels.get(d);
        // The fetched list is never null because getBodyStatusModels returns an empty list
        // instead, which matters since ConcurrentHashMap rejects null values.
        if (models == null) {
            models = getBodyStatusModels(d);
            bodyStatusModels.put(d, models);
        }
        return models;
    }

    /**
     * 获取该天的體癥记录
     */
    private List<BodyStatusModel> getBodyStatusModels(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int startTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis()));
        // Adding one calendar day rather than a fixed number of milliseconds keeps the end at the
        // next day's start across daylight-saving changes.
        calendar.add(Calendar.DATE, 1);
        int endTimestamp = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(calendar.getTimeInMillis()));
        List<BodyStatusModel> models = BodyStatusManager.getInstance().getAll(
                startTimestamp, endTimestamp, UserBusinessManager.getInstance().getSelfMemberId(context));
        // A null result from the store becomes an empty list, so callers and the map in
        // getBodystatus never see null.
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * 刷新缓存
     */
    public void refreshCache(Context context) {
        // The start event is posted even when a refresh is already running and this call does
        // nothing; the done event is posted only after a completed rebuild.
        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_CACHE_START));
        Log.d(TAG, "refreshCache begin " + Thread.currentThread().getName());
        if (isRefreshing) {
            Log.d(TAG, "isRefreshing true");
        } else {
            isRefreshing = true;
            // The user's creation time sets where the month range starts: createMonths begins one
            // year before it.
            int createTime = UserBusinessManager.getInstance().getUserModel(context).getCreateTime();
            // The new month list is built first, so monthDescriptors is cleared only after
            // createMonths has finished.
            List<MonthDescriptor> monthsTemp = new ArrayList<>();
            monthsTemp.addAll(createMonths(createTime));
            monthDescriptors.clear();
            monthDescriptors.addAll(monthsTemp);
            // All three caches are dropped so no grid, cell or body-status list from before the
            // refresh survives; grids other than the three below are rebuilt lazily.
            cache.clear();
            cellCache.clear();
            bodyStatusModels.clear();
            Calendar calendar = Calendar.getInstance();
            Date today = calendar.getTime();
            // Adding one month and then subtracting two lands in the previous month; day clamping,
            // such as the 31st becoming the 28th, does not matter because only year and month are
            // used afterwards.
            calendar.add(Calendar.MONTH, 1);
            Date nextMonth = calendar.getTime();
            calendar.add(Calendar.MONTH, -2);
            Date lastMonth = calendar.getTime();
            // Uses the context passed to this method, not the stored field.
            createMonthCellCache(context, today, nextMonth, lastMonth);
            isRefreshing = false;
            Log.d(TAG, "refreshCache end");
            LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_CACHE_DONE));
        }
    }

    /**
     * Returns the matching entry from the list when present; otherwise a new descriptor is made
     * that is not added to the list.
     */
    public MonthDescriptor getMonthByDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        for (MonthDescriptor monthDescriptor : monthDescriptors) {
            if (monthDescriptor.getYear() == calendar.get(Calendar.YEAR) && monthDescriptor.getMonth() == calendar.get(Calendar.MONTH)) {
                return monthDescriptor;
            }
        }

        return createMonthDescriptor(calendar);
    }

    /**
     * Each date yields one month grid stored under its "year-month" key; building the grid fills
     * cellCache as a side effect.
     */
    private void createMonthCellCache(Context context, Date... dates) {
        for (Date date: dates) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            MonthDescriptor month = createMonthDescriptor(calendar);
            List<List<Integer>> cells = createCells(context, month);
            cache.put(month.getYear() + "-" + month.getMonth(), cells);
        }
    }

    private MonthDescriptor createMonthDescriptor(Calendar calendar) {
        // Moves the caller's Calendar to the first day of its month; createMonths relies on this
        // so adding a month to its counter never clamps a late day such as the 31st.
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        return new MonthDescriptor(calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR),
                calendar.getTime(), TimeUtil.showFullMonthFormat(context, calendar.getTime()));
    }

    /**
     * Builds a bare cell with the day of month and a today flag; period and record flags are added
     * later by checkPeriodInfo.
     */
    private CellDescriptor createCellDescriptor(int timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        boolean isToday = TimeUtil.isTheSameDay(TimeUtil.getTimestamp(cal.getTimeInMillis()), TimeUtil.getTimestamp(System.currentTimeMillis()));
        int value = cal.get(Calendar.DATE);
        CellDescriptor cellDescriptor = new CellDescriptor(cal.getTime(), isToday, value);
        return cellDescriptor;
    }

    /**
     * 生成给定时间前一年至当前日期半年后的月份
     */
    private List<MonthDescriptor> createMonths(int lastMenstruation) {
        List<MonthDescriptor> months = new ArrayList<>();

        // 一年前
        Calendar minCal = Calendar.getInstance();
        // A positive timestamp moves the start to that moment; zero or negative keeps now, so the
        // range then starts one year before today.
        if (lastMenstruation > 0) {
            minCal.setTimeInMillis(TimeUtil.getTimeInMillis(lastMenstruation));
        }
        minCal.add(Calendar.YEAR, -1);

        // 半年后
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 6);

        Calendar monthCounter = Calendar.getInstance();
        monthCounter.setTime(minCal.getTime());
        MonthDescriptor month;
        int maxMonth = maxCal.get(Calendar.MONTH);
        int maxYear = maxCal.get(Calendar.YEAR);
        // In years before the end year any month continues, in the end year only months up to
        // maxMonth, and the second test stops once the year passes it. Example: with the end at
        // month 3 of year Y, the counter runs through month 11 of Y-1, then months 0 to 3 of Y,
        // and stops at month 4.
        for (int position = 0; (monthCounter.get(Calendar.MONTH) <= maxMonth || monthCounter.get(Calendar.YEAR) < maxYear) &&
                monthCounter.get(Calendar.YEAR) < maxYear + 1; ) {
            month = createMonthDescriptor(monthCounter);
            months.add(month);

            // Position 0 is the earliest month; each later one overwrites maxMonthDes so it ends
            // as the last month, and with a single month it keeps its previous value.
            if(position == 0) {
                minMonthDes = month;
            } else {
                maxMonthDes = month;
            }

            // 计算今天position
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            // The current month's index in the returned list becomes todayPosition.
            if (month.getYear() == currentYear && month.getMonth() == currentMonth) {
                todayPosition = position;
                Log.d(TAG, "todayPosition ：" + todayPosition);
            }

            monthCounter.add(Calendar.MONTH, 1);
            position++;
        }
        return months;
    }

    /**
     * 重置生理期日历
     */
    void resetMenstruationCellDescriptor(Context context, Map<Long, Boolean> modifyDate) {

        // Only the keys are used; the Boolean values are ignored. Each date is rebuilt from
        // scratch and replaces its cellCache entry; month grids need no change since they hold
        // only timestamps. Body-status flags come from the per-day cache, which is not cleared
        // here.
        for (Long mtime : modifyDate.keySet()) {
            long calTime = TimeUtil.getDateBeginTimeInMillis(mtime);
            int timestamp = TimeUtil.getTimestamp(calTime);
            CellDescriptor cellDescriptor = checkPeriodInfo(context, createCellDescriptor(timestamp));
            Log.d(TAG, "resetMenstruationCellDescriptor : " + cellDescriptor);
            cellCache.put(timestamp, cellDescriptor);
        }
    }

    /**
     * Same rebuild as resetMenstruationCellDescriptor, with the dates given as a list.
     */
    void resetPregnantCellDescriptor(Context context, ArrayList<Long> modifyDate) {

        for (Long mtime : modifyDate) {
            long calTime = TimeUtil.getDateBeginTimeInMillis(mtime);
            int timestamp = TimeUtil.getTimestamp(calTime);
            CellDescriptor cellDescriptor = checkPeriodInfo(context, createCellDescriptor(timestamp));
            Log.d(TAG, "resetPregnantCellDescriptor : " + cellDescriptor);
            cellCache.put(timestamp, cellDescriptor);
        }
    }

    /**
     * 创建具体日期
     */
    private List<List<Integer>> createCells(Context context, MonthDescriptor month) {
        Log.d(TAG, "createCells ：" + month);
        Calendar cal = Calendar.getInstance();
        cal.setTime(month.getDate());
        cal.set(Calendar.DATE, 1);
        int firstDayInWeekOfMonth = cal.get(Calendar.DAY_OF_WEEK); //该月第一天是周几
        int firstDayInWeek = cal.getFirstDayOfWeek(); //由系统定义 周日 或者 周一为一周第一天
        // Unary minus binds before %, and Java's remainder keeps the sign, giving 0 to -6 days.
        // Example: the 1st on a Wednesday (4) with Sunday start (1) gives -10 % 7 = -3, back to
        // Sunday; with Monday start (2) it gives -9 % 7 = -2, back to Monday.
        cal.add(Calendar.DATE, -(firstDayInWeekOfMonth + 7 - firstDayInWeek) % 7); //调整到每月第一周第一天

        List<List<Integer>> cells = new ArrayList<>();
        // A new week row starts while the cursor is still in the target month or an earlier year,
        // but not past the target year, which ends December's grid. Each row is completed to seven
        // days, so the last row can hold days of the next month, and a grid has four to six rows.
        while ((cal.get(Calendar.MONTH) < month.getMonth() + 1 || cal.get(Calendar.YEAR) < month.getYear()) &&
                cal.get(Calendar.YEAR) <= month.getYear()) {
            List<Integer> weekCells = new ArrayList<>();
            cells.add(weekCells);
            for (int c = 0; c < 7; c++) {
                // Each day is normalised to day start so grid entries match the keys getCell looks
                // up.
                int t = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(cal.getTimeInMillis()));
                CellDescriptor cellDescriptor = checkPeriodInfo(context, createCellDescriptor(t));
                cellCache.put(t, cellDescriptor);
                weekCells.add(t);
                cal.add(Calendar.DATE, 1);
            }
        }
        return cells;
    }

    /**
     * 检查该天的体徵 完善信息
     */
    private CellDescriptor checkPeriodInfo(Context context, CellDescriptor cellDescriptor) {
        Date date = cellDescriptor.getDate();
        // 空白期
        cellDescriptor.setInBlank(PeriodInfoManager.getInstance().isInBlank(context, date));
        cellDescriptor.setMenstruationState(PeriodInfoManager.getInstance().getMenstruationState(context, date));
        cellDescriptor.setFertileState(PeriodInfoManager.getInstance().getFertileState(context, date));
        if (PeriodInfoManager.getInstance().isOvulationDay(context, date)) {
            cellDescriptor.setOvulation(true);
            PeriodInfo periodInfo = PeriodInfoManager.getInstance().getPeriodByDate(context, date);
            if (periodInfo != null) {
                // An ovulation day is flagged as predicted only when its period's tag is UNKNOWN
                // or PERIOD_INFO_TAG_CALENDAR_METHOD_LOCKED; with no matching period it stays
                // unpredicted.
                if (periodInfo.getOvulationTimeTag() == PeriodInfo.Tag.UNKNOWN.getValue()
                        || periodInfo.getOvulationTimeTag() == PeriodInfo.Tag.PERIOD_INFO_TAG_CALENDAR_METHOD_LOCKED.getValue()) {
                    cellDescriptor.setPredictedOvulation(true);
                }
            }
        }

        // Reads through the per-day cache, so rebuilding a cell reuses any body-status list loaded
        // earlier.
        List<BodyStatusModel> bodyStatusModels = getBodystatus(date);
        // 是否记录过
        if (CalendarUtils.hasRecord(context, bodyStatusModels, date)) {
            cellDescriptor.setHasRecord(true);
        }

        // 是否有行房
        if (CalendarUtils.hasSex(bodyStatusModels, date)) {
            cellDescriptor.setHasSex(true);
        }

        // 妊娠
        PregnantManager.getInstance().checkPregnant(context, cellDescriptor);

        // 流产
        if (CalendarUtils.hasMiscarriage(bodyStatusModels, date)) {
            cellDescriptor.setMiscarriage(true);
        }

        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getAllPeriodInfo(context);

        if(periodInfoList != null) {
            int timeStamp = TimeUtil.getTimestamp(cellDescriptor.getDate().getTime());
            for(PeriodInfo periodInfo: periodInfoList) {
                // The first period whose menstruation covers this day wins: at or after its start
                // and before start plus periodDuration days. Example: start on day S with duration
                // 5 matches S to S+4, not S+5. A match without meta info still stops the search,
                // leaving the position type unset.
                if(timeStamp >= periodInfo.getMenstruationStartTime() &&
                        TimeUtil.getTimeInMillis(timeStamp) < TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()), periodInfo.getPeriodDuration()).getTimeInMillis()) {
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
     * Lasting处理
     */
    public void handleLasting(Context context, final Callback callback) {
        // Every branch ends in one callback call, either directly with false or through the upload
        // result.
        if(!CommonUtil.isNetworkConnect(context)) {
            callback.doCallback(false, null);
            return;
        }
        BodyStatusModel theLast = BodyStatusManager.getInstance().getLastingTrue(BodyStatus.StatusType.PERIOD.getValue(),
                UserBusinessManager.getInstance().getSelfMemberId(context)); // Lasting true
        if (theLast == null) {
            callback.doCallback(false, null);
            return;
        }

        BodyStatusModel theLastMens = BodyStatusManager.getInstance().getInProgressTrue(BodyStatus.StatusType.PERIOD.getValue(),
                UserBusinessManager.getInstance().getSelfMemberId(context)); // InProgress true
        // Proceeds only when no in-progress period record exists or the latest one is the lasting
        // record itself.
        if(theLastMens == null || theLastMens.getTimestamp() == theLast.getTimestamp()) { // 无InProgress记录或与Lasting记录一致 才处理

            int current = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));

            int theLastTime = theLast.getTimestamp();

            // Example: a lasting record three days before today passes (3 < 21); one from today or
            // later, or 21 or more days back, is left unchanged.
            if (theLastTime < current && TimeUtil.daysBetween(theLastTime, current) < 21) { // 旧时间早于当前时间 且间距小于21天
                Logger.i("CalendarManager handleLasting, theLastTime : " + new Date(TimeUtil.getTimeInMillis(theLastTime))
                        + ", current : " + new Date(TimeUtil.getTimeInMillis(current)));
                // The old record stops being lasting while keeping its other detail fields; its
                // upload flag is cleared and it is saved before the new days are written.
                MenstruationInfo menstruationInfo = GsonUtil.getGson().fromJson(theLast.getDetail(), MenstruationInfo.class);
                menstruationInfo.setLasting(false);
                theLast.setDetail(GsonUtil.getGson().toJson(menstruationInfo));
                theLast.setUpload(false);
                BodyStatusManager.getInstance().updateBodyStatus(theLast);

                boolean needUpload = false;
                // Steps one calendar day at a time from the day after the lasting record through
                // today, writing an in-progress period record for each. Example: a record three
                // days back yields records for two days back, yesterday and today.
                for (int time = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(theLastTime), 1).getTimeInMillis());
                     time <= current; time = TimeUtil.getTimestamp(TimeUtil.addDays(TimeUtil.getTimeInMillis(time), 1).getTimeInMillis())) {
                    MenstruationInfo info = new MenstruationInfo();
                    info.setInProgress(true);
                    // Only today's record carries the lasting flag forward.
                    info.setLasting(time == current); // 仅当前true
                    BodyStatusManager.getInstance().updateBodyStatus(UserBusinessManager.getInstance().getSelfMemberId(context),
                            UserBusinessManager.getInstance().getUserId(context), new Date(TimeUtil.getTimeInMillis(time)), BodyStatus.StatusType.PERIOD,
                            GsonUtil.getGson().toJson(info), true);
                    needUpload = true;
                }

                // needUpload is set only when the loop ran at least once; the callback then
                // reports true only for a successful response.
                if (needUpload) {
                    BodyStatusManager.getInstance().uploadBodyStatusBatch(context, UserBusinessManager.getInstance().getSelfMemberId(context), new ICallback<Void>() {
                        @Override
                        public void onResponse(Void body, Response response) {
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
            } else {
                callback.doCallback(false, null);
            }
        } else {
            callback.doCallback(false, null);
        }
    }

    /**
     * Null until createMonths has run through refreshCache.
     */
    public MonthDescriptor getMinMonthDes() {
        return minMonthDes;
    }

    public MonthDescriptor getMaxMonthDes() {
        return maxMonthDes;
    }
}
