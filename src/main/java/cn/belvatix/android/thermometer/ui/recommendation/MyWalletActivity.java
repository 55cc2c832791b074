/*
 * Wallet screen showing the balance and transaction history. onResume reloads on every visit.
 * loadBalance resets the counters and asks the rebate manager for rebate infos. showTransactions,
 * given the withdrawals, clears the old rows and requests the transactions covering the account's
 * lifetime. availableAmount is the value the withdraw button passes to AlipayWithdrawActivity.
 */
package cn.belvatix.android.thermometer.ui.recommendation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.TimeUtil;

import java.util.LinkedList;
import java.util.List;

public class MyWalletActivity extends BaseActivity2 implements View.OnClickListener {

    protected Button withdrawButton;
    protected TextView withdrawValue;
    protected TextView balanceValue;
    protected ViewGroup balanceDetailContainer;
    protected ViewGroup noBalanceDetail;

    /**
     * Cleared in showTransactions before each request, so reloads do not stack old entries.
     */
    protected List<TransactionInfo> transactions = new LinkedList<>();
    protected BalanceInfo balanceInfo = new BalanceInfo();
    protected int withdrawnCount = 0;
    protected int availableAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initTitleBar();
        setTitleText(getString(R.string.me_my_wallet));
        withdrawButton = (Button) findViewById(R.id.withDrawnAlipay);
        withdrawButton.setOnClickListener(this);
        withdrawValue = (TextView) findViewById(R.id.withDrawnValue);
        balanceValue = (TextView) findViewById(R.id.myBalanceValue);
        balanceDetailContainer = (ViewGroup) findViewById(R.id.balanceDetailContainer);
        noBalanceDetail = (ViewGroup) findViewById(R.id.noBalanceDetail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the figures whenever the screen comes back to the front, for
        // example after AlipayWithdrawActivity closes.
        loadBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withDrawnAlipay:
                Intent intent = new Intent(this, AlipayWithdrawActivity.class);
                // Sent in its current unit; AlipayWithdrawActivity passes it through
                // convertToRealBalance.
                intent.putExtra("AVAILABLE_AMOUNT", availableAmount);
                startActivity(intent);
                break;
        }
    }

    private void loadBalance() {
        // Both counters are zeroed before the request, so values from an earlier visit do not
        // carry over.
        withdrawnCount = 0;
        availableAmount = 0;
        getApp().getRebateManager().getRebateInfos(this, getApp().getUserModel(), new WalletRebateInfoCallback(this));
    }


    protected void showTransactions(List<RebateInfo> withdraws) {
        balanceDetailContainer.removeAllViews();
        transactions.clear();

        int starTime = getApp().getUserModel().getCreateTime();
        int endTime = TimeUtil.getTimestamp(System.currentTimeMillis());
        // limit is the span from account creation to now. For example, created at 1000 with now at
        // 1600 gives a limit of 600.
        int limit = endTime - starTime;

        getApp().getRebateManager().getTransactions(this, getApp().getUserModel(), starTime, limit, new WalletTransactionCallback(this, withdraws));
    }
}
