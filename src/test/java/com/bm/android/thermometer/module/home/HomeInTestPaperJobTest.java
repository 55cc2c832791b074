/*
 * Robolectric job tests of test paper records. setUp signs in a new user and grants the camera and
 * gallery permissions, and tearDown waits on JobTestSupport.awaitPeriods before logging out. The
 * first test saves an ovulation paper without a photo, checks the stored row and its upload flag,
 * then imports a gallery photo and checks that the result, the photo's storage key and the
 * server's row agree. The second saves a low paper and follows two home card hints, to the test
 * reminder, which arms one alarm, and to the feedback form. The third seeds a pregnancy record and
 * deletes its untimed entry with a long press.
 */
package com.bm.android.thermometer.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvatix.be.model.SmartInteraction;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.PregnancyTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.util.GsonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.home.ovulationtest.OvulationTestEditActivity;
import com.bm.android.thermometer.module.home.ovulationtest.OvulationTestFeedbackActivity;
import com.bm.android.thermometer.module.home.ovulationtest.OvulationTestShootActivity;
import com.bm.android.thermometer.module.home.shortcut.OvulationTestPaperView;
import com.bm.android.thermometer.reminder.ReminderManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ovulation test papers: from the home shortcut to the shoot screen, past the camera to the edit
 * screen, the chosen result stored and sent; a paper's photo from the gallery uploaded and kept with
 * its result; a paper without a peak, and the home card's hints on it leading to the test paper reminder and
 * the feedback form.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInTestPaperJobTest {

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The System.nanoTime suffix gives every test a fresh account, so records from other tests
        // never show up in the queries below.
        JobTestSupport.signedInUser(application, "paper" + System.nanoTime() + "@example.com");
        // Both permissions are granted up front, because the shoot screen is reached once by
        // camera and once from the gallery.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        JobTestSupport.awaitPeriods();
        LoginManager.getInstance().logout();
    }

    @Test
    public void testPaperResultsAreStoredAndSentWithoutAndWithAPhoto() throws Exception {
        // A bare Activity hosts the shortcut view; its click starts the paper list, which is read
        // back as the next started intent.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new OvulationTestPaperView(home).performClick();
        Intent list = JobTestSupport.nextStartedActivity(application);
        assertEquals(HomeInTestPaperActivity.class.getName(), list.getComponent().getClassName());
        HomeInTestPaperActivity papers = Robolectric.buildActivity(HomeInTestPaperActivity.class, list).setup().get();

        // The right title icon opens a popup that offers taking a photo or importing one from the
        // gallery.
        papers.findViewById(R.id.iv_right).performClick();
        JobTestSupport.readyToTap();
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tv_take_photo).performClick();
        Intent shootIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(OvulationTestShootActivity.class.getName(), shootIntent.getComponent().getClassName());
        OvulationTestShootActivity shoot = Robolectric.buildActivity(OvulationTestShootActivity.class, shootIntent).setup().get();

        // The camera gives no frame: the record goes on without a photo.
        JobTestSupport.readyToTap();
        // Skip moves on to the edit screen with no photo attached.
        shoot.findViewById(R.id.tv_skip).performClick();
        Intent editIntent = JobTestSupport.nextStartedActivity(application);
        assertEquals(OvulationTestEditActivity.class.getName(), editIntent.getComponent().getClassName());
        OvulationTestEditActivity edit = Robolectric.buildActivity(OvulationTestEditActivity.class, editIntent).setup().get();
        // Save is disabled until a result is chosen; tapping the peak row enables it.
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        edit.findViewById(R.id.ll_peak).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());

        // Records are looked up by status type and by the member id of the user's own member.
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        List<BodyStatusModel> rows = BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.OVULATION_TEST.getValue(), member);
        assertEquals(1, rows.size());
        // The day's detail is JSON, and the check looks for the PEAK value in its resultType
        // field.
        assertTrue(rows.get(0).getDetail().contains("\"resultType\":" + StripTestResult.ResultType.PEAK.getValue()));
        // Polls until the row's upload flag is set; the assert after it fails with "sent" if the
        // wait gives up first.
        JobTestSupport.waitWhile(() -> !BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.OVULATION_TEST.getValue(), member).get(0).getUpload());
        assertTrue("sent", BodyStatusManager.getInstance().getAllByType(BodyStatus.StatusType.OVULATION_TEST.getValue(), member).get(0).getUpload());

        // A photo of a paper from the gallery: it goes to the file storage, and the day's record keeps its key.
        File photo = JobTestSupport.photo(application, "paper.jpg", 300, 100);
        JobTestSupport.readyToTap();
        papers.findViewById(R.id.iv_right).performClick();
        JobTestSupport.readyToTap();
        shadowOf(application).getLatestPopupWindow().getContentView().findViewById(R.id.tv_import_from_gallery).performClick();
        OvulationTestShootActivity imported = Robolectric.buildActivity(OvulationTestShootActivity.class,
                JobTestSupport.nextStartedActivity(application)).setup().get();
        JobTestSupport.pickPhoto(imported, photo);
        // Polls for up to 10 s, idling 100 ms each round, because the answer panel shows only once
        // the photo has been handled.
        long end = System.currentTimeMillis() + 10000;
        View panel = null;
        while ((panel == null || !panel.isShown()) && System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            panel = imported.findViewById(R.id.ll_ovulation_test_result);
        }
        // the answer panel, not the retry that an upload failure shows
        assertTrue(panel != null && panel.isShown());
        assertFalse(imported.findViewById(R.id.tv_refresh).isShown());
        JobTestSupport.readyToTap();
        imported.findViewById(R.id.ll_high).performClick();
        JobTestSupport.readyToTap();
        imported.findViewById(R.id.iv_confirm).performClick();
        assertTrue(imported.isFinishing());
        // The day's detail now holds a JSON array with the earlier peak at index 0 and the new
        // high result at index 1.
        OvulationTestResult[] results = GsonUtil.getGson().fromJson(BodyStatusManager.getInstance()
                .getAllByType(BodyStatus.StatusType.OVULATION_TEST.getValue(), member).get(0).getDetail(), OvulationTestResult[].class);
        assertEquals(2, results.length);
        assertEquals(StripTestResult.ResultType.HIGH.getValue(), results[1].getResultType());
        // originalImgUrl holds the key under which the photo was stored; the StubServer's file
        // storage must know that key.
        String key = results[1].getOriginalImgUrl();
        assertNotNull(StubServer.getInstance().storedFile(key));
        // the server's copy of the record names the stored photo
        String table = "body_status/" + UserBusinessManager.getInstance().getUserId(application) + "/" + member;
        // The upload is asynchronous, so the test polls until the row text contains the photo key.
        JobTestSupport.waitWhile(() -> !StubServer.getInstance().rows(table).toString().contains(key));
        assertTrue("sent with the photo", StubServer.getInstance().rows(table).toString().contains(key));
    }

    @Test
    public void afterAPaperWithoutAPeakTheHomeCardLeadsToTheTestReminderAndToFeedback() throws Exception {
        // The reminder singleton keeps the alarm service of the first application in this JVM; watch that one.
        Field held = ReminderManager.class.getDeclaredField("alarmManager");
        held.setAccessible(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) held.get(ReminderManager.getInstance()));
        // a low paper saved from the edit screen while the paper list is open, which records it
        Intent paper = new Intent().putExtra("STATUS_TYPE", BodyStatus.StatusType.OVULATION_TEST.getValue());
        Robolectric.buildActivity(HomeInTestPaperActivity.class, paper).setup();
        OvulationTestEditActivity edit = Robolectric.buildActivity(OvulationTestEditActivity.class, paper).setup().get();
        edit.findViewById(R.id.ll_low).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        // The main screen opens on the home tab, whose card then shows the hints checked below.
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_index);

        JobTestSupport.readyToTap();
        // homeCardButton waits for the hint with this exact text, then returns the button beside
        // it.
        homeCardButton(main, "No peak in this cycle's ovulation tests yet: test once a day.").performClick();
        Intent intent = JobTestSupport.nextStartedActivity(application);
        // The reminder screen gets the trigger type in the "type" extra; 0 is read back if the
        // extra is missing.
        assertEquals(SmartInteraction.TriggerType.OVULATION_TEST_NOT_REACH_PEAK.getValue(), intent.getIntExtra("type", 0));
        OvulationTestPaperReminderActivity reminder = Robolectric.buildActivity(OvulationTestPaperReminderActivity.class, intent).setup().get();
        JobTestSupport.idle(100);
        // Alarms set up to this point are cleared, so the count below holds only the ones armed by
        // confirming the reminder.
        alarms.getScheduledAlarms().clear();
        JobTestSupport.readyToTap();
        // The title bar's right text confirms the reminder and closes the screen.
        rightText(reminder.findViewById(R.id.title_bar)).performClick();
        assertTrue(reminder.isFinishing());
        // the one daily test time is armed
        assertEquals(1, alarms.getScheduledAlarms().size());

        JobTestSupport.readyToTap();
        homeCardButton(main, "Your tests show no peak yet. Tell us about them.").performClick();
        intent = JobTestSupport.nextStartedActivity(application);
        assertEquals(OvulationTestFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        OvulationTestFeedbackActivity feedback = Robolectric.buildActivity(OvulationTestFeedbackActivity.class, intent).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The lines were faint");
        JobTestSupport.readyToTap();
        // Sending the feedback uses the same title bar pattern as the reminder, through its right
        // text.
        rightText(feedback.findViewById(R.id.tb_feedback)).performClick();
        // Polls until the screen finishes, since it closes only after the server's answer.
        JobTestSupport.waitWhile(() -> !feedback.isFinishing());
        // it closes only once the server has taken the feedback
        assertTrue(feedback.isFinishing());
    }

    /** The button of the home card's hint with the message, once the card shows it (the server's answer). */
    private static View homeCardButton(Activity main, String message) throws InterruptedException {
        // A 10 s limit with 100 ms rounds, because the hint appears only after the card has loaded
        // its data.
        long end = System.currentTimeMillis() + 10000;
        View shown = null;
        while ((shown == null || !shown.isShown()) && System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            shown = JobTestSupport.viewWithText(main.getWindow().getDecorView(), message);
        }
        // The message doubles as the failure text, naming which hint never showed.
        assertTrue(message, shown != null && shown.isShown());
        // The button is found by id among the hint text's siblings, so the text view and the
        // button must share a parent.
        return ((View) shown.getParent()).findViewById(R.id.btn_center);
    }

    /** The text button at the right of a TitleBar, its last child. */
    private static View rightText(View titleBar) {
        ViewGroup bar = (ViewGroup) titleBar;
        // Takes the child with the highest index, so this works only while the right text is the
        // title bar's last child.
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    @Test
    public void aPregnancyTestWithoutATimeIsDeletedFromItsDay() throws Exception {
        // the day's record holds a timed test and one without a time (0), as the server may keep it
        PregnancyTestResult timed = new PregnancyTestResult();
        // Seconds since the epoch, cast to int to fit the timestamp field.
        timed.setTimestamp((int) (System.currentTimeMillis() / 1000));
        timed.setHcg(5);
        PregnancyTestResult untimed = new PregnancyTestResult();
        untimed.setHcg(25);
        int member = UserBusinessManager.getInstance().getSelfMemberId(application);
        // Both results go into one JSON array stored as today's pregnancy test record for the
        // user's own member.
        BodyStatusManager.getInstance().updateBodyStatus(member, UserBusinessManager.getInstance().getUserId(application),
                new Date(), BodyStatus.StatusType.PREGNANCY_TEST, GsonUtil.getGson().toJson(Arrays.asList(timed, untimed)), true);
        Intent hcg = new Intent().putExtra("STATUS_TYPE", BodyStatus.StatusType.PREGNANCY_TEST.getValue());
        // The STATUS_TYPE extra switches the paper list to pregnancy tests; rv_lh_test lists the
        // records day by day.
        RecyclerView days = Robolectric.buildActivity(HomeInTestPaperActivity.class, hcg).setup().get().findViewById(R.id.rv_lh_test);
        // Measuring and laying out at 1080 x 1920 makes the RecyclerView create its rows; before
        // that getChildAt(0) would return null.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 1920);

        ((ViewGroup) days.getChildAt(0).findViewById(R.id.ll_real_content)).getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmed deletion take effect before the stored record is read back.
        JobTestSupport.idle(100);
        PregnancyTestResult[] left = GsonUtil.getGson().fromJson(BodyStatusManager.getInstance()
                .getAllByType(BodyStatus.StatusType.PREGNANCY_TEST.getValue(), member).get(0).getDetail(), PregnancyTestResult[].class);
        // Only the timed result with hcg 5 is left, so the untimed one with hcg 25 was the one
        // removed.
        assertEquals(1, left.length);
        assertEquals(5, left[0].getHcg());
    }
}
