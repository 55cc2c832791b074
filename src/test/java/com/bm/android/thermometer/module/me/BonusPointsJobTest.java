/*
 * Robolectric tests drive the points flow against the StubServer. A signed-in user is granted
 * points and earns more by recording a weight. The Me tab then opens the points screen, and a good
 * the balance covers is ordered through the exchange form. Each test signs in its own account, and
 * availablePoints reads the balance back from the server afterwards. awaitToast polls the main
 * looper for the custom points toast, and the After hook signs the account out so the next test
 * starts without it.
 */
package com.bm.android.thermometer.module.me;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;
import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.me.bonus.BonusExchangeSubmitActivity;
import com.bm.android.thermometer.module.me.bonus.BonusPointsActivity;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bonus points: recording a body status earns points (PointEarnManager, as the application maps the action), the
 * Me tab's points row lists them, and the exchange tab redeems goods that the points cover for a shipped order.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusPointsJobTest {

    @After
    public void tearDown() {
        // Clears the LoginManager singleton's session so no signed-in user carries into the next
        // test.
        LoginManager.getInstance().logout();
    }

    @Test
    public void pointsEarnedByARecordRedeemGoodsThatTheyCover() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "bonus@example.com");
        // The grant is set so that grant plus earn equals the case's price: 298 granted plus the 2
        // the weight record earns gives 300, which is why the balance read at the end is 300 - 300
        // = 0.
        StubServer.getInstance().grantPoints(user.getId(), 298);
        WeightInfo weight = new WeightInfo();
        weight.setWeight(60);
        // Uploading a weight body status is the action that earns the points; the toast below
        // confirms the earn before the Me tab is opened.
        BodyStatusUtil.uploadBodyStatus(application, weight, user.getSelfMemberId(), BodyStatus.StatusType.WEIGHT);
        // Matching is a substring test on the toast text, so the earn of 2 must have been applied
        // before the exchange tab reads a balance of 300.
        awaitToast("2");

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_me);
        // the Me tab drops a tap within 500 ms of the last one, which may be a tap of the test before
        CommonUtil.isFastDoubleClick();
        // The guard's clock was just reset by the call above; waiting 600 ms, longer than the 500
        // ms window, keeps the next tap from being dropped.
        JobTestSupport.idle(600);
        main.findViewById(R.id.civ_point).performClick();
        // Robolectric records but does not start the requested screen, so the test takes its
        // intent and builds the activity from it.
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(BonusPointsActivity.class.getName(), next.getComponent().getClassName());
        BonusPointsActivity bonus = Robolectric.buildActivity(BonusPointsActivity.class, next).setup().get();
        View page = bonus.getWindow().getDecorView();
        // The points list must show the earn from the weight record, proving the server booked it.
        JobTestSupport.awaitViewWithText(page, "Points for action 12");

        ((ViewPager) bonus.findViewById(R.id.viewpager)).setCurrentItem(1);
        // 300 points cover the 300-point case exactly, not the 500-point strips
        View strips = (View) JobTestSupport.awaitViewWithText(page, "Ovulation test strips (20)").getParent().getParent();
        assertFalse(strips.findViewById(R.id.productRedeemButton).isEnabled());
        // The title view sits two levels below its row, so the grandparent is the row that holds
        // that good's productRedeemButton.
        View caseRow = (View) JobTestSupport.viewWithText(page, "Thermometer case").getParent().getParent();
        assertTrue(caseRow.findViewById(R.id.productRedeemButton).isEnabled());
        caseRow.findViewById(R.id.productRedeemButton).performClick();

        next = JobTestSupport.nextStartedActivity(application);
        ActivityController<BonusExchangeSubmitActivity> controller = Robolectric.buildActivity(BonusExchangeSubmitActivity.class, next).setup();
        BonusExchangeSubmitActivity submit = controller.get();
        // Runs 500 ms of posted main-looper work so the form is set up before its fields are
        // written.
        JobTestSupport.idle(500);
        // Every field but the phone gets "A"; the assertion below shows the submit button stays
        // off until the phone number is filled too.
        int[] fields = {R.id.nameField, R.id.countryField, R.id.provinceField, R.id.cityField, R.id.areaField,
                R.id.streetField, R.id.countryCodeField};
        for (int id : fields) {
            ((EditText) submit.findViewById(id)).setText("A");
        }
        assertFalse("submit waits for every field", submit.findViewById(R.id.btn_submit).isEnabled());
        ((EditText) submit.findViewById(R.id.phoneNumberField)).setText("5550100");
        submit.findViewById(R.id.btn_submit).performClick();
        // Submit opens a confirmation dialog; 300 ms of looper time lets it show before its
        // positive button is tapped.
        JobTestSupport.idle(300);
        submit.findViewById(R.id.dialog_btn_positive).performClick();
        // The screen finishes once the order comes back, so polling isFinishing waits for the
        // server's answer.
        JobTestSupport.waitWhile(() -> !submit.isFinishing());
        assertTrue(submit.isFinishing());
        // The exchange screen finishes with result code 445, and the server balance drops from 300
        // to 0.
        assertEquals(445, shadowOf(submit).getResultCode());
        assertEquals(0, availablePoints(application));
    }

    /** Runs the main looper until the latest toast's text contains text (the points toast has a view of its own). */
    private static void awaitToast(String text) throws InterruptedException {
        // Gives the toast up to 10 s, checking every 100 ms; both null checks are needed because
        // no toast, or no custom view, may have shown yet.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JobTestSupport.idle(100);
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
                // The points text is read from pointToastText inside the toast's view, not from
                // the toast's plain text.
                TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.pointToastText);
                if (shown != null && shown.getText().toString().contains(text)) {
                    return;
                }
            }
        }
        // After 10 s without a matching toast, the test fails here.
        throw new AssertionError("no points toast");
    }

    /** The user's available points as the server tells them. */
    private static int availablePoints(Application application) throws InterruptedException {
        // One-element arrays let the anonymous callback hand back its results; done stays null
        // until a callback runs, then holds true only for a successful response and false
        // otherwise.
        final Boolean[] done = new Boolean[1];
        final int[] points = new int[1];
        UserBusinessManager.getInstance().getUserInfoFromService(application, new ICallback<User>() {
            @Override
            public void onResponse(User body, Response response) {
                points[0] = body.getAvailablePoints();
                done[0] = response.isSuccessful();
            }

            @Override
            public void onFailure(Throwable t) {
                done[0] = false;
            }
        });
        // The test fails if the server gave no successful answer, so a balance of 0 cannot come
        // from a failed call.
        assertTrue(JobTestSupport.await(done));
        return points[0];
    }

    @Test
    public void goodsWithoutAPictureOpenTheirExchangeForm() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JobTestSupport.signedInUser(application, "bonus-nopicture@example.com");
        // The goods JSON has an empty imageUrls list; the form must still open and show the title.
        Intent intent = new Intent(application, BonusExchangeSubmitActivity.class).putExtra(BonusExchangeSubmitActivity.GOODS_INFO,
                "{\"id\":1,\"title\":\"Thermometer case\",\"imageUrls\":[],\"points\":300,\"salesType\":1}");
        BonusExchangeSubmitActivity submit = Robolectric.buildActivity(BonusExchangeSubmitActivity.class, intent).setup().get();
        JobTestSupport.awaitViewWithText(submit.getWindow().getDecorView(), "Thermometer case");
    }

    /** A second tap on Confirm before the order comes back sends no second order: the points are spent once. */
    @Test
    public void aSecondConfirmBeforeTheOrderReturnsSpendsThePointsOnce() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "bonus-twice@example.com");
        // 600 points cover the 300-point case twice, so a second order would leave 0 and the
        // single order leaves 300.
        StubServer.getInstance().grantPoints(user.getId(), 600);
        BonusPointsActivity bonus = Robolectric.buildActivity(BonusPointsActivity.class).setup().get();
        ((ViewPager) bonus.findViewById(R.id.viewpager)).setCurrentItem(1);
        View caseRow = (View) JobTestSupport.awaitViewWithText(bonus.getWindow().getDecorView(), "Thermometer case")
                .getParent().getParent();
        caseRow.findViewById(R.id.productRedeemButton).performClick();
        BonusExchangeSubmitActivity submit = Robolectric.buildActivity(BonusExchangeSubmitActivity.class,
                JobTestSupport.nextStartedActivity(application)).setup().get();
        JobTestSupport.idle(500);
        // This time the phone field is filled with the rest, so submit is enabled at once.
        int[] fields = {R.id.nameField, R.id.countryField, R.id.provinceField, R.id.cityField, R.id.areaField,
                R.id.streetField, R.id.countryCodeField, R.id.phoneNumberField};
        for (int id : fields) {
            ((EditText) submit.findViewById(id)).setText("5550100");
        }
        submit.findViewById(R.id.btn_submit).performClick();
        JobTestSupport.idle(300);
        View confirm = submit.findViewById(R.id.dialog_btn_positive);
        // Two taps with no looper time between them, so the second lands before the first order's
        // response can return.
        confirm.performClick();
        confirm.performClick();
        JobTestSupport.waitWhile(() -> !submit.isFinishing());
        // Extra looper time lets a second order, if one were sent, reach the server before the
        // balance is read.
        JobTestSupport.idle(500);
        assertEquals(300, availablePoints(application));
    }
}
