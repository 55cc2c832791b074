/*
 * Shows the screen that follows a successful Alipay withdrawal request. Its single button opens
 * MyWalletActivity and finishes this activity, so pressing back from the wallet does not return
 * here.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;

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

    /**
     * Bound to btn_withdraw through the matching binding class's debounced click listener.
     */
    @OnClick(R.id.btn_withdraw)
    public void onClick() {
        Intent intent = new Intent(this, MyWalletActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
