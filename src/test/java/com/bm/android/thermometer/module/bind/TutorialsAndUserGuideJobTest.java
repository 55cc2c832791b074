/*
 * Chains two flows in one test. BindSuccessActivity's button leads into UserGuideActivity, whose
 * next button pages through a ViewPager and finally opens MainActivity. Then
 * MeasureCourseActivity, opened for a first measurement, has a habit-test button that depends on
 * whether FeoDeviceManager has an address saved. Each screen is built from the intent recorded for
 * it.
 */
package com.bm.android.thermometer.module.bind;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.guide.UserGuideActivity;
import com.bm.android.thermometer.module.home.measure.MeasureCourseActivity;
import com.bm.android.thermometer.module.home.measure.MeasureHabitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tutorials and the user guide: a successful binding leads through the three pages of the user guide to the main
 * screen; the measuring course (as the home tab's device card opens it for a first measurement) shows its two pages
 * and opens the habit test only for a bound thermometer.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialsAndUserGuideJobTest {

    @After
    public void tearDown() {
        // Logs out the user signed in by the test, so later tests start signed out.
        LoginManager.getInstance().logout();
    }

    @Test
    public void theGuideAfterBindingEndsOnTheMainScreenAndTheCourseOpensTheHabitTest() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "guide@example.com");
        // Built without an intent, as if a bind had just succeeded.
        BindSuccessActivity success = Robolectric.buildActivity(BindSuccessActivity.class).setup().get();
        success.findViewById(R.id.btn_bind_success).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // Two clicks move the pager from page 0 to 1 and then to 2; the current page is checked
        // after each click.
        for (int page = 1; page <= 2; page++) {
            guide.findViewById(R.id.btn_next).performClick();
            JobTestSupport.idle(100);
            assertEquals(page, pages.getCurrentItem());
        }
        // On the last page the next button shows the finish label, so the third click ends the
        // guide instead of paging.
        assertEquals(application.getString(R.string.calendar_button_finish),
                ((Button) guide.findViewById(R.id.btn_next)).getText().toString());
        guide.findViewById(R.id.btn_next).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), JobTestSupport.nextStartedActivity(application).getComponent().getClassName());

        MeasureCourseActivity course = Robolectric.buildActivity(MeasureCourseActivity.class,
                new Intent(application, MeasureCourseActivity.class).putExtra(MeasureCourseActivity.FIRST_MEASURE, true)).setup().get();
        ViewPager coursePages = course.findViewById(R.id.viewpager);
        assertEquals(2, coursePages.getAdapter().getCount());
        // Moves the course to its second page before the habit button is tapped.
        course.findViewById(R.id.iv_indicator2).performClick();
        JobTestSupport.idle(100);
        course.findViewById(R.id.btn_test_measure_habit).performClick();
        // With no address saved, the habit button only shows a toast.
        assertEquals(application.getString(R.string.not_bind_device), ShadowToast.getTextOfLatestToast());
        // A null here means the habit test was not started.
        assertNull(shadowOf(application).getNextStartedActivity());
        // Saving any address makes the thermometer count as bound for the next tap.
        FeoDeviceManager.getInstance().saveAddress(application, "C8:FD:19:4A:6B:01");
        course.findViewById(R.id.btn_test_measure_habit).performClick();
        assertEquals(MeasureHabitActivity.class.getName(), JobTestSupport.nextStartedActivity(application).getComponent().getClassName());
    }
}
