/*
 * Drives the home-share flow under Robolectric. A signed-in user on the main screen's index tab
 * clicks the hsv_share view, and the Intent that follows is built into ShareScreenshotsActivity.
 * The first test checks that the screen shows the very bitmap held in
 * HomeShareView.screenshotsBitmap, and that the shared image has that bitmap's width and its
 * height plus the sbv view's height. The second closes the screen through iv_right and checks that
 * no recycled bitmap is left, either shown or held statically.
 */
package com.bm.android.thermometer.module.home;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.home.widgets.HomeShareView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Home share: the home page is drawn into a picture, shown on the share screen, and handed to other
 * apps with the share screen's bottom bar under it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShareJobTest {

    /**
     * JUnit makes a new instance for each test method, so each test reads the application
     * Robolectric set up for it.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Undoes signedInUser, so the LoginManager singleton does not carry this account into the
        // next test.
        LoginManager.getInstance().logout();
    }

    @Test
    public void theHomePageIsSharedWithOtherAppsAsAnImage() throws Exception {
        JobTestSupport.signedInUser(application, "share@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_index);
        // The click is expected to start the share screen; the Intent it fires is fetched next.
        main.findViewById(R.id.hsv_share).performClick();

        Intent open = JobTestSupport.nextStartedActivity(application);
        // The started component is checked by class name before it is built, so a wrong target
        // fails here rather than during setup.
        assertEquals(ShareScreenshotsActivity.class.getName(), open.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before its views
        // are read.
        ShareScreenshotsActivity screen = Robolectric.buildActivity(ShareScreenshotsActivity.class, open).setup().get();
        Bitmap home = HomeShareView.screenshotsBitmap;
        assertNotNull(home);
        ImageView shown = (ImageView) screen.findViewById(R.id.iv_share);
        // assertSame rather than assertEquals: the screen must show the very bitmap object held in
        // the static field.
        assertSame(home, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // Read before sharing and added to the picture's height below; e.g. a 1920-pixel-tall home
        // picture with a 144-pixel sbv must be shared 2064 pixels tall.
        int bottom = screen.findViewById(R.id.sbv).getHeight();

        JobTestSupport.readyToTap();
        screen.findViewById(R.id.iv_share_foreign).performClick();
        Bitmap shared = JobTestSupport.sharedImage(application);
        // the home page's picture with the bottom bar under it
        assertEquals(home.getWidth(), shared.getWidth());
        assertEquals(home.getHeight() + bottom, shared.getHeight());
    }

    /** The share screen closes from its title bar. */
    @Test
    public void theShareScreenClosesFromItsTitleBar() throws Exception {
        JobTestSupport.signedInUser(application, "share-close@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_index);
        main.findViewById(R.id.hsv_share).performClick();
        // Unlike the first test, the started Intent goes straight into the share screen without
        // its target being checked.
        ShareScreenshotsActivity screen = Robolectric.buildActivity(ShareScreenshotsActivity.class,
                JobTestSupport.nextStartedActivity(application)).setup().get();

        // Only isFinishing is asserted, because the controller is not moved on to destroy after
        // the click.
        screen.findViewById(R.id.iv_right).performClick();
        assertTrue(screen.isFinishing());
        // what the screen shows can still be drawn, and the next share screen gets no recycled picture
        Drawable shown = ((ImageView) screen.findViewById(R.id.iv_share)).getDrawable();
        // A null drawable passes; only a bitmap that has been recycled fails, and the cast assumes
        // that any drawable there is a BitmapDrawable.
        assertTrue(shown == null || !((BitmapDrawable) shown).getBitmap().isRecycled());
        // The static field is checked too, because the next share screen would read it; null
        // counts as a pass.
        assertTrue(HomeShareView.screenshotsBitmap == null || !HomeShareView.screenshotsBitmap.isRecycled());
    }
}
