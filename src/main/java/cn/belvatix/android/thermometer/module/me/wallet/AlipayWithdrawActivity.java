/*
 * Collects an Alipay account and a withdrawal amount, validates them, and submits a withdrawal
 * request through WalletManager. The balance that MyWalletActivity passes under AVAILABLE_AMOUNT
 * sets the amount hint and the upper limit that checkRules enforces. Both text fields report every
 * edit to this activity as a TextWatcher, and each edit re-runs checkButton. A tap sends the
 * request only when checkRules passes. Success opens AlipaySubmitSuccessActivity and finishes this
 * screen; a server error or a network failure dismisses the dialog and shows a toast instead.
 */
package cn.belvatix.android.thermometer.module.me.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.network.basic.ICallback;
import cn.belvatix.android.thermometer.network.basic.Response;
import cn.belvatix.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.wallet.wallet.controller.WalletManager;
import cn.belvatix.be.model.RebateInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;

public class AlipayWithdrawActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_withdraw)
    BelvatixOutlineButton btnWithdraw;

    /**
     * Shown while the request is in flight and dismissed in both callback branches, so the dialog
     * never outlives the request.
     */
    private ProgressDialog pd;
    /**
     * Holds the balance after convertToRealBalance, in the same unit the user types, so checkRules
     * compares the two directly.
     */
    private int availableAmount;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_alipay_with_draw;
    }

    @Override
    protected void initData() {
        // initView runs first so the hint and limit exist before the listeners attach, and
        // checkButton sets the button state for the fields' contents before any edit.
        initView();
        checkButton();
        etAccount.addTextChangedListener(this);
        etMoney.addTextChangedListener(this);
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候");
    }

    @Override
    protected void initView() {
        // A missing extra defaults to -1, and that raw value passes through convertToRealBalance
        // before the -1 test below; the test only controls the hint, and availableAmount is still
        // used as the limit either way.
        availableAmount = CommonUtil.convertToRealBalance(getIntent().getIntExtra(MyWalletActivity.AVAILABLE_AMOUNT, -1));
        if (availableAmount != -1)
            etMoney.setHint(String.format("请输入提现金额，当前余额%1$s元", availableAmount));
    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        if (checkRules()) {
            pd.show();
            RebateInfo request = new RebateInfo();
            request.setType(RebateInfo.Type.ALIPAY.getValue());
            request.setAccount(etAccount.getText().toString());
            // checkRules has already parsed this same text as a positive number with no decimal
            // point, so parseDouble cannot throw here; the value is converted back to the server's
            // balance unit before sending.
            request.setAmount(CommonUtil.convertToServerBalance(Double.parseDouble(etMoney.getText().toString())));
            // The request carries the current member id and a timestamp for the moment of the tap.
            WalletManager.getInstance().uploadRebateRequest(this, UserBusinessManager.getInstance().getUserModel().getSelfMemberId(), TimeUtil.getTimestamp(System.currentTimeMillis()),
                    request,
                    new ICallback<Void>() {
                        @Override
                        public void onResponse(Void body, Response response) {
                            pd.dismiss();
                            if (response.isSuccessful()) {
                                Intent intent = new Intent(AlipayWithdrawActivity.this, AlipaySubmitSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A non-successful response shows the server's own message and
                                // leaves the form filled so the user can retry.
                                ToastManager.showToastShort(context, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            pd.dismiss();
                            ToastManager.showToastShort(context, "网络异常，请稍后重试");
                        }
                    });
        }
    }

    /**
     * 验证规则
     *
     * @return TRUE表示规则验证通过，可以进行下一步，FALSE表示规则验证不通过，需要做出提示
     */
    private boolean checkRules() {
        // Checks run in a fixed order (account format, then numeric parse, sign, decimal point,
        // limit), and only the first failing check shows a toast. The account must look like
        // either a phone number or an email address.
        if (CommonUtil.isMobilePhoneNum(etAccount.getText().toString()) || CommonUtil.isEmail(etAccount.getText().toString())) {
            try {
                // Empty or non-numeric text such as "abc" makes parseDouble throw, which lands in
                // the catch below; "0" or "-5" parse but fail this sign test.
                if (Double.parseDouble(etMoney.getText().toString()) > 0) {
                    // Any decimal point is rejected, so "10.0" fails even though its value is
                    // whole, while "10" passes.
                    if (!etMoney.getText().toString().contains(".")) {
                        // Example: with availableAmount 50, "60" shows the over-balance toast and
                        // "50" returns true.
                        if (!TextUtils.isEmpty(etMoney.getText().toString()) && Double.parseDouble(etMoney.getText().toString()) > availableAmount)
                            Toast.makeText(this, "提现金额不要超过可用余额", Toast.LENGTH_SHORT).show();
                        else
                            return true;
                    } else
                        Toast.makeText(this, "提现金额只支持整数", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "请输入大于0的提现金额", Toast.LENGTH_SHORT).show();
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "请输入合法的支付宝账号", Toast.LENGTH_SHORT).show();

        // Every failing branch falls through to here after showing its toast.
        return false;
    }

    /**
     * 检查按钮状态
     */
    private void checkButton() {
        // Because of trim, text made only of spaces counts as empty and keeps the button disabled.
        if (TextUtils.isEmpty(etAccount.getText().toString().trim()) || TextUtils.isEmpty(etMoney.getText().toString().trim())) {
            btnWithdraw.setEnabled(false);
        } else {
            btnWithdraw.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so the button state follows every keystroke in either
        // field.
        checkButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
