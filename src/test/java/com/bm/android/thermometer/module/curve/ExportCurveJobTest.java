/*
 * Robolectric job test for exporting the curve tab's curve. The first test records a current
 * period and two readings, grants storage write and taps export. It confirms the cycle popup and
 * checks the shared image has a size. The second test clears the period singleton, then checks
 * that both export and the landscape button only show their no-cycle toasts.
 */
package com.bm.android.thermometer.module.curve;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.PopupWindow;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;

import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Export and share the curve: the curve of a chosen cycle is drawn into an image that a share
 * chooser hands on. Without a cycle there is nothing to export, nor a landscape curve.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportCurveJobTest {

    /**
     * The Robolectric application, shared by both tests.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenCycleIsSharedAsAnImage() throws Exception {
        User user = JobTestSupport.signedInUser(application, "export@example.com");
        // A current period from 10 days ago gives the export a cycle to choose.
        JobTestSupport.recordPeriod(application, 10, PeriodInfo.PositionType.CURRENT);
        // Readings of 36.30 °C and 36.50 °C, 9 and 8 days ago, stored through the temperature
        // test's helper.
        TemperatureCurveJobTest.keep(user, 9, 3630);
        TemperatureCurveJobTest.keep(user, 8, 3650);
        // Storage write is granted because the exported curve is written out as an image.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_curve);
        main.findViewById(R.id.iv_export).performClick();
        JobTestSupport.idle(100);
        // The popup export opens is the cycle chooser; its confirm button starts the export.
        PopupWindow choose = shadowOf(application).getLatestPopupWindow();
        assertTrue(choose.isShowing());
        choose.getContentView().findViewById(R.id.tv_confirm).performClick();

        // Gets the image handed to the share chooser; a positive width and height show the curve
        // was drawn.
        Bitmap bitmap = JobTestSupport.sharedImage(application);
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
    }

    @Test
    public void withoutACycleNeitherTheExportNorTheLandscapeCurveOpens() throws Exception {
        JobTestSupport.signedInUser(application, "nocycle@example.com");
        // The cycles of the users of earlier tests stay in the singleton, as they would until a sign-out.
        PeriodInfoManager.getInstance().clear(application);
        // Granted here too, so the no-cycle toast can't come from a missing permission.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_curve);

        main.findViewById(R.id.iv_export).performClick();
        JobTestSupport.idle(100);
        assertEquals(application.getString(R.string.curve_no_cycle), ShadowToast.getTextOfLatestToast());
        // With no cycle, export stops at the toast and opens no popup.
        assertNull(shadowOf(application).getLatestPopupWindow());

        // Clears the earlier toast so the next assertion reads only the landscape button's toast.
        ShadowToast.reset();
        main.findViewById(R.id.iv_turn_horizontal).performClick();
        JobTestSupport.idle(100);
        assertEquals(application.getString(R.string.toast_no_cycle), ShadowToast.getTextOfLatestToast());
        // No activity is started, so the landscape curve stays closed.
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
