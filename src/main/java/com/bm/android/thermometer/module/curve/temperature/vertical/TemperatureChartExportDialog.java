/*
 * Lets the user pick one recorded period for export through two linked wheels: a year wheel and a
 * wheel of that year's periods. setData groups the supplied periods by the calendar year of their
 * start, builds the label lists, and returns false when there is nothing to show. Flinging the
 * year wheel swaps in that year's period labels. On confirm the two selected positions are mapped
 * back to the grouped start and end times, the dialog is dismissed, and the callback receives the
 * chosen SmallPeriodInfo.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.content.Context;
import android.util.SparseArray;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.widgets.AlertV2BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TemperatureChartExportDialog extends AlertV2BaseView {

    private WheelTextAdapter wvYearAdapter;
    private WheelTextAdapter wvPeriodAdapter;
    private WheelView        wvYear;
    private WheelView        wvPeriod;

    private List<PeriodInfo>  periodInfoModelList;
    /**
     * Distinct start years in first-seen order, not sorted; a year wheel position indexes this
     * list.
     */
    private ArrayList<Integer> periodYearList   = new ArrayList<>();
    /**
     * Year to the periods starting in it, in input order; list positions match the period wheel
     * labels stored in periodArray.
     */
    private SparseArray<ArrayList<SmallPeriodInfo>> periodMonthArray = new SparseArray<>();
    private ArrayList<WheelTextInfo>                yearList         = new ArrayList<>();
    /**
     * Year to the period wheel labels built from periodMonthArray.
     */
    private SparseArray<ArrayList<WheelTextInfo>>   periodArray      = new SparseArray<>();

    public TemperatureChartExportDialog(Context context) {
        super(context);
        initTitleView(R.layout.ui_temperature_curve_chart_export_wheel, context.getString(R.string.curveexport_text_choosetime));
        initView();
    }

    /**
     * Must be given a non-null list before the dialog is used, because initData iterates it
     * directly.
     */
    public boolean setData(List<PeriodInfo> periodInfoModelList) {
        this.periodInfoModelList = periodInfoModelList;
        return initData();
    }

    private void initView() {
        wvYear = (WheelView) findViewById(R.id.wv_year);
        wvPeriod = (WheelView) findViewById(R.id.wv_period);
        wvYearAdapter = new WheelTextAdapter(getContext());
        wvPeriodAdapter = new WheelTextAdapter(getContext());
        wvYear.setAdapter(wvYearAdapter);
        wvPeriod.setAdapter(wvPeriodAdapter);
        wvYear.setUnselectedAlpha(0.5f);
    }

    private boolean initData() {

        // Clearing all four collections makes repeated setData calls rebuild from scratch instead
        // of appending to old entries.
        periodYearList.clear();
        periodMonthArray.clear();
        yearList.clear();
        periodArray.clear();

        Calendar calendar = Calendar.getInstance();

        for (PeriodInfo p : periodInfoModelList) {

            int startTime = p.getMenstruationStartTime();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(startTime));

            int periodYear = calendar.get(Calendar.YEAR);

            if (!periodYearList.contains(periodYear)) {
                //加入年
                periodYearList.add(periodYear);
            }

            //加入月
            ArrayList<SmallPeriodInfo> periodInYear = periodMonthArray.get(periodYear);

            if (periodInYear == null) {
                periodInYear = new ArrayList<>();
                periodMonthArray.append(periodYear, periodInYear);
            }

            // The end is the start moved forward by duration minus one days, so a 5-day period
            // starting on the 3rd ends on the 7th, and duration 1 gives end equal to start.
            periodInYear.add(new SmallPeriodInfo(
                    TimeUtil.getTimeInMillis(startTime),
                    TimeUtil.addDays(TimeUtil.getTimeInMillis(startTime), p.getPeriodDuration() - 1).getTimeInMillis()));
        }

        // Two Date objects are reused for every label; each is formatted before the next setTime
        // overwrites it.
        Date startDate = new Date();
        Date endDate  = new Date();

        //开始加入数据。
        for (int i = 0; i < periodYearList.size(); i++) {

            int year = periodYearList.get(i);

            // Only the first entry of each wheel list is built with true.
            if (i == 0) {
                yearList.add(new WheelTextInfo(i, String.valueOf(year), true));
            } else {
                yearList.add(new WheelTextInfo(i, String.valueOf(year), false));
            }

            ArrayList<SmallPeriodInfo> periodInYear   = this.periodMonthArray.get(year);
            ArrayList<WheelTextInfo>   periodInfoList = new ArrayList<>();

            for (int j = 0; j < periodInYear.size(); j++) {

                SmallPeriodInfo periodInfo = periodInYear.get(j);

                startDate.setTime(periodInfo.getStartTime());
                endDate.setTime(periodInfo.getEndTime());

                String periodDate = String.format(
                        getContext().getString(R.string.export_time),
                        TimeUtil.showMonthDayFormat(getContext(), startDate),
                        TimeUtil.showMonthDayFormat(getContext(), endDate));

                if (j == 0) {
                    periodInfoList.add(new WheelTextInfo(j, periodDate, true));
                } else {
                    periodInfoList.add(new WheelTextInfo(j, periodDate, false));
                }

            }

            this.periodArray.put(year, periodInfoList);
        }

        wvYearAdapter.setData(yearList);

        // An empty input leaves periodArray empty; the year adapter has already received the empty
        // list, and false is returned without wiring the period wheel.
        if (this.periodArray.size() == 0) {
            return false;
        } else {
            // The listener reads periodArray and periodYearList at fling time, so it sees whatever
            // the latest setData built.
            wvYear.setOnEndFlingListener(new TosGallery.OnEndFlingListener() {
                @Override
                public void onEndFling(TosGallery v) {
                    int position = v.getSelectedItemPosition();
                    wvPeriodAdapter.setData(periodArray.get(periodYearList.get(position)));
                    wvPeriodAdapter.notifyDataSetChanged();
                }
            });

            if (wvYear.getSelectedItemPosition() == -1) {
                //未选中年份时，显示第一年的生理期。
                wvPeriodAdapter.setData(periodArray.get(periodYearList.get(0)));
            } else {
                wvPeriodAdapter.setData(periodArray.get(periodYearList.get(wvYear.getSelectedItemPosition())));
            }
            return true;
        }
    }

    /**
     * 确定按钮点击事件
     */
    @Override
    protected void doConfirm() {
        // Both positions index the lists the wheels were filled from: the year through
        // periodYearList, the period through periodMonthArray, whose order matches the labels.
        int positionYear   = wvYear.getSelectedItemPosition();
        int positionPeriod = wvPeriod.getSelectedItemPosition();
        int              realYear    = periodYearList.get(positionYear);
        SmallPeriodInfo realPeriodInfo = periodMonthArray.get(realYear).get(positionPeriod);
        // The dialog is dismissed before the callback runs.
        dismiss();
        //回调
        if (callback != null) {
            callback.doCallback(realPeriodInfo);
        }
    }

    /**
     * Millisecond times of a period's first day and of its last day, as computed in initData.
     */
    public static class SmallPeriodInfo {
        private long startTime;
        private long endTime;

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
