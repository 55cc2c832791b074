/*
 * Drives the email sign-up screens under Robolectric against the stub server. Each started intent
 * is passed on to build the next activity, and the test checks the signed-in flag and the locally
 * stored user model afterwards. A malformed address is caught on the form and shows a field error.
 * An address already taken is sent on to EmailExistActivity. tearDown logs out the LoginManager
 * singleton so no session leaks into the next test.
 */
package com.bm.android.signup.ui.register;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.bm.android.signup.LoginManager;
import com.bm.android.signup.R;
import com.bm.android.thermometer.JobTestSupport;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sign-up by email: the index screen's sign-up button, the email form, the account on the server,
 * then the usage target guide.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByEmailJobTest {

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        JobTestSupport.useStubServer();
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void signingUpByEmailMakesTheAccountAndOpensTheUsageTargetGuide() throws Exception {
        VideoIndexActivity index = Robolectric.buildActivity(VideoIndexActivity.class).setup().get();
        JobTestSupport.readyToTap();
        // The started intent from the sign-up button is reused to build the form it names.
        index.findViewById(R.id.btn_register).performClick();
        Intent form = JobTestSupport.nextStartedActivity(application);
        assertEquals(RegisterEmailActivity.class.getName(), form.getComponent().getClassName());

        RegisterEmailActivity register = Robolectric.buildActivity(RegisterEmailActivity.class, form).setup().get();
        fill(register, "by-email@example.com", "secret12");
        register.findViewById(R.id.btn_register_next).performClick();

        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(SetUsageTargetActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLogin());
        // The stored user model holds the email that was typed into the form.
        assertEquals("by-email@example.com", UserBusinessManager.getInstance().getUserModel(application).getEmail());
    }

    @Test
    public void aTakenEmailLeadsToItsLogInAndAMalformedOneIsNotSent() throws Exception {
        String taken = JobTestSupport.signedInUser(application, "taken@example.com").getEmail();
        // The account is created and then signed out, so the sign-up form starts signed out while
        // the address is already taken on the server.
        LoginManager.getInstance().logout();

        RegisterEmailActivity register = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        fill(register, "not-an-email", "secret12");
        register.findViewById(R.id.btn_register_next).performClick();
        // A malformed email makes no request, so there is no next screen to wait for. The test
        // idles for 300 and then reads the email field's error flag.
        JobTestSupport.idle(300);
        assertTrue(((OuterEditTextLayout) register.findViewById(R.id.register_email)).hasError());

        // The same activity is reused: fill overwrites both fields before the second tap.
        fill(register, taken, "secret12");
        register.findViewById(R.id.btn_register_next).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(EmailExistActivity.class.getName(), next.getComponent().getClassName());
        // The taken address reaches EmailExistActivity in the "account" extra, and no sign-in
        // happens.
        assertEquals(taken, next.getStringExtra("account"));
        assertFalse(LoginManager.getInstance().isLogin());
    }

    /**
     * Writes the email and password into the two OuterEditTextLayout fields, replacing any earlier
     * text.
     */
    private static void fill(RegisterEmailActivity register, String email, String password) {
        ((EditText) ((OuterEditTextLayout) register.findViewById(R.id.register_email)).getTxt()).setText(email);
        ((EditText) ((OuterEditTextLayout) register.findViewById(R.id.set_password)).getTxt()).setText(password);
    }
}
