/*
 * Tests the alarm flow from SetAlarmActivity to the connected thermometer. Each test signs in a
 * fresh user, installs StubThermometer and saves its address as the device to use. A connected
 * thermometer takes the picked time as a four-byte write, and AlarmTimeModel then keeps it for
 * every day. The write is checked as the last command the thermometer recorded. Without a
 * connection, a connect-fail dialog shows and nothing is written. Switching the alarm off after a
 * time was set leaves the kept week at 0.
 */
package com.bm.android.thermometer.module.me.activity;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.belvatix.be.model.DeviceType;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.TestFemometerApplication;
import com.bm.android.thermometer.ble.BelvatixBLE;
import com.bm.android.thermometer.ble.BelvatixBleDevice;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.control.FeoDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import stub.thermometer.StubThermometer;

import static com.bm.android.thermometer.JobTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The thermometer's alarm: the alarm row of the me tab opens SetAlarmActivity, whose time picker
 * writes the alarm to the connected thermometer and keeps it once the thermometer took it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestFemometerApplication.class)
public class ThermometerAlarmJobTest {
    private Application application;
    private StubThermometer thermometer;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The address carries System.nanoTime(), so each test run signs in a user no earlier run
        // has used.
        JobTestSupport.signedInUser(application, "alarm" + System.nanoTime() + "@example.com");
        thermometer = StubThermometer.install(application);
        // Saving the stub's address makes it the device that SetAlarmActivity writes to.
        FeoDeviceManager.getInstance().saveAddress(application, StubThermometer.ADDRESS);
    }

    @After
    public void tearDown() {
        // Logging out resets the shared LoginManager singleton, so the next test starts signed out
        // before setUp signs it in again.
        LoginManager.getInstance().logout();
    }

    @Test
    public void thePickedTimeIsWrittenToTheThermometerAndKept() throws Exception {
        // The test connects to the basal thermometer before the activity is built, so
        // SetAlarmActivity starts with a connected device.
        BelvatixBleDevice device = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        device.connect(StubThermometer.ADDRESS);
        // isConnected is checked only after idle(3000), which the test relies on to let the
        // connection finish.
        idle(3000);
        assertTrue(device.isConnected());

        SetAlarmActivity alarm = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
        // The hour is read before the picker opens and compared with the kept hour below.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        alarm.findViewById(R.id.cv_alarm).performClick();
        // The last of the window views is taken as the picker dialog that the click just opened,
        // and its confirm is tapped without moving the picker.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(R.id.alert_confirm).performClick();
        idle(300);

        // The alarm counts as kept only once AlarmTimeModel holds it after the write, so the week
        // and hour are read from there.
        AlarmTimeModel kept = AlarmTimeModel.getSingle(application);
        assertEquals(AlarmTimeModel.EVERY_DAY, kept.getAlarmWeek());
        // the picker's current hour (the clock may pass an hour meanwhile)
        assertTrue(kept.getAlarmHour() == hour || kept.getAlarmHour() == Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        List<byte[]> commands = thermometer.getCommands();
        // The expected write is built from the kept hour and minute, so it follows whatever time
        // the picker held. With the alarm kept at 7:05, for example, the last command must equal
        // {4, 0x7F, 7, 5}.
        assertArrayEquals(new byte[]{4, 0x7F, (byte) kept.getAlarmHour(), (byte) kept.getAlarmMin()}, commands.get(commands.size() - 1));
    }

    @Test
    public void withoutAConnectedThermometerNothingIsWritten() throws Exception {
        // No connect call is made here, so the activity finds no connected thermometer.
        SetAlarmActivity alarm = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
        alarm.findViewById(R.id.cv_alarm).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message must be the connect_fail string, and the thermometer must have
        // recorded no command at all.
        assertEquals(application.getString(R.string.connect_fail), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(thermometer.getCommands().isEmpty());
    }

    /** Setting a time, then switching the alarm off, keeps it off once the thermometer takes the off-write. */
    @Test
    public void switchingOffAfterSettingATimeKeepsTheAlarmOff() throws Exception {
        BelvatixBleDevice device = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        device.connect(StubThermometer.ADDRESS);
        idle(3000);
        SetAlarmActivity alarm = Robolectric.buildActivity(SetAlarmActivity.class).setup().get();
        // The extra idle lets the activity settle before the switch is tapped.
        idle(100);
        // The first tap turns the alarm on, so the picker's confirm below sets a time for an alarm
        // that is on.
        alarm.findViewById(R.id.sb_switch).performClick();
        idle(1000);
        alarm.findViewById(R.id.cv_alarm).performClick();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(R.id.alert_confirm).performClick();
        idle(300);
        // Setting the time keeps the week as EVERY_DAY, which is the starting point for switching
        // off.
        assertEquals(AlarmTimeModel.EVERY_DAY, AlarmTimeModel.getSingle(application).getAlarmWeek());

        // The second tap on the same switch turns the alarm off, and idle(1000) lets the off-write
        // reach the thermometer.
        alarm.findViewById(R.id.sb_switch).performClick();
        idle(1000);
        List<byte[]> commands = thermometer.getCommands();
        // The second byte of the last command, which the first test's write holds as 0x7F, is 0 in
        // the off-write, and the kept week drops to 0 along with it.
        assertEquals(0, commands.get(commands.size() - 1)[1]);
        assertEquals(0, AlarmTimeModel.getSingle(application).getAlarmWeek());
    }
}
