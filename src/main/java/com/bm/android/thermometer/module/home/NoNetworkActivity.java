/*
 * Shows a no-network screen with two buttons: one closes it, the other opens the system Settings
 * app through the ACTION_SETTINGS intent.
 */
package com.bm.android.thermometer.module.home;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;

public class NoNetworkActivity extends BaseActivity {

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_no_network;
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

    @OnClick({R.id.btn_setting, R.id.btn_no_net})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no_net:
                finish();
                break;
            case R.id.btn_setting:
                // Opening Settings does not finish this activity, so returning from Settings lands
                // back on this screen.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
