/*
 * Tests binding and connecting the thermometer under Robolectric, with a StubThermometer installed
 * for each test, location permissions granted and a new user signed in every time.
 * searchFromTheHomeTab walks by hand from the home icon through the index, description and search
 * screens, building each screen from the intent the one before it started. The tests then move the
 * clock forward with idle and check the next started activity and the address FeoDeviceManager
 * keeps. Whether the icon binds or connects depends on whether an address is already saved.
 */
package com.bm.android.thermometer.module.bind;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;

import com.basic.thread.BelvatixThreadPool;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.TestFemometerApplication;
import com.bm.android.thermometer.control.FeoDeviceManager;
import com.bm.android.thermometer.module.home.HomeBindView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.thermometer.StubThermometer;

import static com.bm.android.thermometer.JobTestSupport.idle;
import static com.bm.android.thermometer.JobTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding the thermometer: the home tab's device icon opens the bind screens, which search for the
 * thermometer and keep its address; a bound thermometer out of reach is connected from the same
 * icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFemometerApplication.class)
public class BindThermometerJobTest {
    private Application application;
    /**
     * Set again in setUp for each test.
     */
    private StubThermometer thermometer;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // nanoTime makes the account name differ in every test, so no two tests sign in the same
        // user.
        JobTestSupport.signedInUser(application, "bind" + System.nanoTime() + "@example.com");
        // Location permissions are granted beforehand, so the tests do not depend on a permission
        // request being answered.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The stub is installed after sign-in, and the tests drive it through this field.
        thermometer = StubThermometer.install(application);
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    /** The device icon of the home tab, as HomeFragment lays it out. */
    private void clickDeviceIcon() {
        // HomeBindView is built on a blank Activity rather than the whole main screen. Its icon
        // opens the bind screens when no address is saved and ConnectDeviceActivity when one is.
        new HomeBindView(Robolectric.buildActivity(Activity.class).setup().get()).findViewById(R.id.iv_icon).performClick();
    }

    /** From the device icon through the bind screens to the search, which runs for 10 s. */
    private void searchFromTheHomeTab() throws Exception {
        clickDeviceIcon();
        Intent next = nextStartedActivity(application);
        assertEquals(BindIndexActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BindIndexActivity.class, next).setup().get().findViewById(R.id.bind_femometer).performClick();
        next = nextStartedActivity(application);
        assertEquals(BindDeviceDescActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BindDeviceDescActivity.class, next).setup();
        // the animation that shows how to switch the thermometer on, then the search
        next = nextStartedActivity(application);
        assertEquals(BindDeviceSearchActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(BindDeviceSearchActivity.class, next).setup();
        // The scan runs on the looper of the BLE_SCAN thread; idling it here runs the work the
        // search screen posted there, so the search actually starts.
        shadowOf(BelvatixThreadPool.getInstance().get("BLE_SCAN").getLooper()).idle();
    }

    @Test
    public void theSearchFindsTheThermometerAndBindsIt() throws Exception {
        searchFromTheHomeTab();
        // The stub advertises before any time passes, so the thermometer is found within the
        // search window.
        thermometer.advertise();
        // 10 s of idle time covers the whole search.
        idle(10000);
        assertEquals(BindSuccessActivity.class.getName(), nextStartedActivity(application).getComponent().getClassName());
        // A successful bind keeps the stub's address.
        assertEquals(StubThermometer.ADDRESS, FeoDeviceManager.getInstance().getAddress(application));
    }

    @Test
    public void aSearchThatFindsNothingFails() throws Exception {
        LocationManager location = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // Location is switched on, so the only thing missing in this test is an advertising
        // thermometer.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        searchFromTheHomeTab();
        // Nothing advertises, so the full 10 s go by without a device.
        idle(10000);
        assertEquals(BindFailedActivity.class.getName(), nextStartedActivity(application).getComponent().getClassName());
        // A failed search saves no address.
        assertTrue(TextUtils.isEmpty(FeoDeviceManager.getInstance().getAddress(application)));
    }

    @Test
    public void theIconOfABoundThermometerConnectsIt() throws Exception {
        // With the stub's address saved first, the icon opens the connect screen instead of the
        // bind screens.
        FeoDeviceManager.getInstance().saveAddress(application, StubThermometer.ADDRESS);
        clickDeviceIcon();
        Intent next = nextStartedActivity(application);
        assertEquals(ConnectDeviceActivity.class.getName(), next.getComponent().getClassName());
        ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, next).setup().get();
        // Three seconds of idle time are given for the connection to the stub.
        idle(3000);
        assertTrue(connect.isFinishing());
        assertEquals(application.getString(R.string.toast_connect_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoundThermometerOutOfReachFailsToConnect() throws Exception {
        // A saved address that the connection never reaches.
        FeoDeviceManager.getInstance().saveAddress(application, "C8:FD:19:4A:6B:02");
        // Built without an intent; the screen reads the saved address itself.
        ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        // 91 s of idle time let the connect attempt run out before the failure screen is expected.
        idle(91000);
        assertEquals(ConnectFailedActivity.class.getName(), nextStartedActivity(application).getComponent().getClassName());
        assertTrue(connect.isFinishing());
    }
}
