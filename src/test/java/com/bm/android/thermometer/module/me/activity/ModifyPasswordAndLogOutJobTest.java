/*
 * Tests the change-password screen and sign-out for the user signed in by setUp, whose password
 * both tests take to be secret12. The main test opens the screen from settings, saves a new
 * password, exits to the index screen, and then proves the change: the old password fails to log
 * in and the new one succeeds. The other test checks the two refusals, a mismatched confirmation
 * caught on the screen and a wrong old password rejected by the server. Saving and sign-out finish
 * on other threads, so the toasts and the session state are waited for.
 */
package com.bm.android.thermometer.module.me.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.VideoIndexActivity;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings: the log-in password changed on the server, then log-out back to the index screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordAndLogOutJobTest {

    private Application application;
    /**
     * Kept from setUp so the test can log in again after signing out.
     */
    private String email;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        email = JobTestSupport.signedInUser(application, "password@example.com").getEmail();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void theNewPasswordIsTheOneThatLogsInAfterLoggingOut() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        JobTestSupport.readyToTap();
        settings.findViewById(R.id.cv_login_password).performClick();
        Intent intent = JobTestSupport.nextStartedActivity(application);
        assertEquals(ModifyPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        View save = saveIcon(modify);
        // The save action is the title bar's right icon, so it is looked up through TitleBar and
        // not by an id in the layout.
        assertTrue(save.isShown());
        ((EditText) modify.findViewById(R.id.edt_old_password)).setText("secret12");
        assertFalse("save waits for all three fields", save.isEnabled());
        fill(modify, "secret12", "newpass12", "newpass12");
        assertTrue(save.isEnabled());
        JobTestSupport.readyToTap();
        save.performClick();
        // On success the reset toast shows and the screen finishes.
        awaitToast(application.getString(R.string.forget_password_reset_suc));
        assertTrue(modify.isFinishing());

        JobTestSupport.readyToTap();
        // Exit on the settings screen signs out and opens the index screen.
        settings.findViewById(R.id.tv_exit).performClick();
        Intent index = JobTestSupport.nextStartedActivity(application);
        assertEquals(VideoIndexActivity.class.getName(), index.getComponent().getClassName());
        // The application signs out on the event bus's own thread.
        JobTestSupport.waitWhile(() -> (LoginManager.getInstance().isLogin() || UserBusinessManager.getInstance().getUserModel(application) != null));
        assertFalse(LoginManager.getInstance().isLogin());
        assertNull(UserBusinessManager.getInstance().getUserModel(application));

        final Boolean[] result = new Boolean[1];
        LoginManager.getInstance().login(application, email, "secret12", JobTestSupport.callback(result));
        // After the change the old password must be refused.
        assertFalse(JobTestSupport.await(result));
        // Cleared so that await waits for the second log-in instead of reading the first answer.
        result[0] = null;
        LoginManager.getInstance().login(application, email, "newpass12", JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndAMismatchIsNotSent() throws Exception {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        JobTestSupport.readyToTap();
        // New password and confirmation differ, so the screen refuses at once and the toast can be
        // read without waiting.
        fill(modify, "secret12", "newpass12", "newpass13");
        saveIcon(modify).performClick();
        assertEquals(application.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());

        JobTestSupport.readyToTap();
        // The fields now match, so the request reaches the server, which rejects the old password;
        // the screen stays open.
        fill(modify, "wrong123", "newpass12", "newpass12");
        saveIcon(modify).performClick();
        awaitToast(application.getString(R.string.remind_old_password_incorrect));
        assertFalse(modify.isFinishing());
    }

    /** The save icon that the user sees and taps: the title bar's right icon. */
    private static View saveIcon(ModifyPasswordActivity modify) {
        return ((TitleBar) modify.findViewById(R.id.toolbar)).getRightIcon();
    }

    /**
     * Fills old, new and confirmation in that order; the first test relies on save becoming
     * enabled only once all three hold text.
     */
    private static void fill(ModifyPasswordActivity modify, String old, String password, String confirmation) {
        ((EditText) modify.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) modify.findViewById(R.id.edt_new_password)).setText(password);
        ((EditText) modify.findViewById(R.id.edt_confirm_password)).setText(confirmation);
    }

    /** Runs the main looper until the toast shows text (the server answers on its own threads); at most 10 s. */
    private static void awaitToast(String text) throws InterruptedException {
        JobTestSupport.waitWhile(() -> !text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
