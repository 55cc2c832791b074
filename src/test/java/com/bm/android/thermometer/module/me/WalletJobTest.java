/*
 * Checks the wallet and withdraw screens against the stub server. The first test credits 5000 to a
 * new user, sees 50 usable and the reward entry, has 60 refused and 20 accepted, and then sees 30
 * left beside a pending entry. The second opens the wallet at a zero balance, credits the user,
 * and reloads the same instance through a new intent until withdraw is enabled. Each screen is
 * built from the intent the previous tap fired, and tearDown signs out so every test starts with
 * its own user.
 */
package com.bm.android.thermometer.module.me;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import cn.belvatix.be.model.TransactionInfo;
import cn.belvatix.be.model.User;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.JobTestSupport;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.me.wallet.AlipaySubmitSuccessActivity;
import com.bm.android.thermometer.module.me.wallet.AlipayWithdrawActivity;
import com.bm.android.thermometer.module.me.wallet.MyWalletActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wallet and withdraw: the Me tab's wallet row shows the balance that the server credited and its entries; the
 * withdraw screen sends an Alipay withdrawal within the balance, which then stands as pending and leaves the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @After
    public void tearDown() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void aCreditedBalanceIsWithdrawnWithinWhatIsAvailable() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "wallet@example.com");
        // The credit is given in hundredths of the shown unit: 5000 credited appears as 50 usable
        // below.
        StubServer.getInstance().credit(user.getId(), user.getSelfMemberId(), 5000, TransactionInfo.Type.MICRO_CLASS_REWARD.getValue());

        MainActivity main = JobTestSupport.mainScreenOnTab(application, R.id.tab_me);
        main.findViewById(R.id.civ_wallet).performClick();
        Intent next = JobTestSupport.nextStartedActivity(application);
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, next).setup().get();
        // The balance arrives from the server after setup, so the view is awaited instead of read
        // at once.
        JobTestSupport.awaitViewWithText(wallet.findViewById(R.id.tv_usable_money), "50");
        JobTestSupport.awaitViewWithText(wallet.findViewById(R.id.recycle), application.getString(R.string.wallet_micro_class_reward));

        wallet.findViewById(R.id.btn_withdraw).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        AlipayWithdrawActivity withdraw = Robolectric.buildActivity(AlipayWithdrawActivity.class, next).setup().get();
        ((EditText) withdraw.findViewById(R.id.et_account)).setText("payee@example.com");
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("60");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // A fixed idle is used instead of a wait, because what is checked is that nothing more
        // happens beyond the refusal toast.
        JobTestSupport.idle(1000);
        assertEquals("提现金额不要超过可用余额", ShadowToast.getTextOfLatestToast());
        // With no started activity, the refused amount never reached the success screen.
        assertNull("more than the balance is not sent", shadowOf(application).getNextStartedActivity());

        ((EditText) withdraw.findViewById(R.id.et_money)).setText("20");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        next = JobTestSupport.nextStartedActivity(application);
        assertEquals(AlipaySubmitSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen's button reopens the wallet, and that intent is used to build a fresh
        // wallet that reads the new state.
        Robolectric.buildActivity(AlipaySubmitSuccessActivity.class, next).setup().get()
                .findViewById(R.id.btn_withdraw).performClick();
        wallet = Robolectric.buildActivity(MyWalletActivity.class, JobTestSupport.nextStartedActivity(application)).setup().get();
        // 50 minus the 20 withdrawn leaves 30 usable, and the withdrawal is listed as pending.
        JobTestSupport.awaitViewWithText(wallet.findViewById(R.id.tv_usable_money), "30");
        JobTestSupport.awaitViewWithText(wallet.findViewById(R.id.recycle), application.getString(R.string.wallet_withdraw_pending));
    }

    /** A wallet opened at a zero balance and reloaded by a new intent once a balance is credited can withdraw again. */
    @Test
    public void aReloadWithACreditedBalanceEnablesWithdrawAgain() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        User user = JobTestSupport.signedInUser(application, "wallet-reload@example.com");
        // Built without an intent for a user with nothing credited, so the withdrawn total reads
        // zero and withdraw starts disabled.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        JobTestSupport.awaitViewWithText(controller.get().findViewById(R.id.tv_withdraw), "已经提现: 0元");
        assertFalse(controller.get().findViewById(R.id.btn_withdraw).isEnabled());

        StubServer.getInstance().credit(user.getId(), user.getSelfMemberId(), 5000, TransactionInfo.Type.MICRO_CLASS_REWARD.getValue());
        // newIntent delivers the intent to the same instance; the balance must reload from the
        // server and withdraw must become enabled without a new screen.
        controller.newIntent(new Intent(application, MyWalletActivity.class));
        JobTestSupport.awaitViewWithText(controller.get().findViewById(R.id.tv_usable_money), "50");
        assertTrue(controller.get().findViewById(R.id.btn_withdraw).isEnabled());
    }
}
