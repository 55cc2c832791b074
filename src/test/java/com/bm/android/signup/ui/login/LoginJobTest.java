/*
 * Each test points the app at the stub server and drives the login screens by clicking their
 * buttons under Robolectric. It follows the started intents through
 * JobTestSupport.nextStartedActivity and builds each next activity from the captured intent. The
 * LoginManager singleton's signed-in state is what the tests assert on. tearDown logs out so that
 * this state does not carry into the next test.
 */
package com.bm.android.signup.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.basic.util.CommonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.signup.R;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.VideoIndexActivity;
import com.bm.android.thermometer.module.guide.SetUsageTargetActivity;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Log-in from the index screen: by email with the last account filled in, or by phone; a wrong
 * password is refused. A guest start keeps the device id, which its password derives from, out of the log.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Runs before every test, ahead of building any activity that could send a request.
        JobTestSupport.useStubServer();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void loggingInByEmailFromTheIndexReachesTheMainScreen() throws Exception {
        String email = JobTestSupport.signedInUser(application, "login@example.com").getEmail();
        // The account made by signedInUser stays on the server after logout. The email form is
        // expected to show its address prefilled, as the assertion below checks.
        LoginManager.getInstance().logout();

        VideoIndexActivity index = Robolectric.buildActivity(VideoIndexActivity.class).setup().get();
        JobTestSupport.readyToTap();
        index.findViewById(R.id.btn_login).performClick();
        // The index button's started intent is both checked and reused to build the login form, so
        // any extras it carries reach LoginEmailActivity.
        Intent form = JobTestSupport.nextStartedActivity(application);
        assertEquals(LoginEmailActivity.class.getName(), form.getComponent().getClassName());

        LoginEmailActivity login = Robolectric.buildActivity(LoginEmailActivity.class, form).setup().get();
        assertEquals(email, text(login, R.id.login_email).getText().toString());
        text(login, R.id.login_password).setText("secret12");
        JobTestSupport.readyToTap();
        login.findViewById(R.id.btn_login).performClick();

        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void loggingInByPhoneRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        // The callback fills this one-element slot and await returns its value. The slot is set
        // back to null so the second await does not see the first answer.
        final Boolean[] result = new Boolean[1];
        UserBusinessManager.getInstance().sendPhoneVerifyCode(application, 86, 13900139000L, JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
        result[0] = null;
        LoginManager.getInstance().register(application, 13900139000L, "secret12", 86,
                StubServer.getInstance().getVerifyCode(86, 13900139000L), JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));
        LoginManager.getInstance().logout();

        LoginEmailActivity email = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        // The phone link on the email login form starts LoginPhoneActivity, which shows the number
        // just registered.
        email.findViewById(R.id.tv_login_phone).performClick();
        Intent form = JobTestSupport.nextStartedActivity(application);
        assertEquals(LoginPhoneActivity.class.getName(), form.getComponent().getClassName());
        LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class, form).setup().get();
        assertEquals("13900139000", text(login, R.id.login_phone_number).getText().toString());

        text(login, R.id.login_password).setText("wrong123");
        JobTestSupport.readyToTap();
        login.findViewById(R.id.btn_login).performClick();
        // The refusal arrives as a toast after the request returns, so the test waits for any
        // toast before comparing its text with the app's invalid-password string.
        JobTestSupport.waitWhile(() -> ShadowToast.getLatestToast() == null);
        assertEquals(application.getString(R.string.common_Invalid_account_password), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.getInstance().isLogin());

        JobTestSupport.readyToTap();
        // The same form is reused for the second try: only the password is replaced, and the
        // prefilled number stays.
        text(login, R.id.login_password).setText("secret12");
        login.findViewById(R.id.btn_login).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        // No usage target yet: the guide comes first.
        assertEquals(SetUsageTargetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLogin());
    }

    @Test
    public void aGuestStartKeepsTheDeviceIdOutOfTheLog() throws Exception {
        // The device id is read first so that every log line written during the guest start can be
        // searched for it. ShadowLog.clear drops the lines logged before this point.
        String deviceId = CommonUtil.getInstanceID(application);
        ShadowLog.clear();
        VideoIndexActivity index = Robolectric.buildActivity(VideoIndexActivity.class).setup().get();
        JobTestSupport.readyToTap();
        index.findViewById(R.id.tv_guest_mode).performClick();
        // The guest sign-in completes later, so the test waits until isLogin turns true before
        // scanning the log.
        JobTestSupport.waitWhile(() -> !LoginManager.getInstance().isLogin());
        assertTrue(LoginManager.getInstance().isLogin());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(deviceId));
        }
    }

    /**
     * Each form field is an OuterEditTextLayout, and getTxt gives the EditText inside it.
     */
    private static EditText text(Activity activity, int id) {
        return ((OuterEditTextLayout) activity.findViewById(id)).getTxt();
    }
}
