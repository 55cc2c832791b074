/*
 * Binds one RecyclerView page per month from CalendarManager's month list, each page a fixed grid
 * of six week rows by seven CellEditView cells, and supports editing menstruation and pregnancy
 * ranges on it. setData fills the grid and records each bound view in two maps: one keyed by
 * position, row and column, and one keyed by date. The status setters, range finders and delete
 * helpers then look cells up by date in the second map. Because that map holds only bound views,
 * these helpers see only dates whose cells are currently bound, and every other date reads as
 * unmarked.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MyViewHolder> {
    /**
     * The key is position * 100 + row * 10 + column, so page 3, row 2, column 5 gives 325. Rows
     * stay below 6 and columns below 7, so keys within a page never clash.
     */
    private final Map<Integer, CellEditView> cellViewMap = new HashMap<>();
    /**
     * When a view is bound to another date, the entry of its old date is removed, so a date
     * never points at a recycled view now showing another month.
     */
    private final Map<Date, CellEditView> cellViewDataMap = new HashMap<>();

    /**
     * Returns the view last stored under that key by setData, or null if none was ever bound
     * there.
     */
    CellEditView getCellView(int position, int row, int column) {
        return cellViewMap.get(position * 100 + row * 10 + column);
    }

    /**
     * Updates the cached cell for the date, then redraws it only if a visible bound view shows
     * that date. The cell changes even when nothing is redrawn.
     */
    void changeMenstruationStatus(Date date, RangeState rangeState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        CellDescriptor cellDescriptor =
                CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(date.getTime()));
        cellDescriptor.setMenstruationState(rangeState);
        // Once a state is set here, a FUTURE position is reset to UNKNOWN.
        if (cellDescriptor.getPositionType() == PeriodInfo.PositionType.FUTURE) {
            cellDescriptor.setPositionType(PeriodInfo.PositionType.UNKNOWN);
        }
        refreshCellView(cellDescriptor);
    }

    /**
     * Follows the same steps as changeMenstruationStatus, applied to the pregnant state.
     */
    void changePregnantStatus(Date date, RangeState rangeState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        CellDescriptor cellDescriptor =
                CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(date.getTime()));
        cellDescriptor.setPregnantState(rangeState);
        if (cellDescriptor.getPositionType() == PeriodInfo.PositionType.FUTURE) {
            cellDescriptor.setPositionType(PeriodInfo.PositionType.UNKNOWN);
        }
        refreshCellView(cellDescriptor);
    }

    private void refreshCellView(CellDescriptor cellDescriptor) {
        // The lookup uses Date equality, so the date must match the bound cell's date to the
        // millisecond.
        CellEditView cellView = cellViewDataMap.get(cellDescriptor.getDate());
        if (cellView != null && cellView.getVisibility() == View.VISIBLE) {
            cellView.setDate(cellDescriptor);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout weeks = new LinearLayout(parent.getContext());
        weeks.setOrientation(LinearLayout.VERTICAL);
        weeks.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Six rows cover the most weeks a month can span; setData hides the rows a month does not
        // use.
        for (int i = 0; i < 6; i++) {
            ViewGroup itemWeek = new CellEditWeekView(weeks.getContext());
            weeks.addView(itemWeek);
        }
        return new MyViewHolder(weeks);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MonthDescriptor monthDescriptor = CalendarManager.getInstance().getMonthDescriptors().get(position);
        setData((ViewGroup) holder.itemView, monthDescriptor, position);
    }

    @Override
    public int getItemCount() {
        List<MonthDescriptor> monthDescriptors = CalendarManager.getInstance().getMonthDescriptors();
        return monthDescriptors == null ? 0 : monthDescriptors.size();
    }

    private void setData(ViewGroup weeks, MonthDescriptor month, int position) {
        // Each inner list is one week of seven keys for CalendarManager.getCell. A null result
        // leaves the page as it was.
        List<List<Integer>> cells = CalendarManager.getInstance().getMonthCells(month.getDate());
        if (cells != null) {
            // Rows starts at the full week count and may drop by one in the check below.
            month.setRows(cells.size());
            //设置某周是否显示
            for (int i = 0; i < weeks.getChildCount(); i++) {
                if (i < cells.size()) {
                    weeks.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    weeks.getChildAt(i).setVisibility(View.GONE);
                }
            }
            //给各个view设置数据
            for (int i = 0; i < cells.size(); i++) {
                //非最后一页时，第一周以外的某周含有不属于本月的日子，则隐藏该周并结束
                List<Integer> weekCells = cells.get(i);
                // Any week other than the first that holds a day outside this month is hidden,
                // unless this page is the last month in the list. In that case rows becomes one
                // less than the week count and the method returns at once.
                for (int j = 0; j < 7; j++) {
                    CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell(weekCells.get(j));
                    MonthDescriptor lastMonth = CalendarManager.getInstance().getMonthDescriptors().get(CalendarManager.getInstance().getMonthDescriptors().size() - 1);
                    if (month.getMonth() == lastMonth.getMonth() && month.getYear() == lastMonth.getYear() //这一页的月份就是最后一页的月份，则不管如何都显示出来
                            || i <= 0 //如果是第一行（第一周），则不管如何都显示出来
                            || month.isInThisMonth(cellDescriptor.getDate().getTime())) {  //这一天是本月的时间，显示出来
                    } else {
                        month.setRows(cells.size() - 1);
                        weeks.getChildAt(i).setVisibility(View.GONE);
                        return;
                    }
                }
                ViewGroup itemWeek = (ViewGroup) weeks.getChildAt(i);
                for (int j = 0; j < 7; j++) {
                    CellDescriptor cellDescriptor = CalendarManager.getInstance().getCell(weekCells.get(j));

                    CellEditView cellView = (CellEditView) itemWeek.getChildAt(j);
                    // Odd pages use colorBackground for their own month's days and white for
                    // others; even pages use the reverse. For example, on page 1 a day from the
                    // previous month is white, matching the own-month days of pages 0 and 2.
                    if (position % 2 == 1) {  //位置为奇数时的背景色交替变换
                        cellDescriptor.setBgColor(R.color.colorBackground);
                        if (!month.isInThisMonth(cellDescriptor.getDate().getTime())) {
                            cellDescriptor.setBgColor(R.color.white); //设置非本月份的背景色
                        }
                    } else {
                        cellDescriptor.setBgColor(R.color.white);
                        if (!month.isInThisMonth(cellDescriptor.getDate().getTime())) {
                            cellDescriptor.setBgColor(R.color.colorBackground); //设置非本月份的背景色
                        }
                    }
                    // The background is also copied onto the cell fetched by the date's timestamp,
                    // which is the cell actually bound to the view.
                    CellDescriptor cell = CalendarManager.getInstance().getCell(TimeUtil.getTimestamp(cellDescriptor.getDate().getTime()));
                    cell.setBgColor(cellDescriptor.getBgColor());
                    CellDescriptor oldCell = cellView.getCellDescriptor();
                    // Drops the view's old date only if that date still maps to this view, so a
                    // date already rebound to another view keeps its entry.
                    if (oldCell != null && cellViewDataMap.get(oldCell.getDate()) == cellView) {
                        cellViewDataMap.remove(oldCell.getDate());
                    }
                    cellView.setDate(cell);
                    cellViewMap.put(position * 100 + i * 10 + j, cellView); //以位置、行和列作为一个键值存储
                    // The new date now maps to this view, replacing any older view stored for the
                    // same date.
                    cellViewDataMap.put(cell.getDate(), cellView);
                }
            }
        }
    }

    /**
     * Returns true only if no marked menstruation day lies in the window from five days before the
     * date up to, but not including, menstruationDays + 5 days after it. For example, with 5
     * menstruation days it checks date-5 through date+9. On a hit it shows a toast and returns
     * false.
     */
    boolean canCreateNewMenstruation(Context context, Date date) {
        boolean result = false;
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(date);
        startCal.add(Calendar.DAY_OF_MONTH, -5);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(date);
        int menstruationDays = UserBusinessManager.getInstance().getUserModel(context).getMenstruationDays();
        endCal.add(Calendar.DAY_OF_MONTH, menstruationDays + 5);
        // Days after the current time end the scan, so future days never block creation.
        while (startCal.before(endCal) && startCal.getTime().getTime() <= System.currentTimeMillis()) {
            boolean hit = isMenstruationDay(startCal.getTime());
            if (hit) {
                Toast.makeText(context, R.string.calendaredit_text_tip2, Toast.LENGTH_SHORT).show();
                return result;
            }
            startCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        result = true;
        return result;
    }


    /**
     * Collects the run of consecutive menstruation days around the date. It first takes the date
     * and the days after it (at most 21), then the days before it, nearest first (at most 21). If
     * the date itself is unmarked, the forward part is empty but the day before is still checked.
     */
    List<Date> deleteMenstruation(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        List<Date> deleteDates = new ArrayList<>();
        for (int i = 0; i < 21 && isMenstruationDay(cal.getTime()); i++) {
            deleteDates.add(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 21 && isMenstruationDay(cal.getTime()); i++) {
            deleteDates.add(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        return deleteDates;
    }


    /**
     * Collects pregnant days from the date forward, up to and including the first LAST day. An
     * unmarked date gives an empty list, and the walk has no day limit other than reaching LAST or
     * an unmarked day.
     */
    List<Date> deletePregnant(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        List<Date> deleteDates = new ArrayList<>();
        while (isPregnant(cal.getTime())) {
            deleteDates.add(cal.getTime());
            if (isPregnantEnd(cal.getTime())) {
                break;
            }
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return deleteDates;
    }

    /**
     * 查找月经开始日期的可选区间，前后各最多查找21天
     *
     * @param menstruationStart 一次月经的开始日期
     * @return 月经区间时间
     */
    RangeDate findMenstruationStart(Date menstruationStart) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(menstruationStart);
        // The default range is 21 days on either side of the given start.
        cal.add(Calendar.DAY_OF_MONTH, -21);
        RangeDate rangeDate = new RangeDate();
        rangeDate.setStart(cal.getTime());
        cal.setTime(menstruationStart);
        cal.add(Calendar.DAY_OF_MONTH, 21);
        rangeDate.setEnd(cal.getTime());
        cal.setTime(menstruationStart);
        // Walks back to the nearest earlier menstruation day and puts the range start six days
        // after it. For example, a hit 10 days back gives a start 4 days before menstruationStart.
        for (int i = 0; i < 21; i++) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            boolean hit = isMenstruationDay(cal.getTime());
            if (hit) {
                cal.add(Calendar.DAY_OF_MONTH, 6);
                rangeDate.setStart(cal.getTime());
                break;
            }
        }
        cal.setTime(menstruationStart);
        // Walks forward to the first unmarked day and sets the end two days before it. For
        // example, if menstruationStart and the next four days are marked, day +5 is unmarked and
        // the end is day +3. Reaching a marked day later than now sets the end to now instead.
        for (int i = 0; i < 21; i++) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            boolean hit = isMenstruationDay(cal.getTime());
            if (!hit) {
                cal.add(Calendar.DAY_OF_MONTH, -2);
                rangeDate.setEnd(cal.getTime());
                break;
            }
            if (cal.getTime().after(new Date())) {
                rangeDate.setEnd(new Date());
                break;
            }
        }

        //限制处理，月经时长跨度不能达到20天
        if (TimeUtil.daysBetween(rangeDate.getStart().getTime(), rangeDate.getEnd().getTime()) >= 20) {
            // When daysBetween reports 20 or more, the start becomes the end minus 18 days.
            cal.setTime(rangeDate.getEnd());
            cal.add(Calendar.DAY_OF_MONTH, -18);
            rangeDate.setStart(cal.getTime());
        }

        //和怀孕时间进行比较、校验
        List<PregnantDate> list = PregnantManager.getInstance().getPregnantDates();
        // Takes the first pregnancy whose end lies strictly inside the range and moves the start
        // to the day after that end.
        for (PregnantDate pregnantDate : list) {
            if (rangeDate.getStart().before(pregnantDate.getEnd()) &&
                    rangeDate.getEnd().after(pregnantDate.getEnd())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(pregnantDate.getEnd());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                rangeDate.setStart(calendar.getTime());
                break;
            }
        }
        return rangeDate;
    }

    /**
     * 查找月经结束日期的可选区间，前后各最多查找21天
     *
     * @param menstruationEnd 月经结束日期
     * @return 月经区间时间
     */
    RangeDate findMenstruationEnd(Date menstruationEnd) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(menstruationEnd);
        // The default range is 21 days on either side of the given end.
        cal.add(Calendar.DAY_OF_MONTH, -21);
        RangeDate rangeDate = new RangeDate();
        rangeDate.setStart(cal.getTime());
        cal.setTime(menstruationEnd);
        cal.add(Calendar.DAY_OF_MONTH, 21);
        rangeDate.setEnd(cal.getTime());
        cal.setTime(menstruationEnd);
        // Walks back to the first unmarked day and puts the start two days after it. For example,
        // if the given end and the four days before it are marked, day -5 is unmarked and the
        // start is day -3.
        for (int i = 0; i < 21; i++) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
            boolean hit = isMenstruationDay(cal.getTime());
            if (!hit) {
                cal.add(Calendar.DAY_OF_MONTH, 2);
                rangeDate.setStart(cal.getTime());
                break;
            }
        }
        cal.setTime(menstruationEnd);
        // Walks forward to the nearest later menstruation day and sets the end six days before it.
        // Reaching an unmarked day later than now sets the end to the day before that day.
        for (int i = 0; i < 21; i++) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            boolean hit = isMenstruationDay(cal.getTime());
            if (hit) {
                cal.add(Calendar.DAY_OF_MONTH, -6);
                rangeDate.setEnd(cal.getTime());
                break;
            }
            if (cal.getTime().after(new Date())) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
                rangeDate.setEnd(cal.getTime());
                break;
            }
        }

        //限制处理，月经时长跨度不能达到20天
        if (TimeUtil.daysBetween(rangeDate.getStart().getTime(), rangeDate.getEnd().getTime()) >= 20) {
            // When daysBetween reports 20 or more, the end becomes the start plus 18 days.
            cal.setTime(rangeDate.getStart());
            cal.add(Calendar.DAY_OF_MONTH, +18);
            rangeDate.setEnd(cal.getTime());
        }

        //和怀孕开始日期进行比较、校验
        List<PregnantDate> list = PregnantManager.getInstance().getPregnantDates();
        // Takes the first pregnancy that the range end falls strictly inside and pulls the end
        // back to the day before that pregnancy starts.
        for (PregnantDate pregnantDate : list) {
            if (rangeDate.getEnd().after(pregnantDate.getStart()) &&
                    rangeDate.getEnd().before(pregnantDate.getEnd())) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(pregnantDate.getStart());
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                rangeDate.setEnd(calendar.getTime());
                break;
            }
        }
        return rangeDate;
    }

    /**
     * Any state other than NONE counts, so FIRST, MIDDLE and LAST days all match.
     */
    private boolean isMenstruationDay(Date date) {
        CellEditView cellView = cellViewDataMap.get(date);
        return cellView != null && cellView.getCellDescriptor().getMenstruationState() != RangeState.NONE;
    }

    private boolean isPregnant(Date date) {
        CellEditView cellView = cellViewDataMap.get(date);
        return cellView != null && cellView.getCellDescriptor().getPregnantState() != RangeState.NONE;
    }

    /**
     * True only on a LAST day, which deletePregnant uses as its stopping point.
     */
    private boolean isPregnantEnd(Date date) {
        CellEditView cellView = cellViewDataMap.get(date);
        return cellView != null && cellView.getCellDescriptor().getPregnantState() == RangeState.LAST;
    }

    /**
     * Returns the view bound to that exact date, or null.
     */
    public CellEditView getCellEditView(Date date) {
        return cellViewDataMap.get(date);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
