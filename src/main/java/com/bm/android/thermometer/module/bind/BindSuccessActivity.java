package com.bm.android.thermometer.module.bind;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.application.ActivityStackManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.MainActivity;
import com.bm.android.thermometer.module.guide.UserGuideActivity;

public class BindSuccessActivity extends BaseBindActivity {

    @BindView(R.id.btn_bind_success)
    Button btnBindSuccess;
    @BindView(R.id.tv_i_know)
    TextView tvIKnow;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bind_success;
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.btn_bind_success)
    void bindSuccess() {
        // The stack is trimmed before the guide is started, so the guide activity does not exist
        // yet when the finish-all call runs.
        ActivityStackManager.finishAllExceptActivity(MainActivity.class);
        Intent intent = new Intent(this, UserGuideActivity.class);
        intent.putExtra("show_guide_after_login", true);
        intent.putExtra("theme", R.style.LightStatusBarStyle);
        startActivity(intent);

        finish();
    }

    @Override
    protected void process() {
        // DO NOTHING
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @OnClick({R.id.tv_i_know, R.id.iv_back})
    void onIKnowClick() {
        ActivityStackManager.finishAllExceptActivity(MainActivity.class);
    }
}
