package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.app.Application;

import cn.belvatix.be.model.User;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.TestFemometerApplication;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.thermometer.StubThermometer;

import static com.bm.android.thermometer.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Measuring: the home tab's device icon connects the bound thermometer as it shows; each reading that the
 * thermometer sends is stored by the application and uploaded to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFemometerApplication.class)
public class MeasureTemperatureJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    /** Stored readings reach the server on other threads; runs the looper until none is left to upload. */
    static void awaitUpload() throws InterruptedException {
        JobTestSupport.waitWhile(() -> !TemperatureManager.getInstance().getNeedUploadData().isEmpty());
        assertTrue("not uploaded", TemperatureManager.getInstance().getNeedUploadData().isEmpty());
    }

    /** The member's readings on the server from yesterday to tomorrow, one a day. */
    @SuppressWarnings("unchecked")
    static List<TemperatureModel> readingsOnTheServer(Application application, User user) throws InterruptedException {
        final Object[] answer = new Object[1];
        final Boolean[] result = new Boolean[1];
        int tomorrow = (int) (System.currentTimeMillis() / 1000) + 86400;
        TemperatureManager.getInstance().getTemperatureModelFromServer(application, user.getSelfMemberId(), tomorrow, 2 * 86400, 0, false,
                (success, obj) -> {
                    answer[0] = obj;
                    result[0] = success;
                });
        assertTrue(JobTestSupport.await(result));
        return (List<TemperatureModel>) answer[0];
    }

    @Test
    public void aReadingOfTheBoundThermometerIsStoredAndUploaded() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "measure" + System.nanoTime() + "@example.com");
        StubThermometer thermometer = StubThermometer.install(application);
        FeoDeviceManager.getInstance().saveAddress(application, StubThermometer.ADDRESS);

        // the home tab shows its device icon, which connects the bound thermometer
        new HomeBindView(Robolectric.buildActivity(Activity.class).setup().get()).show();
        idle(3000);
        assertTrue("subscribed", thermometer.sendTemperature(36.57));
        idle(3000);
        awaitUpload();

        List<TemperatureModel> stored = TemperatureManager.getInstance().getAllData(user.getId());
        assertEquals(1, stored.size());
        assertEquals(3657, stored.get(0).getAccurateResult().intValue());
        List<TemperatureModel> onServer = readingsOnTheServer(application, user);
        assertEquals(1, onServer.size());
        assertEquals(3657, onServer.get(0).getAccurateResult().intValue());
    }
}
