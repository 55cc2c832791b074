package cn.belvatix.android.thermometer.module.bind;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.MainActivity;
import cn.belvatix.android.thermometer.module.guide.UserGuideActivity;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;

import com.basic.application.ActivityStackManager;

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
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void process() {

    }

    @OnClick(R.id.btn_bind_success)
    void bindSuccess() {
        //销毁部分Activity
        ActivityStackManager.finishAllExceptActivity(MainActivity.class);
        // The guide-after-login flag is added only when the flow started at LOGIN.
        Intent intent = new Intent(BindSuccessActivity.this, UserGuideActivity.class);
        if (isFromLogin()) {
            intent.putExtra("show_guide_after_login", true);
        }
        // Passes a style resource id as an int extra.
        intent.putExtra("theme", R.style.LightStatusBarStyle);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.tv_i_know, R.id.iv_back})
    void onIKnowClick() {
        // From MAIN, every activity except MainActivity is finished; any other origin, including a
        // null one, goes through judgeMeetToMain and then this page closes.
        if (isFromMain()) {
            ActivityStackManager.finishAllExceptActivity(MainActivity.class);
        } else {
            ActivityLauncherUtils.judgeMeetToMain(this);
            finish();
        }
    }
}
