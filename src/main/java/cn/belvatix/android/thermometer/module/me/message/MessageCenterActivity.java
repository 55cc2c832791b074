/*
 * Shows the message-center layout and closes itself when the back icon is tapped; the data, view
 * and process hooks required by the base class do nothing here.
 */
package cn.belvatix.android.thermometer.module.me.message;

import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;

public class MessageCenterActivity extends BaseActivity{

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_message_center;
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

    @OnClick(R.id.iv_back)
    void onClick() {
        finish();
    }
}
