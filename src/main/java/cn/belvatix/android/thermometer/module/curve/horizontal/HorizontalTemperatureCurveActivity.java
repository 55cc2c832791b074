/*
 * Shows a landscape temperature chart for one menstrual period at a time, chosen from the list
 * PeriodInfoManager returns, and lets the user step between periods or pick one from a year and
 * period wheel dialog. Every period change or mode change goes through refreshChartData, which
 * works out the period's date range and loads readings. In easy-read mode the readings come from
 * the server and the last result is cached; in actual mode they are read locally. refreshChart
 * then draws the readings, updates the date label and, after a delay, hides the loading dialog and
 * may show a one-time slide hint. One Handler is shared by these delayed steps and by the dialog's
 * wheel updates, and onDestroy clears it.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.module.curve.TemperatureEntryConfig;
import cn.belvatix.android.thermometer.module.curve.Utils;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.sys.widgets.wheel.TosGallery;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import cn.belvatix.android.thermometer.sys.widgets.wheel.WheelView;
import cn.belvatix.android.thermometer.temperature.Constants;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.temperature.storage.TemperatureModel;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.GuideViewUtils;
import cn.belvatix.android.thermometer.widgets.AlertV2BaseView;
import cn.belvatix.android.thermometer.widgets.GuideView;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HorizontalTemperatureCurveActivity extends BaseActivity {

    /**
     * Preference key recording that the slide hint overlay has been dismissed, so showSlideCurve
     * never adds it again.
     */
    private static final String SHOW_SLIDE_CURVE = "show_slide_curve";

    @BindView(R.id.chart_vertical_temperature_curve)
    TemperatureCurveChart chart;
    @BindView(R.id.ll_curve_mode)
    View curveMode;
    @BindView(R.id.ll_period_select)
    ViewGroup groupPeriodSelect;
    @BindView(R.id.iv_refer_curve)
    ImageView ivReferCurve;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_mode_easy_read)
    TextView tvModeEasyRead;
    @BindView(R.id.tv_mode_actual)
    TextView tvModeActual;
    @BindView(R.id.tv_period_date)
    TextView tvPeriodDate;
    @BindView(R.id.iv_curve_select_left)
    ImageView ivSwitchPrePeriod;
    @BindView(R.id.iv_curve_select_right)
    ImageView ivSwitchNextPeriod;

    /**
     * Readings currently drawn; refreshChart replaces null with an empty list before use.
     */
    private List<TemperatureModel> dataList;
    /**
     * Last easy-read server result, reused by refreshChartData until the period is changed by hand
     * or a fetch fails.
     */
    private List<TemperatureModel> serverDataList;
    /**
     * Periods without future ones, loaded in initData; refreshChartData does nothing while this is
     * null or empty.
     */
    private List<PeriodInfo> periodInfoList;
    /**
     * Periods grouped by four-digit start year, built once on the first dialog open; LinkedHashMap
     * keeps years in the order they first appear in periodInfoList.
     */
    private Map<String, List<PeriodInfo>> periodYearMap = new LinkedHashMap<>();
    private ReferCurveGuidePopupWindow referCurveGuidePopupWindow;
    private boolean isEasyRead;
    /**
     * Set by every manual period change so the next easy-read refresh fetches from the server
     * instead of reusing serverDataList; cleared when that fetch starts.
     */
    private boolean isChangePeriodManually;
    private BelvatixLoadingDialog pd;
    private SlideGuideView slideGuideView;
    private Handler handler = new Handler();
    /**
     * Index into periodInfoList; index 0 is the one the chart is told is the current period, and
     * the left button moves to higher indexes.
     */
    private int currentPeriodIndex;
    private AlertPeriod alertPeriod;
    private int familyMemberId;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_horizontal_temperature_curve;
    }

    @Override
    protected void initData() {
        familyMemberId = UserBusinessManager.getInstance().getFamilyMemberId();
        periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
    }

    @Override
    protected void initView() {
        chart.setScaleEnabled(false);
        // The easy-read view is passed with false: if it isn't selected yet, actual mode is
        // selected and the chart is loaded from local data.
        refreshReadData(tvModeEasyRead, false);
        // Runs 100 ms later so the chart has had time to lay out before its bottom offset is read.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSelectPeriodView();
            }
        }, 100L);
    }

    /**
     * 基于体温图下方Legend高度动态设置底部周期选择View高度
     */
    private void addSelectPeriodView() {
        // When the offset is still zero the layout is left unchanged, keeping the period
        // selector's margin from the layout file.
        float offsetBottom = chart.getViewPortHandler().offsetBottom();
        if (offsetBottom != 0F) {
            Logger.d("Chart offset bottom(dp) = " + Utils.convertPixelsToDp(offsetBottom));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupPeriodSelect.getLayoutParams();
            params.bottomMargin = (int) offsetBottom;
            groupPeriodSelect.setLayoutParams(params);
        }
    }

    /**
     * Acts only when the tapped mode view isn't already selected, so tapping the active mode again
     * neither reloads the chart nor shows the loading dialog.
     */
    private void refreshReadData(View view, boolean isEasyRead) {
        if (!view.isSelected()) {
            this.isEasyRead = isEasyRead;
            tvModeEasyRead.setSelected(isEasyRead);
            tvModeActual.setSelected(!isEasyRead);
            refreshChartData();
        }
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
    }

    @OnClick(R.id.iv_header_back)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_refer_curve)
    void clickReferCurve(View v) {
        // The icon's selection doubles as the popup's open state: selected means the popup is
        // showing.
        boolean selected = v.isSelected();
        v.setSelected(!selected);

        // The popup is built once; its dismiss listener clears the icon's selection however the
        // popup closes, including from onBackPressed.
        if (referCurveGuidePopupWindow == null) {
            referCurveGuidePopupWindow = new ReferCurveGuidePopupWindow(this, ivReferCurve);
            referCurveGuidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivReferCurve.setSelected(false);
                }
            });
        }

        if (selected) {
            referCurveGuidePopupWindow.dismiss();
        } else {
            BelvatixStatistics.onEvent("PageLandscape_ButtonReferenceCurve_Click");
            referCurveGuidePopupWindow.show();
        }
    }

    @OnClick(R.id.tv_mode_easy_read)
    void clickEasyReadMode(View v) {
        BelvatixStatistics.onEvent("PageLandscape_ViewEasyMode_Selected");
        refreshReadData(v, true);
    }

    @OnClick(R.id.tv_mode_actual)
    void clickActualMode(View v) {
        BelvatixStatistics.onEvent("PageLandscape_ViewRealMode_Selected");
        refreshReadData(v, false);
    }

    @OnClick(R.id.tv_period_date)
    void showPeriodSelectDialog() {

        BelvatixStatistics.onEvent("PageLandscape_CheckMoreCycle_TimeSelected");

        // With no periods there is nothing to pick, so only a toast is shown.
        if (periodInfoList == null || periodInfoList.isEmpty()) {
            toastNoMorePeriod();
        } else {
            // Grouping is built only once, so the dialog reflects periodInfoList as it was on the
            // first open.
            if (periodYearMap.size() == 0) {
                Calendar calendar = Calendar.getInstance();
                for (PeriodInfo periodInfo : periodInfoList) {
                    calendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()));
                    // %tY formats the calendar's year as four digits, for example a start in March
                    // 2021 goes under the key "2021".
                    String year = String.format("%tY", calendar);
                    List<PeriodInfo> periodYearList = periodYearMap.get(year);
                    if (periodYearList == null) {
                        periodYearList = new ArrayList<>();
                    }
                    periodYearList.add(periodInfo);
                    periodYearMap.put(year, periodYearList);
                }
            }

            // The dialog is created once and keeps the wheel data it built from periodYearMap at
            // that time.
            if (alertPeriod == null) {
                alertPeriod = new AlertPeriod(this);
            }
            alertPeriod.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object obj) {
                    isChangePeriodManually = true;
                    // The callback receives the chosen PeriodInfo, and its position in
                    // periodInfoList becomes the new index.
                    currentPeriodIndex = periodInfoList.indexOf(obj);
                    refreshChartData();
                }
            });
        }
    }

    @OnClick(R.id.iv_curve_select_left)
    void clickLeftSelectButton() {
        BelvatixStatistics.onEvent("PageLandscape_CheckMoreCycle_Left");
        // The left button moves to the next higher index; at the last index it only toasts.
        if (currentPeriodIndex >= periodInfoList.size() - 1) {
            toastNoMorePeriod();
        } else {
            isChangePeriodManually = true;
            currentPeriodIndex++;
            refreshChartData();
        }
    }

    @OnClick(R.id.iv_curve_select_right)
    void clickRightSelectButton() {
        BelvatixStatistics.onEvent("PageLandscape_CheckMoreCycle_Right");
        // The right button moves to the next lower index; at index 0 it only toasts.
        if (currentPeriodIndex <= 0) {
            toastNoMorePeriod();
        } else {
            isChangePeriodManually = true;
            currentPeriodIndex--;
            refreshChartData();
        }
    }

    @OnClick(R.id.ll_curve_mode)
    void showCurveModeNote() {
        new CurveModeNoteDialog(this).show();
    }

    private void toastNoMorePeriod() {
        ToastUtil.showDefaultToast(R.string.curve_text_nomoredata);
    }

    @Override
    protected void process() {
        // Loads the chart for the current index, then starts the first-run guide chain.
        refreshChartData();
        showGuide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageLandscapeCurve");
    }

    private void refreshChartData() {
        // Returning here also skips the loading dialog, so an empty period list shows neither
        // chart data nor progress.
        if (periodInfoList == null || periodInfoList.isEmpty()) return;
        refreshSelectButton();
        showProgressDialog();

        // The period's last day is its start plus duration minus one days; for a 28-day period
        // starting on the 1st, endDate lands on the 28th.
        final PeriodInfo pModel = periodInfoList.get(currentPeriodIndex);
        final Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(TimeUtil.getTimeInMillis(pModel.getMenstruationStartTime()));
        final Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(getTimeMillisAfterStart(pModel.getMenstruationStartTime(), pModel.getPeriodDuration() - 1));
        // Queries use endDate plus one day as the exclusive end, so the whole last day is
        // included.
        int startTimestamp = TimeUtil.getTimestamp(startDate.getTimeInMillis());
        if (isEasyRead) {
            // The cached server list is reused only when no period was changed by hand; switching
            // modes on the same period therefore doesn't refetch.
            if (serverDataList != null && serverDataList.size() != 0 && !isChangePeriodManually) {
                dataList = serverDataList;
                refreshChart(startDate, endDate);
            } else {
                isChangePeriodManually = false;
                // Arguments: end timestamp, span from period start to that end in
                // TimeUtil.getTimestamp units, 0, true, and a callback; for the 28-day example the
                // span covers 28 days.
                TemperatureManager.getInstance().getTemperatureModelFromServer(this,
                        familyMemberId,
                        TimeUtil.getTimestamp(TimeUtil.addDays(endDate.getTimeInMillis(), 1).getTimeInMillis()),
                        TimeUtil.getTimestamp(TimeUtil.addDays(endDate.getTimeInMillis(), 1).getTimeInMillis()) - startTimestamp,
                        0,
                        true,
                        new com.basic.util.Callback() {
                            @Override
                            public void doCallback(Boolean bool, Object obj) {
                                // On failure, both lists are cleared, so the chart shows no
                                // readings and the next easy-read refresh fetches again.
                                if (bool) {
                                    serverDataList = (List<TemperatureModel>) obj;
                                    dataList = serverDataList;
                                } else {
                                    serverDataList = null;
                                    dataList = null;
                                }
                                refreshChart(startDate, endDate);
                            }
                        });
            }
        } else {
            // Actual mode reads local data for the same start and exclusive end, using the self
            // member id rather than familyMemberId.
            dataList = TemperatureManager.getInstance().getChartShowData(
                    this,
                    startTimestamp,
                    TimeUtil.getTimestamp(TimeUtil.addDays(endDate.getTimeInMillis(), 1).getTimeInMillis()),
                    UserBusinessManager.getInstance().getSelfMemberId());
            refreshChart(startDate, endDate);
        }
    }

    /**
     * Runs on each load path, after dataList has been set by a cache hit, a server callback or a
     * local read.
     */
    private void refreshChart(Calendar startDate, Calendar endDate) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // The empty text is shown only when there are no readings; the chart is still redrawn with
        // the new axis labels.
        tvEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        chart.setCurrentPeriod(currentPeriodIndex == 0);
        // The upper limit line is updated only when the period has meta info; otherwise the chart
        // keeps any line it already has.
        PeriodInfo.MetaInfo metaInfo = periodInfoList.get(currentPeriodIndex).getMetaInfo();
        if (metaInfo != null) {
            chart.setUpperLimitLine(metaInfo.getTemperatureCoverLine());
        }
        chart.setXAxisLabel(startDate.getTimeInMillis(), endDate.getTimeInMillis());
        TemperatureEntryConfig config = new TemperatureEntryConfig();
        config.setCircleHoleRadius(2.5F);
        config.setCircleRadius(4F);
        // Entries are built with a fill-in for missing days, drawn with 4 radius circles and 2.5
        // radius holes.
        chart.showTemperatureChart(Utils.convertTemperatureModel2EntryWithMissingData(this, dataList, config, Constants.TEMPERATURE_TYPE.CURVE));
        // The loading dialog stays up 600 ms after drawing; the slide hint check runs at the same
        // time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showSlideCurve();
            }
        }, 600L);
        setPeriodDate(startDate.getTimeInMillis(), endDate.getTimeInMillis());
    }

    /**
     * One period gives size - 1 = 0, so the first branch runs: the left button is hidden and the
     * right one shown, and tapping right toasts.
     */
    private void refreshSelectButton() {
        if (currentPeriodIndex >= periodInfoList.size() - 1) {
            ivSwitchPrePeriod.setVisibility(View.GONE);
            ivSwitchNextPeriod.setVisibility(View.VISIBLE);
        } else if (currentPeriodIndex <= 0) {
            ivSwitchPrePeriod.setVisibility(View.VISIBLE);
            ivSwitchNextPeriod.setVisibility(View.GONE);
        } else {
            ivSwitchPrePeriod.setVisibility(View.VISIBLE);
            ivSwitchNextPeriod.setVisibility(View.VISIBLE);
        }
    }

    private void showSlideCurve() {
        // The slide hint is offered only for periods with at least 30 readings.
        if (dataList.size() < 30) {
            return;
        }

        boolean isShowSlideCurve = SharePrefsNoCacheUtil.getInstance().getBoolean(SHOW_SLIDE_CURVE, false);

        if (!isShowSlideCurve) {
            // The overlay is added to the activity's content frame, on top of the page.
            final ViewGroup rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            if (slideGuideView == null) {
                slideGuideView = new SlideGuideView(this);
            }
            // Tapping the overlay removes it and stores the flag, so it is shown at most until
            // first dismissed.
            slideGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootView.removeView(slideGuideView);
                    SharePrefsNoCacheUtil.getInstance().setBoolean(SHOW_SLIDE_CURVE, true);
                }
            });

            // The parent check keeps repeated refreshes from adding the same overlay view twice.
            if (slideGuideView.getParent() == null) {
                rootView.addView(slideGuideView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (referCurveGuidePopupWindow != null) {
            referCurveGuidePopupWindow.destroy();
        }

        slideGuideView = null;

        // Clears pending runnables on the shared handler, including the dialog dismissal, the
        // slide hint and the dialog's wheel update, so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);

        if (pd != null) {
            pd.dismiss();
            pd = null;
        }

    }

    @Override
    public void onBackPressed() {
        // The first back press closes the reference-curve popup; only a second one leaves the
        // page.
        if (referCurveGuidePopupWindow != null && referCurveGuidePopupWindow.isShowing()) {
            referCurveGuidePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 经期周期显示到UI上
     *
     * @param startMills 周期开始时间
     * @param endMills   周期结束时间
     */
    private void setPeriodDate(long startMills, long endMills) {
        String periodDate = getString(R.string.curve_landscape_cycle);
        String twoSpace = getString(R.string.space) + getString(R.string.space);
        String start = TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(startMills));
        String end = TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(endMills));
        SpannableString span = new SpannableString(periodDate + twoSpace + start + "~" + end);
        int color = getResources().getColor(R.color.black_transparent_35);
        // Only the date range after the label and two spaces is greyed; the label keeps the text
        // view's colour.
        span.setSpan(new ForegroundColorSpan(color), periodDate.length() + twoSpace.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPeriodDate.setText(span);
    }

    private void showProgressDialog() {
        // One non-cancelable dialog is reused for every refresh, so the user can't dismiss it
        // while data loads.
        if (pd == null) {
            pd = new BelvatixLoadingDialog(this);
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.show();
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * Dialog with a year wheel and a period wheel built from periodYearMap; both wheels list
     * entries in reverse of the map's order.
     */
    private class AlertPeriod extends AlertV2BaseView implements TosGallery.OnEndFlingListener {

        private WheelTextAdapter yearAdapter;
        private WheelTextAdapter periodAdapter;
        private WheelView yearWheel;
        private WheelView periodWheel;

        private ArrayList<WheelTextInfo> wheelYears = new ArrayList<>();
        /**
         * Year to reversed list of period labels for that year.
         */
        private Map<String, ArrayList<WheelTextInfo>> wheelPeriodMap = new HashMap<>();
        /**
         * Maps each label's hashCode to its PeriodInfo; doConfirm looks up the same label object
         * to get the chosen period.
         */
        private Map<Integer, PeriodInfo> periodWheelMap = new HashMap<>();
        /**
         * Year chosen on the year wheel, applied to the period wheel by runnable after a delay.
         */
        private String year;
        /**
         * Year whose list the period wheel holds now; doConfirm reads the chosen label from this
         * year's list.
         */
        private String shownYear;

        /**
         * Replaces the period wheel's data with the list for year and records it as shown.
         */
        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                shownYear = year;
                periodAdapter.setData(getPeriodList(year));
            }
        };


        public AlertPeriod(Context context) {
            super(context);
            init(context);

        }

        private void init(Context context) {
            initData();
            initView(context);
            initSelection();
        }

        private void initData() {
            //拼装数据
            int i = 0;
            // i is the year's position in map order and is also stored on each of its period
            // labels.
            for (Iterator<String> iterator = periodYearMap.keySet().iterator(); iterator.hasNext(); i++) {
                String year = iterator.next();
                wheelYears.add(new WheelTextInfo(i, year, false));

                ArrayList<WheelTextInfo> temp = new ArrayList<>();
                List<PeriodInfo> tempList = periodYearMap.get(year);
                for (int j = 0; j < tempList.size(); j++) {
                    PeriodInfo info = tempList.get(j);
                    String start = TimeUtil.showMonthDayComplexFormat(HorizontalTemperatureCurveActivity.this.context, info.getMenstruationStartTime());
                    // The label end is the period's last day, computed as in refreshChartData,
                    // formatted as month and day.
                    long endMills = getTimeMillisAfterStart(info.getMenstruationStartTime(), info.getPeriodDuration() - 1);
                    String end = TimeUtil.showMonthDayComplexFormat(HorizontalTemperatureCurveActivity.this.context, TimeUtil.getTimestamp(endMills));
                    WheelTextInfo textInfo = new WheelTextInfo(i, start + "~" + end, false);
                    temp.add(textInfo);
                    periodWheelMap.put(textInfo.hashCode(), info);
                }
                // Each year's periods and the year list itself are reversed, so the wheels run
                // opposite to the map and periodInfoList order.
                Collections.reverse(temp);
                wheelPeriodMap.put(year, temp);
            }
            Collections.reverse(wheelYears);

        }

        private void initView(Context context) {


            initTitleView(R.layout.alert_select_period, R.string.alert_title_select_cycle);

            yearWheel = (WheelView) findViewById(R.id.wheel_year);
            periodWheel = (WheelView) findViewById(R.id.wheel_period);

            yearAdapter = new WheelTextAdapter(context);
            yearWheel.setAdapter(yearAdapter);
            yearAdapter.setData(wheelYears);


            periodAdapter = new WheelTextAdapter(context);
            periodWheel.setAdapter(periodAdapter);
            // After the reverse, the last wheel year is the first key added to periodYearMap; its
            // periods fill the wheel until runnable replaces them.
            String year = wheelYears.get(wheelYears.size() - 1).text;
            shownYear = year;
            periodAdapter.setData(getPeriodList(year));

            yearWheel.setOnEndFlingListener(this);
            periodWheel.setOnEndFlingListener(this);

        }

        /**
         * Selects the current period's year, then the first label in that year's list starting
         * with the period's formatted start date.
         */
        private void initSelection() {
            PeriodInfo periodInfo = periodInfoList.get(currentPeriodIndex);
            String start = TimeUtil.showMonthDayComplexFormat(HorizontalTemperatureCurveActivity.this.context, periodInfo.getMenstruationStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()));
            // Sets year but not shownYear; shownYear catches up when runnable runs.
            year = String.format("%tY", calendar);
            for (int i = 0; i < wheelYears.size(); i++) {
                if (wheelYears.get(i).text.equals(year)) {
                    yearWheel.setSelection(i);
                    List<WheelTextInfo> tempList = wheelPeriodMap.get(year);
                    for (int j = 0; j < tempList.size(); j++) {
                        // Matching by prefix works because every label is the start date followed
                        // by "~" and the end date.
                        if (tempList.get(j).text.startsWith(start)) {
                            periodWheel.setSelection(j);
                            break;
                        }
                    }
                    break;
                }
            }
        }


        /**
         * Returns null for a year with no entry in wheelPeriodMap.
         */
        private ArrayList<WheelTextInfo> getPeriodList(String year) {
            return wheelPeriodMap.get(year);
        }

        @Override
        public void show(BaseAlertCallback cb) {
            super.show(cb);
            // updatePeriod posts the period list reload 100 ms ahead, then initSelection sets year
            // and the wheel positions for the current period.
            updatePeriod();
            initSelection();
        }


        @Override
        protected void doConfirm() {
            dismissByAnimation();
            if (callback != null) {
                // The shown year is the one whose reversed list the period wheel currently holds.
                // The period wheel position indexes that list.
                List<WheelTextInfo> shownPeriods = wheelPeriodMap.get(shownYear);
                // Clamping keeps the position inside the shown list when the wheel position
                // exceeds the list's last index.
                WheelTextInfo wheelTextInfo = shownPeriods.get(Math.min(periodWheel.getSelectedItemPosition(), shownPeriods.size() - 1));
                PeriodInfo periodInfo = periodWheelMap.get(wheelTextInfo.hashCode());
                callback.doCallback(periodInfo);
            }
        }


        /**
         * Debounces reloads: a pending update is dropped and a new one posted 100 ms later, so
         * quick flings reload the period wheel once.
         */
        private void updatePeriod() {
            HorizontalTemperatureCurveActivity.this.handler.removeCallbacks(runnable);
            HorizontalTemperatureCurveActivity.this.handler.postDelayed(runnable, 100L);


        }


        @Override
        public void onEndFling(TosGallery v) {
            // Only the year wheel triggers a reload; flinging the period wheel just moves its
            // position, which doConfirm reads.
            if (v == yearWheel) {
                year = wheelYears.get(yearWheel.getSelectedItemPosition()).text;
                updatePeriod();
            }
        }
    }




    /**
     * Adds whole calendar days to the start, so the result keeps the start's time of day; days of
     * 27 from the 1st gives the 28th.
     */
    public long getTimeMillisAfterStart(int start, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(start));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Explains the chart modes; opened by tapping the mode area.
     */
    private class CurveModeNoteDialog extends FeoDialogConverter {

        public CurveModeNoteDialog(Context context) {
            super(context);
        }

        @Override
        public View createView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_curve_mode_note, null);
        }

        @Override
        public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
            int screenWidth = CommonUtil.getScreenWidth(HorizontalTemperatureCurveActivity.this);
            CommonUtil.getScreenHeight(HorizontalTemperatureCurveActivity.this);
            // Auto-dismiss is off, so the OK handler dismisses the dialog itself; side margins are
            // a quarter of the screen width each.
            return builder.setAutoDismiss(false)
                    .setMargin(screenWidth / 4, screenWidth / 4)
                    .setTitle(R.string.common_instruction_title)
                    .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(FeoDialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        @Override
        public void bindView(View bindView) {
            ButterKnife.bind(this, bindView);
        }
    }

    /**
     * Shows at most one guide per call: the curve-mode guide if its flag is unset, otherwise the
     * period-switch guide if its flag is unset.
     */
    private void showGuide() {
        boolean hasShowEasyModeGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_easy_mode", false);
        boolean hasShowSwitchPeriodGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_switch_period", false);
        if (!hasShowEasyModeGuide) {
            showCurveModeGuide();
        } else if (!hasShowSwitchPeriodGuide) {
            showSwitchPeriodGuide();
        }
    }

    /**
     * Shown only while the switch-period flag is unset; tapping the guide hides it and moves on to
     * the period-switch guide.
     */
    private void showCurveModeGuide() {
        boolean hasShowGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_switch_period", false);
        if (!hasShowGuide) {
            View mode = GuideViewUtils.getRightGuideView(this, R.string.tutorial_text_optimized);
            GuideView easyModeGuide = GuideView.newInstance(this)
                    .setTargetView(curveMode)
                    .setCustomGuideView(mode)
                    .setDirection(GuideView.Direction.ALIGN_RIGHT_BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setCorner(CommonUtil.dpToPx(5))
                    .setOnClickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView(GuideView guideView) {
                            guideView.hide();
                            showSwitchPeriodGuide();
                        }
                    }).build();

            // The flag is stored before the guide is shown, so it counts as seen even if the page
            // closes while it is open.
            SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_horizontal_easy_mode", true);

            easyModeGuide.show();
        }
    }

    private void showSwitchPeriodGuide() {
        // The flag check stops this guide from showing twice, whether it is reached from showGuide
        // or from the curve-mode guide's tap.
        boolean hasShowGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_switch_period", false);
        if (!hasShowGuide) {
            View switchPeriodView = View.inflate(this, R.layout.layout_guide_switch_curve_period, null);
            GuideView switchPeriodGuide = GuideView.newInstance(this)
                    .setTargetView(groupPeriodSelect)
                    .setCustomGuideView(switchPeriodView)
                    .setDirection(GuideView.Direction.TOP)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setCorner(CommonUtil.dpToPx(5))
                    .setOffset(-CommonUtil.dpToPx(20), 0)
                    .setOnClickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView(GuideView guideView) {
                            guideView.hide();
                        }
                    }).build();

            SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_horizontal_switch_period", true);

            switchPeriodGuide.show();
        }
    }

}
