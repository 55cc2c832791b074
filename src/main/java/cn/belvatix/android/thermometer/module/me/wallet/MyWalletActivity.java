/*
 * Shows the wallet: the spendable balance, the amount already withdrawn, and a list of open
 * withdrawal requests followed by filtered transactions. Loading is a chain of three WalletManager
 * calls: getBalance, then getRebateInfo, then getTransactionInfo. Each call is made only from the
 * previous one's successful callback, and the loading dialog is dismissed wherever the chain
 * stops. The chain runs from onPostCreate and again from onNewIntent, which empties the lists
 * first. The computed availableAmount is kept in a static field and handed to
 * AlipayWithdrawActivity when the withdraw button is tapped.
 */
package cn.belvatix.android.thermometer.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.wallet.controller.WalletManager;
import cn.belvatix.be.model.BalanceInfo;
import cn.belvatix.be.model.RebateInfo;
import cn.belvatix.be.model.RebateInfoReport;
import cn.belvatix.be.model.TransactionInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.tv_usable_money)
    TextView tvUsableMoney;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.btn_withdraw)
    BelvatixOutlineButton btnWithdraw;

    /**
     * Intent extra key that AlipayWithdrawActivity reads.
     */
    public static final String AVAILABLE_AMOUNT = "AVAILABLE_AMOUNT";
    /**
     * Current balance minus the sum of open withdrawal requests, in server units. It is static, so
     * every instance shares it, and each load resets it to 0.
     */
    public static int availableAmount = 0;

    private WalletAdapter adapter;
    private BelvatixLoadingDialog pd;

    /**
     * Staging list for filtered transactions before they are appended to data; initBalanceDetail
     * reassigns it to the result of CommonUtil.reverseList.
     */
    protected List<Object> transactionInfoList = new ArrayList<>();
    /**
     * The list the adapter displays. It mixes RebateInfo and TransactionInfo objects, which is why
     * it is typed as Object.
     */
    private List<Object> data = new ArrayList<>();
    protected BalanceInfo balanceInfo = new BalanceInfo();

    /**
     * Running total of open request amounts; getRebateInfo adds to it, so it must start each load
     * at 0.
     */
    protected int openAmount = 0;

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
        // The adapter is given data itself, and later code only mutates data and calls
        // notifyDataSetChanged, so the adapter is never replaced.
        adapter = new WalletAdapter(context, data);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(manager);
        recycle.setAdapter(adapter);
        // The dialog closes in whichever callback ends the chain: a failure or an error at any
        // step, or the final transaction response.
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
        // Starts the first load; the callbacks use pd and adapter, so initData must have created
        // them already.
        initBalance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initBalanceDetail only appends to data, so without this clear a reload would show the
        // previous entries twice.
        transactionInfoList.clear();
        data.clear();
        adapter.notifyDataSetChanged();
        initBalance();
    }

    /**
     * 获取余额信息和提现信息
     */
    private void initBalance() {
        // Both totals are reset before any request; otherwise a reload would add the same open
        // requests to openAmount again and subtract them twice.
        openAmount = 0;
        availableAmount = 0;
        WalletManager.getInstance().getBalance(this, UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), new ICallback<BalanceInfo>() {
            @Override
            public void onResponse(BalanceInfo body, Response response) {
                // On an error response the chain stops here, so rebate and transaction data are
                // not requested and balanceInfo keeps its previous value.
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
                // A network failure at this step only closes the dialog and shows no message.
                pd.dismiss();
            }
        });
    }

    /**
     * 获取提现金额信息
     */
    private void getRebateInfo() {
        WalletManager.getInstance().getRebateInfo(this,
                UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                0,
                RebateInfo.Status.OPEN,
                new ICallback<RebateInfoReport>() {
                    @Override
                    public void onResponse(RebateInfoReport body, Response response) {
                        if (!response.isSuccessful()) {
                            ToastManager.showToastShort(context, response.getMessage());
                            pd.dismiss();
                        } else {
                            List<RebateInfo> rebateInfoList = body.getReportData();
                            // Example: a current balance of 10000 with open requests of 3000 and
                            // 2000 gives openAmount 5000 and availableAmount 5000, which is shown
                            // after convertToRealBalance.
                            for (RebateInfo rebateInfo : rebateInfoList)
                                openAmount += rebateInfo.getAmount();
                            availableAmount = balanceInfo.getCurrentBalance() - openAmount;
                            // Concatenating with "" turns the converted number into a string
                            // before it is formatted.
                            String temp = String.format("%1$s", "" + CommonUtil.convertToRealBalance(availableAmount));
                            tvUsableMoney.setText(temp);
                            // The withdrawn total comes from the balance's history value, not from
                            // the open requests.
                            temp = String.format("已经提现: %1$s元", CommonUtil.convertToRealBalance(balanceInfo.getHistoryBalance()));
                            tvWithdraw.setText(temp);
                            initBalanceDetail(rebateInfoList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        pd.dismiss();
                    }
                });
        // This runs as soon as the rebate request is issued, not in its callback. balanceInfo was
        // already set from the getBalance response, so the button state depends on the raw current
        // balance, not on availableAmount.
        if (balanceInfo.getCurrentBalance() <= 0)
            btnWithdraw.setEnabled(false);
        else
            btnWithdraw.setEnabled(true);
    }

    /**
     * 获取并且初始化余额信息列表
     *
     * @param rebateInfoList 提现信息列表
     */
    private void initBalanceDetail(final List<RebateInfo> rebateInfoList) {
        // Discards transactions from any earlier call before the new response fills the list.
        transactionInfoList.clear();
        final int startTime = UserBusinessManager.getInstance().getUserModel().getCreateTime();
        int currentTime = TimeUtil.getTimestamp(System.currentTimeMillis());
        // The query window starts at the account's creation time and reaches the present; for
        // example, startTime 1000 and currentTime 1600 give an interval of 600.
        int interval = currentTime - startTime;
        WalletManager.getInstance().getTransactionInfo(
                this,
                UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                startTime,
                interval,
                new ICallback<List<TransactionInfo>>() {
                    @Override
                    public void onResponse(List<TransactionInfo> body, Response response) {
                        // Dismissing first closes the dialog on both outcomes of this last step.
                        pd.dismiss();
                        if (!response.isSuccessful()) {
                            ToastManager.showToastShort(context, response.getMessage());
                        } else {
                            for (TransactionInfo transactionInfo : body) {
                                // Only COMPLETE, REBATE and MICRO_CLASS_REWARD transactions are
                                // kept; every other type is dropped.
                                if (transactionInfo.getType() == TransactionInfo.Type.COMPLETE.getValue()
                                        || transactionInfo.getType() == TransactionInfo.Type.REBATE.getValue()
                                        || transactionInfo.getType() == TransactionInfo.Type.MICRO_CLASS_REWARD.getValue())
                                    transactionInfoList.add(transactionInfo);
                            }
                            // Open withdrawal requests are listed first, then the kept
                            // transactions in reversed order.
                            data.addAll(rebateInfoList);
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
        Intent intent = new Intent(this, AlipayWithdrawActivity.class);
        // Passes the static availableAmount in server units; AlipayWithdrawActivity converts it
        // for display and validation.
        intent.putExtra(AVAILABLE_AMOUNT, availableAmount);
        startActivity(intent);
    }
}
