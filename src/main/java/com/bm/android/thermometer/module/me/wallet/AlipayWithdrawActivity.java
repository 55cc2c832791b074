/*
 * Collects an Alipay account and a whole-number amount, validates them, and submits a rebate
 * request through WalletManager. The balance comes in as the AVAILABLE_AMOUNT extra, passes
 * through convertToRealBalance and appears in the hint. The entered amount goes back through
 * convertToServerBalance before upload. A progress dialog covers the request; on success the
 * success screen replaces this one, and otherwise the server message is shown. The button is
 * enabled only while both fields are non-blank, rechecked on every text change.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.RebateInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.wallet.wallet.controller.WalletManager;

public class AlipayWithdrawActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_withdraw)
    BelvatixOutlineButton btnWithdraw;
    /**
     * Holds the converted balance that checkRules compares the entered amount against.
     */
    private int availableAmount;
    private ProgressDialog pd;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_alipay_with_draw;
    }

    @Override
    protected void initData() {
        initView();
        // Runs before the watchers are attached, so the button starts disabled while the fields
        // are empty.
        checkButton();
        etAccount.addTextChangedListener(this);
        etMoney.addTextChangedListener(this);
        pd = new ProgressDialog(this);
        pd.setMessage("请稍候");
    }

    @Override
    protected void initView() {
        // A missing extra falls back to -1 before conversion, and the balance hint is set only
        // when the converted value is not -1.
        availableAmount = CommonUtil.convertToRealBalance(getIntent().getIntExtra("AVAILABLE_AMOUNT", -1));
        if (availableAmount != -1) {
            etMoney.setHint(String.format("请输入提现金额，当前余额%1$s元", availableAmount));
        }
    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        // When validation fails, checkRules has already shown a toast and no request is sent.
        if (checkRules()) {
            pd.show();
            RebateInfo rebateInfo = new RebateInfo();
            rebateInfo.setType(RebateInfo.Type.ALIPAY.getValue());
            rebateInfo.setAccount(etAccount.getText().toString());
            // By this point checkRules has rejected any ".", so the text is a whole number. For
            // example, "50" parses to 50.0 before conversion.
            rebateInfo.setAmount(CommonUtil.convertToServerBalance(Double.parseDouble(etMoney.getText().toString())));
            WalletManager.getInstance().uploadRebateRequest(this,
                    UserBusinessManager.getInstance().getUserModel(this).getSelfMemberId(),
                    TimeUtil.getTimestamp(System.currentTimeMillis()),
                    rebateInfo,
                    new ICallback<Void>() {
                        @Override
                        public void onResponse(Void body, Response response) {
                            pd.dismiss();
                            if (response.isSuccessful()) {
                                Intent intent = new Intent(AlipayWithdrawActivity.this, AlipaySubmitSuccessActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastManager.showToastShort(context, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // A transport failure only closes the dialog, while a server rejection
                            // above also shows the response message.
                            pd.dismiss();
                        }
                    });

        }
    }

    private boolean checkRules() {
        // The account passes if it looks like either a mobile number or an email address.
        if (!CommonUtil.isMobilePhoneNum(etAccount.getText().toString()) && !CommonUtil.isEmail(etAccount.getText().toString())) {
            Toast.makeText(this, "请输入合法的支付宝账号", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            // Written as !(x > 0), this also rejects "NaN", which parses but fails every
            // comparison, as well as "0" and "-5".
            if (!(Double.parseDouble(etMoney.getText().toString()) > 0)) {
                Toast.makeText(this, "请输入大于0的提现金额", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The sign check runs first, so "-0.5" gets the greater-than-zero message and "0.5"
            // gets this whole-number message.
            if (etMoney.getText().toString().contains(".")) {
                Toast.makeText(this, "提现金额只支持整数", Toast.LENGTH_SHORT).show();
                return false;
            }

            // The comparison is strictly greater than, so with a balance of 100 an entry of "100"
            // passes and "150" fails.
            if (!TextUtils.isEmpty(etMoney.getText().toString()) && Double.parseDouble(etMoney.getText().toString()) > availableAmount) {
                Toast.makeText(this, "提现金额不要超过可用余额", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void checkButton() {
        // Trimming makes a whitespace-only field count as empty.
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
        // The activity is the watcher for both fields, so an edit in either one re-evaluates the
        // button.
        checkButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
