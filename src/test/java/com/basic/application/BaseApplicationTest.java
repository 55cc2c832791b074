/*
 * Runs screens under Robolectric with an application subclass that counts BaseApplication's
 * foreground and background callbacks. The first test moves two activities through their
 * lifecycles. It checks that the counts change only when the first screen appears and when the
 * last visible one stops, and that getActivityShowMap tracks each screen's visibility by its local
 * class name. The second test checks that ActivityStackManager.finishAllExceptActivity finishes
 * the other screens and leaves the MainScreen instance open.
 */
package com.basic.application;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.TestApplication.class)
public class BaseApplicationTest {

    public static class TestApplication extends BaseApplication {
        int shown;
        int hidden;

        @Override
        protected void showApplication() {
            shown++;
        }

        @Override
        protected void gotoBackground() {
            hidden++;
        }
    }

    public static class MainScreen extends Activity {
    }

    public static class OtherScreen extends Activity {
    }

    /** The app is told once when it comes forward and once when its last screen leaves, not per screen. */
    @Test
    public void foregroundAndBackgroundFollowTheVisibleScreens() {
        TestApplication application = (TestApplication) RuntimeEnvironment.getApplication();
        // setup takes each activity through create, start and resume. Starting the second screen
        // while the first is visible must not count as a new showing.
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        ActivityController<OtherScreen> other = Robolectric.buildActivity(OtherScreen.class).setup();
        // Only the first screen stops, and the other is still visible, so the app stays forward:
        // shown is 1 and hidden is 0.
        main.pause().stop();
        assertEquals(1, application.shown);
        assertEquals(0, application.hidden);
        assertFalse(application.getActivityShowMap().get(main.get().getLocalClassName()));
        assertTrue(application.getActivityShowMap().get(other.get().getLocalClassName()));

        other.pause().stop();
        assertEquals(1, application.hidden);
        // Restarting the only screen brings the app forward again, so shown goes from 1 to 2.
        other.start();
        assertEquals(2, application.shown);
    }

    /** After binding, every screen but the main one closes. */
    @Test
    public void finishAllExceptActivityKeepsOnlyThatScreen() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        OtherScreen first = Robolectric.buildActivity(OtherScreen.class).setup().get();
        OtherScreen second = Robolectric.buildActivity(OtherScreen.class).setup().get();

        ActivityStackManager.finishAllExceptActivity(MainScreen.class);

        // isFinishing is the check because finish only marks an activity, and Robolectric does not
        // destroy it on its own.
        assertFalse(main.isFinishing());
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
