/*
 * Drives BelvatixBLE's basal thermometer device against a StubThermometer installed into the
 * Robolectric application, and checks what reaches the registered BleCallback and what the
 * thermometer receives. Each test first connects or scans. It then moves the main looper's clock
 * forward with runFor so that timed BLE steps and replies run. Last, it reads the recorded states,
 * the last object reported for a status, or the commands and firmware the thermometer kept.
 */
package com.bm.android.thermometer.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import cn.belvatix.be.model.DeviceType;

import com.basic.thread.BelvatixThreadPool;
import com.bm.android.thermometer.ble.model.AlarmTimeModel;
import com.bm.android.thermometer.ble.model.Temperature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.thermometer.StubThermometer;

@RunWith(RobolectricTestRunner.class)
public class BelvatixBleDeviceTest {
    private StubThermometer thermometer;
    private BelvatixBleDevice bleDevice;
    /**
     * Every status in the order reported, so a test can ask whether one ever came.
     */
    private final List<BleCallback.BleStatus> states = new ArrayList<>();
    /**
     * Keeps only the latest object per status, so a status reported more than once, such as OTA
     * progress, holds its last value.
     */
    private final Map<BleCallback.BleStatus, Object> objects = new EnumMap<>(BleCallback.BleStatus.class);

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        thermometer = StubThermometer.install(application);
        BelvatixBLE.getInstance().init(application, DeviceType.BASAL_THERMOMETER);
        bleDevice = BelvatixBLE.getInstance().getBleDevice(DeviceType.BASAL_THERMOMETER);
        bleDevice.registerBleCallback(new BleCallback() {
            @Override
            public void callback(BleStatus state, Object object) {
                states.add(state);
                objects.put(state, object);
            }
        });
    }

    private static void runFor(int seconds) {
        // Moves the main looper's clock forward by the whole span and runs tasks as they fall due;
        // the idle after it runs what those tasks posted for the current time.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connects to the thermometer's address and allows two seconds for the link; every test that
     * talks to the thermometer starts here, and MEASURE_START must have been reported by the end.
     */
    private void connect() throws Exception {
        bleDevice.connect(StubThermometer.ADDRESS);
        runFor(2);
        assertTrue(bleDevice.isConnected());
        assertTrue(states.contains(BleCallback.BleStatus.MEASURE_START));
    }

    private static int now() {
        // Phone time in epoch seconds, the unit of getMeasureTimestamp; the tests allow two
        // seconds of difference.
        return (int) (System.currentTimeMillis() / 1000);
    }

    @Test
    public void scanFindsTheThermometer() throws Exception {
        bleDevice.scan();
        // The scan is queued on the BLE_SCAN thread's looper; idling that looper starts the scan
        // before the thermometer advertises, so the advertisement comes while the scan runs.
        shadowOf(BelvatixThreadPool.getInstance().get("BLE_SCAN").getLooper()).idle();
        thermometer.advertise();
        runFor(10);
        // SCAN_SUC carries the found device's address.
        assertEquals(StubThermometer.ADDRESS, objects.get(BleCallback.BleStatus.SCAN_SUC));
    }

    @Test
    public void aReadingReachesTheCallbackAsMeasureGet() throws Exception {
        connect();
        // The battery level is reported during connect, before any reading.
        assertEquals(StubThermometer.BATTERY_LEVEL, objects.get(BleCallback.BleStatus.GET_BATTERY));
        assertTrue(thermometer.sendTemperature(36.57));
        runFor(1);
        Temperature temperature = (Temperature) objects.get(BleCallback.BleStatus.MEASURE_GET);
        // 36.57 °C comes back in hundredths of a degree, 3657.
        assertEquals(3657, temperature.getTemperatureInt());
        assertEquals(now(), temperature.getMeasureTimestamp(), 2);
    }

    @Test
    public void aReadingStampedByAnUnsetDeviceClockGetsThePhonesTime() throws Exception {
        // Sets the thermometer's clock about 20 years back: 20 × 365 × 24 × 3600 × 1000 =
        // 630,720,000,000 ms, which needs the long 20L. The reading must still carry the phone's
        // current time.
        thermometer.setClockOffset(-20L * 365 * 24 * 3600 * 1000);
        connect();
        thermometer.sendTemperature(36.2);
        runFor(1);
        Temperature temperature = (Temperature) objects.get(BleCallback.BleStatus.MEASURE_GET);
        assertEquals(now(), temperature.getMeasureTimestamp(), 2);
    }

    @Test
    public void theAlarmIsWrittenToTheThermometer() throws Exception {
        connect();
        bleDevice.setAlarm(new AlarmTimeModel(AlarmTimeModel.EVERY_DAY, 7, 30, false));
        runFor(1);
        assertTrue(states.contains(BleCallback.BleStatus.SET_ALARM));
        List<byte[]> commands = thermometer.getCommands();
        // Hour 7 and minute 30 are the last two bytes of the last command written.
        assertArrayEquals(new byte[]{4, 0x7F, 7, 30}, commands.get(commands.size() - 1));
    }

    @Test
    public void aCommandThatTheThermometerLeavesUnansweredFails() throws Exception {
        connect();
        // From here on the thermometer answers no command; fifteen seconds lets the device give up
        // on the alarm and report OPERATE_FAIL instead of SET_ALARM.
        thermometer.setSilent(true);
        bleDevice.setAlarm(new AlarmTimeModel(AlarmTimeModel.EVERY_DAY, 7, 30, false));
        runFor(15);
        assertTrue(states.contains(BleCallback.BleStatus.OPERATE_FAIL));
        assertFalse(states.contains(BleCallback.BleStatus.SET_ALARM));
    }

    @Test
    public void theFirmwareUpdateSendsTheWholeImage() throws Exception {
        connect();
        byte[] image = new byte[150];
        for (int i = 0; i < image.length; i++) {
            // Bytes vary (i × 7, cut to a byte), so a dropped or reordered chunk shows in the
            // final comparison.
            image[i] = (byte) (i * 7);
        }
        bleDevice.doOta(new ByteArrayInputStream(image));
        runFor(1);
        assertTrue(states.contains(BleCallback.BleStatus.START_OTA));
        // PROGRESS_OTA holds its last report, so 100 means progress reached the full image.
        assertEquals(100, objects.get(BleCallback.BleStatus.PROGRESS_OTA));
        assertTrue(states.contains(BleCallback.BleStatus.END_OTA));
        // The thermometer must hold exactly the 150 bytes sent.
        assertArrayEquals(image, thermometer.getFirmware());
    }
}
