/*
 * Robolectric job test for the cycle analysis screen. It signs a user in and uploads four bleeding
 * days for the self member. It then waits until the period manager holds at least two periods and
 * drives the main screen from the calendar tab to PeriodAnalysisActivity. Rows in ll_period run
 * newest first: row 2 is the first period, row 1 the later one, and row 0 is a further child the
 * assertions don't read. The text helper pulls one TextView out of a row so each column can be
 * compared as a string.
 */
package com.bm.android.thermometer.module.calendar;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.calendar.widgets.analysis.CycleAnalysisItemVIew;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Period analysis: the calendar tab's cycle analysis button lists the periods that the server made of the recorded
 * period days, by year, with each period's length and, once it is over, its cycle length.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodAnalysisJobTest {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), used to step whole days from a day's start.
     */
    private static final long DAY = 86400000L;

    /**
     * Signs out after each test, because the login state lives in a singleton that would otherwise
     * carry over to the next test in the process.
     */
    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theRecordedPeriodsAreListedWithTheirLengths() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "analysis@example.com");
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        // three days of bleeding, and one day 31 days after the first
        MenstruationInfo bleeding = new MenstruationInfo();
        bleeding.setInProgress(true);
        // The start of today minus 40 days. The days first, +1 and +2 make a 3-day period, and +31
        // starts a second one 9 days before today, so the first cycle is 31 days long (31 − 0).
        long first = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()) - 40 * DAY;
        for (long day : new long[]{first, first + DAY, first + 2 * DAY, first + 31 * DAY}) {
            BodyStatusUtil.uploadBodyStatus(application, bleeding, member, day, BodyStatus.StatusType.PERIOD, true);
        }
        // the uploads bring back the server's periods
        JobTestSupport.waitWhile(() -> PeriodInfoManager.getInstance().getPeriodsNoFuture(application).size() < 2);

        MainActivity main = JobTestSupport.mainScreen();
        main.findViewById(R.id.tab_calendar).performClick();
        // Lets the calendar tab finish switching before its analysis button is tapped.
        JobTestSupport.idle(500);
        main.findViewById(R.id.iv_cycle_analyze).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(PeriodAnalysisActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the screen whatever extras the calendar put in;
        // setup() runs it through create, start and resume.
        PeriodAnalysisActivity analysis = Robolectric.buildActivity(PeriodAnalysisActivity.class, next).setup().get();
        ViewGroup periods = (ViewGroup) analysis.findViewById(R.id.ll_period);
        // Rows are added asynchronously, so the assertions wait until all three children are
        // there.
        JobTestSupport.waitWhile(() -> periods.getChildCount() < 3);

        assertEquals(View.GONE, analysis.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(3, periods.getChildCount());
        // The expected start is formatted through the same TimeUtil calls from the first bleeding
        // day.
        assertEquals(TimeUtil.showMonthDayComplexFormat(application, TimeUtil.getTimestamp(first)), text(periods, 2, R.id.tv_start_time));
        assertEquals("3", text(periods, 2, R.id.tv_period_days));
        // 31 is the gap between the two period starts traced above.
        assertEquals("31", text(periods, 2, R.id.tv_cycle_days));
        // the last period is not over: no cycle length yet
        assertEquals("1", text(periods, 1, R.id.tv_period_days));
        // The later period has no following start, so its cycle column shows "-".
        assertEquals("-", text(periods, 1, R.id.tv_cycle_days));
        // no photo is open: Back leaves the screen
        assertEquals(View.GONE, analysis.findViewById(R.id.shadow).getVisibility());
        analysis.onBackPressed();
        // With the photo overlay hidden, Back finishes the activity instead of closing an overlay.
        assertTrue(analysis.isFinishing());
    }

    /**
     * Reads the text of view id in the given row. The cast throws if that child is not a
     * CycleAnalysisItemVIew.
     */
    private static String text(ViewGroup periods, int row, int id) {
        return ((TextView) ((CycleAnalysisItemVIew) periods.getChildAt(row)).findViewById(id)).getText().toString();
    }
}
