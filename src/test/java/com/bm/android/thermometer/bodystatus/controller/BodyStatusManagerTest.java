/*
 * Tests BodyStatusManager on an in-memory Room database. Records of one family member merge by day
 * and type. A timestamp sent to the server in the register time zone comes back on the same local
 * day.
 */
package com.bm.android.thermometer.bodystatus.controller;

import android.arch.persistence.room.Room;

import cn.belvatix.be.model.bodystatus.BodyStatus;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusStorage;
import com.bm.android.thermometer.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BodyStatusManagerTest {
    /**
     * Family member id under which every row here is written and read.
     */
    private static final int MEMBER = 3;
    private AppDatabase database;
    /**
     * Saved because the second test replaces the default zone; tearDown puts it back so that later
     * tests see the machine's zone.
     */
    private TimeZone defaultZone;

    @Before
    public void setUp() {
        defaultZone = TimeZone.getDefault();
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        // The manager is a singleton, so each test hands it the fresh database's DAO.
        BodyStatusManager.getInstance().init(database.getBodystatusModelDao());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
        database.close();
    }

    @Test
    public void recordsOfOneDayAndTypeShareOneRowThatAwaitsUpload() {
        BodyStatusManager manager = BodyStatusManager.getInstance();
        Date morning = new Date(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        manager.updateBodyStatus(MEMBER, 1, morning, BodyStatus.StatusType.MUCUS, "{\"a\":1}", true);
        // Same day and type one second later: the test expects this to replace the first row's
        // detail, not to add a row.
        manager.updateBodyStatus(MEMBER, 1, new Date(morning.getTime() + 1000), BodyStatus.StatusType.MUCUS, "{\"a\":2}", true);

        List<BodyStatusModel> rows = database.getBodystatusModelDao().getAllByFamilyId(MEMBER);
        assertEquals(1, rows.size());
        assertEquals("{\"a\":2}", rows.get(0).getDetail());
        // The merged row is still marked as not uploaded.
        assertFalse(rows.get(0).getUpload());
        // A date at the epoch start is expected to give null.
        assertNull(manager.updateBodyStatus(MEMBER, 1, new Date(0), BodyStatus.StatusType.MUCUS, "{}", true));
    }

    @Test
    public void aRecordSentInTheRegisterZoneComesBackOnTheSameLocalDay() {
        // With UTC as the phone's zone, the shift below is exactly the register zone's offset.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        BodyStatusStorage storage = new BodyStatusStorage();
        BodyStatusModel model = new BodyStatusModel();
        int dayStart = TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis()));
        model.setType(BodyStatus.StatusType.PERIOD.getValue());
        model.setTimestamp(dayStart);
        model.setTimeZone(TimeUtil.getDefaultTimeZoneValue());

        BodyStatus sent = storage.createServerBodyStatus(model, "Asia/Shanghai");
        // Asia/Shanghai is UTC+8, so local midnight goes out 8 × 3600 = 28,800 s earlier, the same
        // wall-clock midnight in the register zone.
        assertEquals(dayStart - 8 * 3600, sent.getTimestamp());

        BodyStatusModel back = storage.fromServer(sent);
        storage.calibrateToLocale(back);
        // fromServer followed by calibrateToLocale undoes the shift and lands on the phone's day
        // start again.
        assertEquals(dayStart, (int) back.getTimestamp());
    }
}
