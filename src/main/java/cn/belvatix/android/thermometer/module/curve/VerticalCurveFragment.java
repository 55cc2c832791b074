/*
 * Shows the member's temperature history as a vertical, scrollable curve and lets the user select
 * a point, edit it, open a landscape chart, or export the chart for one cycle. onViewCreated
 * builds an empty chart. The first show() loads readings on a worker thread through initData and
 * then initView, posting widget changes back through the chart. Later show() calls reload
 * synchronously through refresh(), but only when an event-bus message has set needRefresh. The
 * chart callbacks, the edit dialog's doAfterSave and refresh() all read or replace selectedEntry
 * and entryList, so entryList must always be the list the chart is drawing.
 */
package cn.belvatix.android.thermometer.module.curve;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.BaseMainFragment;
import cn.belvatix.android.thermometer.module.curve.export.VerticalCurveLineChartExport;
import cn.belvatix.android.thermometer.module.curve.horizontal.HorizontalTemperatureCurveActivity;
import cn.belvatix.android.thermometer.module.curve.vertical.ChartEntrySelectedListener;
import cn.belvatix.android.thermometer.module.curve.vertical.ChartExportDialog;
import cn.belvatix.android.thermometer.module.curve.vertical.TemperatureEditDialog;
import cn.belvatix.android.thermometer.module.curve.vertical.TemperatureHelpDialog;
import cn.belvatix.android.thermometer.module.curve.vertical.VerticalBarLineChartTouchListener;
import cn.belvatix.android.thermometer.module.curve.vertical.VerticalCurveLineChart;
import cn.belvatix.android.thermometer.module.curve.vertical.VerticalCurveTemperatureShowView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.temperature.ChangeTemperatureUnitEvent;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.widgets.GuideView;
import cn.belvatix.android.thermometer.widgets.VerticalCurveBezierBack;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.controller.PermissionRequestManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.thread.BelvatixThreadPool;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the chart's selection and gesture listener and as the edit dialog's save callback, so
 * point selection, panning and saved edits all update the same selection state.
 */
public class VerticalCurveFragment extends BaseMainFragment implements ChartEntrySelectedListener, OnChartGestureListener, TemperatureEditDialog.DoAfterSaveCallback {

