/*
 * Drives the bug-report flow end to end under Robolectric, from a signed-in user and a shadow
 * accelerometer to a task row on the stub server. A shake event must start BugReportActivity with
 * a screenshot path in its "data" extra. Robolectric only records the activities a screen starts,
 * so each later screen (the doodle editor, the assignee list) is built by hand from the recorded
 * intent, and its result is passed back to the report with receiveResult. The report is then
 * submitted and checked against the newest row the stub server holds for tasks. tearDown resets
 * the reporting singleton and the login so no state carries into the next test.
 */
package com.bm.android.thermometer.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import bug.report.bugreport.BugReportActivity;
import bug.report.bugreport.BugReportManager;
import bug.report.bugreport.SelectAssignerActivity;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.hzw.graffiti.GraffitiActivity;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bug report: five taps on the index's hidden debug view switch reporting on; shaking the phone then takes a
 * screenshot of the screen that came to the front and opens the report on it, which, annotated, assigned and titled, is filed as
 * a task on the server's phabricator endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class BugReportJobTest {

    @After
    public void tearDown() {
        // BugReportManager is a singleton, so anything the five taps registered on it would stay
        // active in later tests without this call.
        BugReportManager.getInstance().unregister();
        LoginManager.getInstance().logout();
    }

    @Test
    public void aShakeFilesTheAnnotatedScreenAsATask() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The id is kept to compare with the task's userId and with the start of its description.
        int userId = JobTestSupport.signedInUser(application, "bug@example.com").getId();
        SensorManager sensors = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager only offers sensors added to it, so an accelerometer is added;
        // the app can then listen on it and the test can push readings to it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The index screen is started with a background drawable in its intent, as it expects.
        VideoIndexActivity index = Robolectric.buildActivity(VideoIndexActivity.class,
                new Intent().putExtra(VideoIndexActivity.INTENT_BACKGROUND_SOURCE, R.drawable.pic_loadingpage)).setup().get();
        // Each tap is followed by 100 ms of idle time, so work posted by one click runs before the
        // next click.
        for (int tap = 0; tap < 5; tap++) {
            index.findViewById(R.id.iv_debug).performClick();
            JobTestSupport.idle(100);
        }
        // reporting covers the screens that come to the front from then on
        JobTestSupport.mainScreenOnTab(application, R.id.tab_me);
        // The main screen gets a second to settle, so the shake lands on it.
        JobTestSupport.idle(1000);
        // A single reading of 30 on x and 9.8 on z gives a magnitude of about 31.6 m/s², over
        // three times gravity, and the test expects this one event to open the report.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build());
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(BugReportActivity.class.getName(), next.getComponent().getClassName());
        // The screenshot must already exist on disk when the report is started.
        assertTrue("the screenshot", new File(next.getStringExtra("data")).isFile());

        // Setting up the report starts the doodle editor right away, so the next recorded intent
        // is the editor's.
        BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, next).setup().get();
        Intent doodle = JobTestSupport.nextStartedActivity(application);
        Activity graffiti = Robolectric.buildActivity(GraffitiActivity.class, doodle).setup().get();
        ViewGroup editor = (ViewGroup) ((ViewGroup) graffiti.findViewById(android.R.id.content)).getChildAt(0);
        // The click on the editor's second child makes it set a result, and that result is handed
        // back to the report next.
        editor.getChildAt(1).performClick();
        shadowOf(report).receiveResult(doodle, shadowOf(graffiti).getResultCode(), shadowOf(graffiti).getResultIntent());

        // The assignee list may not be ready at the first click, so the click is repeated every
        // 200 ms for up to 10 s, until a started activity is recorded.
        long end = System.currentTimeMillis() + 10000;
        Intent assigners = null;
        while (assigners == null && System.currentTimeMillis() < end) {
            report.findViewById(R.id.input_assigned).performClick();
            JobTestSupport.idle(200);
            assigners = shadowOf(application).getNextStartedActivity();
        }
        SelectAssignerActivity select = Robolectric.buildActivity(SelectAssignerActivity.class, assigners).setup().get();
        // awaitViewWithText waits until the list shows the support entry before it is clicked.
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(select.findViewById(R.id.rv_total), "support(App support)"));
        shadowOf(report).receiveResult(assigners, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The Submit button is looked up by its text across the whole window.
        View submit = JobTestSupport.viewWithText(report.getWindow().getDecorView(), "Submit");
        submit.performClick();
        // With an empty title, submitting only shows a toast and keeps the report open.
        assertEquals("a task needs a title", "请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        ((EditText) report.findViewById(R.id.input_title)).setText("Chart overlaps the tab bar");
        submit.performClick();
        // Submission runs asynchronously, so the test waits until the report finishes itself.
        JobTestSupport.waitWhile(() -> !report.isFinishing());
        JsonArray tasks = StubServer.getInstance().rows("phabricator/tasks");
        // The newest task is the last row.
        JsonObject task = tasks.get(tasks.size() - 1).getAsJsonObject();
        assertEquals("Chart overlaps the tab bar", task.get("title").getAsString());
        // Picking the support entry fills the assigner with that user's id.
        assertEquals("PHID-USER-support", task.get("assigner").getAsString());
        assertEquals(userId, task.get("userId").getAsInt());
        assertTrue(task.get("description").getAsString().startsWith("userId:" + userId));
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReportTurnedMidwayKeepsItsImageAndAssignee() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "bug@example.com");
        // A 120 by 200 image file stands for the screenshot.
        File screenshot = JobTestSupport.photo(application, "bug_screen.jpg", 120, 200);
        ActivityController<BugReportActivity> controller = Robolectric.buildActivity(BugReportActivity.class,
                new Intent(application, BugReportActivity.class).putExtra("data", screenshot.getPath())).setup();
        Intent doodle = JobTestSupport.nextStartedActivity(application);
        Activity graffiti = Robolectric.buildActivity(GraffitiActivity.class, doodle).setup().get();
        ((ViewGroup) ((ViewGroup) graffiti.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(controller.get()).receiveResult(doodle, shadowOf(graffiti).getResultCode(), shadowOf(graffiti).getResultIntent());
        Intent assigners = null;
        // Up to 50 tries with 200 ms of idle time each, about 10 s in all, as in the shake test.
        for (int tries = 0; assigners == null && tries < 50; tries++) {
            controller.get().findViewById(R.id.input_assigned).performClick();
            JobTestSupport.idle(200);
            assigners = shadowOf(application).getNextStartedActivity();
        }
        SelectAssignerActivity select = Robolectric.buildActivity(SelectAssignerActivity.class, assigners).setup().get();
        JobTestSupport.clickOn(JobTestSupport.awaitViewWithText(select.findViewById(R.id.rv_total), "support(App support)"));
        shadowOf(controller.get()).receiveResult(assigners, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // the phone is turned: the screen is made again from its saved state
        BugReportActivity report = controller.recreate().get();
        // The recreated screen gets time to restore itself and to start anything it would start.
        JobTestSupport.idle(500);
        // A null here means no activity start was recorded after recreate.
        assertNull("the doodle editor opens only once", shadowOf(application).getNextStartedActivity());
        ((EditText) report.findViewById(R.id.input_title)).setText("Turned report");
        JobTestSupport.viewWithText(report.getWindow().getDecorView(), "Submit").performClick();
        JobTestSupport.waitWhile(() -> !report.isFinishing());
        JsonArray tasks = StubServer.getInstance().rows("phabricator/tasks");
        JsonObject task = tasks.get(tasks.size() - 1).getAsJsonObject();
        // The title typed after recreation and the assignee picked before it must both reach the
        // task.
        assertEquals("Turned report", task.get("title").getAsString());
        assertEquals("PHID-USER-support", task.get("assigner").getAsString());
    }
}
