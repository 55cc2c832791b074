/*
 * One horizontal row of the cycle analysis list. It inflates item_period_analysis, binds four text
 * views, and setPeriodInfo fills them from a single PeriodInfo: the start date, the number of
 * period days, the cycle length, and the temperature measuring days from its MetaInfo.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;

/**
 * description:周期分析模块
 */
public class CycleAnalysisItemVIew extends LinearLayout {

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_period_days)
    TextView tvPeriodDays;
    @BindView(R.id.tv_cycle_days)
    TextView tvCycleDays;
    @BindView(R.id.tv_measure_days)
    TextView tvMeasureDays;

    public CycleAnalysisItemVIew(Context context) {
        this(context, null);
    }

    public CycleAnalysisItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleAnalysisItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_period_analysis, this);
        ButterKnife.bind(this);
        // Horizontal orientation is set after inflation, so it overrides the orientation the
        // layout gave this view.
        setOrientation(HORIZONTAL);
    }

    /**
     * The period's end time is passed first to daysBetween, and 1 is added to count both ends. If
     * daysBetween gives 4 for a period starting on the 1st and ending on the 5th, the row shows 5.
     */
    public void setPeriodInfo(PeriodInfo periodInfo) {
        // 开始时间
        tvStartTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), periodInfo.getMenstruationStartTime()));
        // 持续天数
        tvPeriodDays.setText(String.valueOf(TimeUtil.daysBetween(TimeUtil.getTimeInMillis(periodInfo.getMenstruationEndTime()), TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime())) + 1));
        // 计算开始时间 + 周期时长 得到下一个月经开始时间
        long timeInMillis = TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfo.getMenstruationStartTime()), periodInfo.getPeriodDuration()).getTimeInMillis();
        // The cycle length is shown only after the cycle has ended. For a start 10 days ago and a
        // 28-day duration, the next start is 18 days ahead, so "-" is shown; a start 30 days ago
        // shows 28.
        if (timeInMillis > System.currentTimeMillis()) {
            tvCycleDays.setText("-");
        } else {
            tvCycleDays.setText(String.valueOf(periodInfo.getPeriodDuration()));
        }
        PeriodInfo.MetaInfo metaInfo = periodInfo.getMetaInfo();
        // MetaInfo is used without a null check, so every PeriodInfo passed here must carry one.
        tvMeasureDays.setText(String.valueOf(metaInfo.getTemperatureMeasureDays()));
    }
}