    @BindView(R.id.vertical_chart)
    VerticalCurveLineChart chart;
    @BindView(R.id.bezier)
    VerticalCurveBezierBack bezier;
    @BindView(R.id.show_vctsv)
    VerticalCurveTemperatureShowView showVctsv;
    @BindView(R.id.iv_turn_horizontal)
    ImageView ivTurnHorizontal;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.export_chart)
    VerticalCurveLineChartExport exportChart;
    /**
     * Set by event-bus messages and consumed by show(); the reload it asks for happens only the
     * next time the page is shown.
     */
    private boolean needRefresh = false;
    private List<TemperatureModel> dataList;
    /**
     * The single highlighted point, or null. Its label is showVctsv, and a click on that label
     * edits it.
     */
    private TemperatureEntry selectedEntry;
    /**
     * The entries currently handed to chart; doAfterSave edits this list in place, so it must be
     * the same list last passed to showTemperatureChart.
     */
    private List<Entry> entryList;
    /**
     * Created on the first granted export and reused afterwards.
     */
    private ChartExportDialog chartExportDialog;
    private int count = 0;
    public static final int DAY_IN_SHOW = 12;
    // 是否正在显示引导蒙层
    private boolean isShowing;
    private View root;
    /**
     * True right after refresh() ran while a point was selected; the next doNothingSelected
     * consumes it instead of clearing the selection.
     */
    private boolean isRefresh = false;
    private TemperatureHelpDialog temperatureHelpDialog;
    private TemperatureEditDialog temperatureEditDialog;
    // 是否在显示状态
    private boolean isShow;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers the event listener on every view creation; it is unregistered in onDestroy.
        root = inflater.inflate(R.layout.fragment_vertical_temperature_curve, container, false);
        ButterKnife.bind(this, root);
        LollypopEventBus.register(onEvent);
        return root;

    }

    /**
     * Only records that the chart is stale when the chart needs a refresh, period details finish
     * refreshing, or the temperature unit changes; the reload itself is deferred to show() so a
     * hidden page does no work.
     */
    private OnEvent onEvent = new OnEvent() {

        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.NEED_REFRESH_CHART
                    || event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE || event.getEvent() instanceof ChangeTemperatureUnitEvent) {
                needRefresh = true;
            }

        }
    };

    /**
     * Runs on the worker thread posted by show(). It queries every reading of the own member from
     * the fixed start up to now into dataList, then posts the empty-placeholder toggle so the
     * TextView is touched on the UI thread.
     */
    private void initData() {
        Log.d("VerticalCurve", "initData");
        chart.setChartEntrySelectedListener(this);
        chart.setOnChartGestureListener(this);
        // 获取的起始时间戳
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2015);
        calendar.set(Calendar.MONTH, 0);
        // Day 0 is normalized by the lenient Calendar to the last day of the previous month, so
        // the query starts at the end of 2014; the millisecond value is divided by 1000 and cast
        // to int to give a seconds timestamp.
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        int startTimeStamp = (int) (calendar.getTimeInMillis() / 1000);
        // 结束时间是当前时间
        int endTimeStamp = (int) (System.currentTimeMillis() / 1000);
        // dataList is replaced here before initView converts it, so initView must run after this
        // call on the same thread.
        dataList = TemperatureManager.getInstance().getChartShowData(context, startTimeStamp, endTimeStamp, UserBusinessManager.getInstance().getSelfMemberId());
        chart.post(new Runnable() {
            @Override
            public void run() {
                if (dataList.isEmpty()) {
                    // 无数据时显示空白占位图
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets the x-axis range and draws an empty chart immediately, so the page has axes before
        // the background load in show() fills it.
        super.onViewCreated(view, savedInstanceState);
        // 横轴从上次经期前一年的当月1日开始
        int lastMenstruation = UserBusinessManager.getInstance().getUserModel().getLastMenstruation();
        Calendar calendar = Calendar.getInstance();
        // Moves back one year and to day 1, so a last period on day 17 of a month gives an axis
        // starting on day 1 of that month one year earlier.
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(lastMenstruation));
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long startTime = calendar.getTimeInMillis();
        long endTime = System.currentTimeMillis();
        chart.setScaleEnabled(false);
        chart.setXAxisLabel(startTime, endTime);
        // An empty list yields an empty entry list, so the chart shows only its axes until show()
        // loads real data.
        dataList = new ArrayList<>();
        entryList = Utils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(2f, 4.5f), Constants.TEMPERATURE_TYPE.CURVE);
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.showTemperatureChart(entryList);
            }
        });
    }

    /**
     * Runs after initData on the worker thread: converts dataList into entries with the same
     * config used everywhere in this class and posts the chart update to the UI thread.
     */
    private void initView() {
        entryList = Utils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(2f, 4.5f), Constants.TEMPERATURE_TYPE.CURVE);
        chart.post(new Runnable() {
            @Override
            public void run() {
                chart.showTemperatureChart(entryList);
            }
        });
        // Hides the progress shown by show() one second later, whether or not drawing has
        // finished.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                hidePd();
            }
        }, 1000);
        chart.setDragToEndCall(new VerticalBarLineChartTouchListener.DragToEndCall() {
            @Override
            public void doDragToEnd(float x, float y) {
                // Clamps the drag point to half the screen width before driving the bezier
                // background, e.g. on a 1080 px wide screen an x of 900 becomes 540.
                int screenWidth = CommonUtil.getScreenWidth(getActivity());
                if (x > screenWidth / 2) {
                    x = screenWidth / 2;
                }
                bezier.setVisibility(View.VISIBLE);
                bezier.refresh(x, y);
            }

            @Override
            public void doCancelDrag() {
                bezier.end();
            }
        });
    }


    public void stopSlide() {
        chart.stopSlide();
    }

    @Override
    public void doEntrySelected(TemperatureEntry entry, float transX, float transY, float gridWidth) {
        Log.d("verticalCurve", "doEntrySelected");
        if (selectedEntry != null) {
            selectedEntry.setSelected(false);
            chart.invalidate();
        }
        showVctsv.setData(entry.getRealTemperature(), entry.getTimestamp());
        showVctsv.setVisibility(View.VISIBLE);
        showVctsv.setLocation(transX, transY, gridWidth);
        selectedEntry = entry;
    }

    @Override
    public void doNothingSelected() {
        Log.d("verticalCurve", "doNothingSelected");
        if (count == 1) {
            count++;
        } else {
            if (isRefresh && selectedEntry != null) {
                isRefresh = false;
            } else {
                if (selectedEntry != null) {
                    selectedEntry.setSelected(false);
                    chart.setNoHighlighted(selectedEntry.getX());
                    showVctsv.setVisibility(View.INVISIBLE);
                    selectedEntry = null;
                }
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
     * Hides the value label while the chart is panned, because its position no longer matches the
     * point; selectedEntry stays set, so the highlight remains.
     */
    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        if (showVctsv.getVisibility() == View.VISIBLE) {
            showVctsv.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_turn_horizontal, R.id.show_vctsv, R.id.iv_export})
    void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_turn_horizontal:
                BelvatixStatistics.onEvent("PagePortraitCurve_ButtonLandscapeCurve_Click");
                // The landscape chart is only opened when at least one non-future period exists; a
                // null or empty list shows a toast instead.
                List<PeriodInfo> periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
                if (periodInfoList == null || periodInfoList.size() == 0) {
                    ToastUtil.showDefaultToast(R.string.toast_no_cycle);
                    return;
                }
                Intent intent = new Intent(context, HorizontalTemperatureCurveActivity.class);
                startActivity(intent);
                break;
            case R.id.show_vctsv:
                // The label is clickable even after a pan has hidden it, so the null check keeps
                // the dialog from opening with no point chosen.
                if (selectedEntry != null) {
                    BelvatixStatistics.onEvent("PagePortraitCurve_ButtonEditTemp_Click");
                    temperatureEditDialog = new TemperatureEditDialog((Activity) context, selectedEntry);
                    temperatureEditDialog.setDoAfterSave(this);
                    temperatureEditDialog.show();
                }
                break;
            case R.id.iv_export:
                BelvatixStatistics.onEvent("PagePortraitCurve_ButtonExportCurve_Click");
                // The period list is read before the permission request so the callback, which may
                // run later, exports from the periods present at click time.
                final List<PeriodInfo> periodInfoModelList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
                PermissionRequestManager.getInstance().checkAndRequestPermissions((Activity) context, new Callback() {
                            @Override
                            public void doCallback(Boolean hasPermission, Object obj) {
                                if (hasPermission) {
                                    if (chartExportDialog == null) {
                                        chartExportDialog = new ChartExportDialog(getContext());
                                    }
                                    // setData returning false is treated as having no cycle to
                                    // offer, and a toast is shown instead of the dialog.
                                    if (chartExportDialog.setData(periodInfoModelList)) {
                                        chartExportDialog.show(new BaseAlertCallback() {
                                            @Override
                                            public void doCallback(Object obj) {
                                                export((ChartExportDialog.SmallPeriodInfo) obj);
                                            }
                                        });
                                    } else {
                                        ToastManager.showToastShort(getContext(), getContext().getString(R.string.curve_no_cycle));
                                    }
                                } else {
                                    // 提示去设置页打开存储权限
                                    new AlertDialog.Builder(getContext()).setCancelable(false)
                                            .setMessage(R.string.at_need_storage_permission)
                                            .setNegativeButton(R.string.common_button_cancel, null)
                                            .setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    gotoSetting();
                                                }
                                            }).show();
                                }
                            }
                        }
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    /**
     * Opens the system application-details page for the package named in the Uri, where the user
     * can grant the storage permission manually.
     */
    private void gotoSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "cn.belvatix.android.thermometer", null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 导出给定的周期图表
     *
     * @param model 给定的周期 开始 结束 时间戳
     */
    private void export(ChartExportDialog.SmallPeriodInfo model) {
        // Builds a separate chart in exportChart for just the chosen cycle, so the visible chart
        // and its selection are left untouched.
        long startTime = model.getStartTime();
        long endTime = model.getEndTime();
        Date start = new Date();
        start.setTime(startTime);
        Date end = new Date();
        end.setTime(endTime);
        // The label uses month and day only, e.g. a cycle from 3 January to 28 January is exported
        // as "01-03~01-28".
        final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        List<TemperatureModel> periodList = TemperatureManager
                .getInstance().getChartShowData(
                        context, TimeUtil.getTimestamp(startTime),
                        TimeUtil.getTimestamp(endTime),
                        UserBusinessManager.getInstance().getSelfMemberId());
        exportChart.setScaleEnabled(false);
        exportChart.setXAxisLabel(startTime, endTime);
        List<Entry> periodEntries = Utils.convertTemperatureModel2EntryWithMissingData(context, periodList, new TemperatureEntryConfig(2f, 4.5f), Constants.TEMPERATURE_TYPE.CURVE);
        exportChart.showTemperatureChart(periodEntries);
        // The export waits 500 ms, so it runs after the new entries have had time to lay out and
        // draw.
        exportChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                exportChart.export(sdf.format(start) + "~" + sdf.format(end));
            }
        }, 500);

    }

    @Override
    public void doAfterSave(boolean needRefresh, boolean hasAbnormal, boolean isAllAbnormal) {
        // 有异常体温时显示帮助弹窗
        if (hasAbnormal && TemperatureHelpDialog.shouldShow(context)) {
            temperatureHelpDialog = new TemperatureHelpDialog(context);
            temperatureHelpDialog.show();
        }
        if (selectedEntry != null) {
            if (isAllAbnormal) {
                // 全部异常时不再画圆点并取消高亮
                selectedEntry.setDrawCircleEnabled(false);
                selectedEntry.setSelected(false);
                //刷新，刷新后无数据时直接隐藏
                if (refresh()) {
                    showVctsv.setVisibility(View.GONE);
                    return;
                }
                //画 selectedEntry左右两个圆点中间的曲线段
                int index = entryList.indexOf(selectedEntry);
                if (index > 0 && index < entryList.size() - 1) {
                    //向前寻找圆点
                    int start = 0;
                    int end = 0;
                    // The scan stops before index 0, so when no earlier circle is found start
                    // stays 0; likewise end stays 0 when no later circle exists.
                    for (int i = index - 1; i > 0; i--) {
                        TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                        if (entry.isDrawCircleEnabled()) {
                            start = i;
                            break;
                        }
                    }
                    //向后寻找圆点
                    for (int i = index + 1; i < entryList.size(); i++) {
                        TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                        if (entry.isDrawCircleEnabled()) {
                            end = i;
                            break;
                        }
                    }
                    Utils.refreshMissingTemperatureEntries(entryList, start, end);
                    selectedEntry.setSelected(false);
                    chart.setNoHighlighted(selectedEntry.getX());
                    chart.notifyDataSetChanged();
                    chart.invalidate();
                    showVctsv.setVisibility(View.GONE);
                    return;
                } else {
                    // This branch does not return, so the needRefresh block below still runs
                    // against the shortened list.
                    entryList.remove(selectedEntry);
                    chart.notifyDataSetChanged();
                    chart.invalidate();
                    showVctsv.setVisibility(View.GONE);
                }
            }
            // 需要刷新时更新选中点两侧的曲线段
            if (needRefresh) {
                // 更新标志点
                if (!isAllAbnormal) {
                    // The label and edit marker are only updated when the point still holds a
                    // valid reading.
                    showVctsv.setData(selectedEntry.getRealTemperature(), selectedEntry.getTimestamp());
                    chart.showEditEnter(selectedEntry);
                }
                int index = entryList.indexOf(selectedEntry);
                if (index >= 0 && index <= entryList.size() - 1) {
                    //向前寻找圆点
                    int start = 0;
                    int end = 0;
                    for (int i = index - 1; i > 0; i--) {
                        TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                        if (entry.isDrawCircleEnabled()) {
                            start = i;
                            break;
                        }
                    }
                    //向后寻找圆点
                    for (int i = index + 1; i < entryList.size(); i++) {
                        TemperatureEntry entry = (TemperatureEntry) entryList.get(i);
                        if (entry.isDrawCircleEnabled()) {
                            end = i;
                            break;
                        }
                    }
                    // A segment is rebuilt only if at least one entry lies between the point and
                    // its circled neighbour, e.g. start 3 and index 5 refreshes 3..5, while start
                    // 4 and index 5 has nothing between them and is skipped.
                    if (index - start > 1) {
                        Utils.refreshMissingTemperatureEntries(entryList, start, index);
                    }
                    if (end - index > 1) {
                        Utils.refreshMissingTemperatureEntries(entryList, index, end);
                    }
                    chart.notifyDataSetChanged();
                    chart.invalidate();
                }
            }
        }
    }

    @Override
    public void show() {
        if (!isViewCreated) {
            return;
        }
        isShow = true;
        BelvatixStatistics.onPage("PagePortraitCurve");
        if (!initFlag) {
            initFlag = true;
            showPd();
            if (needRefresh) {
                // Resets both charts before the first load when an event arrived while the page
                // had not yet been shown.
                chart.refreshPro();
                exportChart.refreshPro();
            }
            //新线程加载数据,以免阻塞主线程UI进程
            BelvatixThreadPool.getInstance().get("INIT_VERTICAL_CURVE").post(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the worker thread before loading, so an event that arrives
                    // during the load triggers a reload on a later show().
                    needRefresh = false;
                    initData();
                    initView();
                    chart.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Run 100 ms after the chart post, it sizes the empty placeholder to
                            // the chart's content height so it covers only the plotting area.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlEmpty.getLayoutParams();
                            layoutParams.height = (int) chart.getViewPortHandler().contentHeight();
                            rlEmpty.setLayoutParams(layoutParams);
                        }
                    }, 100);
                }
            });
        } else {
            if (needRefresh) {
                // Reloads synchronously on the calling thread, unlike the first load.
                refresh();
                needRefresh = false;
            }
        }
        if (!showGuideEvaluateDialog()) {
            showTurnHorizontalCurveGuide();
        }
    }

    /**
     * Reloads all readings, rebuilds entryList and redraws the chart, returning true when no
     * readings exist. It sets isRefresh when a point is selected so the following
     * doNothingSelected keeps that selection.
     */
    private boolean refresh() {
        chart.refreshPro();
        isRefresh = selectedEntry != null;
        exportChart.refreshPro();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2015);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        int startTimeStamp = (int) (calendar.getTimeInMillis() / 1000);
        // 结束时间是当前时间
        int endTimeStamp = (int) (System.currentTimeMillis() / 1000);
        dataList = TemperatureManager.getInstance().getChartShowData(context, startTimeStamp, endTimeStamp, UserBusinessManager.getInstance().getSelfMemberId());
        boolean isEmpty = false;
        if (dataList.isEmpty()) {
            // 无数据时显示空白占位图
            isEmpty = true;
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
        // entryList is replaced by a new list here, so any index taken from the old list is
        // invalid after this call.
        entryList = Utils.convertTemperatureModel2EntryWithMissingData(context, dataList, new TemperatureEntryConfig(2f, 4.5f), Constants.TEMPERATURE_TYPE.CURVE);
        chart.showTemperatureChart(entryList);
        return isEmpty;
    }

    @Override
    public void hide() {
        // Cleared so a guide overlay is not started while the page is hidden.
        isShow = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private void showTurnHorizontalCurveGuide() {

        // 未显示过并且在显示状态时，显示蒙层
        if (isShow && !isShowing && !SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_turn_horizontal_curve", false)) {
            isShowing = true;
            View custom = GuideViewUtils.getRightGuideView(context, R.string.tutorial_text_landscapeismoresmarter);
            GuideView guideView = GuideView.newInstance(context)
                    .setTargetView(ivTurnHorizontal)
                    .setCustomGuideView(custom)
                    .setShape(GuideView.MyShape.CIRCULAR)
                    .setRadius(CommonUtil.dpToPx(35))
                    .setOffset(-CommonUtil.dpToPx(18), 0)
                    .setDirection(GuideView.Direction.ALIGN_RIGHT_BOTTOM)
                    .setOnClickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView(GuideView guideView) {
                            guideView.hide();
                            isShowing = false;
                            SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_turn_horizontal_curve", true);
                        }
                    }).build();
            guideView.show();
        }
    }

    private boolean showGuideEvaluateDialog() {
        // Returns the dialog helper's result only when the current period's ovulation tag equals
        // the thermal-method-locked value; a missing period or other tag returns false so the
        // landscape guide can show instead.
        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(getContext());
        // 排卵日由体温法锁定时显示评价引导弹窗
        if (periodInfo != null) {
            boolean isPeriodInfoDetected = periodInfo.getOvulationTimeTag() == PeriodInfo.Tag.PERIOD_INFO_TAG_THERMAL_METHOD_LOCKED.getValue();
            if (isPeriodInfoDetected) {
                return DialogUtils.showGuideEvaluateDialog(getContext(), true);
            }
        }
        return false;
    }

}
