/*
 * Bind-failure screen with two exits, retry and back to the bind index page; it ignores the back
 * key so that the user leaves only through one of these.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.content.Intent;

import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;

public class BindFailedActivity extends BaseBindActivity {

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bind_failed;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void process() {
    }

    @OnClick(R.id.btn_repair)
    void repair() {
        // No "from" or step extra is sent, so the new screen falls back to MAIN and BIND_ACTION.
        startActivity(new Intent(this, BindDeviceActivity.class));
        finish();
    }

    /**
     * Empty body: the system back press is swallowed.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.tv_back_to_home)
    void backToHome() {
        Intent intent = new Intent(this, BindIndexActivity.class);
        startActivity(intent);
        finish();
    }
}
