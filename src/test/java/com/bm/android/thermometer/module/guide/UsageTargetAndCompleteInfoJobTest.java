/*
 * Robolectric job test of the guide that follows sign-up. setUp registers a new account through
 * LoginManager and waits for the callback to report success, and tearDown logs out so the next
 * test starts signed out. The test walks from SetUsageTargetActivity through CompleteInfoActivity
 * to MainActivity. At each step it clicks views, reads the next started intent and builds the
 * following screen from that intent. It also checks the user model saved along the way: the usage
 * type after the first screen, then the period days and cycle length after the second.
 */
package com.bm.android.thermometer.module.guide;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The guide after sign-up: the usage target, then the cycle (period days and cycle length), then
 * the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageTargetAndCompleteInfoJobTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // Called before register, so the registration made just below runs with the test's server
        // setup already in place.
        JobTestSupport.useStubServer();
        // A one-element holder that the callback fills in; JobTestSupport.await returns its
        // outcome, and assertTrue stops setUp if registration did not succeed.
        final Boolean[] result = new Boolean[1];
        // System.nanoTime makes each run's address different, so a repeated run never registers an
        // address already taken.
        LoginManager.getInstance().register(application, System.nanoTime() + ".guide@example.com", "secret12",
                JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
    }

    @After
    public void tearDown() {
        // LoginManager is a singleton, so without logout the signed-in session would carry over
        // into the next test.
        LoginManager.getInstance().logout();
    }

    @Test
    public void aTargetAndACycleSavedOnTheServerLeadToTheMainScreen() throws Exception {
        SetUsageTargetActivity target = Robolectric.buildActivity(SetUsageTargetActivity.class).setup().get();
        // The enter button stays disabled until a usage target is chosen.
        assertFalse(target.findViewById(R.id.btn_enter_home).isEnabled());
        JobTestSupport.readyToTap();
        target.findViewById(R.id.choice_period_manager).performClick();
        // Gives the click's follow-up work time to run before the button state is checked.
        JobTestSupport.idle(100);
        assertTrue(target.findViewById(R.id.btn_enter_home).isEnabled());
        target.findViewById(R.id.btn_enter_home).performClick();
        Intent info = JobTestSupport.nextStartedActivity(application);
        assertEquals(CompleteInfoActivity.class.getName(), info.getComponent().getClassName());
        // Choosing period management stores UserType.MENSTRUATION as the user's type before the
        // next screen opens.
        assertEquals(UserType.MENSTRUATION.getValue(), UserBusinessManager.getInstance().getUserModel(application).getType());

        // Built from the started intent so the activity gets the extras the first guide screen
        // passed along.
        CompleteInfoActivity complete = Robolectric.buildActivity(CompleteInfoActivity.class, info).setup().get();
        // After sign-up the guide offers no way back.
        assertFalse(complete.findViewById(R.id.iv_back).isShown());
        // Next is disabled while the period days and cycle length are empty.
        assertFalse(complete.findViewById(R.id.btn_next).isEnabled());
        // Without the cycle nothing is saved.
        JobTestSupport.readyToTap();
        complete.findViewById(R.id.btn_next).performClick();
        JobTestSupport.idle(100);
        // The rejected tap shows a toast naming the missing information, and no screen is started.
        assertEquals(application.getString(R.string.you_need_complete_base_information), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(application).getNextStartedActivity());

        JobTestSupport.readyToTap();
        // Each row opens a wheel popup; confirming both with their preset values fills the two
        // fields and enables next.
        complete.findViewById(R.id.tv_period_days).performClick();
        confirmLatestPopup();
        complete.findViewById(R.id.tv_period_length).performClick();
        confirmLatestPopup();
        assertTrue(complete.findViewById(R.id.btn_next).isEnabled());
        complete.findViewById(R.id.btn_next).performClick();

        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        User user = UserBusinessManager.getInstance().getUserModel(application);
        // The preset of the days wheel is saved as 5; only a positive value is required of the
        // cycle length.
        assertEquals(5, user.getMenstruationDays());
        assertTrue(user.getMenstruationPeriod() > 0);
    }

    /** Confirms the wheel popup that a row opened, with its preset value. */
    private void confirmLatestPopup() throws InterruptedException {
        // The latest popup is the one the row tap just opened, so this helper must run right after
        // that tap.
        PopupWindow popup = shadowOf(application).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        JobTestSupport.readyToTap();
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        JobTestSupport.readyToTap();
    }
}
