/*
 * Runs a guided basal-thermometer measuring test that checks the device is connected, plays a
 * loading animation while the user measures, and then compares how long the measurement took with
 * a fixed 120-second average. BLE callbacks store the latest reading and handle connection loss.
 * An event-bus notification signals that the sample buffer is complete. The result view then shows
 * the reading and a text verdict, and animates the user's curve point by point over a fixed
 * reference curve. The flag hasStartMeasure ties these together: it is set when a test starts and
 * cleared when the curve animation finishes, so completion events outside a test are ignored.
 */
package com.bm.android.thermometer.module.home.measure;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.unit.TemperatureUnit;

import com.airbnb.lottie.LottieAnimationView;
import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.ble.BleCallback;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.exceptions.NoDeviceExistException;
import com.bm.android.thermometer.ble.exceptions.NotEnableBleException;
import com.bm.android.thermometer.ble.exceptions.NotSupportBleException;
import com.bm.android.thermometer.ble.model.Temperature;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.temperature.RefreshCode;
import com.bm.android.thermometer.temperature.Utils;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.utils.BindUtils;
import com.bm.android.thermometer.utils.UnitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeasureHabitActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    TitleBar toolbar;

    @BindView(R.id.tv_test_measure_tip)
    TextView tvTestMeasureTip;

    @BindView(R.id.tv_measure_success)
    TextView tvMeasureSuccess;

    @BindView(R.id.tv_measure_temperature)
    TextView tvMeasureTemperature;

    @BindView(R.id.ll_btn)
    ViewGroup groupBtn;

    @BindView(R.id.tv_measure_result)
    TextView tvMeasureResult;

    @BindView(R.id.btn_remeasure)
    Button btnRemeasure;

    @BindView(R.id.btn_back_to_home)
    Button btnBackToHome;

    @BindView(R.id.iv_loading)
    LottieAnimationView ivLoading;

    @BindView(R.id.btn_start_test)
    TextView btnStartTest;

    @BindView(R.id.ll_chart)
    ViewGroup groupChart;

    @BindView(R.id.ll_testing)
    ViewGroup groupTesting;

    @BindView(R.id.chart)
    LineChart chart;

    /**
     * Created with the looper of the thread that constructs the activity. It drives the curve
     * animation, so every pending dynamicalAddRunnable must be removed on reset and destroy.
     */
    private Handler handler = new Handler();

    private BelvatixLoadingDialog dialog;

    /**
     * Reacts to the sample-complete event only during a started test. The sample count is passed
     * to showMeasureResult as the elapsed seconds, and measuredTemperature is whatever MEASURE_GET
     * stored last, or 0 if no reading arrived.
     */
    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == RefreshCode.MEASURE_SAMPLE_GET_COMPLETE) {
                Logger.i("measure habit receive MEASURE_SAMPLE_GET_COMPLETE.");
                if (!hasStartMeasure) {
                    Logger.i("measure habit not start");
                } else {
                    myTemperatures = TemperatureManager.getInstance().getOriginalData();
                    Logger.i("measure habit sample data：" + Arrays.toString(myTemperatures));
                    showMeasuredTemperature(measuredTemperature);
                    showMeasureResult(myTemperatures.length);
                }
            }
        }
    };

    private BelvatixBleDevice bleDevice;
    private int startTime;

    /**
     * Connection lifecycle for the thermometer. Turning the adapter off closes the page, turning
     * it on reconnects, and a disconnect returns the UI to its start state. Both MEASURE_START and
     * DISCONNECTED report to FeoDeviceManager with the startTime stamped by doConnect, marking
     * success or failure respectively.
     */
    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case ADAPTER_STATE_OFF:
                    finish();
                    break;
                case ADAPTER_STATE_ON:
                    doConnect();
                    break;
                case MEASURE_START:
                    Logger.i("measure habit, ble start measure temperature.");
                    FeoDeviceManager.getInstance().recordConnect(context, startTime, true);
                    hidePd();
                    break;
                case MEASURE_GET:
                    Temperature temperature = (Temperature) object;
                    // The device sends hundredths of a degree Celsius, so 3652 becomes 36.52f.
                    measuredTemperature = new Double(temperature.getTemperatureInt() * 0.01).floatValue();
                    Logger.i("measure habit get temperature: " + measuredTemperature);
                    break;
                case DISCONNECTED:
                    Logger.i("measure habit, ble disconnected");
                    reset();
                    ToastUtil.showDefaultToast(R.string.disconnect_ble);
                    FeoDeviceManager.getInstance().recordConnect(context, startTime, false);
                    break;
            }
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_measure_habit;
    }

    @Override
    protected void initData() {
        getAverageMeasureTime();
        // The start button text is smaller outside Chinese, at 12 instead of 16.
        if (!LanguageManager.getInstance().isChinese(this)) {
            btnStartTest.setTextSize(12);
        } else {
            btnStartTest.setTextSize(16);
        }
    }

    private void getAverageMeasureTime() {
        // A fixed 2 * 60 = 120 seconds that each measured duration is compared against.
        averageMeasureSeconds = 2 * 60;
    }

    @Override
    protected void initView() {
        initChart();
    }

    private void initChart() {
        // The chart is display-only: no touch, axes, grid or legend. Zero viewport offsets let the
        // filled curves reach every edge of the view.
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.invalidate();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving while the loading animation runs asks for confirmation first, and fast
                // repeated taps are ignored.
                if (!CommonUtil.isFastDoubleClick()) {
                    if (ivLoading.isAnimating()) {
                        showConfirmExitDialog();
                    } else {
                        finish();
                    }
                }
            }
        });
    }


    private boolean hasStartMeasure;

    @OnClick(R.id.btn_start_test)
    void clickStartTest() {
        startTest();
    }

    private void startTest() {
        try {
            // Only an existing but disconnected device stops the test here. If the lookup throws,
            // the exception is printed and the test still starts.
            if (!BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER).isConnected()) {
                ToastUtil.showDefaultToast(R.string.disconnect_ble);
                return;
            }
        } catch (NoDeviceExistException e) {
            e.printStackTrace();
        } catch (NotSupportBleException e) {
            e.printStackTrace();
        }

        Logger.i("measure habit, click to start measure.");
        hasStartMeasure = true;
        changeView2Testing();
        startLoading();
    }

    @OnClick(R.id.btn_remeasure)
    void clickRemeasure() {
        Logger.i("measure habit, click to remeasure.");
        // reset cancels any curve animation and rebuilds the chart before the new test begins.
        reset();
        startTest();
    }

    @OnClick(R.id.btn_back_to_home)
    void clickBackToHome() {
        finish();
    }

    @Override
    protected void process() {
        chart.setData(getLineData());
        chart.invalidate();// reload chart
    }

    private LineData getLineData() {
        // Data set order matters: index 0 is the reference curve and index 1 is the user's curve,
        // which showMeasureResult and dynamicalAddEntry address by index.
        LineDataSet stableCurveSet = createTemperatureDataSet(STABLE_TEMPERATURES,
                getString(R.string.habbittest_text_para3), R.color.colorAssist1,
                R.drawable.gradient_stable_temperature_curve);

        // A null array gives a one-point placeholder, so index 1 exists before any samples arrive.
        LineDataSet myCurveSet = createTemperatureDataSet(null,
                getString(R.string.habbittest_text_para4), R.color.colorPrimary,
                R.drawable.gradient_my_temperature_curve);

        return new LineData(stableCurveSet, myCurveSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the app-settings and the enable-Bluetooth requests lead back here, and either way
        // the connection is simply tried again.
        if (requestCode == BelvatixBLE.REQUEST_APP_SETTINGS) {
            doConnect();
        } else if (requestCode == BelvatixBLE.REQUEST_ENABLE_BLE) {
            doConnect();
        }
    }

    private int averageMeasureSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy. If the device lookup fails, the page finishes
        // instead of running.
        LollypopEventBus.register(onEvent);
        try {
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            bleDevice.registerBleCallback(bleCallback);
            if (!bleDevice.isConnected()) {
                // The connecting dialog stays up until MEASURE_START hides it or the page is
                // destroyed.
                showPd();
                doConnect();
            }
        } catch (NoDeviceExistException | NotSupportBleException e) {
            finish();
        }
    }

    private void doConnect() {
        try {
            // Connects to the stored device address, and startTime is stamped only when connect
            // did not throw. If Bluetooth is off, the enable dialog is shown and its result
            // returns through onActivityResult.
            bleDevice.connect(FeoDeviceManager.getInstance().getAddress(this));
            startTime = TimeUtil.getTimestamp(System.currentTimeMillis());
        } catch (NotEnableBleException e) {
            BindUtils.showRequestBleEnableDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // An animating loader means a test is in progress, so back asks before leaving.
        if (ivLoading.isAnimating()) {
            showConfirmExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showConfirmExitDialog() {
        // Not cancelable, so the user must choose to stay, which only dismisses, or to leave,
        // which finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.confirm_exit_before_finish_test)
                .setPositiveButton(R.string.stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.common_button_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.i("measure habit, user exit while measuring.");
                        finish();
                    }
                });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the device lookup in onCreate failed.
        if (bleDevice != null) {
            bleDevice.unregisterBleCallback(bleCallback);
        }
        LollypopEventBus.unregister(onEvent);
        // Stops a curve animation that would otherwise keep touching the chart after destroy.
        handler.removeCallbacks(dynamicalAddRunnable);
        hidePd();
    }

    private float measuredTemperature;

    /**
     * Reference curve in hundredths of a degree Celsius, so 3460 plots as 34.60. It rises steeply
     * and then levels off.
     */
    private static final short[] STABLE_TEMPERATURES = {3460, 3520, 3540, 3554, 3562, 3570, 3576, 3581, 3585, 3589, 3592, 3594, 3597, 3599, 3601, 3603, 3604, 3606, 3607, 3608, 3609, 3610, 3611, 3612, 3613, 3614, 3615, 3616, 3617, 3617, 3618, 3619, 3619, 3620, 3621, 3621, 3622, 3622, 3623, 3623, 3624, 3624, 3625, 3625, 3626, 3626, 3627, 3627, 3627, 3628, 3628, 3628, 3629, 3629, 3629, 3630, 3630, 3630, 3631, 3631, 3631, 3631, 3631, 3632, 3632, 3632, 3632, 3633, 3633, 3633, 3633, 3633, 3634, 3634, 3634, 3634, 3634, 3634, 3635, 3635, 3635, 3635, 3635, 3635, 3635, 3636, 3636, 3636, 3636, 3636, 3636, 3636, 3637, 3637, 3637, 3637, 3637, 3637, 3637, 3637, 3637, 3637, 3637, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642};
    /**
     * Number of points each curve is sampled down to.
     */
    private static final int ENTRY_SIZE = 60;
    /**
     * Raw samples from TemperatureManager for the current test, also in hundredths of a degree.
     */
    private short[] myTemperatures;

    private LineDataSet createTemperatureDataSet(short[] data, String label, int color, int fillDrawable) {
        List<Entry> entries = getEntries(data);

        LineDataSet set = new LineDataSet(entries, label);
        // Smooth cubic curves with no point markers or value labels, filled below with the given
        // gradient drawable.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        set.setColor(getResources().getColor(color));
        set.setDrawFilled(true);
        set.setFillDrawable(getResources().getDrawable(fillDrawable));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLineWidth(2);
        set.setCircleRadius(3f);
        set.setDrawFilled(true);
        set.setDrawCircleHole(false);
        set.setHighLightColor(Color.rgb(244, 117, 117));

        return set;
    }

    /**
     * Samples ENTRY_SIZE evenly spaced entries from the temperatures; a null array yields a single starting entry.
     */
    private List<Entry> getEntries(short[] temperatures) {
        List<Entry> entries = new ArrayList<Entry>();
        if (temperatures == null) {
            // The placeholder point sits at x = 1 with the reference curve's first value of 34.60.
            entries.add(new Entry(1, STABLE_TEMPERATURES[0] * 1f / 100f));
        } else {
            // With fewer than ENTRY_SIZE samples count is 0, so all 60 points read index 0 and the
            // curve is flat. With 180 samples count is 3, and points read indices 0, 3, …, 177.
            int count = temperatures.length / ENTRY_SIZE;
            float val;
            for (int i = 0; i < ENTRY_SIZE; i++) {
                val = temperatures[i * count] * 1f / 100f;
                entries.add(new Entry(i, val));
            }
        }
        return entries;
    }

    private void startLoading() {
        changeView2Testing();
        ivLoading.playAnimation();
    }

    /**
     * Cancelling the animation also turns off the back-press confirmation, since that check reads
     * isAnimating.
     */
    private void stopLoading() {
        groupBtn.setVisibility(View.VISIBLE);
        groupTesting.setVisibility(View.GONE);
        ivLoading.cancelAnimation();
    }

    private void changeView2MeasureResult() {
        btnStartTest.setVisibility(View.GONE);
        groupTesting.setVisibility(View.GONE);
        groupChart.setVisibility(View.VISIBLE);
        groupBtn.setVisibility(View.VISIBLE);
    }

    private void changeView2Testing() {
        btnStartTest.setVisibility(View.GONE);
        groupTesting.setVisibility(View.VISIBLE);
        groupChart.setVisibility(View.GONE);
    }

    /**
     * Returns the page to its pre-test state: the start button is visible, the result views are
     * hidden, the temperature tip is restored, and the chart is rebuilt with the reference curve
     * and a placeholder.
     */
    private void reset() {
        handler.removeCallbacks(dynamicalAddRunnable);
        stopLoading();
        btnStartTest.setVisibility(View.VISIBLE);
        groupChart.setVisibility(View.GONE);
        groupTesting.setVisibility(View.GONE);
        groupBtn.setVisibility(View.GONE);
        resetMeasuredTemperature();
        resetTemperatureCurve();
    }

    private void showMeasureResult(int time) {
        Logger.d("measure habit costs = " + time + " seconds.");
        changeView2MeasureResult();
        // For example, 150 samples give diff = 30, which selects the "longer than average" text
        // with 150 s and 30 s. Exactly 120 gives the equal text, and 90 gives the shorter text
        // with a difference of 30.
        int diff = time - averageMeasureSeconds;
        if (diff > 0) {
            tvMeasureResult.setText(getString(R.string.habbittest_text_para63, getMinuteSecond(time), getMinuteSecond(diff)));
        } else if (diff == 0) {
            tvMeasureResult.setText(getString(R.string.habbittest_text_para62, getMinuteSecond(time)));
        } else {
            tvMeasureResult.setText(getString(R.string.habbittest_text_para61, getMinuteSecond(time), getMinuteSecond(Math.abs(diff))));
        }
        // Replaces the placeholder with the first real sample at x = 0, so the animation continues
        // from x = 1.
        chart.getData().getDataSetByIndex(1).clear();
        chart.getData().getDataSetByIndex(1).addEntry(new Entry(0, myTemperatures[0] * 1f / 100f));
        handler.post(dynamicalAddRunnable);
    }

    public String getMinuteSecond(int timeStamp) {
        // Splits seconds into minutes and remaining seconds, so 150 becomes 2 and 30.
        return UnitUtil.getMinuteSecond(this, timeStamp / 60, timeStamp % 60);
    }

    private void resetMeasuredTemperature() {
        tvTestMeasureTip.setVisibility(View.VISIBLE);
        tvMeasureSuccess.setVisibility(View.GONE);
        tvMeasureTemperature.setVisibility(View.GONE);
    }

    private void showMeasuredTemperature(float temperature) {
        tvTestMeasureTip.setVisibility(View.GONE);
        tvMeasureSuccess.setVisibility(View.VISIBLE);
        tvMeasureTemperature.setVisibility(View.VISIBLE);

        String unit = Utils.getTempUnit(this);

        // The reading is stored in Celsius and converted to the user's unit with two decimals.
        String t = "" + Utils.showTemperatureByUnit(this, temperature, TemperatureUnit.CELSIUS.getValue(), 2);
        SpannableString spanner = new SpannableString(t + unit);
        // Both spans cover only the unit suffix, from t.length() to the end, which shrinks it to
        // 60% and raises it as a superscript.
        spanner.setSpan(new RelativeSizeSpan(0.6f), t.length(), spanner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanner.setSpan(new SuperscriptSpan(), t.length(), spanner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMeasureTemperature.setText(spanner);
    }

    /**
     * Each run hides the loader and adds one point. dynamicalAddEntry reposts it until the curve
     * is complete.
     */
    private Runnable dynamicalAddRunnable = new Runnable() {
        @Override
        public void run() {
            stopLoading();
            dynamicalAddEntry(myTemperatures);
        }
    };

    private void resetTemperatureCurve() {
        chart.setData(getLineData());
    }

    private static final int INTERVAL = 50;

    private void dynamicalAddEntry(short[] temperatures) {
        LineData data = chart.getData();
        int myCurveEntryCount = data.getDataSetByIndex(1).getEntryCount();
        // The stride is at least 1 and the point count is capped at the sample count. For example,
        // 150 samples give stride 2 and 60 points from indices 0 to 118, while 40 samples give
        // stride 1 and 40 points.
        int interval = Math.max(temperatures.length / ENTRY_SIZE, 1);
        int minEntrySize = Math.min(temperatures.length, ENTRY_SIZE);
        if (myCurveEntryCount < minEntrySize) {
            // The next x equals the current entry count, so points are appended in order without
            // gaps.
            Entry entry = new Entry(myCurveEntryCount, temperatures[myCurveEntryCount * interval] * 1f / 100f);
            data.addEntry(entry, 1);
            // One point every 50 ms, so 60 points take about 3 seconds.
            handler.postDelayed(dynamicalAddRunnable, INTERVAL);
        } else {
            handler.removeCallbacks(dynamicalAddRunnable);
            // Clearing the flag here means later sample-complete events are ignored until the next
            // start.
            hasStartMeasure = false;
        }

        data.notifyDataChanged();
        chart.notifyDataSetChanged();
        // Scrolls to the reference curve's last x at the top of the chart so the newest part stays
        // in view.
        chart.moveViewTo(data.getDataSetByIndex(0).getEntryCount(),
                chart.getYChartMax(), YAxis.AxisDependency.LEFT);
    }

    private void showPd() {
        // The dialog is built once and reused on later calls.
        if (dialog == null) {
            dialog = new BelvatixLoadingDialog(this);
            dialog.setMessage(getString(R.string.connecting));
        }
        dialog.show();
    }

    private void hidePd() {
        // Dismisses only a dialog that is showing, so it is harmless to call from MEASURE_START,
        // onDestroy, or both.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
