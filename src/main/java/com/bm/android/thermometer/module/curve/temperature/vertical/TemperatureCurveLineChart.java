/*
 * Hosts a vertical temperature curve that can be scrolled, edited and exported. Saved readings are
 * loaded on a named worker queue, turned into chart entries with gaps filled in, and drawn on the
 * UI thread. Touch callbacks from the chart keep one selected entry and show a value popup next to
 * it. Tapping the popup opens an edit dialog, and its save callback rebuilds or re-interpolates
 * the entries around the edited point. A second hidden chart draws one chosen cycle for export.
 * initInHost loads the data and must run before refresh or doAfterSave have anything to work on.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.curve.VerticalCurveFragment;
import com.bm.android.thermometer.module.curve.base.ChartEntrySelectedListener;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntryConfig;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.module.curve.temperature.export.VerticalCurveLineChartExport;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.VerticalCurveBezierBack;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TemperatureCurveLineChart extends RelativeLayout implements ChartEntrySelectedListener, OnChartGestureListener, TemperatureEditDialog.DoAfterSaveCallback {
    private Context context;
    @BindView(R.id.vertical_chart)
    VerticalCurveLineChart chart;
    @BindView(R.id.export_chart)
    VerticalCurveLineChartExport exportChart;
    @BindView(R.id.show_vctsv)
    VerticalCurveTemperatureShowView showVctsv;
    private VerticalCurveFragment verticalCurveFragment;
    /**
     * Readings loaded by initData or refresh; the entries are rebuilt from this list.
     */
    private List<TemperatureModel> dataList;
    /**
     * Chart entries built from dataList, with filler entries for days that have no reading.
     * doAfterSave edits this list in place.
     */
    private List<Entry> entryList;
    /**
     * The entry whose popup is showing, or null. Each handler clears its selected flag before it
     * replaces or drops it.
     */
    private TemperatureEntry selectedEntry;
    private TemperatureEditDialog temperatureEditDialog;
    private TemperatureChartExportDialog temperatureChartExportDialog;
    private TemperatureHelpDialog temperatureHelpDialog;
    /**
     * Only ever compared with 1 in doNothingSelected.
     */
    private int count = 0;
    /**
     * Set by refresh when an entry is selected, so that the next nothing-selected callback keeps
     * the popup instead of clearing it.
     */
    private boolean isRefresh = false;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.bezier)
    VerticalCurveBezierBack bezier;

    public void setBaseMainFragment(VerticalCurveFragment verticalCurveFragment) {
        this.verticalCurveFragment = verticalCurveFragment;
    }

    public TemperatureCurveLineChart(Context context) {
        super(context);
        initInView(context);
    }

    public TemperatureCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInView(context);
    }

    /**
     * Inflates the layout into this view and binds the fields before any chart work is queued,
     * because the worker task reads chart at once.
     */
    private void initInView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ui_temperature_curve_line_chart, this);
        ButterKnife.bind(this);
        initOnViewCreated();
    }

    public void initOnViewCreated() {
        // The range is worked out and the entries are converted off the UI thread. Only showChart
        // is posted back to the chart's thread.
        BelvatixThreadPool.getInstance().get("INIT_VERTICAL_CURVE").post(new Runnable() {
            @Override
            public void run() {
                int registTimestamp = UserBusinessManager.getInstance().getUserModel(context).getCreateTime();
                // The x axis starts at the first day of the month one year before registration
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(TimeUtil.getTimeInMillis(registTimestamp));
                c.add(Calendar.YEAR, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                long minMillis = c.getTimeInMillis();
                long maxMillis = System.currentTimeMillis();

                chart.setScaleEnabled(false);
                chart.setXAxisLabel(minMillis, maxMillis);
                entryList = TemperatureUtils.convertTemperatureModel2EntryWithMissingData(context, dataList,
                        new TemperatureEntryConfig(2.0F, 4.5F),
                        Constants.TEMPERATURE_TYPE.CURVE);
                chart.post(new Runnable() {
                    @Override
                    public void run() {
                        chart.showChart(entryList);
                    }
                });
            }
        });
    }

    public void stopSlide(){
        chart.stopSlide();
    }

    /**
     * Registers this view for the chart's selection and gesture callbacks, then loads every
     * reading for the user's own member id between the fixed start and now.
     */
    private void initData() {
        Log.d("VerticalCurve","initData");
        chart.setChartEntrySelectedListener(this);
        chart.setOnChartGestureListener(this);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2015);
        c.set(Calendar.MONTH, 0);
        // Calendar is lenient by default, so day 0 rolls back to the last day of the month before,
        // just ahead of the start of that year.
        c.set(Calendar.DAY_OF_MONTH, 0);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Seconds since the epoch cast to int, the unit passed to getChartShowData here.
        int beginTime = (int) (c.getTimeInMillis() / 1000);
        int endTime = (int) (System.currentTimeMillis() / 1000);
        dataList = TemperatureManager.getInstance().getChartShowData(context,
                beginTime,
                endTime,
                UserBusinessManager.getInstance().getSelfMemberId(context));
        // Only the empty-state text is changed here, and it is changed on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (dataList.isEmpty()) {
                    tvEmpty.setVisibility(VISIBLE);
                } else {
                    tvEmpty.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Entry point for the host. initData must run before initView, because initView converts the
     * dataList that initData loads. The callback always reports true with a null payload once the
     * work is queued back to the UI thread.
     */
    public void initInHost(final Callback callback) {
        BelvatixThreadPool.getInstance().get("INIT_VERTICAL_CURVE").post(new Runnable() {
            @Override
            public void run() {
                initData();
                initView();
                // The 100 ms delay gives the chart time to lay out, so contentHeight holds a real
                // value when it sizes the empty overlay to the plot area.
                chart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rlEmpty.getLayoutParams();
                        lp.height = (int) chart.getViewPortHandler().contentHeight();
                        rlEmpty.setLayoutParams(lp);
                    }
                },100);

                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.doCallback(true, null);
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker thread when reached through initInHost; the dialog is shown on the main thread, which hides it.
     */
    private void initView(){
        post(new Runnable() {
            @Override
            public void run() {
                verticalCurveFragment.showPd();
            }
        });
        entryList = TemperatureUtils.convertTemperatureModel2EntryWithMissingData(context, dataList,
                new TemperatureEntryConfig(2.0F, 4.5F),
                Constants.TEMPERATURE_TYPE.CURVE);
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.showChart(entryList);
            }
        });
        // While a drag runs past the data's end, a bezier backdrop is drawn under the finger. Its
        // x is clamped to half the screen width with integer division, so on a 1080 px screen an x
        // of 900 becomes 540.
        chart.setDragToEndCall(new VerticalBarLineChartTouchListener.DragToEndCall() {
            @Override
            public void doDragToEnd(float x, float y) {
                final int screenWidth = CommonUtil.getScreenWidth(context);
                float showX = screenWidth / 2;
                if (x > screenWidth / 2) {
                    x = showX;
                }
                bezier.setVisibility(VISIBLE);
                bezier.refresh(x,y);
            }

            @Override
            public void doCancelDrag() {
                bezier.end();
            }
        });
    }

    /**
     * Reloads all readings and returns true when none exist. The entries are rebuilt and redrawn
     * in a posted task, so entryList still holds the old entries when this method returns.
     */
    public boolean refresh() {
        chart.refreshPro();
        // Records whether a selection was active before the redraw, for doNothingSelected.
        isRefresh = selectedEntry != null;
        exportChart.refreshPro();

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2015);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 0);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        int beginTime = (int) (c.getTimeInMillis() / 1000);
        int endTime = (int) (System.currentTimeMillis() / 1000);

        dataList = TemperatureManager.getInstance().getChartShowData(context,
                beginTime,
                endTime,
                UserBusinessManager.getInstance().getSelfMemberId(context));
        boolean isEmpty = false;
        if (dataList.isEmpty()) {
            isEmpty = true;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (dataList.isEmpty()) {
                    tvEmpty.setVisibility(VISIBLE);
                } else {
                    tvEmpty.setVisibility(GONE);
                }
                entryList = TemperatureUtils.convertTemperatureModel2EntryWithMissingData(context, dataList,
                        new TemperatureEntryConfig(2.0F, 4.5F),
                        Constants.TEMPERATURE_TYPE.CURVE);
                chart.showChart(entryList);
            }
        });
        return isEmpty;
    }

    public void refreshChart(){
        chart.refreshPro();
        exportChart.refreshPro();
    }

    @Override
    public void doEntrySelected(BelvatixEntry belvatixEntry, float finger_x, float finger_y, float distance) {
        Log.d("verticalCurve","doEntrySelected");
        if (selectedEntry != null) {
            selectedEntry.setSelected(false);
            chart.invalidate();
        }
        final TemperatureEntry temperatureEntry = (TemperatureEntry) belvatixEntry;
        showVctsv.setData(temperatureEntry.getRealTemperature(), temperatureEntry.getTimestamp());
        showVctsv.setVisibility(VISIBLE);
        showVctsv.setLocation(finger_x,finger_y,distance);
        selectedEntry = temperatureEntry;
    }

    /**
     * Called when a tap hits no point. If refresh ran while an entry was selected, the first such
     * call only resets isRefresh and keeps the selection. Otherwise the highlight is removed, the
     * popup is hidden and selectedEntry is cleared.
     */
    @Override
    public void doNothingSelected() {
        Log.d("verticalCurve","doNothingSelected");
        if (count == 1){
            count = count + 1;
        }else {
            if (isRefresh && selectedEntry != null){
                isRefresh = false;
            } else if (selectedEntry != null) {
                selectedEntry.setSelected(false);
                chart.setNoHighlighted(selectedEntry.getX());
                showVctsv.setVisibility(INVISIBLE);
                selectedEntry = null;
            }
        }
    }

    @Override
    public void doAfterSave(boolean refreshChart, boolean hasAbnormal, boolean hasAllAbnormal) {
        if (hasAbnormal && TemperatureHelpDialog.shouldShow(context)) {
            temperatureHelpDialog = new TemperatureHelpDialog(context);
            temperatureHelpDialog.show();
        }
        if (selectedEntry != null) {
            // Every reading for the selected point is abnormal, so the point stops being drawn. An
            // inner point has the filler entries re-interpolated between its nearest drawn
            // neighbours. A point at either end is removed from the list.
            if (hasAllAbnormal) {
                selectedEntry.setDrawCircleEnabled(false);
                selectedEntry.setSelected(false);
                boolean empty = refresh();
                if (empty) {
                    showVctsv.setVisibility(GONE);
                    return;
                } else {
                    int index = entryList.indexOf(selectedEntry);
                    if (index > 0 && index < entryList.size() - 1) {
                        int frontIndex = 0;
                        int behindIndex = 0;
                        // Walks back to the nearest entry that still draws a circle. Index 0 is
                        // not visited, so frontIndex stays 0 when none is found.
                        for (int i = index - 1; i > 0; i--) {
                            TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                            if (entry.isDrawCircleEnabled()) {
                                frontIndex = i;
                                break;
                            }
                        }

                        for (int i = index + 1; i < entryList.size(); i++) {
                            TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                            if (entry.isDrawCircleEnabled()) {
                                behindIndex = i;
                                break;
                            }
                        }

                        TemperatureUtils.refreshMissingTemperatureEntries(entryList, frontIndex, behindIndex);
                        selectedEntry.setSelected(false);
                        chart.setNoHighlighted(selectedEntry.getX());
                        chart.notifyDataSetChanged();
                        chart.invalidate();
                        showVctsv.setVisibility(GONE);
                        return;
                    } else {
                        entryList.remove(selectedEntry);
                        chart.notifyDataSetChanged();
                        chart.invalidate();
                        // No return here. The refreshChart block below then finds indexOf at -1
                        // and returns early.
                        showVctsv.setVisibility(GONE);
                    }
                }
            }

            // The reading was changed but not removed. The popup and the edit marker are updated,
            // then the gaps on each side are filled again.
            if (refreshChart) {
                if (!hasAllAbnormal) {
                    showVctsv.setData(selectedEntry.getRealTemperature(), selectedEntry.getTimestamp());
                    chart.showEditEnter(selectedEntry);
                }

                int index = entryList.indexOf(selectedEntry);
                if (index < 0 || index > entryList.size() - 1) {
                    return;
                }
                // A neighbour that is not found stays at 0. For behindIndex that makes behindIndex
                // - index negative, so the right side is skipped.
                int frontIndex = 0;
                int behindIndex = 0;
                for (int i = index - 1; i > 0; i--) {
                    TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                    if (entry.isDrawCircleEnabled()) {
                        frontIndex = i;
                        break;
                    }
                }

                for (int i = index + 1; i < entryList.size(); i++) {
                    TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                    if (entry.isDrawCircleEnabled()) {
                        behindIndex = i;
                        break;
                    }
                }

                // Re-interpolate the missing entries on either side of the edited one
                if (index - frontIndex > 1) {
                    TemperatureUtils.refreshMissingTemperatureEntries(entryList, frontIndex, index);
                }
                if (behindIndex - index > 1) {
                    TemperatureUtils.refreshMissingTemperatureEntries(entryList, index, behindIndex);
                }
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    /**
     * Panning hides the popup but keeps selectedEntry, so the next nothing-selected tap still
     * clears its highlight.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (showVctsv.getVisibility() == VISIBLE) {
            showVctsv.setVisibility(GONE);
        }
    }

    @OnClick(R.id.show_vctsv)
    void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.show_vctsv:
                if (selectedEntry != null) {
                    // The cast needs this view to have been inflated with an Activity context.
                    // This view becomes the dialog's save callback.
                    temperatureEditDialog = new TemperatureEditDialog((Activity) context, selectedEntry);
                    temperatureEditDialog.setDoAfterSave(this);
                    temperatureEditDialog.show();
                }
                break;
        }
    }

    /**
     * setData returning false is treated as having no cycle to export, and a toast is shown
     * instead of the dialog. A chosen cycle comes back through the callback as a SmallPeriodInfo.
     */
    public void showTemperatureExportDialog(){
        temperatureChartExportDialog = new TemperatureChartExportDialog(getContext());
        List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
        if (temperatureChartExportDialog.setData(periodInfoList)) {
            temperatureChartExportDialog.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object obj) {
                    exportTemperatureChart((TemperatureChartExportDialog.SmallPeriodInfo) obj);
                }
            });
        } else {
            ToastManager.showToastShort(getContext(), getContext().getString(R.string.curve_no_cycle));
        }
    }

    private void exportTemperatureChart(TemperatureChartExportDialog.SmallPeriodInfo smallPeriodInfo) {
        export(smallPeriodInfo);
    }

    /**
     * The cycle's millisecond bounds set the export chart's axis directly. They are also converted
     * with TimeUtil.getTimestamp to query that cycle's readings, which get the same gap filling as
     * the main chart.
     */
    public void export(TemperatureChartExportDialog.SmallPeriodInfo smallPeriodInfo) {
        final long startTime = smallPeriodInfo.getStartTime();
        long endTime = smallPeriodInfo.getEndTime();
        final Date start = new Date();
        start.setTime(startTime);
        final Date end = new Date();
        end.setTime(endTime);
        List<TemperatureModel> mustDrawList = TemperatureManager.getInstance().getChartShowData(context,
                TimeUtil.getTimestamp(startTime),
                TimeUtil.getTimestamp(endTime),
                UserBusinessManager.getInstance().getSelfMemberId(context));
        exportChart.setScaleEnabled(false);
        exportChart.setXAxisLabel(startTime, endTime);
        List<Entry> convertList = TemperatureUtils.convertTemperatureModel2EntryWithMissingData(context,
                mustDrawList,
                new TemperatureEntryConfig(2.0F, 4.5F),
                Constants.TEMPERATURE_TYPE.CURVE);
        exportChart.showTemperatureChart(convertList);
        // The 500 ms delay lets the export chart draw the new entries before it is captured. The
        // two dates' toString forms joined by "~" form the label passed to export.
        exportChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                exportChart.export(String.valueOf(start) + "~" + String.valueOf(end));
            }
        }, 500);
    }

}
