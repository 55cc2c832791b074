/*
 * Shows the wallet screen: the usable balance, the total already withdrawn, and a combined list of
 * open rebates and selected transactions, and opens the withdrawal screen with the usable amount.
 * Loading is a chain of three requests, each started from the previous one's success callback:
 * balance, then open rebates, then transaction history. Any error or failure stops the chain and
 * dismisses the loading dialog that initData shows. The chain starts in onPostCreate and runs
 * again in onNewIntent once the lists are cleared, and the last usable amount is kept in a static
 * field that the withdraw button passes on.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.wallet.wallet.controller.WalletManager;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity {

    /**
     * Intent extra key under which onClick passes availableAmount to the withdrawal screen.
     */
    public static final String AVAILABLE_AMOUNT = "AVAILABLE_AMOUNT";
    @BindView(R.id.tv_usable_money)
    TextView tvUsableMoney;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.btn_withdraw)
    BelvatixOutlineButton btnWithdraw;
    private WalletAdapter adapter;
    /**
     * Filtered transactions for the current load, typed as Object so they can be appended to data
     * directly.
     */
    protected List<Object> transactionInfoList = new ArrayList<>();
    /**
     * Backing list of the adapter, mixing RebateInfo and TransactionInfo entries; it has to stay
     * the same instance given to WalletAdapter, because updates only call notifyDataSetChanged.
     */
    private List<Object> data = new ArrayList<>();
    private BelvatixLoadingDialog pd;
    protected BalanceInfo balanceInfo = new BalanceInfo();
    /**
     * Sum of open rebate amounts, in the same raw units as the balance; reset at the start of each
     * load so repeated loads do not keep adding to it.
     */
    protected int openAmount = 0;
    /**
     * Current balance minus open rebates, e.g. a balance of 5000 with open rebates of 1200 and 300
     * gives 3500; static, so the last value outlives the activity instance.
     */
    public static int availableAmount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initData() {
        pd = new BelvatixLoadingDialog(this);
        adapter = new WalletAdapter(context, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);
        // The dialog stays up until one step of the request chain ends it: an error, a failure, or
        // the final transaction response.
        pd.show();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void process() {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after initData has created the dialog and adapter that the
        // callbacks use.
        initBalance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Both lists are cleared before reloading; otherwise the reload would append a second copy
        // of the rebates and transactions.
        transactionInfoList.clear();
        data.clear();
        adapter.notifyDataSetChanged();
        initBalance();
    }

    /**
     * First step: fetches the balance for the signed-in member and stores it, and only on success
     * moves on to the rebate request.
     */
    private void initBalance() {
        openAmount = 0;
        availableAmount = 0;
        WalletManager.getInstance().getBalance(this, UserBusinessManager.getInstance()
                .getUserModel(context).getSelfMemberId(), new ICallback<BalanceInfo>() {
            @Override
            public void onResponse(BalanceInfo body, Response response) {
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(context, response.getMessage());
                    pd.dismiss();
                } else {
                    balanceInfo = body;
                    getRebateInfo();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pd.dismiss();
            }
        });

    }

    /**
     * Second step: fetches open rebates from offset 0, totals them into openAmount, shows usable
     * and withdrawn amounts, then hands the rebate list to initBalanceDetail. The withdraw button
     * state is set right after the request is issued, from the current balance that initBalance
     * just stored, not from availableAmount.
     */
    private void getRebateInfo() {


        WalletManager.getInstance().getRebateInfo(this, UserBusinessManager.getInstance()
                .getUserModel(context).getSelfMemberId(), 0, RebateInfo.Status.OPEN, new ICallback<RebateInfoReport>() {
            @Override
            public void onResponse(RebateInfoReport body, Response response) {
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(context, response.getMessage());
                    pd.dismiss();
                } else {
                    List<RebateInfo> rebateInfoList = body.getReportData();
                    for (RebateInfo rebateInfo : rebateInfoList) {
                        openAmount += rebateInfo.getAmount();
                    }
                    availableAmount = balanceInfo.getCurrentBalance() - openAmount;
                    String data = String.format("%1$s", "" + CommonUtil.convertToRealBalance(availableAmount));
                    tvUsableMoney.setText(data);

                    data = String.format("已经提现: %1$s元", "" + CommonUtil.convertToRealBalance(balanceInfo.getHistoryBalance()));
                    tvWithdraw.setText(data);

                    initBalanceDetail(rebateInfoList);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pd.dismiss();
            }
        });

        //当余额为0时,按钮不可点击
        if (balanceInfo.getCurrentBalance() <= 0) {
            btnWithdraw.setEnabled(false);
        } else {
            btnWithdraw.setEnabled(true);
        }
    }

    /**
     * Third step: requests transactions starting at the member's creation time, passing the
     * difference between now and that time as the count argument, then rebuilds the list with
     * rebates first and the reversed filtered transactions after them.
     */
    private void initBalanceDetail(final List<RebateInfo> rebateInfoList) {
        transactionInfoList.clear();
        int startTime = UserBusinessManager.getInstance().getUserModel(this).getCreateTime();
        int endTime = TimeUtil.getTimestamp(System.currentTimeMillis());
        int dayCount = endTime - startTime;
        WalletManager.getInstance().getTransactionInfo(this, UserBusinessManager.getInstance()
                .getUserModel(this).getSelfMemberId(), startTime, dayCount, new ICallback<List<TransactionInfo>>() {
            @Override
            public void onResponse(List<TransactionInfo> body, Response response) {
                // Dismissed before the result is checked, so both success and error end the
                // loading state.
                pd.dismiss();
                if (!response.isSuccessful()) {
                    ToastManager.showToastShort(context, response.getMessage());
                } else {
                    for (TransactionInfo transactionInfo : body) {
                        // Only the COMPLETE, REBATE and MICRO_CLASS_REWARD types are listed; other
                        // transactions are dropped.
                        if (transactionInfo.getType() == TransactionInfo.Type.COMPLETE.getValue() || transactionInfo.getType() == TransactionInfo.Type.REBATE.getValue()
                                || transactionInfo.getType() == TransactionInfo.Type.MICRO_CLASS_REWARD.getValue()) {
                            transactionInfoList.add(transactionInfo);
                        }
                    }
                    data.addAll(rebateInfoList);
                    // Reverses the received order, e.g. A, B, C arrives and is shown as C, B, A
                    // below the rebates.
                    transactionInfoList = CommonUtil.reverseList(transactionInfoList);
                    data.addAll(transactionInfoList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pd.dismiss();
            }
        });
    }

    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        // Passes the last computed availableAmount, which is 0 while a load has not yet reached
        // the rebate step.
        Intent intent = new Intent(this, AlipayWithdrawActivity.class);
        intent.putExtra(AVAILABLE_AMOUNT, availableAmount);
        startActivity(intent);
    }
}
