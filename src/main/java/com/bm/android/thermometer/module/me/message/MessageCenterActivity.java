/*
 * Hosts the message-center layout; its setup hooks are empty and tapping the back icon just
 * finishes the activity.
 */
package com.bm.android.thermometer.module.me.message;

import butterknife.OnClick;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;

public class MessageCenterActivity extends BaseActivity {
    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.iv_back)
    void onClick() {
        finish();
    }

}
