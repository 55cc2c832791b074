/*
 * Tests the temperature manager singleton against an in-memory Room database. The DAO is rebuilt
 * and handed to the manager before each test. The tests cover one manual reading per day, the
 * chart picking one reading a day, moving readings to the local time zone, and uploading to a
 * loopback HTTP server. Times are built from dayStart, with hours and days added as 3600 and
 * 86400.
 */
package com.bm.android.thermometer.temperature.controller;

import android.arch.persistence.room.Room;

import android.os.Looper;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.network.basic.AuthorizationManager;
import com.bm.android.thermometer.db.AppDatabase;
import com.bm.android.thermometer.temperature.storage.TemperatureModel;
import com.bm.android.thermometer.temperature.storage.TemperatureModelDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemperatureManagerTest {
    private static final int MEMBER = 5;
    private AppDatabase database;
    private TemperatureModelDao dao;
    /**
     * The same singleton serves every test, so setUp must call init again with the new DAO each
     * time; otherwise it would keep the DAO of a closed database.
     */
    private final TemperatureManager manager = TemperatureManager.getInstance();
    private int dayStart;

    @Before
    public void setUp() {
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = database.getTemperatureModelDao();
        manager.init(dao);
        // The start of today, converted by TimeUtil.getTimestamp; the offsets added below treat it
        // as seconds, e.g. dayStart + 8 * 3600 is 08:00.
        dayStart = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
    }

    @After
    public void tearDown() {
        database.close();
    }

    /**
     * Builds a reading with the given result and 0 in the last argument. It then reads the reading
     * back by member and timestamp, so the model returned carries the generated id that dao.update
     * needs.
     */
    private TemperatureModel stored(int timestamp, int result) {
        TemperatureModel model = manager.createTemperature(1, MEMBER, timestamp, result, 0);
        dao.insert(model);
        return dao.get(MEMBER, timestamp);
    }

    @Test
    public void manualInputOfADayReplacesTheEarlierOne() {
        // Here the value goes in the last argument, 3650 then 3672, on the same day.
        manager.saveManualInputCover(manager.createTemperature(1, MEMBER, dayStart, 0, 3650));
        TemperatureModel second = manager.saveManualInputCover(manager.createTemperature(1, MEMBER, dayStart, 0, 3672));

        assertEquals(1, dao.findAllByFamilyId(MEMBER).size());
        TemperatureModel today = manager.getTodayManualTemperature(MEMBER);
        assertEquals(3672, (int) today.getRealResult());
        // The row left is the one that the second save returned.
        assertEquals(second.getId(), today.getId());
        assertTrue(today.isManualInput());
    }

    @Test
    public void chartShowsOneReadingADayPreferringTheChosenOneAndLeavesDeletedOut() {
        // Day one gets 08:00 at 3640, which is chosen, and 09:00 at 3660. Day two gets 08:00 at
        // 3700, which is deleted. So the two-day chart should hold only 3640.
        TemperatureModel chosen = stored(dayStart + 8 * 3600, 3640);
        chosen.setUserSelected(true);
        dao.update(chosen);
        stored(dayStart + 9 * 3600, 3660);
        TemperatureModel deleted = stored(dayStart + 86400 + 8 * 3600, 3700);
        deleted.setDeleted(true);
        dao.update(deleted);

        List<TemperatureModel> chart = manager.getChartShowData(RuntimeEnvironment.getApplication(), dayStart, dayStart + 2 * 86400, MEMBER);

        assertEquals(1, chart.size());
        assertEquals(3640, (int) chart.get(0).getAccurateResult());
    }

    @Test
    public void readingsWrittenInAnotherZoneMoveToTheSameWallClockTimeHere() {
        TemperatureModel model = manager.createTemperature(1, MEMBER, dayStart, 3650, 0);
        // Marks the reading as written in a zone 60 above this one; the assertions expect the
        // timestamp to move by 3600 seconds and the zone to become the local one.
        model.setTimeZone(TimeUtil.getDefaultTimeZoneValue() + 60);
        dao.insert(model);

        // The 1 is the same value passed first to createTemperature and to findAllData.
        manager.handleTimezone(1);

        TemperatureModel moved = dao.findAllData(1).get(0);
        assertEquals(dayStart + 3600, (int) moved.getTimestamp());
        assertEquals(TimeUtil.getDefaultTimeZoneValue(), (int) moved.getTimeZone());
    }

    @Test
    public void uploadedReadingsAreMarkedAndTakeTheServerIds() throws Exception {
        final StringBuilder received = new StringBuilder();
        // Port 0 lets the system pick a free port; binding to loopback keeps the server local.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/temperature/1/" + MEMBER, exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                // Reads the request body until read returns 0 or less, so a body longer than one
                // buffer is kept whole.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            received.append(body.toString("UTF-8"));
            // Replies with server id 77 for the reading whose result is 3655, which the test later
            // expects to find stored.
            byte[] answer = "[{\"id\":77,\"accurateResult\":3655}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // HOST is static and is not restored, so later tests see this address unless they set
            // their own.
            RestServerAPI.HOST = "http://127.0.0.1:" + server.getAddress().getPort();
            // User id 1 matches the /temperature/1/ segment of the served path.
            AuthorizationManager.getInstance(RuntimeEnvironment.getApplication()).setUserId(RuntimeEnvironment.getApplication(), 1);
            stored(dayStart + 7 * 3600, 3655);

            manager.uploadTemperature(RuntimeEnvironment.getApplication());
            // Polls for up to ten seconds. It idles the main looper between checks so that
            // callbacks posted there run, and stops once no stored reading still needs uploading.
            long end = System.currentTimeMillis() + 10000;
            while (!dao.findNeedUploadData().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(received.toString().contains("3655"));
            TemperatureModel uploaded = dao.findAllByFamilyId(MEMBER).get(0);
            assertTrue(uploaded.getUpload());
            assertEquals(77, (int) uploaded.getTemperatureId());
        } finally {
            server.stop(0);
        }
    }
}
