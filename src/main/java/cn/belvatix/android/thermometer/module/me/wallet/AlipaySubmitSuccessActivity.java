/*
 * Confirmation screen shown after a withdrawal request succeeds; its only behavior is the withdraw
 * button, which opens the wallet screen and closes this one, while the initData, initView and
 * process hooks do nothing.
 */
package cn.belvatix.android.thermometer.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;

public class AlipaySubmitSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_alipay_submit_success;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        Intent intent = new Intent(this, MyWalletActivity.class);
        startActivity(intent);
        // Finishing here means this confirmation screen is not returned to when the user navigates
        // back from the wallet.
        finish();
    }
}
