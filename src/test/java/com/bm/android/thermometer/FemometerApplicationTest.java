/*
 * Starts the app as a launch does: it builds WelcomeActivity and follows the intent it starts,
 * then builds that screen from the intent to check what it shows. Config swaps in JobTestSupport's
 * shadow for RestServerAPI and instruments that class so the shadow takes effect. useStubServer
 * runs before each test, and whether a user is stored decides which screen the start reaches.
 */
package com.bm.android.thermometer;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.VideoIndexActivity;
import com.bm.android.thermometer.module.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.bm.android.thermometer.JobTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the application from the manifest, then WelcomeActivity. Signed out it reaches the
 * sign-up index; signed in with an account on the stand-in server it reaches MainActivity and its
 * five tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTestSupport.ShadowRestServerAPI.class,
        instrumentedPackages = "com.bm.android.thermometer.network.RestServerAPI")
public class FemometerApplicationTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        JobTestSupport.useStubServer();
    }

    /**
     * The signed-in flag is a singleton that outlives Robolectric's application between tests; a
     * new process starts signed out.
     */
    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void signedOutTheStartReachesTheIndexScreen() throws Exception {
        // Robolectric creates the application class named in the manifest.
        assertTrue(application instanceof FemometerApplication);
        Robolectric.buildActivity(WelcomeActivity.class).setup();

        Intent next = nextStartedActivity(application);
        assertEquals(VideoIndexActivity.class.getName(), next.getComponent().getClassName());
        VideoIndexActivity index = Robolectric.buildActivity(VideoIndexActivity.class, next).setup().get();
        // Both sign-up entry buttons must be visible on the signed-out index.
        assertEquals(View.VISIBLE, index.findViewById(R.id.btn_register).getVisibility());
        assertEquals(View.VISIBLE, index.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void signedInTheStartReachesMainActivityAndItsTabs() throws Exception {
        // An account is created and signed in before WelcomeActivity runs, so the start routes to
        // MainActivity.
        JobTestSupport.signedInUser(application, "start@example.com");

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent next = nextStartedActivity(application);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        ViewPager pages = (ViewPager) main.findViewById(R.id.main_vp);
        assertEquals(5, pages.getAdapter().getCount());
        // tabs and pagesOfTabs are parallel arrays: clicking tabs[i] must select page
        // pagesOfTabs[i]. For example, the calendar tab selects page 2 and the index tab selects
        // page 0.
        int[] tabs = {R.id.tab_calendar, R.id.tab_me, R.id.tab_curve, R.id.tab_community, R.id.tab_index};
        int[] pagesOfTabs = {2, 4, 1, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(pagesOfTabs[i], pages.getCurrentItem());
            // ButterKnife takes the next click once the main looper has run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withoutAStoredUserTheMainScreenGoesBackToTheStart() throws Exception {
        // MainActivity is built with no user signed in, then paused. The first activity it has
        // started must be WelcomeActivity.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        assertEquals(WelcomeActivity.class.getName(), nextStartedActivity(application).getComponent().getClassName());
    }
}
