/*
 * Withdrawal form that sends an amount to a phone-number or email account. The available amount
 * arrives as an int extra and is converted once with convertToRealBalance. Typed amounts are
 * compared in that unit and converted back with convertToServerBalance on submit. Both fields
 * share one text listener. validateInput sets whether submit is enabled and which amount error
 * shows, and the account is also checked when it loses focus. Submitting builds an ALIPAY
 * RebateInfo and passes it to the rebate manager with the current timestamp.
 */
package cn.belvatix.android.thermometer.ui.recommendation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.ui.widgets.TextChangeListener;
import cn.belvatix.be.model.RebateInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

public class AlipayWithdrawActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener {

    protected int availableAmount;
    protected Button submitButton;
    protected TextView rightText;
    protected OuterEditTextLayout accountField;
    protected OuterEditTextLayout amountField;

    /**
     * Shared by both input fields, so an edit in either one goes through the same listener.
     */
    protected final TextChangeListener textWatcher = new WithdrawTextChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_withdraw);
        initTitleBar();
        setTitleText(getString(R.string.me_wallet_alipay_withdraw));
        initViews();
    }

    private void initViews() {
        // getExtras() must be non-null, so this screen must be started with AVAILABLE_AMOUNT, as
        // MyWalletActivity does.
        availableAmount = CommonUtil.convertToRealBalance(getIntent().getExtras().getInt("AVAILABLE_AMOUNT"));
        submitButton = (Button) findViewById(R.id.alipaySubmitButton);
        submitButton.setOnClickListener(this);
        // Starts disabled. In this class only validateInput sets it back to enabled.
        submitButton.setEnabled(false);
        rightText = (TextView) findViewById(R.id.rightText);
        rightText.setOnClickListener(this);

        amountField = (OuterEditTextLayout) findViewById(R.id.accountAmount);
        // amountField is looked up before this request, so it is already assigned if the callback
        // reads it.
        getApp().getRebateManager().getRebateInfos(this, getApp().getUserModel(), new AlipayRebateInfoCallback(this));

        accountField = (OuterEditTextLayout) findViewById(R.id.accountField);
        accountField.setOnTextChanged(textWatcher);
        accountField.setOnFocusChangeListener(new AccountFocusListener(this));

        amountField.setOnTextChanged(textWatcher);

        amountField.setRightTextClickListener(new AmountRightTextClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipaySubmitButton:
                RebateInfo info = new RebateInfo();
                info.setType(RebateInfo.Type.ALIPAY.getValue());
                info.setAccount(accountField.getTxt().getText().toString());
                // parseDouble here depends on the button having been enabled only for a non-empty,
                // dot-free, positive amount.
                info.setAmount(CommonUtil.convertToServerBalance(Double.parseDouble(amountField.getTxt().getText().toString())));

                getApp().getRebateManager().submitRebate(this, getApp().getUserModel(),
                        TimeUtil.getTimestamp(
                                System.currentTimeMillis()
                        ),
                        info,
                        new WithdrawSubmitCallback(this));

                break;
        }
    }

    /**
     * Enables submit only when the account is a phone number or an email and the amount is a whole
     * number with 0 < amount <= availableAmount. With availableAmount 50: '30' enables submit;
     * '60' disables it and shows the over-limit error; '3.5' disables it and shows the decimal
     * error; '' disables it and clears the error.
     */
    final void validateInput() {
        // The dot check comes before the amount is parsed in the chain, so a decimal never reaches
        // the comparisons.
        if (!TextUtils.isEmpty(accountField.getTxt().getText().toString()) &&
                !TextUtils.isEmpty(amountField.getTxt().getText().toString())
                && !amountField.getTxt().getText().toString().contains(".")
                && Double.parseDouble(amountField.getTxt().getText().toString()) > 0
                && Double.parseDouble(amountField.getTxt().getText().toString()) <= availableAmount
                && (CommonUtil.isMobilePhoneNum(accountField.getTxt().getText().toString()) || CommonUtil.isEmail(accountField.getTxt().getText().toString()))) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }

        // These error checks ignore the account field, so an amount error shows even while the
        // account is still empty.
        if (amountField.getTxt().getText().toString().contains(".")) {
            amountField.setErrorText(getString(R.string.alipay_amount_error));
        } else if (!TextUtils.isEmpty(amountField.getTxt().getText().toString()) &&
                Double.parseDouble(amountField.getTxt().getText().toString()) > availableAmount) {
            amountField.setErrorText(getString(R.string.me_wallet_alipay_amount_over));
        } else {
            amountField.setErrorText("");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.accountField:
                if (!hasFocus) {
                    if (!CommonUtil.isMobilePhoneNum(accountField.getTxt().getText().toString()) && !CommonUtil.isEmail(accountField.getTxt().getText().toString())) {
                        accountField.setErrorText(getString(R.string.alipay_account_error));
                    } else {
                        accountField.setErrorText("");
                    }
                }
                break;
        }
    }
}
