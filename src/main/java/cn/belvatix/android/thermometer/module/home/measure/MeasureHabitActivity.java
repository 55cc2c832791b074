/*
 * Runs a measuring-habit test on the basal thermometer: it connects over BLE, lets the user start
 * a test, and when the sample-complete event arrives compares the recorded curve with a fixed
 * reference curve and reports the duration against a two-minute average. The BLE callback stores
 * the latest reading and reacts to adapter and connection changes. The event bus listener, gated
 * by hasStartMeasure, pulls the samples from TemperatureManager and switches to the result view.
 * The measured curve is then drawn one point at a time by a Handler-posted runnable until it has
 * ENTRY_SIZE points, which clears hasStartMeasure, and reset returns every view and the chart to
 * the start state for a re-measure or after a disconnect.
 */
package cn.belvatix.android.thermometer.module.home.measure;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ble.BleCallback;
import cn.belvatix.android.thermometer.ble.BelvatixBLE;
import cn.belvatix.android.thermometer.ble.BelvatixBleDevice;
import cn.belvatix.android.thermometer.ble.exceptions.NoDeviceExistException;
import cn.belvatix.android.thermometer.ble.exceptions.NotEnableBleException;
import cn.belvatix.android.thermometer.ble.exceptions.NotSupportBleException;
import cn.belvatix.android.thermometer.ble.model.Temperature;
import cn.belvatix.android.thermometer.control.FeoDeviceManager;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.sys.widgets.ToastUtil;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.temperature.RefreshCode;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.temperature.controller.TemperatureManager;
import cn.belvatix.android.thermometer.utils.BindUtils;
import cn.belvatix.android.thermometer.utils.UnitUtil;
import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.unit.TemperatureUnit;

import com.airbnb.lottie.LottieAnimationView;
import com.basic.controller.LanguageManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.CommonUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 测量体温习惯：测量结束后将本次测量曲线与标准曲线对比，并显示测量用时
 */
public class MeasureHabitActivity extends BaseActivity {
    /**
     * Reference curve in hundredths. getEntries divides each value by 100 and samples it down to
     * ENTRY_SIZE points with a stride of length / ENTRY_SIZE. Only its first value is used as the
     * starting point of the measured set.
     */
    private static final short[] STABLE_TEMPERATURES = new short[]{3460, 3520, 3540, 3554, 3562, 3570, 3576, 3581,
            3585, 3589, 3592, 3594, 3597, 3599, 3601, 3603, 3604, 3606, 3607, 3608, 3609, 3610, 3611, 3612, 3613, 3614,
            3615, 3616, 3617, 3617, 3618, 3619, 3619, 3620, 3621, 3621, 3622, 3622, 3623, 3623, 3624, 3624, 3625, 3625,
            3626, 3626, 3627, 3627, 3627, 3628, 3628, 3628, 3629, 3629, 3629, 3630, 3630, 3630, 3631, 3631, 3631, 3631,
            3631, 3632, 3632, 3632, 3632, 3633, 3633, 3633, 3633, 3633, 3634, 3634, 3634, 3634, 3634, 3634, 3635, 3635,
            3635, 3635, 3635, 3635, 3635, 3636, 3636, 3636, 3636, 3636, 3636, 3636, 3637, 3637, 3637, 3637, 3637, 3637,
            3637, 3637, 3637, 3637, 3637, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638, 3638,
            3638, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3639, 3640, 3640, 3640,
            3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3640, 3641, 3641, 3641, 3641, 3641, 3641, 3641,
            3641, 3641, 3641, 3641, 3641, 3641, 3641, 3641, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642,
            3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642, 3642};

    /**
     * Number of points each curve is drawn with; getEntries and dynamicalAddEntry both derive
     * their sampling stride from it.
     */
    private static final int ENTRY_SIZE = 60;
    /**
     * Delay in milliseconds between points of the animated measured curve; the 59 points added
     * after the initial one take about 59 × 50 = 2950 ms.
     */
    private static final int INTERVAL = 50;

