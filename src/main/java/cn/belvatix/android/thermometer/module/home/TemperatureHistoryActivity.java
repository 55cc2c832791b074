/*
 * Lists the self member's temperature records grouped by calendar month, one TemperatureTitleView
 * per month in a RecyclerView. getData, run from onPostCreate, loads the records, walks them once
 * and opens a new TemperatureMonthData whenever the year or month changes. It then sorts the
 * groups newest first and expands the first one, or toasts and closes the page when nothing is
 * found. A reading saved from ManualTemperatureDialog is merged into its month group or starts a
 * new expanded group. The adapter holds the same list instance as the activity, so every change to
 * list shows after notifyDataChanged.
 */
package cn.belvatix.android.thermometer.module.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.home.dialog.ManualTemperatureDialog;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.widgets.TemperatureTitleView;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TemperatureHistoryActivity extends BaseActivity {

    @BindView(R.id.rv_temperature)
    RecyclerView rvTemperature;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private ManualTemperatureDialog manualTemperatureDialog;

    private TemperatureListAdapter temperatureListAdapter;
    /**
     * Shared by reference with the adapter; grouping and manual saves edit it in place and then
     * call notifyDataChanged.
     */
    private List<TemperatureMonthData> list = new ArrayList<>();

    @Nullable
    private void getData() {
        List<TemperatureModel> listAll;
        Calendar endCalendar = Calendar.getInstance();
        // Calendar is lenient by default, so day 0 of January 2015 rolls back to the last day of
        // the previous month as the lower bound.
        Calendar earliest = Calendar.getInstance();
        earliest.set(Calendar.YEAR, 2015);
        earliest.set(Calendar.MONTH, 0);
        earliest.set(Calendar.DAY_OF_MONTH, 0);

        // The query covers the earliest date up to two days past now, for the self member only.
        listAll = TemperatureManager.getInstance().getTemperatures(TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(earliest.getTimeInMillis()))
                , TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.addDays(endCalendar.getTimeInMillis(), 2).getTimeInMillis()))
                , UserBusinessManager.getInstance().getSelfMemberId());
        // The adapter is attached before the empty check, so it exists whenever notifyDataChanged
        // runs.
        temperatureListAdapter = new TemperatureListAdapter(this.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvTemperature.setAdapter(temperatureListAdapter);
        rvTemperature.setLayoutManager(linearLayoutManager);
        Collections.reverse(listAll);//将时间数组顺序倒序,再按月份累计组合
        if (listAll.size() == 0) {
            ToastManager.showToastShort(this,getString(R.string.remind_error_need_upload_log));
            finish();
        } else {

            // The first record fixes the first group's timestamp and the year and month compared
            // against; the loop then adds it, since it matches itself.
            int targetMonthBeginTimestamp = listAll.get(0).getTimestamp();
            Calendar targetCalendar = Calendar.getInstance();
            targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(targetMonthBeginTimestamp));
            int year = targetCalendar.get(Calendar.YEAR);
            int month = targetCalendar.get(Calendar.MONTH);
            TemperatureMonthData temperatureMonthData = new TemperatureMonthData();
            temperatureMonthData.setTimestamp(listAll.get(0).getTimestamp());
            list.add(temperatureMonthData);
            // Grouping only compares each record with the current group's month. For example,
            // records on Mar 5, Mar 2 and Feb 28 give one March group, then Feb 28 opens a
            // February group.
            for (TemperatureModel t : listAll) {
                int timestamp = t.getTimestamp();
                if (isTheTwoTimestampIsInSameMonth(year, month, timestamp)) {//若该条timestamp仍在同一个月内。则可按照原来的逻辑处理.
                    temperatureMonthData.getData().add(t);
                } else {
                    temperatureMonthData = new TemperatureMonthData();
                    temperatureMonthData.setTimestamp(t.getTimestamp());
                    list.add(temperatureMonthData);
                    targetCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(t.getTimestamp()));
                    year = targetCalendar.get(Calendar.YEAR);
                    month = targetCalendar.get(Calendar.MONTH);
                    temperatureMonthData.getData().add(t);
                }

            }
            // The sort puts the group with the largest timestamp at index 0, and that newest month
            // is the one expanded.
            notifyDataChanged();

            if (list.size() > 0) {
                list.get(0).setExpanded(true);
            }
        }
    }

    /**
     * Converts the timestamp through TimeUtil and compares its year and month with the given pair
     * in the default time zone.
     */
    private boolean isTheTwoTimestampIsInSameMonth(int year, int month, int timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month;
    }


    /**
     * Every list change goes through here, so the month order is restored before the adapter
     * redraws.
     */
    private void notifyDataChanged() {
        Collections.sort(list, new MonthComparator());
        temperatureListAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.fragment_temperature_history;
    }

    @Override
    protected void initData() {
        // 初始化数据
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);

        Drawable dividerDrawable = getResources().getDrawable(R.drawable.itemdecoration_history_recycle).mutate();//mutate之后才不会让别的地也出现这样的格式
        dividerItemDecoration.setDrawable(dividerDrawable);
        rvTemperature.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void initView() {
        titleBar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvatixStatistics.onEvent("PageTempHistory_ButtonAddTemperature_Click");
                // A new dialog and callback are built on each tap of the right icon.
                manualTemperatureDialog = new ManualTemperatureDialog(context);
                manualTemperatureDialog.setOnSaveCallback(new ManualTemperatureDialog.OnSaveCallback() {

                    @Override
                    public void doOnSaveCall(TemperatureModel temperature) {
                        // The saved reading's year and month are matched against each group's own
                        // timestamp; only the first matching group receives it.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(temperature.getTimestamp()));
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        boolean hasInExist = false;
                        for (TemperatureMonthData d : list) {
                            if (isTheTwoTimestampIsInSameMonth(year, month, d.getTimestamp())) {
                                d.addTemperatureModel(temperature);
                                hasInExist = true;
                                break;
                            }
                        }
                        // With no matching month, a new expanded group is inserted; the following
                        // sort moves it to its place by timestamp.
                        if (!hasInExist) {
                            TemperatureMonthData temperatureMonthData = new TemperatureMonthData();
                            temperatureMonthData.setExpanded(true);
                            temperatureMonthData.setTimestamp(temperature.getTimestamp());
                            temperatureMonthData.addTemperatureModel(temperature);
                            list.add(0, temperatureMonthData);
                        }
                        notifyDataChanged();
                    }
                });
                manualTemperatureDialog.show();
            }
        });

    }

    @Override
    protected void process() {
    }

    /**
     * getData runs here, once per activity creation.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageTempHistory");
    }

    private class MonthComparator implements Comparator<TemperatureMonthData> {//month比较器

        @Override
        public int compare(TemperatureMonthData o1, TemperatureMonthData o2) {
            // Descending by timestamp: groups stamped 200 and 100 compare as -1, so 200 is listed
            // first.
            return o1.getTimestamp() > o2.getTimestamp() ? -1 : o1.getTimestamp() == o2.getTimestamp() ? 0 : 1;
        }
    }


    /**
     * One month group: the timestamp of the record that opened it, whether it is shown expanded,
     * and its readings.
     */
    public static class TemperatureMonthData {//adapter中的对象数据类,对应着不同的月份,表头是temperatureTitleView

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setData(List<TemperatureModel> data) {
            this.data = data;
        }

        private int timestamp;

        private boolean isExpanded;

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        private List<TemperatureModel> data = new ArrayList<>();

        public List<TemperatureModel> getData() {
            return data;
        }

        /**
         * A reading with the same timestamp as an existing entry replaces it instead of being
         * added twice. The list is then re-sorted newest first and NEED_REFRESH_CHART is posted.
         * It does nothing if data was set to null.
         */
        public void addTemperatureModel(TemperatureModel temperatureModel) {

            if (this.data != null) {
                int size = data.size();
                boolean isSameManual = false;//若是同一个时间的温度,则更新指定位置,可以达到多次保存的目的
                for (int i = 0; i < size; i++) {
                    int existTemp = data.get(i).getTimestamp();
                    if (temperatureModel.getTimestamp() == existTemp) {
                        data.set(i, temperatureModel);
                        isSameManual = true;
                        break;
                    }
                }
                if (!isSameManual) {
                    data.add(temperatureModel);
                }
                Collections.sort(data, new InsertTimeComparator());
                LollypopEventBus.post(new LollypopEvent(FemometerEvent.NEED_REFRESH_CHART));//发送消息通知刷新
            }

        }

        private class InsertTimeComparator implements Comparator<TemperatureModel> {

            @Override
            public int compare(TemperatureModel o1, TemperatureModel o2) {
                // Compares the unboxed timestamp values, newest first, the same order
                // MonthComparator uses for groups.
                return o1.getTimestamp().intValue() > o2.getTimestamp().intValue() ? -1 : o1.getTimestamp().intValue() == o2.getTimestamp().intValue() ? 0 : 1;
            }
        }
    }


    /**
     * Has a single view type: each row is a TemperatureTitleView given one month group.
     */
    public class TemperatureListAdapter extends RecyclerView.Adapter<TemperatureListAdapter.ViewHolder> {

        private List<TemperatureMonthData> list;

        public TemperatureListAdapter(List<TemperatureMonthData> list) {
            this.list = list;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new TemperatureTitleView(parent.getContext());
            return new ViewHolder(view);
        }

        /**
         * Removes from the shared list and calls the activity's notifyDataChanged, which re-sorts
         * and refreshes this adapter.
         */
        public void removeData(TemperatureMonthData data) {
            this.list.remove(data);
            notifyDataChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only TemperatureTitleView rows.
            TemperatureTitleView titleView = (TemperatureTitleView) holder.itemView;
            titleView.setData(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
