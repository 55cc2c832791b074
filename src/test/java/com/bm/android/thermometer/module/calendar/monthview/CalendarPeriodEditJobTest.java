package com.bm.android.thermometer.module.calendar.monthview;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.be.model.PeriodInfo;

import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar period editing: a pull down on the calendar tab opens the edit screen, a tap on a past day starts a
 * period of the user's period length there, and saving uploads it and brings back the server's periods.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarPeriodEditJobTest {
    private static final long DAY = 86400000L;

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void aPeriodMarkedOnAPastDayIsSavedAndComesBackFromTheServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "period@example.com");
        MainActivity main = JobTestSupport.mainScreen();
        main.findViewById(R.id.tab_calendar).performClick();
        // the calendar is built once the period info has come (REFRESH_CACHE_DONE); it turns to this month 500 ms later
        JobTestSupport.waitWhile(() -> ((ViewPager) main.findViewById(R.id.calendar_content)).getAdapter() == null);
        JobTestSupport.idle(600);
        // the edit screen closes on the next periods from the server: none asked for before may still be open
        JobTestSupport.awaitPeriods();
        // what the main screen started before (the permission request)
        while (shadowOf(application).getNextStartedActivity() != null) {
            continue;
        }
        // the first time, the guide over the calendar takes the pull down
        View guide = main.findViewById(R.id.guideLayout);
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(CalendarEditViewActivity.class.getName(), next.getComponent().getClassName());
        CalendarEditViewActivity edit = Robolectric.buildActivity(CalendarEditViewActivity.class, next).setup().get();
        JobTestSupport.idle(500);
        ViewGroup months = (ViewGroup) edit.findViewById(R.id.edit_view_container);
        long today = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());

        // a future day can't be edited
        cell(months, today + DAY).performClick();
        assertEquals(application.getString(R.string.calendar_text_notforfuture), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestDialog() instanceof AlertDialog);

        long start = today - 10 * DAY;
        cell(months, start).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobTestSupport.idle(200);
        assertEquals(RangeState.FIRST, cell(months, start).getCellDescriptor().getMenstruationState());
        assertEquals(RangeState.LAST, cell(months, start + 4 * DAY).getCellDescriptor().getMenstruationState());

        edit.findViewById(R.id.btn_choose).performClick();
        JobTestSupport.waitWhile(() -> !edit.isFinishing());
        assertTrue("saved and closed", edit.isFinishing());
        assertTrue(BodyStatusManager.getInstance().getAllNeedUpload().isEmpty());
        PeriodInfo period = PeriodInfoManager.getInstance().getPeriodByDate(application, new Date(start));
        assertEquals(TimeUtil.getTimestamp(start), period.getMenstruationStartTime());
        assertEquals(TimeUtil.getTimestamp(start + 4 * DAY), period.getMenstruationEndTime());
        assertEquals(RangeState.FIRST, CalendarManager.getInstance().getCell(start).getMenstruationState());
    }

    private static CellEditView cell(View root, long day) {
        if (root instanceof CellEditView && ((CellEditView) root).getCellDescriptor() != null
                && ((CellEditView) root).getCellDescriptor().getDate().getTime() == day) {
            return (CellEditView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CellEditView found = cell(((ViewGroup) root).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
