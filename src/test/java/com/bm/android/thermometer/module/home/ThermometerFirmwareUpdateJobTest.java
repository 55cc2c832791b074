/*
 * Runs the firmware update against StubServer and StubThermometer. openTheUpdate signs in a fresh
 * user, binds the thermometer's address and publishes version 3.3.0 under firmware/1. It then
 * calls BelvatixUpgrade.gray, shows a HomeBindView, clicks its iv_icon, accepts the dialog and
 * builds OtaActivity from the Intent that follows. One test serves real bytes and expects the
 * thermometer to hold exactly them and the screen to show ota_suc. The other points at a file the
 * server never received and expects the activity to close with the not-connected toast and nothing
 * sent.
 */
package com.bm.android.thermometer.module.home;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cn.belvatix.be.model.DeviceType;
import cn.belvatix.be.model.User;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.TestFemometerApplication;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.business.BelvatixUpgrade;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.thermometer.StubThermometer;

import static com.bm.android.thermometer.JobTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The firmware update: when the server offers firmware other than the connected thermometer's,
 * the home tab's device icon turns into the update icon, which leads to OtaActivity; that
 * downloads the firmware and sends it to the thermometer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFemometerApplication.class)
public class ThermometerFirmwareUpdateJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    /**
     * Both fields are filled in by openTheUpdate, and the tests read them only after calling it.
     */
    private Application application;
    private StubThermometer thermometer;

    /**
     * Offers firmware 3.3.0 for download at the given name (the stand-in server holds the image
     * only when one is given), then goes from the update icon to OtaActivity.
     */
    private OtaActivity openTheUpdate(String name, byte[] image) throws Exception {
        application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "ota" + System.nanoTime() + "@example.com");
        thermometer = StubThermometer.install(application);
        FeoDeviceManager.getInstance().saveAddress(application, StubThermometer.ADDRESS);
        JsonObject firmware = new JsonObject();
        firmware.addProperty("version", "3.3.0");
        // With an image, putFile stores it and its return value becomes the address; without one,
        // the address under /files/ names a file that was never stored.
        firmware.addProperty("downloadAddress", image != null ? StubServer.getInstance().putFile(name, image)
                : StubServer.getInstance().baseUrl() + "/files/" + name);
        firmware.addProperty("changeLog", "Faster readings");
        // Published before gray is called, so the releases fetched there can include 3.3.0.
        StubServer.getInstance().publish("firmware/1", firmware);

        // MainActivity asks the server for its releases; the home tab's device icon connects the
        // thermometer.
        Boolean[] result = new Boolean[1];
        // The callback writes the outcome into result, which await blocks on.
        BelvatixUpgrade.gray(application, user.getCountryCode(), user.getId(), DeviceType.BASAL_THERMOMETER, "A1",
                JobTestSupport.callback(result));
        // The return value is not checked here; the line only waits for the callback.
        JobTestSupport.await(result);
        HomeBindView icon = new HomeBindView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        icon.show();
        // Three seconds of idling let the icon connect to the thermometer before it is clicked.
        idle(3000);
        // The click brings up a dialog; the latest dialog shown is cast to AlertDialog, which
        // fails if it is another kind, and its positive button is pressed.
        icon.findViewById(R.id.iv_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(OtaActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(OtaActivity.class, next).setup().get();
    }

    @Test
    public void theUpdateIconInstallsTheFirmwareThatTheServerOffers() throws Exception {
        // Each byte is i × 13 cut to 8 bits, e.g. i = 20 gives 260, stored as 4; because the
        // values vary, a transfer that drops or reorders bytes fails the comparison.
        byte[] image = new byte[300];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 13);
        }
        OtaActivity ota = openTheUpdate("thermometer-3.3.0.bin", image);
        // Waits until at least as many bytes as the image holds have arrived, then idles 9 s more
        // so the activity can show its result.
        JobTestSupport.waitWhile(() -> thermometer.getFirmware().length < image.length);
        idle(9000);
        // assertArrayEquals also fails on a length mismatch, so extra bytes are caught.
        assertArrayEquals(image, thermometer.getFirmware());
        assertEquals(application.getString(R.string.ota_suc), ((TextView) ota.findViewById(R.id.ota_txt)).getText().toString());
    }

    @Test
    public void firmwareThatCannotBeDownloadedClosesTheUpdate() throws Exception {
        OtaActivity ota = openTheUpdate("withdrawn.bin", null);
        // The assert that follows still fails if waitWhile gives up before the activity finishes.
        JobTestSupport.waitWhile(() -> !ota.isFinishing());
        assertTrue(ota.isFinishing());
        assertEquals(application.getString(R.string.remind_network_not_connected), ShadowToast.getTextOfLatestToast());
        // Length 0: not a single byte reached the thermometer.
        assertEquals(0, thermometer.getFirmware().length);
    }
}
