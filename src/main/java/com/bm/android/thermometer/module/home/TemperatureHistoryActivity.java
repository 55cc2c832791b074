/*
 * Shows the signed-in member's temperature readings as a list with one collapsible section per
 * month. After the screen is created, getData loads readings from the end of 2014 up to two days
 * ahead and reverses them. It then splits them into TemperatureMonthData buckets held in the
 * shared list field, which the adapter reads directly. Readings saved from the manual-entry dialog
 * are merged into the bucket for their month, or into a new bucket. Each change goes through
 * notifyDataChanged, which sorts months newest first before refreshing. If the query returns
 * nothing, an error with the count of all stored records is reported and the screen closes.
 */
package com.bm.android.thermometer.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.home.dialog.ManualTemperatureDialog;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.TemperatureTitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureHistoryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_temperature)
    RecyclerView rvTemperature;
    private List<TemperatureMonthData> list = new ArrayList<>();
    private TemperatureListAdapter temperatureListAdapter;
    private ManualTemperatureDialog manualTemperatureDialog;

    public static final String ERROR_KEY = "TemperatureHistoryActivityError";


    /**
     * Loads the readings, wires the adapter and layout manager, and builds the month buckets. It
     * only appends to list and never clears it, so calling it a second time would add every month
     * again.
     */
    @Nullable
    private void getData() {
        Calendar endCalendar = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        // Calendar is lenient by default, so day 0 of January 2015 rolls back to 31 December 2014.
        // The query therefore starts at the beginning of that day.
        temp.set(Calendar.YEAR, 2015);
        temp.set(Calendar.MONTH, 0);
        temp.set(Calendar.DAY_OF_MONTH, 0);
        // The upper bound is the start of the day two days after now, so readings stamped today or
        // tomorrow are included. The query is keyed by the self member id.
        List<TemperatureModel> listAll = TemperatureManager.getInstance().
                getTemperatures(TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(temp.getTimeInMillis()))
                        , TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(TimeUtil.addDays(endCalendar.getTimeInMillis(), 2).getTimeInMillis()))
                        , UserBusinessManager.getInstance().getSelfMemberId(context));

        // The adapter keeps this same list instance, so later changes to list show up once
        // notifyDataSetChanged is called.
        temperatureListAdapter = new TemperatureListAdapter(list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);


        rvTemperature.setAdapter(temperatureListAdapter);
        rvTemperature.setLayoutManager(linearLayoutManager);

        // Reverses in place. The grouping below only extends the current bucket while consecutive
        // readings share a year and month, so the first reading after the reversal opens the first
        // bucket.
        Collections.reverse(listAll);
        // With no readings in range, the count of all records stored for the user id is sent to
        // SensorsDataManager under ERROR_KEY. The user sees a toast and the screen finishes.
        if (listAll.size() == 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                List<TemperatureModel> data = TemperatureManager.getInstance().getAllData(UserBusinessManager.getInstance().getUserId(context));
                jsonObject.put("count", data.size());
                SensorsDataManager.getInstance().error(ERROR_KEY, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ToastManager.showToastShort(this, getString(R.string.remind_error_need_upload_log));
            finish();
        } else {
            // monthKey carries the year and keyMonth the zero-based month of the bucket being
            // filled.
            int earliestTimestamp = listAll.get(0).getTimestamp();
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(earliestTimestamp));
            int monthKey = beginCalendar.get(Calendar.YEAR);
            int keyMonth = beginCalendar.get(Calendar.MONTH);

            TemperatureMonthData temperatureMonthData = new TemperatureMonthData();
            temperatureMonthData.setTimestamp(listAll.get(0).getTimestamp());
            list.add(temperatureMonthData);
            // The loop starts again from the first reading, so that reading lands in the seed
            // bucket created above. For example, readings dated Mar 20, Mar 5 and Feb 28 give a
            // March bucket with two readings and a February bucket with one.
            for (TemperatureModel temperature : listAll) {
                int timestamp = temperature.getTimestamp();
                if (isTheTwoTimestampIsInSameMonth(monthKey, keyMonth, timestamp)) {
                    temperatureMonthData.getData().add(temperature);
                } else {
                    temperatureMonthData = new TemperatureMonthData();
                    temperatureMonthData.setTimestamp(temperature.getTimestamp());
                    list.add(temperatureMonthData);

                    beginCalendar.setTimeInMillis(TimeUtil.getTimeInMillis(temperature.getTimestamp()));
                    monthKey = beginCalendar.get(Calendar.YEAR);
                    keyMonth = beginCalendar.get(Calendar.MONTH);
                    temperatureMonthData.getData().add(temperature);
                }
            }

            // Sorting comes before expansion, so the bucket at index 0 is the one with the
            // greatest timestamp.
            notifyDataChanged();
            if ((list.size() > 0)) {
                list.get(0).setExpanded(true);
            }
        }
    }

    /**
     * Converts the reading's timestamp to a Calendar in the default time zone and checks the year
     * first, then the zero-based month. It returns false as soon as either one differs.
     */
    private boolean isTheTwoTimestampIsInSameMonth(int monthKey, int keyMonth, int timestamp) {
        boolean result = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(timestamp));
        int year = calendar.get(Calendar.YEAR);
        if (year == monthKey) {
            int month = calendar.get(Calendar.MONTH);
            if (month == keyMonth) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Sorts before notifying, so the rows redraw in newest-first month order.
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

    }

    @Override
    protected void initView() {
        // A new dialog is created on each tap of the right title-bar icon, and its save callback
        // merges the reading into list.
        titleBar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manualTemperatureDialog = new ManualTemperatureDialog(context);
                manualTemperatureDialog.setOnSaveCallback(new ManualTemperatureDialog.OnSaveCallback() {
                    @Override
                    public void doOnSaveCall(TemperatureModel temperature) {
                        // Finds the first bucket whose opening timestamp falls in the saved
                        // reading's year and month. Within that bucket, addTemperatureModel
                        // replaces any reading with the same timestamp. When no bucket matches, a
                        // new expanded bucket is placed at index 0, and notifyDataChanged then
                        // sorts it into its proper position.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(temperature.getTimestamp()));
                        int managerYear = calendar.get(Calendar.YEAR);
                        int managerMonth = calendar.get(Calendar.MONTH);

                        boolean hasInExist = false;
                        for (TemperatureMonthData temperatureMonthData : list) {
                            if (isTheTwoTimestampIsInSameMonth(managerYear, managerMonth, temperatureMonthData.getTimestamp())) {
                                temperatureMonthData.addTemperatureModel(temperature);
                                hasInExist = true;
                                break;
                            }
                        }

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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void process() {

    }

    /**
     * Orders buckets by descending timestamp. For example, comparing 200 with 100 returns -1, so
     * 200 is placed first.
     */
    private class MonthComparator implements Comparator<TemperatureMonthData> {
        @Override
        public int compare(TemperatureMonthData o1, TemperatureMonthData o2) {
            return o1.getTimestamp() > o2.getTimestamp() ? -1 : ((o1.getTimestamp() == o2.getTimestamp()) ? 0 : 1);
        }
    }

    /**
     * getData runs once the activity's creation has finished.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getData();
    }

    @Override
    public void finish() {
        // Result code 445 is set on every finish, including the finish that follows an empty
        // query.
        setResult(445);
        super.finish();
    }

    /**
     * One month section. timestamp is taken from the reading that opened the bucket and is used
     * both to match months and to order the sections.
     */
    public static class TemperatureMonthData {
        private int timestamp;
        private List<TemperatureModel> data = new ArrayList<>();
        private boolean isExpanded;

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setData(List<TemperatureModel> data) {
            this.data = data;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public List<TemperatureModel> getData() {
            return data;
        }

        /**
         * Replaces the first reading with an equal timestamp, otherwise appends. It then sorts
         * newest first and posts NEED_REFRESH_TEMPERATURE_CHART. For example, with readings at 300
         * and 100, adding 200 gives [300, 200, 100], while adding 300 replaces the old reading. If
         * data was set to null, nothing happens and no event is posted.
         */
        public void addTemperatureModel(TemperatureModel temperatureModel) {
            if (data != null) {
                int size = data.size();
                boolean isSameManual = false;
                for (int i = 0; i < size; i++) {
                    TemperatureModel existModel = data.get(i);
                    int timestamp = existModel.getTimestamp();
                    if (temperatureModel.getTimestamp() == timestamp) {
                        data.set(i, temperatureModel);
                        isSameManual = true;
                        break;
                    }
                }
                if (!isSameManual) {
                    data.add(temperatureModel);
                }
                Collections.sort(data, new InsertTimeComparator());
                LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.NEED_REFRESH_TEMPERATURE_CHART));
            }
        }

        private class InsertTimeComparator implements Comparator<TemperatureModel> {
            @Override
            public int compare(TemperatureModel o1, TemperatureModel o2) {
                // getTimestamp returns a boxed value, so intValue is used to compare the numbers
                // rather than the object references.
                return o1.getTimestamp().intValue() > o2.getTimestamp().intValue() ? -1 : ((o1.getTimestamp().intValue() == o2.getTimestamp().intValue()) ? 0 : 1);

            }
        }
    }

    /**
     * Each row is a TemperatureTitleView that receives a whole month bucket.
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
         * Removes the bucket from the shared list, then re-sorts and refreshes through the
         * activity's notifyDataChanged.
         */
        public void removeData(TemperatureMonthData data) {
            list.remove(data);
            notifyDataChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TemperatureTitleView titleView = (TemperatureTitleView) holder.itemView;
            titleView.setData(list.get(position));
            // Only the last row hides its bottom divider, and nothing here shows it again.
            if (position == list.size() - 1) {
                titleView.hideBottomDivider();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Gives the last row its own view type, so its view, whose divider is hidden, is
            // recycled separately from the other rows.
            return position == list.size() - 1 ? 1 : 0;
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
