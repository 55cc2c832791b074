/*
 * Robolectric tests for the app password lock. The first test walks Me > settings > app password,
 * enters the same four digits twice on PasswordLockActivity to set them, then sends the main
 * screen to the background and back. It then checks that a lock screen starts, rejects a wrong
 * code and accepts the right one. The second test sets a password from PasswordSettingActivity and
 * enters a wrong code five times, after which the user is signed out and the password is off. type
 * taps keys by matching digits against Constants.KEYBOARD_VALUE, and start takes the next started
 * intent, skipping those without a component.
 */
package com.bm.android.thermometer.module.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bm.android.passwordlock.Constants;
import com.bm.android.passwordlock.PasswordLockActivity;
import com.bm.android.passwordlock.PasswordManager;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.me.activity.PasswordSettingActivity;
import com.bm.android.thermometer.module.me.activity.SettingActivity;
import com.bm.android.thermometer.module.me.widgets.SwitchItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password lock: Me > settings > app password sets a password on PasswordLockActivity; from then
 * on the application's PasswordManager shows the lock over the main screen when the app comes
 * back, and the right password opens it. Too many wrong ones sign the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void aPasswordSetInSettingsLocksTheAppWhenItComesBack() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "lock@example.com");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.tab_me).performClick();
        JobTestSupport.idle(600);
        // Drains every started intent queued so far, so the next one read is the settings screen.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // The screens that the main screen asked for on the way (turning Bluetooth on).
        }
        main.findViewById(R.id.iv_setting).performClick();
        ActivityController<SettingActivity> settings = start(application, SettingActivity.class);
        settings.get().findViewById(R.id.cv_app_password).performClick();
        ActivityController<PasswordSettingActivity> passwordSetting = start(application, PasswordSettingActivity.class);
        JobTestSupport.idle(600);
        passwordSetting.get().findViewById(R.id.group_password).performClick();
        ActivityController<PasswordLockActivity> set = start(application, PasswordLockActivity.class);
        // The first entry sets the code, the second repeats it; after the matching repeat the set
        // screen finishes.
        type(set.get(), "1379");
        type(set.get(), "1379");
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();
        // Pausing and resuming the password settings after the set screen is gone lets its switch
        // be checked as on.
        passwordSetting.pause().resume();
        JobTestSupport.idle(100);
        assertTrue(((SwitchItem) passwordSetting.get().findViewById(R.id.switch_password)).isSwitch());

        // The app goes to the background and comes back to the main screen: the lock shows.
        passwordSetting.pause().stop().destroy();
        settings.pause().stop().destroy();
        mainController.pause().stop();
        // The app stays in the background for 1000 ms of looper time before the main screen
        // returns.
        JobTestSupport.idle(1000);
        mainController.restart().start().resume();
        // start fails unless the next real screen started is the lock.
        ActivityController<PasswordLockActivity> lock = start(application, PasswordLockActivity.class);
        type(lock.get(), "2468");
        // A wrong code leaves the lock open.
        assertFalse(lock.get().isFinishing());
        type(lock.get(), "1379");
        assertTrue(lock.get().isFinishing());
        // The right code keeps the user signed in and the password switched on.
        assertTrue(LoginManager.getInstance().isLogin());
        assertTrue(PasswordManager.getInstance().isOpenPassword(application));
    }

    @Test
    public void tooManyWrongPasswordsSignTheUserOut() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "locked-out@example.com");
        Robolectric.buildActivity(PasswordSettingActivity.class).setup().get()
                .findViewById(R.id.group_password).performClick();
        ActivityController<PasswordLockActivity> set = start(application, PasswordLockActivity.class);
        type(set.get(), "1379");
        type(set.get(), "1379");
        set.pause().stop().destroy();

        // The application asks for the password when the main screen first shows.
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<PasswordLockActivity> lock = start(application, PasswordLockActivity.class);
        // Five wrong codes in a row; after them the lock screen finishes.
        for (int i = 0; i < 5; i++) {
            type(lock.get(), "0000");
        }
        assertTrue(lock.get().isFinishing());
        // Sign-out may complete after the lock finishes, so the test waits for it.
        JobTestSupport.waitWhile(() -> LoginManager.getInstance().isLogin());
        assertFalse(LoginManager.getInstance().isLogin());
        assertFalse(PasswordManager.getInstance().isOpenPassword(application));
    }

    /** Taps the keys of the lock screen's keyboard, as a user would. */
    private static void type(Activity lock, String digits) {
        // The keyboard is the last child of the lock layout's root, and its children follow the
        // order of KEYBOARD_VALUE, so index i in one is key i in the other.
        ViewGroup content = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup keyboard = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < Constants.KEYBOARD_VALUE.length; i++) {
                // c - '0' turns the character into its digit, e.g. '7' gives 7; every key whose
                // value matches is tapped.
                if (Constants.KEYBOARD_VALUE[i] == c - '0') {
                    View key = keyboard.getChildAt(i);
                    key.performClick();
                }
            }
        }
    }

    private static <T extends Activity> ActivityController<T> start(Application application, Class<T> type)
            throws InterruptedException {
        Intent next = JobTestSupport.nextStartedActivity(application);
        // Intents with no component, such as permission requests, are skipped until a screen's
        // intent appears.
        while (next.getComponent() == null) {
            // The main screen asks again for the permissions that it lacks.
            next = JobTestSupport.nextStartedActivity(application);
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }
}
