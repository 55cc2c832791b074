/*
 * A dialog with two linked wheels that picks one menstrual period for export: the years, then the
 * date ranges within the chosen year. setData groups each PeriodInfo by the calendar year of its
 * start and stores a SmallPeriodInfo with start and end millis. It also builds a parallel display
 * string for each period, at the same index. When the year wheel stops flinging, the period wheel
 * is refilled with that year's list. doConfirm maps the two wheel positions back to a
 * SmallPeriodInfo through the same indexes, dismisses the dialog and passes the result to the
 * callback. setData must succeed before confirm is used.
 */
package cn.belvatix.android.thermometer.module.curve.vertical;

import android.content.Context;
import android.util.SparseArray;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.wheel.TosGallery;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelViewTest;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChartExportDialog extends AlertV2BaseView {

    private WheelViewTest wvYear;
    private WheelTextAdapter wvYearAdapter;
    private WheelView wvPeriod;
    private WheelTextAdapter wvPeriodAdapter;

    /**
     * Years are kept in the order they are first met in the input, not sorted. Index i here is
     * position i on the year wheel.
     */
    private ArrayList<Integer> periodYearList = new ArrayList<>();
    //key:Year ; value:周期列表
    private SparseArray<ArrayList<SmallPeriodInfo>> periodMonthArray = new SparseArray<>();
    private ArrayList<WheelTextInfo> yearList = new ArrayList<>();
    //key:Year ; value:周期的文字列表(有序)
    private SparseArray<ArrayList<WheelTextInfo>> periodArray = new SparseArray<>();

    private List<PeriodInfo> periodInfoModelList;

    public ChartExportDialog(Context context) {
        super(context);
        initTitleView(R.layout.ui_curve_chart_export_wheel, context.getString(R.string.curveexport_text_choosetime));
        initView();
    }

    /**
     * Keeps the list reference and rebuilds all wheel data. It returns false when the list yields
     * no years, that is, when it is empty. A null list throws in the loop.
     */
    public boolean setData(List<PeriodInfo> periodInfoModelList) {
        this.periodInfoModelList = periodInfoModelList;
        return initData();
    }

    private void initView() {

        wvYear = (WheelViewTest) findViewById(R.id.wv_year);
        wvPeriod = (WheelView) findViewById(R.id.wv_period);
        //适配器选用
        wvYearAdapter = new WheelTextAdapter(getContext());
        wvPeriodAdapter = new WheelTextAdapter(getContext());
        wvYear.setAdapter(wvYearAdapter);
        wvPeriod.setAdapter(wvPeriodAdapter);
        //滚轮透明度
        wvYear.setUnselectedAlpha(0.5f);

    }

    private boolean initData() {
        // Clearing all four collections lets repeated setData calls rebuild from scratch instead
        // of appending.
        periodYearList.clear();
        periodMonthArray.clear();
        yearList.clear();
        periodArray.clear();
        //时间格式转换
        Calendar calendar = Calendar.getInstance();
        /**
         * 1 区分年份，然后按年存储周期。
         */
        for (PeriodInfo period : periodInfoModelList) {
            int startTime = period.getMenstruationStartTime();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(startTime));
            int periodYear = calendar.get(Calendar.YEAR);
            //year也要存
            if (!periodYearList.contains(periodYear)) {
                periodYearList.add(periodYear);
            }
            /**
             * 2 数据存入periodMonthArray
             */
            ArrayList<SmallPeriodInfo> periodInYear = periodMonthArray.get(periodYear);
            // A year's list is created when its first period is met, so later periods in that year
            // append in input order.
            if (periodInYear == null) {
                periodInYear = new ArrayList<>();
                periodMonthArray.append(periodYear, periodInYear);
            }
            // The end is start plus duration-1 days, an inclusive range. For example, a 5-day
            // period starting on the 3rd ends on the 7th.
            periodInYear.add(new SmallPeriodInfo(TimeUtil.getTimeInMillis(startTime),
                    TimeUtil.addDays(TimeUtil.getTimeInMillis(startTime), period.getPeriodDuration() - 1).getTimeInMillis()));
        }
        // These two Date objects are reused for every row's formatting, not kept.
        Date startDate = new Date();
        Date endDate = new Date();
        //年份
        for (int i = 0; i < periodYearList.size(); i++) {
            int year = periodYearList.get(i);
            //添加年份到滚轮列表，默认选中第一条
            if (i == 0) {
                yearList.add(new WheelTextInfo(i, String.valueOf(year), true));
            } else {
                yearList.add(new WheelTextInfo(i, String.valueOf(year), false));
            }
            //对应年份的列表
            ArrayList<SmallPeriodInfo> periodInYear = periodMonthArray.get(year);
            //滚轮
            ArrayList<WheelTextInfo> periods = new ArrayList<>();
            //滚轮中每条数据的文字
            String dateRange;
            // Index j in periods matches index j in periodMonthArray's list for the year, which
            // doConfirm depends on.
            for (int j = 0; j < periodInYear.size(); j++) {
                SmallPeriodInfo periodInfo = periodInYear.get(j);
                startDate.setTime(periodInfo.getStartTime());
                endDate.setTime(periodInfo.getEndTime());
                dateRange = String.format(getContext().getString(R.string.export_time),
                        TimeUtil.showMonthDayFormat(getContext(), startDate),
                        TimeUtil.showMonthDayFormat(getContext(), endDate));
                if (j == 0) {
                    periods.add(new WheelTextInfo(j, dateRange, true));
                } else {
                    periods.add(new WheelTextInfo(j, dateRange, false));
                }
            }
            periodArray.put(year, periods);
        }
        /**
         * 至此，数据填充完毕
         */
        wvYearAdapter.setData(yearList);
        // The year adapter is filled even when the result is empty.
        if (periodArray.size() == 0) {
            return false;
        } else {
            wvYear.setOnEndFlingListener(new TosGallery.OnEndFlingListener() {
                @Override
                public void onEndFling(TosGallery gallery) {
                    int position = gallery.getSelectedItemPosition();
                    // The wheel position is valid as an index into periodYearList because yearList
                    // was built in the same order.
                    wvPeriodAdapter.setData(periodArray.get(periodYearList.get(position)));
                    wvPeriodAdapter.notifyDataSetChanged();
                }
            });
            // A position of -1 means nothing is selected yet, so the first year's periods are
            // shown.
            if (wvYear.getSelectedItemPosition() == -1) {// -1 为未选择
                wvPeriodAdapter.setData(periodArray.get(periodYearList.get(0)));
            } else {
                wvPeriodAdapter.setData(periodArray.get(periodYearList.get(wvYear.getSelectedItemPosition())));
            }
            return true;
        }
    }

    @Override
    protected void doConfirm() {
        //获取选择时间段
        int positionYear = wvYear.getSelectedItemPosition();
        int positionPeriod = wvPeriod.getSelectedItemPosition();
        //获取选择的年份
        int realYear = periodYearList.get(positionYear);
        //通过年份获取周期list，通过选择时间段获取周期
        SmallPeriodInfo realPeriodInfo = periodMonthArray.get(realYear).get(positionPeriod);
        // The dialog is dismissed first, then the callback receives the chosen range if one is
        // set.
        dismiss();
        if (callback != null) {
            //选择回调
            callback.doCallback(realPeriodInfo);
        }
    }

    /**
     * An inner, non-static class holding an inclusive period range as millisecond timestamps.
     */
    public class SmallPeriodInfo {
        //时间段开始与结束时间
        private long endTime;
        private long startTime;

        public SmallPeriodInfo(long startTime, long endTime) {
            this.endTime = endTime;
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }
    }

}