    /**
     * Reference duration in seconds that showMeasureResult compares the sample count against;
     * getAverageMeasureTime sets it to 120.
     */
    private int averageMeasureSeconds;

    /**
     * Set when the user starts a test and cleared once the measured curve is fully drawn; while it
     * is false, sample-complete events are ignored.
     */
    private boolean hasStartMeasure;
    /**
     * Latest reading from MEASURE_GET. It is displayed only when the sample-complete event
     * arrives, so the value shown is the last reading received before that event.
     */
    private float measuredTemperature;
    /**
     * Samples from TemperatureManager for the current test, read by dynamicalAddRunnable on each
     * tick.
     */
    private short[] myTemperatures;

    @BindView(R.id.toolbar)
    TitleBar toolbar;
    @BindView(R.id.tv_test_measure_tip)
    TextView tvTestMeasureTip;
    @BindView(R.id.tv_measure_success)
    TextView tvMeasureSuccess;
    @BindView(R.id.tv_measure_temperature)
    TextView tvMeasureTemperature;

    @BindView(R.id.ll_chart)
    ViewGroup groupChart;
    @BindView(R.id.tv_measure_result)
    TextView tvMeasureResult;
    @BindView(R.id.chart)
    LineChart chart;

    @BindView(R.id.ll_testing)
    ViewGroup groupTesting;
    @BindView(R.id.iv_loading)
    LottieAnimationView ivLoading;
    @BindView(R.id.btn_start_test)
    TextView btnStartTest;

    @BindView(R.id.ll_btn)
    ViewGroup groupBtn;
    @BindView(R.id.btn_remeasure)
    Button btnRemeasure;
    @BindView(R.id.btn_back_to_home)
    Button btnBackToHome;

