/*
 * Drives phone sign-up one screen at a time under Robolectric: each click's started intent, read
 * through JobTestSupport, builds the next activity. The country pick is returned by hand: the test
 * feeds CountryListActivity's result code and intent into RegisterPhoneActivity through
 * receiveResult, since activities built separately do not hand results to each other. The
 * verification code is read from the stub server's record, keyed by country and number. The
 * wrong-code test picks a value that differs from that code.
 */
package com.bm.android.signup.ui.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.android.signup.LoginManager;
import com.bm.android.signup.R;
import com.bm.android.signup.ui.CountryListActivity;
import com.bm.android.signup.widgets.CountryCodeLinearLayout;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.module.guide.SetUsageTargetActivity;
import com.bm.android.thermometer.sys.widgets.listitems.OuterEditTextLayout;
import com.bm.android.thermometer.sys.widgets.listview.countrylistview.CountryListView;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up by phone: from the email form to the phone form, a country picked from the country list,
 * the code that the server sends to the number, then the password and the usage target guide.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneJobTest {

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
    public void signingUpByPhoneWithACountryFromTheListMakesTheAccount() throws Exception {
        RegisterEmailActivity email = Robolectric.buildActivity(RegisterEmailActivity.class).setup().get();
        // The phone link on the email sign-up form opens RegisterPhoneActivity.
        email.findViewById(R.id.tv_register_phone).performClick();
        Intent phoneForm = JobTestSupport.nextStartedActivity(application);
        assertEquals(RegisterPhoneActivity.class.getName(), phoneForm.getComponent().getClassName());
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, phoneForm).setup().get();

        // The country code opens the country list, and the pick comes back to the form.
        CountryCodeLinearLayout country = (CountryCodeLinearLayout) register.findViewById(R.id.register_country_code);
        JobTestSupport.readyToTap();
        country.performClick();
        Intent list = JobTestSupport.nextStartedActivity(application);
        // The list is built from the intent the country view started, so receiveResult below can
        // match that intent back as the request.
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, list).setup().get();
        CountryListView countryList = (CountryListView) countries.findViewById(R.id.countryList);
        ((EditText) countryList.getChildAt(0)).setText("japan");
        ((ListView) countryList.getChildAt(1)).performItemClick(null, 1, 1);
        // The country list's result code and intent are handed to the form as if the list had
        // returned, which sets the country view to code 81.
        shadowOf(register).receiveResult(list, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals(81, country.getCode());

        number(register).setText("9012345678");
        register.findViewById(R.id.btn_register_next).performClick();
        Intent passwordForm = JobTestSupport.nextStartedActivity(application);
        assertEquals(SetPasswordPhoneActivity.class.getName(), passwordForm.getComponent().getClassName());
        // The tap on next sent a code for country 81 and this number. The test reads it from the
        // stub server and types it in below.
        Integer sent = StubServer.getInstance().getVerifyCode(81, 9012345678L);
        assertNotNull(sent);

        SetPasswordPhoneActivity password = Robolectric.buildActivity(SetPasswordPhoneActivity.class, passwordForm).setup().get();
        text(password, R.id.set_verify_code).setText(String.valueOf(sent));
        text(password, R.id.set_password).setText("secret12");
        text(password, R.id.set_check_password).setText("secret12");
        JobTestSupport.readyToTap();
        password.findViewById(R.id.btn_finish).performClick();

        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(SetUsageTargetActivity.class.getName(), next.getComponent().getClassName());
        // The stored user model keeps the national number as a long, without the country code.
        assertEquals(9012345678L, UserBusinessManager.getInstance().getUserModel(application).getPhoneNo());
    }

    @Test
    public void aWrongCodeIsRefusedAndAShortChineseNumberIsNotSent() throws Exception {
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class).setup().get();
        // Ten digits under the form's default country are refused on the form. A field error
        // shows, and no code is recorded for 86 and this number.
        number(register).setText("1380013800");
        register.findViewById(R.id.btn_register_next).performClick();
        JobTestSupport.idle(300);
        assertTrue(((OuterEditTextLayout) register.findViewById(R.id.register_phone_number)).hasError());
        assertNull(StubServer.getInstance().getVerifyCode(86, 1380013800L));

        number(register).setText("13800138001");
        register.findViewById(R.id.btn_register_next).performClick();
        Intent passwordForm = JobTestSupport.nextStartedActivity(application);
        // The chosen value never equals the sent code: 222222 if the server sent 111111, and
        // 111111 otherwise. Unboxing requires that a code was recorded for 86 and this number.
        int wrong = StubServer.getInstance().getVerifyCode(86, 13800138001L) == 111111 ? 222222 : 111111;

        SetPasswordPhoneActivity password = Robolectric.buildActivity(SetPasswordPhoneActivity.class, passwordForm).setup().get();
        text(password, R.id.set_verify_code).setText(String.valueOf(wrong));
        text(password, R.id.set_password).setText("secret12");
        text(password, R.id.set_check_password).setText("secret12");
        JobTestSupport.readyToTap();
        password.findViewById(R.id.btn_finish).performClick();
        // The refusal shows as a toast after the server answers, so the test waits for one before
        // comparing its text.
        JobTestSupport.waitWhile(() -> ShadowToast.getLatestToast() == null);
        assertEquals("Verification code does not match", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the user signed out.
        assertFalse(LoginManager.getInstance().isLogin());
    }

    /**
     * Shortcut to the phone number field on the phone form.
     */
    private static EditText number(Activity activity) {
        return text(activity, R.id.register_phone_number);
    }

    private static EditText text(Activity activity, int id) {
        return ((OuterEditTextLayout) activity.findViewById(id)).getTxt();
    }
}
