/*
 * Robolectric job test for the pregnancy BMI curve. startPregnancy marks a period 60 days ago as a
 * pregnancy start through CalendarUtils. It then polls the server until PregnantManager reports a
 * recent pregnancy. The first test records 60 kg, opens the weight curve from the curve tab's
 * title and saves the offered height and pre-pregnancy weight. It checks the stored height and the
 * last plotted gain. The second test opens the landscape BMI activity with no pre-pregnancy weight
 * and checks that its period selector is hidden.
 */
package com.bm.android.thermometer.module.curve;

import android.app.Application;
import android.view.View;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.curve.bmi.BmiEntry;
import com.bm.android.thermometer.module.curve.bmi.horizontal.HorizontalBmiCurveActivity;
import com.bm.android.thermometer.module.curve.bmi.vertical.VerticalBmiCurveLineChart;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * BMI curve and height/weight: in a pregnancy the curve tab offers the weight curve; the height and
 * the weight before the pregnancy are set on it, and the weights recorded since show as the gain.
 */
@RunWith(RobolectricTestRunner.class)
public class BmiCurveJobTest {

    /**
     * The Robolectric application, shared by both tests and startPregnancy.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void heightAndWeightSetOnTheCurveShowTheWeightGain() throws Exception {
        JobTestSupport.signedInUser(application, "bmi@example.com");
        // The pregnancy starts 60 days ago, which is 8 weeks and 4 days, so today falls in week 9.
        startPregnancy(60);
        WeightInfo weight = new WeightInfo();
        weight.setWeight(60);
        weight.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
        // A 60 kg weight for the self member, uploaded without a day argument.
        BodyStatusUtil.uploadBodyStatus(application, weight, UserBusinessManager.getInstance().getSelfMemberId(application),
                BodyStatus.StatusType.WEIGHT);

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_curve);
        // The title opens the choice of curves.
        main.findViewById(R.id.tv_title).performClick();
        // Tapping the title reveals the curve chooser, from which the weight curve is picked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.curve_selected).getVisibility());
        main.findViewById(R.id.ll_curve_weight).performClick();
        // Gives the tab time to swap in the weight curve and its height/weight form.
        JobTestSupport.idle(600);
        View setHeightAndWeight = main.findViewById(R.id.set_height_and_weight);
        assertEquals(View.VISIBLE, setHeightAndWeight.getVisibility());

        // Saved as offered: 160 cm, and 50 kg before the pregnancy.
        setHeightAndWeight.findViewById(R.id.btn_save).performClick();
        // The chart becomes visible only after the form is saved, so the test waits for it.
        VerticalBmiCurveLineChart chart = (VerticalBmiCurveLineChart) main.findViewById(R.id.vertical_bmi_chart);
        JobTestSupport.waitWhile(() -> chart.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, setHeightAndWeight.getVisibility());
        // The offered 160 cm is stored as 16000, a hundred units per centimetre.
        assertEquals(16000, UserBusinessManager.getInstance().getUserModel(application).getHeight());
        LineData data = chart.getData();
        // Ceiling, floor, then the recorded weights: 60 kg in week 9 is a gain of 10 kg.
        ILineDataSet recorded = data.getDataSetByIndex(data.getDataSetCount() - 1);
        // The last entry of the last data set is the newest recorded weight.
        BmiEntry entry = (BmiEntry) recorded.getEntryForIndex(recorded.getEntryCount() - 1);
        assertEquals(9, entry.getX(), 0f);
        // The gain is 60 kg recorded minus 50 kg before the pregnancy, which is 10 kg.
        assertEquals(10f, entry.getY(), 0.01f);
    }

    @Test
    public void theLandscapeCurveOpensEmptyWithoutAWeightBeforeThePregnancy() throws Exception {
        JobTestSupport.signedInUser(application, "bmi-landscape@example.com");
        startPregnancy(60);
        // Started without extras, right after the pregnancy is set and before any height or weight
        // is saved.
        HorizontalBmiCurveActivity curve = Robolectric.setupActivity(HorizontalBmiCurveActivity.class);
        // The period selector is hidden when there is no weight before the pregnancy.
        assertEquals(View.GONE, curve.findViewById(R.id.ll_period_select).getVisibility());
    }

    /** Marks a period that began daysAgo as the start of a pregnancy, as the calendar does. */
    private void startPregnancy(int daysAgo) throws InterruptedException {
        // The start of the day daysAgo days back, converted by TimeUtil.getTimestamp.
        int day = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(
                TimeUtil.addDays(System.currentTimeMillis(), -daysAgo).getTimeInMillis()));
        // The callback fills this single slot, and await returns it once it is set.
        Boolean[] result = new Boolean[1];
        CalendarUtils.setMenstruationStart(application, day, PeriodInfo.PositionType.CURRENT, true, JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
        long end = System.currentTimeMillis() + 10000;
        // Asks the server for period details about every 100 ms for up to 10 s, until a recent
        // pregnancy date is known.
        while (System.currentTimeMillis() < end && PregnantManager.getInstance().getValidRecentPregnantDate(application) == null) {
            PeriodInfoManager.getInstance().getDetailFromServer(application);
            JobTestSupport.idle(100);
        }
        // Checked after the loop, so a timeout fails here instead of in the callers.
        assertFalse(PregnantManager.getInstance().getPregnantDates().isEmpty());
    }
}