    private BelvatixBleDevice bleDevice;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted through it
     * update the chart on that thread.
     */
    private Handler handler = new Handler();

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Other event codes are ignored.
            if (event.getEvent() == RefreshCode.MEASURE_SAMPLE_GET_COMPLETE) {
                Logger.i("measure habit receive MEASURE_SAMPLE_GET_COMPLETE.");
                if (!hasStartMeasure) {
                    Logger.i("measure habit not start");
                    return;
                }
                myTemperatures = TemperatureManager.getInstance().getOriginalData();
                Logger.i("measure habit sample data：" + Arrays.toString(myTemperatures));
                showMeasuredTemperature(measuredTemperature);
                // The number of samples is passed as the elapsed seconds, so 150 samples are
                // reported as 2 min 30 s.
                showMeasureResult(myTemperatures.length);
            }
        }
    };

    private BelvatixLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the device lookup, so it stays registered even if the lookup fails and
        // finish is called; onDestroy unregisters it in either case.
        LollypopEventBus.register(onEvent);
        try {
            // If no basal thermometer is known or BLE is unsupported, the activity closes and
            // bleDevice stays null, which is why onDestroy checks it.
            bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
            bleDevice.registerBleCallback(bleCallback);
            if (!bleDevice.isConnected()) {
                // The connecting dialog stays up until the callback reports MEASURE_START, not
                // just until the link is up.
                showPd();
                doConnect();
            }
        } catch (NoDeviceExistException | NotSupportBleException e) {
            finish();
        }
    }

    private void doConnect() {
        try {
            // Connects to the address held by FeoDeviceManager. If Bluetooth is off, a dialog asks
            // the user to enable it, and the outcome returns through onActivityResult.
            bleDevice.connect(FeoDeviceManager.getInstance().getAddress(this));
        } catch (NotEnableBleException e) {
            BindUtils.showRequestBleEnableDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Either request code retries the connection, whatever the result code.
            case 301:
            case 201:
                doConnect();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(bleDevice!=null){
            bleDevice.unregisterBleCallback(bleCallback);
        }
        LollypopEventBus.unregister(onEvent);
        // Drops any pending curve tick so it cannot run against the destroyed activity.
        handler.removeCallbacks(dynamicalAddRunnable);
        // Dismisses the connecting dialog if it is still showing, so it does not outlive the
        // window.
        hidePd();
    }

    private void showPd() {
        // The dialog is built once and reused on later connection attempts.
        if (dialog == null) {
            dialog = new BelvatixLoadingDialog(this);
            dialog.setMessage(getString(R.string.connecting));
        }
        dialog.show();
    }

    private void hidePd() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_measure_habit;
    }

    @Override
    protected void initData() {
        getAverageMeasureTime();
        // Non-Chinese locales get smaller button text, 12 instead of 16.
        if (!LanguageManager.getInstance().isChinese(this)) {
            btnStartTest.setTextSize(12);
        } else {
            btnStartTest.setTextSize(16);
        }
    }

    /**
     * 平均测量时间，固定为两分钟
     */
    private void getAverageMeasureTime() {
        averageMeasureSeconds = 1 * 60 * 2;
    }

    @Override
    protected void initView() {
        initChart();
    }
    private void initChart() {
        // 关闭chart的描述
        chart.getDescription().setEnabled(false);
        // 禁止chart的点击和拖动事件
        chart.setTouchEnabled(false);
        // 禁止拖曳
        chart.setDragEnabled(false);
        // 禁止缩放
        chart.setScaleEnabled(false);
        // 禁止双指缩放
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        // 不显示不同坐标轴的配置
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // 左 上 右 下
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        // 重绘Chart
        chart.invalidate();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored. While the loading animation runs a test is in
                // progress, so leaving needs confirmation.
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

    @OnClick(R.id.btn_start_test)
    void clickStartTest() {
        startTest();
    }

    private void startTest() {
        try {
            // Refuses to start while the thermometer is disconnected. If the device lookup throws,
            // the exception is only printed and the test starts anyway.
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
        // Opens the gate in onEvent so the next sample-complete event is handled.
        hasStartMeasure = true;
        changeView2Testing();
        startLoading();
    }


    @OnClick(R.id.btn_remeasure)
    void clickRemeasure() {
        Logger.i("measure habit, click to remeasure.");
        // reset clears the views, the chart data and any pending tick before the new test starts.
        reset();
        startTest();
    }

    @OnClick(R.id.btn_back_to_home)
    void clickBackToHome() {
        finish();
    }

    @Override
    protected void process() {
        // Initial chart: the full reference curve plus a one-point measured curve.
        chart.setData(getLineData());
        chart.invalidate();
    }

    private LineData getLineData() {
        LineDataSet stableCurveSet = createTemperatureDataSet(STABLE_TEMPERATURES, getString(R.string.habbittest_text_para3), R.color.stable_temperature_curve_color, R.drawable.gradient_stable_temperature_curve);
        // With null data, getEntries returns a single point at x = 0 taken from the stable curve.
        // The measured set therefore starts with an entry count of 1, which dynamicalAddEntry
        // builds on.
        LineDataSet myCurveSet = createTemperatureDataSet(null, getString(R.string.habbittest_text_para4), R.color.my_temperature_curve_color, R.drawable.gradient_my_temperature_curve);
        // Index 0 is the reference set and index 1 the measured set; dynamicalAddEntry depends on
        // this order.
        return new LineData(stableCurveSet, myCurveSet);
    }

    @Override
    public void onBackPressed() {
        // A running animation means a test is in progress, so back asks for confirmation instead
        // of leaving.
        if (ivLoading.isAnimating()) {
            showConfirmExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showConfirmExitDialog() {
        // Not cancelable, so the user has to choose between staying and leaving.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.confirm_exit_before_finish_test)
                .setPositiveButton(R.string.stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.common_button_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.i("measure habit, user exit while measuring.");
                        finish();
                    }
                });
        builder.show();
    }

    private LineDataSet createTemperatureDataSet(short[] data, String label, int lineColor, int fillDrawable) {
        List<Entry> entries = getEntries(data);
        LineDataSet set = new LineDataSet(entries, label);
        // Lines are smoothed and drawn with no value labels or point markers. The area under each
        // line is filled with the given drawable, and the set is plotted against the left axis,
        // which initChart hides.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawCircles(false);
        // 设置线条的颜色
        set.setColor(getResources().getColor(lineColor));
        // 绘制线条填充
        set.setDrawFilled(true);

        // 折线下的填充
        Drawable drawable = getResources().getDrawable(fillDrawable);
        set.setFillDrawable(drawable);
        // 设置依赖于坐标轴
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 线条的宽度
        set.setLineWidth(2f);
        // 圆点的半径
        set.setCircleRadius(3f);
        set.setDrawFilled(true);
        // 设置空心圆或者实心圆
        set.setDrawCircleHole(false);
        // 点击高亮后的线颜色
        set.setHighLightColor(Color.rgb(244, 117, 117));
        return set;
    }

    /**
     * get entries from circle temperatures.
     * @param temperatures short array, may be null
     * @return List<Entry> with ENTRY_SIZE items, or a single item when temperatures is null
     */
    private List<Entry> getEntries(short[] temperatures) {

        List<Entry> entries = new ArrayList<>();

        if (temperatures == null) {
            //only STABLE_TEMPERATURES, get the first item
            entries.add(new Entry(0, STABLE_TEMPERATURES[0] * 1.0f / 100));
        } else {
            // Stride between samples. For 600 samples it is 10, so entry i takes sample i × 10 and
            // the last entry takes sample 590; with fewer than ENTRY_SIZE samples the stride is 0
            // and every entry reads the first sample.
            int interval = temperatures.length / ENTRY_SIZE;
            float val;
            for (int i = 0; i < ENTRY_SIZE; i++) {
                val = ((float) temperatures[i * interval]) / 100;
                entries.add(new Entry(i, val));
            }
        }
        return entries;
    }

    private void startLoading() {
        changeView2Testing();
        ivLoading.playAnimation();
    }

    private void stopLoading() {
        // Shows the remeasure and back buttons and hides the loading group; reset hides groupBtn
        // again after calling this.
        groupBtn.setVisibility(View.VISIBLE);
        groupTesting.setVisibility(View.GONE);
        ivLoading.cancelAnimation();
    }

    /**
     * 显示测量后的结果界面
     */
    private void changeView2MeasureResult() {
        btnStartTest.setVisibility(View.GONE);
        groupTesting.setVisibility(View.GONE);
        groupChart.setVisibility(View.VISIBLE);
        groupBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示测量中的界面，加载动画
     */
    private void changeView2Testing() {
        btnStartTest.setVisibility(View.GONE);
        groupTesting.setVisibility(View.VISIBLE);
        groupChart.setVisibility(View.GONE);
    }

    /**
     * 初始态，重置所有UI信息
     */
    private void reset() {
        // Cancelled first so that a pending tick cannot add points to chart data that
        // resetTemperatureCurve is about to replace.
        handler.removeCallbacks(dynamicalAddRunnable);
        //关闭动画
        stopLoading();
        //第一步显示
        btnStartTest.setVisibility(View.VISIBLE);
        //第二步、三步不显示
        groupChart.setVisibility(View.GONE);
        groupTesting.setVisibility(View.GONE);
        //第四步不显示
        groupBtn.setVisibility(View.GONE);
        resetMeasuredTemperature();
        // Replaces the chart data so the next animation starts again from a measured set of one
        // entry.
        resetTemperatureCurve();
    }

    private void showMeasureResult(int time) {
        Logger.d("measure habit costs = " + time + " seconds.");
        changeView2MeasureResult();
        // A negative diff means the test was faster than the 120 s average. For example, 150 s
        // gives diff 30 and the para63 text with (2 min, 30 s) and (0 min, 30 s); 90 s gives diff
        // −30 and para61 with (1 min, 30 s) and (0 min, 30 s); exactly 120 s uses para62.
        int diff = time - averageMeasureSeconds;
        if (diff > 0) {
            tvMeasureResult.setText(getString(R.string.habbittest_text_para63, getMinuteSecond(time), getMinuteSecond(diff)));
        } else if (diff == 0) {
            tvMeasureResult.setText(getString(R.string.habbittest_text_para62, getMinuteSecond(time)));
        } else {
            tvMeasureResult.setText(getString(R.string.habbittest_text_para61, getMinuteSecond(time), getMinuteSecond(Math.abs(diff))));
        }
        // Starts drawing the measured curve point by point.
        handler.post(dynamicalAddRunnable);
    }

    public String getMinuteSecond(int timeStamp) {
        // Splits seconds into minutes and remainder before UnitUtil formats them; for example, 150
        // becomes 2 and 30.
        return UnitUtil.getMinuteSecond(MeasureHabitActivity.this, timeStamp / 60, timeStamp % 60);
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
        // The stored value is in Celsius and is converted to the user's unit; appending the empty
        // string turns the result into text.
        String t = Utils.showTemperatureByUnit(this, temperature, TemperatureUnit.CELSIUS.getValue(), 2) + "";
        SpannableString spanner = new SpannableString(t + unit);
        // Both spans cover only the unit suffix, from the end of the number to the end of the
        // text, which makes the unit 60% size and raised.
        spanner.setSpan(new RelativeSizeSpan(0.6f), t.length(), spanner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanner.setSpan(new SuperscriptSpan(), t.length(), spanner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMeasureTemperature.setText(spanner);
    }

    /**
     * 初始态，重置温度曲线
     */
    private void resetTemperatureCurve() {
        chart.setData(getLineData());
    }

    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void callback(BleStatus state, Object object) {
            switch (state) {
                case ADAPTER_STATE_OFF:
                    //关闭蓝牙
                    finish();
                    break;
                case ADAPTER_STATE_ON:
                    // Bluetooth was turned back on, so the connection is retried.
                    doConnect();
                    break;
                case MEASURE_GET:
                    Logger.i("measure habit get temperature.");
                    Temperature temperature = (Temperature) object;
                    // The reading arrives in hundredths, so 3652 becomes 36.52. It is only stored
                    // here and is shown when the sample-complete event arrives.
                    measuredTemperature = Double.valueOf(temperature.getTemperatureInt() * 0.01).floatValue();
                    break;
                case DISCONNECTED:
                    Logger.i("measure habit, ble disconnected");
                    // A dropped link, whether during or after a test, returns the screen to its
                    // start state.
                    reset();
                    ToastUtil.showDefaultToast(R.string.disconnect_ble);
                    break;
                case MEASURE_START:
                    Logger.i("measure habit, ble start measure temperature.");
                    // The connecting dialog closes here rather than when the link comes up.
                    hidePd();
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable dynamicalAddRunnable = new Runnable() {

        @Override
        public void run() {
            // Every tick hides the loading group, so the first tick replaces the animation with
            // the result buttons.
            stopLoading();
            dynamicalAddEntry(myTemperatures);
        }
    };

    private void dynamicalAddEntry(short[] temperatures) {
        LineData data = chart.getData();
        //第二个数据集
        int myCurveEntryCount = data.getDataSetByIndex(1).getEntryCount();
        //计算采样间隔
        int interval = temperatures.length / ENTRY_SIZE;

        if (myCurveEntryCount < MeasureHabitActivity.ENTRY_SIZE) {
            // Point n takes sample n × stride divided by 100, the same sampling that getEntries
            // uses.
            Entry entry = new Entry(myCurveEntryCount, temperatures[myCurveEntryCount * interval] * 1.0f / 100);
            data.addEntry(entry, 1);
            // Reschedules itself every INTERVAL ms until ENTRY_SIZE points are drawn.
            handler.postDelayed(dynamicalAddRunnable, MeasureHabitActivity.INTERVAL);
        } else {
            handler.removeCallbacks(dynamicalAddRunnable);
            // Drawing is finished, so later sample-complete events are ignored until the next
            // start.
            hasStartMeasure = false;
        }
        data.notifyDataChanged();
        chart.notifyDataSetChanged();
        // Scrolls to an x equal to the reference set's point count, which keeps the view at the
        // right end.
        chart.moveViewTo(data.getDataSetByIndex(0).getEntryCount(), chart.getYChartMax(), YAxis.AxisDependency.LEFT);
    }

}
