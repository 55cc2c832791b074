/*
 * Takes a pregnancy through its whole course against the stub server and checks one offline
 * failure. setUp signs in a user with a new address and records a period that began 20 days ago.
 * The main test starts the pregnancy, opens the prenatal schedule from the home shortcut, turns
 * its reminders on, edits a check's content, adds a report photo from the gallery, and polls the
 * server until both are kept. It then ends the pregnancy by miscarriage and finds it in the
 * history. Each activity is built on its own, so results are handed back with receiveResult.
 */
package com.bm.android.thermometer.module.me.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.PrenatalTestPhoto;
import cn.belvatix.be.model.PrenatalTestSpec;
import cn.belvatix.be.model.PrenatalTestSpecTable;

import com.basic.util.Callback;
import com.basic.util.GsonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.home.prenatal.PrenatalContentEditActivity;
import com.bm.android.thermometer.module.home.prenatal.PrenatalRecordActivity;
import com.bm.android.thermometer.module.home.prenatal.PrenatalReportActivity;
import com.bm.android.thermometer.module.home.prenatal.PrenatalScheduleActivity;
import com.bm.android.thermometer.module.home.prenatal.PrenatalUtil;
import com.bm.android.thermometer.module.home.shortcut.PrenatalView;
import com.bm.android.thermometer.module.me.personinfo.PregnancyHistoryActivity;
import com.bm.android.thermometer.network.RestServerAPI;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.reminder.PrenatalScheduleReminder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pregnancy: started from the change of purpose, its prenatal schedule and a check's record and report
 * photo (uploaded) kept on the server, and its end, after which it stands in the pregnancy history.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyJobTest {

    /**
     * Robolectric's application for the running test, set in setUp.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // nanoTime gives each test a new user with no earlier pregnancy, which the history count
        // of one relies on.
        JobTestSupport.signedInUser(application, "pregnant" + System.nanoTime() + "@example.com");
        // a period that began 20 days ago, recorded on the calendar
        JobTestSupport.recordPeriod(application, 20, PeriodInfo.PositionType.CURRENT);
    }

    @After
    public void tearDown() throws Exception {
        // Waits for the period requests the test set off before the session is dropped.
        JobTestSupport.awaitPeriods();
        LoginManager.getInstance().logout();
    }

    /** Saves the start of a pregnancy on the screen that the change of purpose opens. */
    private void startPregnancy() throws InterruptedException {
        StartPregnantActivity start = Robolectric.buildActivity(StartPregnantActivity.class,
                new Intent(application, StartPregnantActivity.class)).setup().get();
        start.findViewById(R.id.btn_save).performClick();
        // Waits up to 20 s: the screen finishes, and the pregnancy appears in the periods, only
        // after the server answers.
        long end = System.currentTimeMillis() + 20000;
        while ((!start.isFinishing() || PregnantManager.getInstance().getCurrentPregnantDate() == null)
                && System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
        }
        assertTrue(start.isFinishing());
        assertEquals(UserType.PREGNANCY_DETECTION.getValue(), UserBusinessManager.getInstance().getUserModel(application).getType());
        assertNotNull("the pregnancy in the periods", PregnantManager.getInstance().getCurrentPregnantDate());
    }

    @Test
    public void aPregnancyStartsKeepsItsPrenatalRecordsAndEndsIntoTheHistory() throws Exception {
        startPregnancy();

        // A bare activity is enough to host the home shortcut view that starts the schedule.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JobTestSupport.readyToTap();
        new PrenatalView(home).performClick();
        Intent scheduleIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(PrenatalScheduleActivity.class.getName(), scheduleIntent.getComponent().getClassName());
        PrenatalScheduleActivity schedule = Robolectric.buildActivity(PrenatalScheduleActivity.class, scheduleIntent).setup().get();
        RecyclerView checks = (RecyclerView) schedule.findViewById(R.id.recycle);
        // The checks load from the server, and the list stays empty until they arrive.
        JobTestSupport.waitWhile(() -> checks.getAdapter().getItemCount() == 0);
        assertTrue(checks.getAdapter().getItemCount() > 0);
        // the reminder icon in the title bar turns the checks' reminders on
        View reminder = ((TitleBar) schedule.findViewById(R.id.titlebar)).getRightIcon();
        assertTrue(reminder.isShown());
        assertFalse(PrenatalScheduleReminder.isOpen(application));
        JobTestSupport.readyToTap();
        reminder.performClick();
        assertTrue(PrenatalScheduleReminder.isOpen(application));
        // A RecyclerView lays out no rows until it is measured, so a 1080 by 1920 layout is forced
        // to let getChildAt return real rows.
        checks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        checks.layout(0, 0, 1080, 1920);
        // the first row heads the first trimester; the second is its first check
        JobTestSupport.readyToTap();
        checks.getChildAt(1).performClick();
        Intent recordIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(PrenatalRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        PrenatalRecordActivity record = Robolectric.buildActivity(PrenatalRecordActivity.class, recordIntent).setup().get();

        JobTestSupport.readyToTap();
        record.findViewById(R.id.ll_prenatal_content).performClick();
        Intent editIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(PrenatalContentEditActivity.class.getName(), editIntent.getComponent().getClassName());
        PrenatalContentEditActivity edit = Robolectric.buildActivity(PrenatalContentEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edt_input)).setText("Blood pressure 110/70");
        JobTestSupport.readyToTap();
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(edit.isFinishing());
        // The editor's result is not routed to the record screen automatically, so it is handed
        // over with the editor's own result code and intent.
        shadowOf(record).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // the check's report: add > gallery > a photo > a kind > Save; the photo is uploaded and the check keeps its key
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A 120 by 160 image written to storage, which pickPhoto later supplies to the report
        // screen.
        File photo = JobTestSupport.photo(application, "prenatal.jpg", 120, 160);
        JobTestSupport.readyToTap();
        record.findViewById(R.id.add_record).performClick();
        JobTestSupport.readyToTap();
        // The add button opens a popup window, and its gallery entry starts the report screen.
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tv_import_from_gallery).performClick();
        Intent reportIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(PrenatalReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        PrenatalReportActivity report = Robolectric.buildActivity(PrenatalReportActivity.class, reportIntent).setup().get();
        JobTestSupport.pickPhoto(report, photo);
        ((ViewGroup) report.findViewById(R.id.tag)).getChildAt(0).performClick();
        JobTestSupport.readyToTap();
        report.findViewById(R.id.btn_save).performClick();
        JobTestSupport.waitWhile(() -> !report.isFinishing());
        assertTrue(report.isFinishing());
        shadowOf(record).receiveResult(reportIntent, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        // The report returns its photos as JSON in the data extra; each image uri is the storage
        // key of the uploaded file.
        List<PrenatalTestPhoto> photos = GsonUtil.fromJsonArray(
                shadowOf(report).getResultIntent().getStringExtra("data"), PrenatalTestPhoto.class);
        assertEquals(PrenatalTestPhoto.Type.ULTRASOUND_TEST.getValue(), photos.get(0).getType());
        String key = photos.get(0).getImageUri();
        assertNotNull("the photo in the storage", StubServer.getInstance().storedFile(key));
        // The record screen lists the one photo it got back.
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // the server keeps the check's content and its report photo
        boolean kept = false;
        // The server may lag behind the local save, so the table is fetched again, for at most 10
        // s, until some check holds both the content and the photo key.
        long end = System.currentTimeMillis() + 10000;
        while (!kept && System.currentTimeMillis() < end) {
            // New holders on each round, so await never reads the answer of an earlier round.
            final Object[] table = new Object[1];
            final Boolean[] result = new Boolean[1];
            PrenatalUtil.getPrenatalTableFromServer(application, new Callback() {
                @Override
                public void doCallback(Boolean success, Object obj) {
                    table[0] = obj;
                    result[0] = success;
                }
            });
            assertTrue(JobTestSupport.await(result));
            for (PrenatalTestSpec spec : ((PrenatalTestSpecTable) table[0]).getSpecs()) {
                // kept is or-ed, so one matching check anywhere in the table is enough.
                kept |= "Blood pressure 110/70".equals(spec.getContent()) && spec.getPhoto() != null && spec.getPhoto().contains(key);
            }
        }
        assertTrue("the record on the server", kept);

        // as the change of purpose opens it, back to menstrual management
        Intent endIntent = new Intent(application, EndPregnantActivity.class)
                .putExtra("data", UserType.MENSTRUATION.getValue())
                .putExtra("timeInMills", System.currentTimeMillis());
        EndPregnantActivity ending = Robolectric.buildActivity(EndPregnantActivity.class, endIntent).setup().get();
        JobTestSupport.readyToTap();
        // Miscarriage leads to the date screen, where the end is saved.
        ending.findViewById(R.id.btn_miscarriage).performClick();
        Intent dateIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(EndPregnantDateActivity.class.getName(), dateIntent.getComponent().getClassName());
        EndPregnantDateActivity date = Robolectric.buildActivity(EndPregnantDateActivity.class, dateIntent).setup().get();
        JobTestSupport.readyToTap();
        date.findViewById(R.id.btn_save).performClick();
        // Waits until the screen finishes and no current pregnancy remains.
        JobTestSupport.waitWhile(() -> !date.isFinishing() || PregnantManager.getInstance().getCurrentPregnantDate() != null);
        assertTrue(date.isFinishing());
        assertEquals(UserType.MENSTRUATION.getValue(), UserBusinessManager.getInstance().getUserModel(application).getType());

        PregnancyHistoryActivity history = Robolectric.buildActivity(PregnancyHistoryActivity.class).setup().get();
        // The ended pregnancy is the only row, because the user was new.
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.ll_history_content)).getChildCount());
    }

    @Test
    public void aCheckThatCannotBeSavedForWantOfTheNetworkSaysSo() throws Exception {
        // A check built locally and passed as JSON in the data extra, so the record screen opens
        // without the server's schedule.
        PrenatalTestSpec check = new PrenatalTestSpec();
        check.setName("First check");
        Intent recordIntent = new Intent(application, PrenatalRecordActivity.class)
                .putExtra("data", GsonUtil.getGson().toJson(check));
        PrenatalRecordActivity record = Robolectric.buildActivity(PrenatalRecordActivity.class, recordIntent).setup().get();
        // The screen's own loading runs against the stub server before the host is changed.
        JobTestSupport.idle(500);
        // a port on this machine that nothing listens on
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket frees the port number it was given, so nothing listens on it
        // afterwards.
        closed.close();
        // Pointing the REST host at that closed port makes the fasting toggle's request fail to
        // connect.
        RestServerAPI.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        try {
            record.findViewById(R.id.btn_need_fasting).performClick();
            JobTestSupport.waitWhile(() -> ShadowToast.getTextOfLatestToast() == null);
            assertEquals(application.getString(R.string.toast_text_networkunavailable), ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, so HOST never stays on the closed port for later
            // tests.
            JobTestSupport.useStubServer();
        }
    }
}
