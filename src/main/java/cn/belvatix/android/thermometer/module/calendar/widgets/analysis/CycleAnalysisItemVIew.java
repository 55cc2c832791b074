/*
 * One horizontal row describing a single period. It shows the start date, the number of
 * menstruation days, the cycle length and the count of temperature measurement days. The
 * constructors inflate item_period_analysis and bind the four text views. setPeriodInfo then fills
 * them from a PeriodInfo, showing a dash for the cycle length while that cycle has not yet ended.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;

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
        // The orientation is set in code after inflation, so the row is horizontal whatever the
        // constructor's attributes say.
        this.setOrientation(HORIZONTAL);
    }

    public void setPeriodInfo(PeriodInfo periodInfoModel) {
        tvStartTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), periodInfoModel.getMenstruationStartTime()));
        // The +1 counts both the first and the last day. If daysBetween gives 4 for a start and
        // end that are four days apart, the row shows 5.
        tvPeriodDays.setText(String.valueOf(TimeUtil.daysBetween(
                TimeUtil.getTimeInMillis(periodInfoModel.getMenstruationEndTime()),
                TimeUtil.getTimeInMillis(periodInfoModel.getMenstruationStartTime())) + 1));
        // The next cycle's start is the menstruation start plus getPeriodDuration() days.
        long nextCycleTimeInMillis = TimeUtil.addDays(TimeUtil.getTimeInMillis(periodInfoModel.getMenstruationStartTime()), periodInfoModel.getPeriodDuration()).getTimeInMillis();
        // A future next start means the cycle is still running, so its length is shown as a dash.
        // For example, a start 10 days ago with a duration of 28 puts the next start 18 days
        // ahead, so the row shows "-".
        if (nextCycleTimeInMillis > System.currentTimeMillis()) {
            tvCycleDays.setText("-");
        } else {
            tvCycleDays.setText(String.valueOf(periodInfoModel.getPeriodDuration()));
        }
        PeriodInfo.MetaInfo metaInfo = periodInfoModel.getMetaInfo();
        // The caller must pass a period with non-null meta info, because it is read here without a
        // check.
        tvMeasureDays.setText(String.valueOf(metaInfo.getTemperatureMeasureDays()));
    }
}
