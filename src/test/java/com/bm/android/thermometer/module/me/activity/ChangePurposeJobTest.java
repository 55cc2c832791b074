/*
 * Tests the purpose screen for a user signed in by setUp and signed out by tearDown. One test
 * opens it from personal info, moves from the default period-management choice to contraception,
 * saves, and checks that the local user model now carries the new type. The other records a period
 * that starts today and checks that picking early-pregnancy monitoring is refused with a dialog
 * while nothing stays picked.
 */
package com.bm.android.thermometer.module.me.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.UserType;

import com.basic.util.TimeUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.monthview.CalendarUtils;
import com.bm.android.thermometer.module.me.personinfo.PersonInfoActivity;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the purpose: personal info's target row, another purpose picked and saved on the
 * server; pregnancy is refused on a period day.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePurposeJobTest {

    /**
     * Robolectric's application for the running test, set anew in setUp.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "purpose@example.com");
    }

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void anotherPurposePickedFromPersonalInfoIsSaved() throws Exception {
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        JobTestSupport.readyToTap();
        info.findViewById(R.id.cv_target).performClick();
        Intent intent = JobTestSupport.nextStartedActivity(application);
        assertEquals(ChangePurposeActivity.class.getName(), intent.getComponent().getClassName());

        ChangePurposeActivity purpose = Robolectric.buildActivity(ChangePurposeActivity.class, intent).setup().get();
        // A new user's purpose is period management, and save stays off until another choice is
        // made.
        assertTrue(((SingleChoiceItem) purpose.findViewById(R.id.choice_period_manager)).isChecked());
        assertFalse(purpose.findViewById(R.id.btn_save).isEnabled());
        purpose.findViewById(R.id.choice_contraception).performClick();
        // Lets the choice's listener run so that save becomes enabled.
        JobTestSupport.idle(100);
        assertTrue(purpose.findViewById(R.id.btn_save).isEnabled());
        purpose.findViewById(R.id.btn_save).performClick();

        // Saving goes to the server and the screen finishes only after the answer, so the test
        // waits on isFinishing.
        JobTestSupport.waitWhile(() -> !purpose.isFinishing());
        assertTrue(purpose.isFinishing());
        assertEquals(UserType.CONTRACEPTION.getValue(), UserBusinessManager.getInstance().getUserModel(application).getType());
    }

    @Test
    public void pregnancyIsRefusedOnAPeriodDay() throws Exception {
        // One-slot holder that the callback fills; JobTestSupport.await reads the result from it.
        final Boolean[] result = new Boolean[1];
        // A period starting at the beginning of today makes today a period day, the case in which
        // pregnancy must be refused.
        CalendarUtils.setMenstruationStart(application, TimeUtil.getTimestamp(TimeUtil.getDateBeginTimeInMillis(
                System.currentTimeMillis())), PeriodInfo.PositionType.CURRENT, JobTestSupport.callback(result));
        assertTrue(JobTestSupport.await(result));

        ChangePurposeActivity purpose = Robolectric.buildActivity(ChangePurposeActivity.class).setup().get();
        JobTestSupport.readyToTap();
        purpose.findViewById(R.id.choice_monitor_early_pregnancy).performClick();
        JobTestSupport.idle(100);
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(application.getString(R.string.target_cant_switch_to_pregnant_content),
                ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        // The refused choice stays unchecked and save stays disabled, so no change can be sent.
        assertFalse(((SingleChoiceItem) purpose.findViewById(R.id.choice_monitor_early_pregnancy)).isChecked());
        assertFalse(purpose.findViewById(R.id.btn_save).isEnabled());
    }
}
