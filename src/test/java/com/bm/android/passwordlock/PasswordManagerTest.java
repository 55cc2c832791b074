/*
 * Drives the password lock end to end under Robolectric. Each test re-initialises the
 * PasswordManager singleton, stores or clears a password, builds PasswordLockActivity with an
 * intent naming the mode, and then types digits by clicking the on-screen keyboard keys. Results
 * are read from three places: whether the activity is finishing, what PasswordStorage holds, and
 * the strings that the deblock listener appends to a list the test owns. The launch test instead
 * hands a plain Activity to the manager and checks which activity it starts after each resume.
 */
package com.bm.android.passwordlock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordManagerTest {

    private Application app;
    /**
     * Each deblock callback appends "TYPE:isNormal" here. Tests read the entries by index, so
     * their order is the order in which the callbacks ran. JUnit builds a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> deblocks = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singleton outlives each test, so setUp re-initialises it with this test's
        // application. It also clears any stored password before registering a fresh listener.
        PasswordManager.getInstance().init(app, 0L, 4, 3, 0, 0);
        PasswordManager.getInstance().clearPassword(app);
        PasswordManager.getInstance().setOnDeblockListener(new OnDeblockListener() {
            @Override
            public void onDeblock(DeblockType type, boolean isNormal) {
                deblocks.add(type + ":" + isNormal);
            }
        });
    }

    private PasswordLockActivity lockActivity(int type, boolean showLock) {
        Intent intent = new Intent(app, PasswordLockActivity.class)
                .putExtra(Constants.PARAMS_SET_PASSWORD_TYPE, type)
                .putExtra(Constants.PARAMS_SHOW_LOCK, showLock);
        // setup() takes the activity through create, start and resume, so its views and keyboard
        // exist before any typing.
        return Robolectric.buildActivity(PasswordLockActivity.class, intent).setup().get();
    }

    /** Taps the keyboard keys of the digits, as a user would. */
    private static void type(PasswordLockActivity activity, String digits) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        // The keyboard is taken to be the last child of the first view under android.R.id.content.
        // The helper depends on that layout order and on key i being child i.
        ViewGroup keyboard = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (char c : digits.toCharArray()) {
            // Subtracting '0' turns a digit character into its value, for example '7' into 7. That
            // value is looked up in KEYBOARD_VALUE to find which child key to click. A digit
            // missing from the table is skipped without a click.
            int value = c - '0';
            for (int i = 0; i < Constants.KEYBOARD_VALUE.length; i++) {
                if (Constants.KEYBOARD_VALUE[i] == value) {
                    View key = keyboard.getChildAt(i);
                    key.performClick();
                }
            }
        }
    }

    @Test
    public void passwordIsSetTwiceStoredEncryptedAndChecked() {
        PasswordLockActivity set = lockActivity(Constants.TYPE_SET_PASSWORD, false);
        // Typing 1234 and then a differing 4321 leaves no password set. The next two matching
        // entries set it.
        type(set, "1234");
        type(set, "4321");
        assertFalse("a second entry that differs starts over", PasswordManager.getInstance().isOpenPassword(app));
        type(set, "1234");
        type(set, "1234");
        assertTrue(set.isFinishing());
        assertTrue(PasswordManager.getInstance().isOpenPassword(app));
        // The stored value differs from the typed digits, yet checkPassword accepts 1234 and
        // refuses 1235.
        assertNotEquals("1234", PasswordStorage.get(app));
        assertTrue(PasswordManager.getInstance().checkPassword(app, "1234"));
        assertFalse(PasswordManager.getInstance().checkPassword(app, "1235"));
    }

    @Test
    public void lockOpensWithTheRightPasswordAndGivesUpAfterTooManyWrongOnes() {
        PasswordManager.getInstance().savePassword(app, "2580");
        PasswordLockActivity lock = lockActivity(Constants.TYPE_CLOSE_PASSWORD, true);
        // A wrong entry leaves the lock open. The right one finishes it, and the first callback is
        // a normal DEBLOCK.
        type(lock, "1111");
        assertFalse(lock.isFinishing());
        type(lock, "2580");
        assertTrue(lock.isFinishing());
        assertEquals("DEBLOCK:true", deblocks.get(0));
        assertTrue("unlocking keeps the password", PasswordManager.getInstance().isOpenPassword(app));

        PasswordLockActivity again = lockActivity(Constants.TYPE_CLOSE_PASSWORD, true);
        // This second lock gets three wrong entries in a row. It finishes with an abnormal
        // DEBLOCK, and the stored password is gone.
        type(again, "0000");
        type(again, "0001");
        type(again, "0002");
        assertTrue(again.isFinishing());
        assertEquals("DEBLOCK:false", deblocks.get(1));
        assertNull(PasswordStorage.get(app));
    }

    @Test
    public void closingTheLockNeedsThePasswordAndClearsIt() {
        PasswordManager.getInstance().savePassword(app, "2580");
        // Close-password mode without showLock: the right password reports CLOSE_LOCK as normal
        // and turns the lock off.
        PasswordLockActivity close = lockActivity(Constants.TYPE_CLOSE_PASSWORD, false);
        type(close, "2580");
        assertEquals("CLOSE_LOCK:true", deblocks.get(0));
        assertFalse(PasswordManager.getInstance().isOpenPassword(app));
    }

    @Test
    public void lockShowsAtLaunchAndAfterBackgroundUnlessForceHidden() {
        PasswordManager.getInstance().savePassword(app, "2580");
        // Activity.class is registered as the launch screen, so calling setActivity with an
        // instance of it starts the lock with showLock set to true.
        PasswordManager.getInstance().verifyPasswordWhenLaunch(Activity.class);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity main = controller.get();
        PasswordManager.getInstance().setActivity(main);
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(PasswordLockActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue(lock.getBooleanExtra(Constants.PARAMS_SHOW_LOCK, false));

        // Back from the background: the lock shows again.
        controller.pause().stop();
        // The shadow clock moves one second between stop and restart, so the stay in the
        // background takes measurable time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        controller.restart().start().resume();
        PasswordManager.getInstance().setActivity(main);
        assertEquals(PasswordLockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back from another app that the app opened itself: no lock.
        PasswordManager.getInstance().setVerifyPasswordViewForceHidden(true);
        controller.pause().stop();
        controller.restart().start().resume();
        PasswordManager.getInstance().setActivity(main);
        // getNextStartedActivity removes each intent it returns, so null here means the
        // forced-hidden flag stopped any new lock from starting.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
