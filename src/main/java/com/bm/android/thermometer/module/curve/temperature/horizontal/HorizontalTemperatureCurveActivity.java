/*
 * Shows a landscape temperature chart for one period from the current member's list of periods, in
 * either an easy-read mode or an actual mode. A refresh takes the period at currentPeriodIndex,
 * works out its start and end dates, and loads temperatures: easy-read data comes from the server
 * and is cached, while actual data comes from TemperatureManager.getChartShowData. refreshChart
 * then draws the entries, sets the empty hint and the date caption, and after a short delay
 * dismisses the progress dialog. The arrow buttons, the year and period wheel dialog and the mode
 * tabs each change the index or the mode and then call refreshChartData again. One-time guide
 * overlays are tracked by boolean preference keys.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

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

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.SharePrefsNoCacheUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntryConfig;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.wheel.TosGallery;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextAdapter;
import com.bm.android.thermometer.sys.widgets.wheel.WheelTextInfo;
import com.bm.android.thermometer.sys.widgets.wheel.WheelView;
import com.bm.android.thermometer.temperature.Constants;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.GuideViewUtils;
import com.bm.android.thermometer.widgets.AlertV2BaseView;
import com.bm.android.thermometer.widgets.GuideView;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Index 0 of periodInfoList is the one the chart marks as current; the left button moves to higher
 * indexes and the right button to lower ones.
 */
public class HorizontalTemperatureCurveActivity extends BaseActivity {

    /**
     * Preference key that is set once the slide guide overlay has been tapped, so it is not added
     * again.
     */
    private static final String SHOW_SLIDE_CURVE = "show_slide_curve";

