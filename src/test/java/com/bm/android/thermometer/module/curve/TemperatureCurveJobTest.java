/*
 * Robolectric job test for the temperature curves. keep stores manual Celsius readings in
 * hundredths for a day a number of days back. The first test checks the portrait chart on the
 * curve tab: one entry per day, the gap filled in, and the axis ranges. The second records a
 * period, opens the landscape chart and checks its cycle span, entries and instructions row.
 * awaitEntries polls a chart until its data holds the wanted number of entries, and keep is shared
 * with the export test.
 */
package com.bm.android.thermometer.module.curve;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.unit.TemperatureUnit;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.curve.temperature.TemperatureEntry;
import com.bm.android.thermometer.module.curve.temperature.TemperatureUtils;
import com.bm.android.thermometer.module.curve.temperature.horizontal.HorizontalTemperatureCurveActivity;
import com.bm.android.thermometer.module.curve.temperature.horizontal.TemperatureCurveChart;
import com.bm.android.thermometer.module.curve.temperature.vertical.VerticalCurveLineChart;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Temperature curve: the readings the user kept reach the portrait curve on the curve tab, and the
 * landscape curve of the cycle, whose mode note explains the curve.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureCurveJobTest {

    /**
     * The Robolectric application, shared by both tests.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void keptReadingsReachTheVerticalCurve() throws Exception {
        User user = JobTestSupport.signedInUser(application, "curve@example.com");
        // Readings four days and two days ago and yesterday; three days ago has none.
        keep(user, 4, 3640);
        // Stored in hundredths of a degree: 3640, 3660 and 3690 become 36.4, 36.6 and 36.9 °C.
        keep(user, 2, 3660);
        keep(user, 1, 3690);

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_curve);
        VerticalCurveLineChart chart = (VerticalCurveLineChart) main.findViewById(R.id.vertical_chart);
        // Four entries: the three readings plus the filled-in day three days ago.
        ILineDataSet set = awaitEntries(chart, 4);

        assertEquals(YAxis.AxisDependency.RIGHT, set.getAxisDependency());
        // The entry three days ago is 36.5, halfway between its neighbours 36.4 and 36.6.
        float[] expected = {36.4f, 36.5f, 36.6f, 36.9f};
        // Today as a day count since 1970, the unit of the chart's x values.
        long today = TemperatureUtils.getDaysSince1970(System.currentTimeMillis());
        for (int i = 0; i < expected.length; i++) {
            // Entry i lies on day today − 4 + i, so the entries run over four consecutive days.
            assertEquals(today - 4 + i, (long) set.getEntryForIndex(i).getX());
            assertEquals(expected[i], set.getEntryForIndex(i).getY(), 0.001f);
        }
        // The day without a reading is filled in, and drawn without a point.
        assertFalse(((TemperatureEntry) set.getEntryForIndex(1)).isDrawCircleEnabled());
        // Only the filled-in day is drawn without a point.
        assertTrue(((TemperatureEntry) set.getEntryForIndex(2)).isDrawCircleEnabled());
        // The x axis ends two days after today.
        assertEquals(today + 2, chart.getXAxis().getAxisMaximum(), 0f);
        YAxis right = chart.getAxisRight();
        // The right axis leaves room below the lowest reading and above the highest.
        assertTrue(right.getAxisMinimum() < 36.4f && right.getAxisMaximum() > 36.9f);
    }

    @Test
    public void theLandscapeCurveShowsTheCycleAndItsInstructions() throws Exception {
        User user = JobTestSupport.signedInUser(application, "landscape@example.com");
        // A current period from 10 days ago; the readings 9 and 8 days ago fall on its second and
        // third days.
        JobTestSupport.recordPeriod(application, 10, PeriodInfo.PositionType.CURRENT);
        keep(user, 9, 3630);
        keep(user, 8, 3650);

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_curve);
        main.findViewById(R.id.iv_turn_horizontal).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(HorizontalTemperatureCurveActivity.class.getName(), next.getComponent().getClassName());

        HorizontalTemperatureCurveActivity landscape = Robolectric.buildActivity(HorizontalTemperatureCurveActivity.class, next).setup().get();
        TemperatureCurveChart chart = (TemperatureCurveChart) landscape.findViewById(R.id.chart_vertical_temperature_curve);
        // Two entries, because the two reading days are next to each other and need no filling.
        ILineDataSet set = awaitEntries(chart, 2);
        // The period's first day in days since 1970, matching the chart's x values.
        long start = TemperatureUtils.getDaysSince1970(TimeUtil.addDays(System.currentTimeMillis(), -10).getTimeInMillis());
        // The axis spans the whole 28-day cycle.
        assertTrue(chart.getXAxis().getAxisMinimum() <= start && chart.getXAxis().getAxisMaximum() >= start + 27);
        // The first reading, 9 days ago, is one day after the period start.
        assertEquals(start + 1, set.getEntryForIndex(0).getX(), 0f);
        // 3650 hundredths gives 36.5 °C.
        assertEquals(36.5f, set.getEntryForIndex(1).getY(), 0.001f);
        // With readings present, the empty message stays hidden.
        assertEquals(View.GONE, landscape.findViewById(R.id.tv_empty).getVisibility());

        // The "Curve mode note" row (bound by the activity's ViewBinding) opens the instructions.
        JobTestSupport.readyToTap();
        // Tapping the mode note row opens the instructions, found by their title anywhere under
        // the window's decor view.
        landscape.findViewById(R.id.rl_curve_mode_note).performClick();
        assertNotNull(JobTestSupport.awaitViewWithText(landscape.getWindow().getDecorView(),
                application.getString(R.string.common_instruction_title)));
    }

    /** Waits for the chart's first data set to hold at least count entries. */
    static ILineDataSet awaitEntries(LineChart chart, int count) throws InterruptedException {
        // Waits while the chart has no data or too few entries. The exact count check after it
        // means extra entries also fail. LineData's count covers every data set, while only the
        // first set is returned.
        JobTestSupport.waitWhile(() -> (chart.getData() == null || chart.getData().getEntryCount() < count));
        assertNotNull("no data", chart.getData());
        assertEquals(count, chart.getData().getEntryCount());
        return chart.getData().getDataSetByIndex(0);
    }

    /** Keeps a reading typed in for the day that lies daysAgo before today, as the manual entry does. */
    public static void keep(User user, int daysAgo, int hundredths) {
        // The start of the day daysAgo days back, as a TimeUtil timestamp.
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(
                TimeUtil.addDays(System.currentTimeMillis(), -daysAgo).getTimeInMillis()));
        TemperatureModel model = TemperatureManager.getInstance().createTemperature(user.getId(), user.getSelfMemberId(), day, 0, hundredths);
        // Celsius makes the hundredths read as degrees: 3630 becomes 36.30 °C.
        model.setUnit(TemperatureUnit.CELSIUS.getValue());
        TemperatureManager.getInstance().saveManualInputCover(model);
    }
}
