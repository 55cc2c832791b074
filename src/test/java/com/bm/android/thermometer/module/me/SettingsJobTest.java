/*
 * Drives the Me tab's settings flows under Robolectric against the stub server. The first test
 * walks one signed-in user from the main screen through settings, about, log upload, language
 * switch, Q&A, support and the rating dialog. The second checks that a line logged while the app
 * is in the background reaches the log file. Each tap only fires an intent; start reads that
 * intent, checks its class and builds the activity, so the next tap can act on it. tearDown signs
 * out and sets the default locale back, so neither the session nor a chosen language carries into
 * the next test.
 */
package com.bm.android.thermometer.module.me;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.belvatix.be.model.User;

import com.basic.controller.LanguageManager;
import com.basic.util.Constants;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.me.activity.AboutActivity;
import com.bm.android.thermometer.module.me.activity.PrivacyActivity;
import com.bm.android.thermometer.module.me.activity.QACategoryListActivity;
import com.bm.android.thermometer.module.me.activity.QAListActivity;
import com.bm.android.thermometer.module.me.activity.SettingActivity;
import com.bm.android.thermometer.module.me.activity.SupportActivity;
import com.bm.android.thermometer.module.me.activity.SwitchLanguageActivity;
import com.bm.android.thermometer.temperature.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: from the Me tab, the setting button opens SettingActivity (temperature unit,
 * language, about and privacy), the Q&A row lists the server's questions by category, the
 * support row's email entry opens a mail to support, and the rating row's feedback form (one to three stars) sends
 * the text to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Runs after each test and undoes the two pieces of global state the tests touch: the
     * signed-in session and the default locale, which the German switch may leave changed.
     */
    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
        Locale.setDefault(Locale.US);
    }

    @Test
    public void settingsChangeUnitAndLanguageAndOpenAboutQAAndSupport() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "settings@example.com");
        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_me);

        // Under Robolectric the tap only records the started intent; start then checks that intent
        // and builds the settings screen from it.
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = start(application, SettingActivity.class);
        // The unit check right after this tap has no wait before it, so the Fahrenheit box must
        // store the unit synchronously.
        settings.findViewById(R.id.cb_fahrenheit).performClick();
        assertFalse(Utils.isUnitCentigrade(application));
        // Gives queued main-thread work from this screen time to run before the next screen is
        // opened.
        JobTestSupport.idle(600);
        settings.findViewById(R.id.cv_about).performClick();
        AboutActivity about = start(application, AboutActivity.class);
        about.findViewById(R.id.cv_privacy).performClick();
        start(application, PrivacyActivity.class);
        JobTestSupport.idle(600);

        // About > Upload logs, storage granted and not on Wi-Fi: the newest log goes to the file storage under the
        // name that the server gave out.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The upload sends the newest log, so the test waits until the logger has written at least
        // one file into the log directory.
        File logs = new File(Constants.getLogPath(application));
        JobTestSupport.waitWhile(() -> logs.list().length == 0);
        JobTestSupport.readyToTap();
        about.findViewById(R.id.cv_upload_logs).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload is asynchronous: storedLog stays null until the server has both handed out a
        // name and received a file under it.
        JobTestSupport.waitWhile(() -> storedLog(user) == null);
        assertNotNull(storedLog(user));

        settings.findViewById(R.id.civ_switch_language).performClick();
        SwitchLanguageActivity languages = start(application, SwitchLanguageActivity.class);
        languages.findViewById(R.id.choice_de).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the language restarts the main screen, which is why the next started intent
        // must name MainActivity.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobTestSupport.idle(100);
        assertTrue(LanguageManager.getInstance().isGerman(application));
        assertEquals("the main screen starts again in the new language", MainActivity.class.getName(),
                JobTestSupport.nextStartedActivity(application).getComponent().getClassName());
        JobTestSupport.idle(600);

        main.findViewById(R.id.civ_qa).performClick();
        QACategoryListActivity categories = start(application, QACategoryListActivity.class);
        // The categories come from the server, so the row with this text is awaited before it is
        // tapped.
        JobTestSupport.awaitViewWithText(categories.findViewById(R.id.recycle), "Thermometer").performClick();
        QAListActivity questions = start(application, QAListActivity.class);
        JobTestSupport.awaitViewWithText(questions.getWindow().getDecorView(), "How do I pair the thermometer?");
        JobTestSupport.idle(600);

        main.findViewById(R.id.civ_service).performClick();
        SupportActivity support = start(application, SupportActivity.class);
        JobTestSupport.idle(600);
        support.findViewById(R.id.cv_email).performClick();
        // The email row wraps the mail intent in EXTRA_INTENT, so the test reads it from there and
        // checks that it is a SENDTO intent with a mailto: address.
        Intent mail = JobTestSupport.nextStartedActivity(application).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:"));

        // Me > Rate the app (the server's switch shows it) > one star > Feedback > type > Upload: the server holds
        // the text under the user's id, and the dialog closes with the success toast.
        View rate = main.findViewById(R.id.cv_app_score);
        // The row shows only when the server's switch allows rating, so VISIBLE here also confirms
        // the stub's switch.
        assertEquals(View.VISIBLE, rate.getVisibility());
        JobTestSupport.readyToTap();
        rate.performClick();
        View screen = main.getWindow().getDecorView();
        JobTestSupport.readyToTap();
        // One star falls in the one-to-three range that offers the feedback form.
        screen.findViewById(R.id.star1).performClick();
        screen.findViewById(R.id.btn_feedback).performClick();
        // The star dialog closes before the feedback dialog takes its place; waiting until star1
        // is gone makes sure et_feedback below belongs to the new dialog.
        JobTestSupport.waitWhile(() -> screen.findViewById(R.id.star1) != null);
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("The curve is hard to read");
        JobTestSupport.readyToTap();
        screen.findViewById(R.id.dialog_btn_positive).performClick();
        // The expected server row is built with the same two properties, so the contains check
        // below compares JsonObjects by value.
        JsonObject sent = new JsonObject();
        sent.addProperty("userId", user.getId());
        sent.addProperty("content", "The curve is hard to read");
        String sentToast = main.getString(R.string.rate_feedback_tips2);
        // The toast and the dialog's closing both follow the server's answer, so the wait runs
        // until both have happened.
        JobTestSupport.waitWhile(() -> !sentToast.equals(ShadowToast.getTextOfLatestToast())
                || screen.findViewById(R.id.et_feedback) != null);
        assertTrue(StubServer.getInstance().rows("feedback").contains(sent));
        assertEquals(sentToast, ShadowToast.getTextOfLatestToast());
        assertNull(screen.findViewById(R.id.et_feedback));
    }

    /** The file that the file storage holds under the first log name that the server gave the user, or null. */
    private static byte[] storedLog(User user) {
        // Only the first name the server handed out is checked; when none has been handed out the
        // method returns null, which the caller's wait treats as not yet stored.
        JsonArray given = StubServer.getInstance().rows("log/" + user.getId());
        return given.size() == 0 ? null
                : StubServer.getInstance().storedFile(given.get(0).getAsJsonObject().get("fileName").getAsString());
    }

    /** Builds the activity that the last tap started, after checking that it is of the class. */
    private static <T extends android.app.Activity> T start(Application application, Class<T> type)
            throws InterruptedException {
        // Takes the intent that the last tap fired; the assertion catches a tap that opened a
        // different screen before any activity is built.
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views exist for the
        // next findViewById.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void linesLoggedInTheBackgroundReachTheLogFile() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // the app's one screen shown and left: the app is in the background
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        Logger.i("logged in the background");
        File log = new File(Constants.getLogPath(application), "log.txt");
        // The logger writes asynchronously, so the file is read again on every round until the
        // line appears.
        JobTestSupport.waitWhile(() -> !logged(log, "logged in the background"));
        assertTrue(logged(log, "logged in the background"));
    }

    /** Whether the log file holds the text. */
    private static boolean logged(File log, String text) {
        try {
            // The whole file is read as UTF-8 on each call; a file that does not exist yet throws
            // IOException and counts as not logged.
            return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text);
        } catch (IOException e) {
            return false;
        }
    }
}