    @BindView(R.id.chart_vertical_temperature_curve)
    TemperatureCurveChart chart;
    @BindView(R.id.tv_period_date)
    TextView tvPeriodDate;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_mode_easy_read)
    TextView tvModeEasyRead;
    @BindView(R.id.tv_mode_actual)
    TextView tvModeActual;
    @BindView(R.id.iv_curve_select_left)
    ImageView ivSwitchPrePeriod;
    @BindView(R.id.iv_curve_select_right)
    ImageView ivSwitchNextPeriod;
    @BindView(R.id.ll_period_select)
    ViewGroup groupPeriodSelect;
    @BindView(R.id.ll_curve_mode)
    View curveMode;
    @BindView(R.id.iv_refer_curve)
    ImageView ivReferCurve;

    /**
     * Created in the constructor, so it posts to the looper of the thread that builds the
     * activity; the delayed chart and wheel runnables all go through it.
     */
    private Handler handler;

    /**
     * Position in periodInfoList; the arrow buttons keep it between 0 and size - 1.
     */
    private int currentPeriodIndex;

    private boolean isEasyRead;

    /**
     * Set on every user period change and cleared only when an easy-read fetch starts, so a change
     * made in actual mode still forces a refetch on the next switch to easy-read.
     */
    private boolean isChangePeriodManually;

    /**
     * List that refreshChart draws; refreshChart replaces null with an empty list.
     */
    private List<TemperatureModel> dataList;

    private List<PeriodInfo> periodInfoList;

    /**
     * Four-digit year text mapped to that year's periods. It is filled once, on the first selector
     * tap, and keeps the order of periodInfoList.
     */
    private Map<String, List<PeriodInfo>> periodYearMap = new LinkedHashMap<>();

    private int familyMemberId;

    private ReferCurveGuidePopupWindow referCurveGuidePopupWindow;

    private SlideGuideView slideGuideView;

    private AlertPeriod alertPeriod;

    /**
     * Last successful easy-read server result; reused while the period stays the same.
     */
    private List<TemperatureModel> serverDataList;

    public HorizontalTemperatureCurveActivity() {
        handler = new Handler();
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_horizontal_temperature_curve;
    }

    @Override
    protected void initData() {
        familyMemberId = UserBusinessManager.getInstance().getSelfMemberId(context);
        // Future periods are left out, so the selector and the arrows only reach periods that have
        // started.
        periodInfoList = PeriodInfoManager.getInstance().getPeriodsNoFuture(context);
    }

    @Override
    protected void initView() {
        chart.setScaleEnabled(false);
        // The easy-read tab starts unselected, so this call goes through, sets actual mode and
        // draws the first chart.
        refreshReadData(tvModeEasyRead, false);
        // Delayed by 100 ms so the chart's bottom offset is known before the selector is moved.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                addSelectPeriodView();
            }
        }, 100);
    }

    /**
     * 将选周期的控件固定到曲线底部
     */
    private void addSelectPeriodView() {
        // The chart's bottom offset in pixels; while it is still 0 the layout is left as it is.
        float offsetBottom = chart.getViewPortHandler().offsetBottom();
        if (offsetBottom != 0) {

            Logger.d("Chart offset bottom(dp) = " + TemperatureUtils.convertPixelsToDp(offsetBottom));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupPeriodSelect
                    .getLayoutParams();
            // Using the offset as the bottom margin lines the selector up with the bottom edge of
            // the plot area.
            params.bottomMargin = (int) offsetBottom;
            groupPeriodSelect.setLayoutParams(params);
        }
    }

    /**
     * 刷新正常模式和调整模式
     */
    private void refreshReadData(View view, boolean isEasyRead) {
        // Tapping a tab that is already selected does nothing, so the data is not reloaded.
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

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_refer_curve)
    void clickReferCurve(View view) {
        // The button's selected state follows the popup: it is set when shown and cleared by the
        // dismiss listener.
        boolean isSelected = view.isSelected();
        view.setSelected(!isSelected);
        // The popup is created on first use and reused; onDestroy and onBackPressed act on this
        // same instance.
        if (referCurveGuidePopupWindow == null) {
            referCurveGuidePopupWindow = new ReferCurveGuidePopupWindow(this, ivReferCurve);
            referCurveGuidePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ivReferCurve.setSelected(false);
                }
            });
        }
        // The state read before the toggle decides the action: a selected button dismisses, an
        // unselected one shows.
        if (isSelected)
            referCurveGuidePopupWindow.dismiss();
        else
            referCurveGuidePopupWindow.show();
    }

    @OnClick(R.id.tv_mode_easy_read)
    void clickEasyReadMode(View view) {
        refreshReadData(view, true);
    }

    @OnClick(R.id.tv_mode_actual)
    void clickActualMode(View view) {
        refreshReadData(view, false);
    }

    @OnClick(R.id.ll_period_select)
    void showPeriodSelectDialog() {
        // With no periods there is nothing to pick, so only the toast appears.
        if (periodInfoList == null || periodInfoList.isEmpty()) {
            toastNoMorePeriod();
        } else {
            // Filled once; the dialog below copies this map when it is built, so later changes to
            // the list are not seen.
            if (periodYearMap.size() == 0) {
                Calendar calendar = Calendar.getInstance();
                for (PeriodInfo periodInfo : periodInfoList) {
                    calendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()));
                    // %tY formats the calendar as a four-digit year, for example "2023"-style
                    // text, used as the key.
                    String year = String.format("%tY", calendar);
                    List<PeriodInfo> periodYearList = periodYearMap.get(year);
                    if (periodYearList == null)
                        periodYearList = new ArrayList<>();
                    periodYearList.add(periodInfo);
                    periodYearMap.put(year, periodYearList);
                }
            }

            // Created once; AlertPeriod.show resyncs the wheels to the current index on every
            // open.
            if (alertPeriod == null)
                alertPeriod = new AlertPeriod(this);

            alertPeriod.show(new BaseAlertCallback() {
                @Override
                public void doCallback(Object obj) {
                    // The selected PeriodInfo is mapped back to its index in periodInfoList. This
                    // sets isChangePeriodManually, so easy-read mode refetches the data.
                    isChangePeriodManually = true;
                    currentPeriodIndex = periodInfoList.indexOf(obj);
                    refreshChartData();
                }
            });
        }
    }

    @OnClick(R.id.iv_curve_select_left)
    void clickLeftSelectButton() {
        // Moving left raises the index, so the last index is the bound.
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
        // Moving right lowers the index, so 0 is the bound.
        if (currentPeriodIndex <= 0) {
            toastNoMorePeriod();
        } else {
            isChangePeriodManually = true;
            currentPeriodIndex--;
            refreshChartData();
        }
    }

    @OnClick(R.id.rl_curve_mode_note)
    void showCurveModeNote() {
        new CurveModeNoteDialog(this).show();
    }

    /**
     * Read-only note dialog for the two chart modes; it closes only through its OK button because
     * auto dismiss is off.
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
            // Both margin arguments are a quarter of the screen width, for example 480 px each on
            // a 1920 px wide screen.
            int screenWidth = CommonUtil.getScreenWidth(HorizontalTemperatureCurveActivity.this);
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

    private void toastNoMorePeriod() {
        ToastUtil.showDefaultToast(R.string.curve_text_nomoredata);
    }

    @Override
    protected void process() {
        refreshChartData();
        showGuide();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void refreshChartData() {
        // Without periods there is no date range to load, so nothing is refreshed.
        if (periodInfoList != null && !periodInfoList.isEmpty()) {
            refreshSelectButton();
            showProgressDialog();
            // currentPeriodIndex must be within the list here; the buttons and the dialog callback
            // are what set it.
            PeriodInfo pModel = periodInfoList.get(currentPeriodIndex);
            final Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(TimeUtil.getTimeInMillis(pModel.getMenstruationStartTime()));
            final Calendar endDate = Calendar.getInstance();
            // The end is duration - 1 days after the start: a 28-day period starting on the 1st
            // ends on the 28th.
            endDate.setTimeInMillis(getTimeMillisAfterStart(pModel.getMenstruationStartTime(), pModel.getPeriodDuration() - 1));
            // Start in the timestamp unit TimeUtil uses; both loaders take timestamps rather than
            // milliseconds.
            int startTimestamp = TimeUtil.getTimestamp(startDate.getTimeInMillis());
            if (isEasyRead) {
                if (serverDataList == null || serverDataList.size() == 0 || isChangePeriodManually) {
                    isChangePeriodManually = false;
                    // Easy-read data comes from the server and is cached in serverDataList. It is
                    // refetched only when nothing is cached yet or the period was changed by the
                    // user. The end timestamp is the day after endDate, and the second
                    // argument is that end minus startTimestamp.
                    TemperatureManager.getInstance().getTemperatureModelFromServer(this, familyMemberId, TimeUtil.getTimestamp(TimeUtil.addDays(endDate.getTimeInMillis(), 1).getTimeInMillis()), TimeUtil.getTimestamp(TimeUtil.addDays(endDate.getTimeInMillis(), 1).getTimeInMillis()) - startTimestamp, 0, true, new Callback() {
                        @Override
                        public void doCallback(Boolean aBoolean, Object o) {
                            if (aBoolean) {
                                serverDataList = (List<TemperatureModel>) o;
                                dataList = serverDataList;
                            } else {
                                // Nothing is kept for the new period, so the next easy-read
                                // refresh fetches again.
                                serverDataList = null;
                                dataList = null;
                            }
                            refreshChart(startDate, endDate);
                        }
                    });
                } else {
                    dataList = serverDataList;
                    refreshChart(startDate, endDate);
                }
            } else {
                // Actual mode loads data on every refresh, from the start to the day after
                // endDate, for the member id read again here.
                dataList = TemperatureManager.getInstance().getChartShowData(this, startTimestamp, TimeUtil.getTimestamp(TimeUtil.addDays(endDate.getTimeInMillis(), 1).getTimeInMillis()), UserBusinessManager.getInstance().getSelfMemberId(context));
                refreshChart(startDate, endDate);
            }
        }
    }

    private void refreshChart(Calendar startDate, Calendar endDate) {
        // A failed fetch leaves dataList null, so it becomes empty and the empty hint shows.
        if (dataList == null)
            dataList = new ArrayList<>();
        tvEmpty.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
        // The chart is told whether the newest period (index 0) is shown.
        chart.setCurrentPeriod(currentPeriodIndex == 0);
        // The upper limit line is set only when the period has meta info; otherwise the chart
        // keeps its previous line.
        PeriodInfo.MetaInfo metaInfo = periodInfoList.get(currentPeriodIndex).getMetaInfo();
        if (metaInfo != null) {
            chart.setUpperLimitLine(metaInfo.getTemperatureCoverLine());
        }
        // The x axis covers start to end of the period, matching the caption set below.
        chart.setXAxisLabel(startDate.getTimeInMillis(), endDate.getTimeInMillis());
        TemperatureEntryConfig config = new TemperatureEntryConfig();
        config.setCircleHoleRadius(2f);
        config.setCircleRadius(4f);
        // Missing days are filled in by the converter, using 4 px dots with 2 px holes from the
        // config above.
        chart.showChart(TemperatureUtils.convertTemperatureModel2EntryWithMissingData(this, dataList, config, Constants.TEMPERATURE_TYPE.CURVE));
        // After 600 ms the progress dialog opened in refreshChartData is dismissed and the slide
        // guide may be added; onDestroy clears this runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showSlideCurve();
            }
        }, 600);
        // The caption shows the same start and end dates that were used for loading.
        setPeriodDate(startDate.getTimeInMillis(), endDate.getTimeInMillis());
    }

    private void refreshSelectButton() {
        // With a single period both arrows are hidden; otherwise each arrow is hidden only at its
        // own end of the list.
        if (periodInfoList.size() == 1) {
            ivSwitchPrePeriod.setVisibility(View.GONE);
            ivSwitchNextPeriod.setVisibility(View.GONE);
        } else if (currentPeriodIndex >= periodInfoList.size() - 1) {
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
        // The guide is shown only for periods with at least 30 points and only until it has been
        // dismissed once.
        if (dataList.size() < 30 || SharePrefsNoCacheUtil.getInstance().getBoolean(SHOW_SLIDE_CURVE, false)) {
            return;
        }
        // The overlay goes into the window's content frame so it covers the whole activity.
        final FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        if (slideGuideView == null) {
            slideGuideView = new SlideGuideView(this);
        }
        // A tap removes the overlay and stores the flag, so later refreshes return early above.
        slideGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(slideGuideView);
                SharePrefsNoCacheUtil.getInstance().setBoolean(SHOW_SLIDE_CURVE, true);
            }
        });
        // The parent check keeps repeated refreshes from adding the same view twice.
        if (slideGuideView.getParent() == null)
            rootView.addView(slideGuideView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is released and pending handler work is dropped, including the delayed chart
        // and wheel runnables.
        if (referCurveGuidePopupWindow != null)
            referCurveGuidePopupWindow.destroy();
        slideGuideView = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the popup; only a second back leaves the activity.
        if (referCurveGuidePopupWindow != null && referCurveGuidePopupWindow.isShowing()) {
            referCurveGuidePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置周期日期文本
     */
    private void setPeriodDate(long startMills, long endMills) {
        String periodDate = getString(R.string.curve_landscape_cycle);
        // Two space strings separate the label from the dates.
        String space = getString(R.string.space) + getString(R.string.space);
        String start = TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(startMills));
        String end = TimeUtil.showYearMonthDayFormat(context, TimeUtil.getTimestamp(endMills));
        SpannableString span = new SpannableString(periodDate + space + start + "~" + end);
        int color = getResources().getColor(R.color.colorContent);
        // Only the date range is coloured: the span starts after the label and spaces, for example
        // at 4 when the label is 2 characters long, and runs to the end.
        span.setSpan(new ForegroundColorSpan(color), periodDate.length() + space.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPeriodDate.setText(span);
    }

    /**
     * Two linked wheels: the year wheel chooses which list of periods the period wheel shows, and
     * confirming hands the chosen PeriodInfo to the callback.
     */
    private class AlertPeriod extends AlertV2BaseView implements TosGallery.OnEndFlingListener {
        private WheelView yearWheel;
        private WheelView periodWheel;
        private WheelTextAdapter yearAdapter;
        private WheelTextAdapter periodAdapter;
        /**
         * Year rows, reversed after building so the years are in the opposite order to
         * periodYearMap.
         */
        private ArrayList<WheelTextInfo> wheelYears = new ArrayList<>();
        /**
         * Year text mapped to that year's period rows, each list reversed.
         */
        private Map<String, ArrayList<WheelTextInfo>> wheelPeriodMap = new HashMap<>();
        /**
         * Period row hashCode mapped to its PeriodInfo; doConfirm uses it to get from the selected
         * row back to the period.
         */
        private Map<Integer, PeriodInfo> periodWheelMap = new HashMap<>();

        /**
         * Year picked on the year wheel or set by initSelection; the update runnable reads it when
         * it runs.
         */
        private String year;
        /**
         * Year whose periods the period wheel shows at the moment.
         */
        private String shownYear;

        public AlertPeriod(Context context) {
            super(context);
            init(context);
        }

        /**
         * Order matters: the rows must exist before the adapters get data, and the adapters before
         * the selection is set.
         */
        private void init(Context context) {
            initData();
            initView(context);
            initSelection();
        }

        /**
         * Every row gets the index of its year as its first argument, counted in periodYearMap
         * order.
         */
        private void initData() {
            int i = 0;
            for (String year : periodYearMap.keySet()) {
                wheelYears.add(new WheelTextInfo(i, year, false));
                ArrayList<WheelTextInfo> temp = new ArrayList<>();
                List<PeriodInfo> tempList = periodYearMap.get(year);
                for (int j = 0; j < tempList.size(); j++) {
                    PeriodInfo info = tempList.get(j);
                    String start = TimeUtil.showMonthDayComplexFormat(HorizontalTemperatureCurveActivity.this.context, info.getMenstruationStartTime());
                    // The end date uses the same duration - 1 rule as refreshChartData, so the row
                    // text matches the chart caption.
                    long endMills = getTimeMillisAfterStart(info.getMenstruationStartTime(), info.getPeriodDuration() - 1);
                    String end = TimeUtil.showMonthDayComplexFormat(HorizontalTemperatureCurveActivity.this.context, TimeUtil.getTimestamp(endMills));
                    WheelTextInfo textInfo = new WheelTextInfo(i, start + "~" + end, false);
                    temp.add(textInfo);
                    periodWheelMap.put(textInfo.hashCode(), info);
                }
                // Each year's rows are reversed before storing, and the year list is reversed at
                // the end.
                Collections.reverse(temp);
                wheelPeriodMap.put(year, temp);
                i++;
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
            // After the reversal the last entry is the first year taken from periodYearMap; its
            // periods fill the wheel first.
            String year = wheelYears.get(wheelYears.size() - 1).text;
            shownYear = year;
            periodAdapter.setData(getPeriodList(year));

            yearWheel.setOnEndFlingListener(this);
            periodWheel.setOnEndFlingListener(this);
        }

        /**
         * Selects the current period's year, then the first row in that year whose text begins
         * with the formatted start date.
         */
        private void initSelection() {
            PeriodInfo periodInfo = periodInfoList.get(currentPeriodIndex);
            String start = TimeUtil.showMonthDayComplexFormat(HorizontalTemperatureCurveActivity.this.context, periodInfo.getMenstruationStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()));
            // The same %tY key used when periodYearMap was built, so it matches a year row.
            year = String.format("%tY", calendar);
            for (int i = 0; i < wheelYears.size(); i++) {
                if (wheelYears.get(i).text.equals(year)) {
                    yearWheel.setSelection(i);
                    List<WheelTextInfo> tempList = wheelPeriodMap.get(year);
                    for (int j = 0; j < tempList.size(); j++) {
                        // The match uses the row prefix, because a row is the start date, "~" and
                        // the end date.
                        if (tempList.get(j).text.startsWith(start)) {
                            periodWheel.setSelection(j);
                            return;
                        }
                    }
                }
            }
        }

        private ArrayList<WheelTextInfo> getPeriodList(String year) {
            return wheelPeriodMap.get(year);
        }

        @Override
        public void show(BaseAlertCallback cb) {
            // updatePeriod only posts a 100 ms task, so the initSelection call below sets year
            // first and the task then loads that year's rows.
            super.show(cb);
            updatePeriod();
            initSelection();
        }

        @Override
        protected void doConfirm() {
            dismissByAnimation();
            if (callback != null) {
                // The row is looked up in the list that the period wheel shows now.
                List<WheelTextInfo> shownPeriods = wheelPeriodMap.get(shownYear);
                // The selected position is clamped to the last row, since the wheel can keep an
                // index larger than the new list after the year changes.
                WheelTextInfo wheelTextInfo = shownPeriods.get(Math.min(periodWheel.getSelectedItemPosition(), shownPeriods.size() - 1));
                PeriodInfo periodInfo = periodWheelMap.get(wheelTextInfo.hashCode());
                callback.doCallback(periodInfo);
            }
        }

        /**
         * Removing the pending task before posting again means a quick run of flings loads the
         * rows only once, 100 ms after the last one.
         */
        private void updatePeriod() {
            HorizontalTemperatureCurveActivity.this.handler.removeCallbacks(runnable);
            HorizontalTemperatureCurveActivity.this.handler.postDelayed(runnable, 100);
        }

        private Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // shownYear is updated together with the adapter data so doConfirm reads the same
                // list the wheel displays.
                shownYear = year;
                periodAdapter.setData(getPeriodList(year));
            }
        };

        @Override
        public void onEndFling(TosGallery v) {
            // Both wheels report here, but only a stop on the year wheel changes the period list.
            if (v == yearWheel) {
                year = wheelYears.get(yearWheel.getSelectedItemPosition()).text;
                updatePeriod();
            }
        }

    }

    /**
     * 获取从周期开始日期后多少天的时间戳
     *
     * @param start 开始日期时间戳
     * @return 新生成的时间戳
     */
    public long getTimeMillisAfterStart(int start, int days) {
        // start is turned into milliseconds by TimeUtil; calendar days are then added in the
        // device time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtil.getTimeInMillis(start));
        // days may be 0, which gives the start day itself, as with a one-day period.
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    private void showGuide() {
        boolean hasShowEasyModeGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_easy_mode", false);
        boolean hasShowSwitchPeriodGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_switch_period", false);
        // The mode guide comes first and its tap leads into the period guide; only when the mode
        // guide has already been shown does the period guide appear on its own here.
        if (!hasShowEasyModeGuide) {
            showCurveModeGuide();
        } else if (!hasShowSwitchPeriodGuide) {
            showSwitchPeriodGuide();
        }
    }

    private void showCurveModeGuide() {
        // This guide is shown only while the switch-period flag is still false.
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
            // The flag is stored before the overlay is shown, so the guide is not shown again even
            // if the activity closes while it is up.
            SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_horizontal_easy_mode", true);
            easyModeGuide.show();
        }
    }

    private void showSwitchPeriodGuide() {
        boolean hasShowGuide = SharePrefsNoCacheUtil.getInstance().getBoolean("cache_guide_horizontal_switch_period", false);
        if (!hasShowGuide) {
            View switchPeriodView = View.inflate(this, R.layout.layout_guide_switch_curve_period, null);
            // The overlay points at the period selector from above.
            GuideView switchPeriodGuide = GuideView.newInstance(this).setTargetView(groupPeriodSelect)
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
            // Stored before showing, so this guide appears at most once whether it is reached from
            // showGuide or from the mode guide tap.
            SharePrefsNoCacheUtil.getInstance().setBoolean("cache_guide_horizontal_switch_period", true);
            switchPeriodGuide.show();
        }
    }
}
