/*
 * Tests typing a temperature in and the history screen, each with a newly signed-in user. The
 * private typeIn helper clicks a ManualBBTView on a bare activity, fills et_add_tem and presses
 * the positive button, then returns the decor view so that callers can look for tv_error. Readings
 * reach the TemperatureManager singleton through typeIn or through analyzeTemperatureFromDevice,
 * and are read back with getTodayManualTemperature or getAllData. Some tests also wait on
 * MeasureTemperatureJobTest.awaitUpload or query the server through readingsOnTheServer. The
 * history tests build TemperatureHistoryActivity and read its adapter's private list field by
 * reflection.
 */
package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.belvatix.be.model.AppFlag;
import cn.belvatix.be.model.User;
import cn.belvatix.be.unit.TemperatureUnit;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.TestFemometerApplication;
import com.bm.android.thermometer.ble.model.Temperature;
import com.bm.android.thermometer.module.home.shortcut.ManualBBTView;
import com.bm.android.thermometer.temperature.controller.TemperatureManager;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.widgets.TemperatureContentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.bm.android.thermometer.JobTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Typing a temperature in through the home tab's shortcut, and the history of readings that the
 * device panel of the home tab opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFemometerApplication.class)
public class ManualTemperatureJobTest {
    /**
     * Both fields are set again in setUp before each test; every stored reading is looked up
     * through user.
     */
    private Application application;
    private User user;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives each test its own address, so no two tests sign in to the same
        // account.
        user = JobTestSupport.signedInUser(application, "manual" + System.nanoTime() + "@example.com");
    }

    @After
    public void tearDown() {
        // Logs out after each test so that the next setUp signs in from a clean LoginManager.
        LoginManager.getInstance().logout();
    }

    /** Taps the shortcut, types the temperature and saves; the dialog stands in the activity's window. */
    private View typeIn(Activity home, String temperature) throws InterruptedException {
        // The shortcut view is built on the given activity and clicked without being attached; the
        // first idle(500) lets the dialog appear before its fields are looked up, and the second
        // lets the save finish.
        new ManualBBTView(home).performClick();
        idle(500);
        View window = home.getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.et_add_tem)).setText(temperature);
        // Callers decide from tv_error, or from the stored reading, whether this save was
        // accepted.
        window.findViewById(R.id.dialog_btn_positive).performClick();
        idle(500);
        return window;
    }

    @Test
    public void theShortcutStoresTheTypedReadingAndUploadsIt() throws Exception {
        // The comma is deliberate: the stored 3655 shows that "36,55" is read as 36.55 and kept in
        // hundredths of a degree.
        typeIn(Robolectric.buildActivity(Activity.class).setup().get(), "36,55");
        // Waits until nothing is left to upload before asking the server, so the server list is
        // not read too early.
        MeasureTemperatureJobTest.awaitUpload();

        TemperatureModel stored = TemperatureManager.getInstance().getTodayManualTemperature(user.getSelfMemberId());
        // Hundredths of a degree: 36.55 becomes 3655.
        assertEquals(3655, stored.getRealResult().intValue());
        List<TemperatureModel> onServer = MeasureTemperatureJobTest.readingsOnTheServer(application, user);
        // Exactly one entry on the server means the typed reading was uploaded once.
        assertEquals(1, onServer.size());
        assertEquals(3655, onServer.get(0).getRealResult().intValue());
    }

    @Test
    public void aReadingTypedInFahrenheitKeepsItsUnitAndConvertsToCelsius() throws Exception {
        // The unit is saved before typing, so the dialog reads 97.70 as Fahrenheit.
        com.bm.android.thermometer.temperature.Utils.saveTemperatureUnit(application, TemperatureUnit.FAHRENHEIT);
        typeIn(Robolectric.buildActivity(Activity.class).setup().get(), "97.70");

        TemperatureModel stored = TemperatureManager.getInstance().getTodayManualTemperature(user.getSelfMemberId());
        assertEquals(TemperatureUnit.FAHRENHEIT.getValue(), stored.getUnit().intValue());
        // (97.70 − 32) × 5 / 9 = 36.5, checked within 0.01.
        assertEquals(36.5f, stored.getTemperatureCelsius(), 0.01f);
    }

    @Test
    public void aReadingOutOfRangeOrNoNumberIsRefusedAndShown() throws Exception {
        // "45" is outside the accepted range and "." has no digits; each is typed on a new
        // activity, and neither may leave a manual reading for today.
        for (String typed : new String[]{"45", "."}) {
            View window = typeIn(Robolectric.buildActivity(Activity.class).setup().get(), typed);
            assertEquals(View.VISIBLE, window.findViewById(R.id.tv_error).getVisibility());
            assertNull(TemperatureManager.getInstance().getTodayManualTemperature(user.getSelfMemberId()));
        }
    }

    @Test
    public void theHistoryShowsOneSectionAMonthNewestFirst() throws Exception {
        // Seconds since the epoch, the unit that setMeasureTimestamp takes and getTimestamp
        // returns in these tests.
        int now = (int) (System.currentTimeMillis() / 1000);
        // The readings are 40 days (40 × 86400 s) apart, and no month has more than 31 days, so
        // they always fall in different months.
        for (int timestamp : new int[]{now - 40 * 86400, now}) {
            Temperature reading = new Temperature();
            // 3650 is 36.50 in hundredths of a degree.
            reading.setTemperatureInt(3650);
            reading.setMeasureTimestamp(timestamp);
            TemperatureManager.getInstance().analyzeTemperatureFromDevice(user.getId(), user.getSelfMemberId(), AppFlag.FEMOMETER,
                    reading, TemperatureUnit.CELSIUS.getValue());
        }
        TemperatureHistoryActivity history = Robolectric.buildActivity(TemperatureHistoryActivity.class).setup().get();
        RecyclerView months = history.findViewById(R.id.rv_temperature);
        // A count of 2 means one section per month rather than one row per reading.
        assertEquals(2, months.getAdapter().getItemCount());
        List<TemperatureHistoryActivity.TemperatureMonthData> sections = getSections(months);
        // The newest month comes first and starts expanded; its first reading is the one
        // timestamped now.
        assertTrue(sections.get(0).isExpanded());
        assertEquals(now, sections.get(0).getData().get(0).getTimestamp().intValue());
    }

    @SuppressWarnings("unchecked")
    private static List<TemperatureHistoryActivity.TemperatureMonthData> getSections(RecyclerView months) throws Exception {
        java.lang.reflect.Field list = months.getAdapter().getClass().getDeclaredField("list");
        list.setAccessible(true);
        return (List<TemperatureHistoryActivity.TemperatureMonthData>) list.get(months.getAdapter());
    }

    @Test
    public void anEmptyHistoryCloses() {
        // A fresh user has no readings, so the history activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(TemperatureHistoryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aReadingOutOfRangeShownInTheHistoryIsStoredAbnormal() throws Exception {
        Temperature reading = new Temperature();
        // 3300 is 33.00 in hundredths of a degree, stored through the device path before it is
        // shown in a row.
        reading.setTemperatureInt(3300);
        reading.setMeasureTimestamp((int) (System.currentTimeMillis() / 1000));
        TemperatureManager.getInstance().analyzeTemperatureFromDevice(user.getId(), user.getSelfMemberId(), AppFlag.FEMOMETER,
                reading, TemperatureUnit.CELSIUS.getValue());
        // getAllData(...).get(0) is this fresh user's only reading; after it is shown, the test
        // waits for uploads before reading it back.
        new TemperatureContentView(Robolectric.buildActivity(Activity.class).setup().get())
                .setTemperatureModel(TemperatureManager.getInstance().getAllData(user.getId()).get(0));
        MeasureTemperatureJobTest.awaitUpload();

        assertTrue(TemperatureManager.getInstance().getAllData(user.getId()).get(0).isAbnormal());
    }

    @Test
    public void anEditedManualReadingThatIsNoNumberShowsTheError() throws Exception {
        // A valid 36.55 is typed first so that today has a manual reading to edit.
        typeIn(Robolectric.buildActivity(Activity.class).setup().get(), "36.55");
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        TemperatureContentView row = new TemperatureContentView(history);
        row.setTemperatureModel(TemperatureManager.getInstance().getTodayManualTemperature(user.getSelfMemberId()));
        // Clicking the row opens the edit dialog in the history activity's window, which is
        // searched through its decor view below.
        row.performClick();
        idle(500);
        // The edit dialog's field is et_temperature, not the et_add_tem that typeIn fills.
        View window = history.getWindow().getDecorView();
        ((EditText) window.findViewById(R.id.et_temperature)).setText(".");
        window.findViewById(R.id.dialog_btn_positive).performClick();
        idle(500);

        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_error).getVisibility());
    }
}
