/*
 * Container view for the pregnancy BMI curve. On construction it inflates its layout, binds views
 * and resolves the shared weight unit; initOnViewCreated then either shows the height and
 * pre-pregnancy weight form or loads the most recent valid pregnancy into the on-screen chart and
 * the export chart. Saving the form runs the same loading path through its listener. Taps on the
 * chart arrive through ChartEntrySelectedListener and drive the BmiEntrySelectView popup.
 * setVerticalCurveFragment must be called before initOnViewCreated, judgeContentUI or the form
 * listener runs, because each of them dereferences that fragment.
 */
package com.bm.android.thermometer.module.curve.bmi.vertical;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.GsonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.curve.VerticalCurveFragment;
import com.bm.android.thermometer.module.curve.base.ChartEntrySelectedListener;
import com.bm.android.thermometer.module.curve.base.DiffBMICalculateUtils;
import com.bm.android.thermometer.module.curve.base.DrawUtils;
import com.bm.android.thermometer.module.curve.base.BelvatixEntry;
import com.bm.android.thermometer.module.curve.bmi.BmiEntry;
import com.bm.android.thermometer.module.curve.bmi.BmiEntryUtils;
import com.bm.android.thermometer.module.curve.bmi.vertical.export.BMIPregnantChooseDialog;
import com.bm.android.thermometer.module.curve.bmi.vertical.export.BmiExportCurveLineChart;
import com.bm.android.thermometer.module.curve.temperature.vertical.TemperatureChartExportDialog;
import com.bm.android.thermometer.module.me.widgets.SetHeightAndWeightView;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class BmiCurveLineChart extends FrameLayout implements ChartEntrySelectedListener {
    @BindView(R.id.vertical_bmi_chart)
    VerticalBmiCurveLineChart verticalBmiChart;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.bmi_selected_view)
    BmiEntrySelectView bmiSelectedView;
    @BindView(R.id.bmi_export)
    BmiExportCurveLineChart bmiExportCurveLineChart;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.set_height_and_weight)
    SetHeightAndWeightView setHeightAndWeight;

    /**
     * Entry whose popup is showing; it is deselected before another entry replaces it and cleared
     * when a tap hits nothing.
     */
    private BelvatixEntry selectedEntry;
    /**
     * Starts at 1 so the first doNothingSelected call is skipped; it only ever grows, so only that
     * first call per view is ignored.
     */
    private int count = 1;
    private VerticalCurveFragment verticalCurveFragment;

    public BmiCurveLineChart(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BmiCurveLineChart(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ui_vertical_curve_bmi, this);
        ButterKnife.bind(this);
        initWeightUnit();

        // After the form is saved, the weight-change type is recomputed before initData and before
        // the hint text is read, then the form is swapped for the chart and the hint.
        setHeightAndWeight.setOnHeightAndWeightSetListener(() -> {
            DiffBMICalculateUtils.getInstance().initWeightChangeType(context);
            initData();
            verticalBmiChart.setChartEntrySelectedListener(BmiCurveLineChart.this);
            verticalCurveFragment.showSetHeightAndWeight(false);
            verticalBmiChart.setVisibility(View.VISIBLE);
            setHeightAndWeight.setVisibility(View.GONE);
            tvHint.setText(DiffBMICalculateUtils.getInstance().getBmiHint());
            tvHint.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 获取最新的孕期信息
     */
    private long[] getPregnantTime() {
        // Start and end of the most recent valid pregnancy, as returned by
        // BmiEntryUtils.getDataTime.
        PregnantDate lastPregnant = PregnantManager.getInstance().getValidRecentPregnantDate(getContext());
        return BmiEntryUtils.getDataTime(lastPregnant);
    }

    /**
     * 处理显示还是隐藏
     */
    public boolean initOnViewCreated() {

        // Returns false when the form is shown and true when the chart is loaded.
        boolean state = true;
        tvEmpty.setVisibility(GONE);
        PregnantDate pregnantDate = PregnantManager.getInstance().getValidRecentPregnantDate(getContext());
        // The form is needed when height is 0, no valid pregnancy exists, or its pre-pregnancy
        // weight is 0; the null check comes first so short-circuit evaluation never passes a null
        // pregnancy to getPregnancyInfo.
        if (UserBusinessManager.getInstance().getUserModel(getContext()).getHeight() == 0 ||
                pregnantDate == null || PregnantManager.getInstance().getPregnancyInfo(getContext(), pregnantDate).getPrePregnancyWeight() == 0) {
            setHeightAndWeight.setVisibility(VISIBLE);
            verticalBmiChart.setVisibility(View.GONE);
            setHeightAndWeight.initDateAfterInitPeriod();
            verticalCurveFragment.showSetHeightAndWeight(true);
            tvHint.setVisibility(View.GONE);
            state = false;
        } else {
            setHeightAndWeight.setVisibility(View.GONE);
            verticalBmiChart.setVisibility(View.VISIBLE);
            verticalCurveFragment.showSetHeightAndWeight(false);
            initData();
            verticalBmiChart.setChartEntrySelectedListener(BmiCurveLineChart.this);
            tvHint.setText(DiffBMICalculateUtils.getInstance().getBmiHint());
            tvHint.setVisibility(View.VISIBLE);
        }
        return state;
    }

    /**
     * 判断是否处于填写身高和孕前体重页
     */
    public void judgeContentUI() {
        PregnantDate pregnantDate = PregnantManager.getInstance().getValidRecentPregnantDate(getContext());
        // Same three conditions as initOnViewCreated, but it only tells the fragment which content
        // is up, without changing the views or loading data.
        if(UserBusinessManager.getInstance().getUserModel(getContext()).getHeight()==0 ||
                pregnantDate==null || PregnantManager.getInstance().getPregnancyInfo(getContext(), pregnantDate).getPrePregnancyWeight()==0 ){
            verticalCurveFragment.showSetHeightAndWeight(true);
        }else{
            verticalCurveFragment.showSetHeightAndWeight(false);
        }
    }

    /**
     * Copies the unit from the latest weight record's JSON detail into the static
     * DrawUtils.defaultWeightUnit shared by the charts. A stored -1 means no unit yet, so the new
     * unit is only assigned; any other differing value also makes both charts refresh their unit.
     * With no weight record the unit falls back to kilograms.
     */
    private void initWeightUnit() {
        BodyStatusModel weight_model = BodyStatusManager.getInstance().getRecentlyWeight(UserBusinessManager.getInstance().getSelfMemberId(getContext()));
        if (weight_model != null) {
            WeightInfo weight_detail = GsonUtil.getGson().fromJson(weight_model.getDetail(), WeightInfo.class);
            if (DrawUtils.defaultWeightUnit != weight_detail.getUnit()) {
                if (DrawUtils.defaultWeightUnit != -1) {
                    DrawUtils.defaultWeightUnit = weight_detail.getUnit();
                    verticalBmiChart.refreshUnit();
                    bmiExportCurveLineChart.refreshUnit();
                } else {
                    DrawUtils.defaultWeightUnit = weight_detail.getUnit();
                }
            }
        } else {
            DrawUtils.defaultWeightUnit = WeightInfo.Unit.KILOGRAM.getValue();
        }
    }

    @Override
    public void doEntrySelected(BelvatixEntry belvatixEntry, float transX, float transY, float barWidth) {
        Log.d("verticalCurve", "doEntrySelected");
        // Clears the previous entry's selected flag and redraws before the new entry takes over.
        if (selectedEntry != null) {
            selectedEntry.setSelected(false);
            invalidate();
        }

        // The cast requires the chart to report only BmiEntry objects to this listener.
        BmiEntry entry = (BmiEntry) belvatixEntry;
        bmiSelectedView.showData(entry);
        bmiSelectedView.setVisibility(View.VISIBLE);
        bmiSelectedView.setLocation(transX, transY, barWidth);
        selectedEntry = entry;
    }


    @Override
    public void doNothingSelected() {
        Log.d("verticalCurve", "doNothingSelected");
        if (count == 1) {
            count++;
        } else {
            if (selectedEntry != null) {
                selectedEntry.setSelected(false);
                // Removes the highlight at the entry's x and hides the popup with INVISIBLE, so it
                // keeps its layout space.
                verticalBmiChart.setNoHighlighted(selectedEntry.getX());
                bmiSelectedView.setVisibility(View.INVISIBLE);
                selectedEntry = null;
            }
        }
    }

    public void setVerticalCurveFragment(VerticalCurveFragment verticalCurveFragment) {
        this.verticalCurveFragment = verticalCurveFragment;
    }

    public void showBmiExportTimeDialog() {
        // The chosen range is loaded into the export chart and exported 500 ms later through
        // postDelayed rather than right away; the export name is the start and end times in
        // milliseconds joined by ~.
        new BMIPregnantChooseDialog(getContext()).show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object params) {
                TemperatureChartExportDialog.SmallPeriodInfo smallPeriodInfo = (TemperatureChartExportDialog.SmallPeriodInfo) params;
                bmiExportCurveLineChart.initOnViewCreated(smallPeriodInfo.getStartTime(), smallPeriodInfo.getEndTime());
                bmiExportCurveLineChart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bmiExportCurveLineChart.export(smallPeriodInfo.getStartTime() + "~" + smallPeriodInfo.getEndTime());
                    }
                }, 500);
            }
        });
    }

    /**
     * Reloads the chart range only; it does not recheck whether the form should be shown.
     */
    public void refresh() {
        initData();
    }

    private void initData() {
        // BMI
        long[] time = getPregnantTime();
        // The unit is resolved before the chart is built so axis labels use the latest record's
        // unit; the export chart then receives the same range.
        initWeightUnit();

        if (!verticalBmiChart.initOnViewCreated(time[0], time[1])) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }

        bmiExportCurveLineChart.initOnViewCreated(time[0], time[1]);
    }
}
