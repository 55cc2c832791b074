/*
 * One activity class hosts a single bind step at a time. initData reads the BindStep from the
 * "step" extra, with BIND_ACTION as the default, and builds the matching fragment.
 * initViewListener then registers this activity as that fragment's step listener, and process
 * commits the fragment, so these calls must run in that order. When the fragment reports its step
 * finished, onStepFinish does one of two things. It may start a new instance of this class for the
 * next step and finish the current one. Or it may open a success, failure or connect-failed page,
 * carrying the same "from" origin.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.content.Intent;

import butterknife.BindView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.MainActivity;
import cn.belvatix.android.thermometer.module.bind.fragment.BaseBindFragment;
import cn.belvatix.android.thermometer.module.bind.fragment.BindActionFragment;
import cn.belvatix.android.thermometer.module.bind.fragment.ConnectDeviceFragment;
import cn.belvatix.android.thermometer.module.bind.fragment.SearchDeviceFragment;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;

import com.basic.application.ActivityStackManager;
import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.orhanobut.logger.Logger;

public class BindDeviceActivity extends BaseBindActivity implements OnStepFinishListener {
    /**
     * Intent key for a Serializable BindStep; next uses it to pass the following step to the new
     * instance.
     */
    public static final String STEP = "step";
    BaseBindFragment bindFragment;
    @BindView(R.id.toolbar)
    TitleBar toolbar;
    private BindStep bindStep;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            // getSerializableExtra returns null when the key is absent, which the check below
            // turns into BIND_ACTION.
            bindStep = (BindStep) getIntent().getSerializableExtra(STEP);
        }
        //若无其他选择，那么就是绑定体温仪
        if (bindStep == null) {
            bindStep = BindStep.BIND_ACTION;
        }
        //获取相应的Fragment
        bindFragment = getBindFragment();
    }

    /**
     * 根据Step状态获取相应的Fragment
     */
    private BaseBindFragment getBindFragment() {
        BaseBindFragment fragment;
        // Example: SEARCH_DEVICE gives a SearchDeviceFragment, HOME_DEVICE_CONNECTING logs a start
        // event and gives a ConnectDeviceFragment, and BIND_ACTION or any other value falls
        // through to BindActionFragment.
        if (bindStep == BindStep.SEARCH_DEVICE) {//搜索体温仪
            fragment = SearchDeviceFragment.newInstance();
        } else if (bindStep == BindStep.HOME_DEVICE_CONNECTING) {//连接
            BelvatixStatistics.onEvent("BluetoothConnectStartedManually");
            fragment = ConnectDeviceFragment.newInstance();
        } else {//绑定
            fragment = BindActionFragment.newInstance();
        }
        return fragment;
    }

    @Override
    protected void initView() {
        // The title is changed only when both conditions hold: the flow started from MAIN and the
        // step is HOME_DEVICE_CONNECTING.
        if (isHomeDeviceConnecting()) {
            toolbar.setTitle(R.string.connect_title_android);
        }
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        // bindFragment is created in initData, which has to run before this.
        bindFragment.setOnStepFinishListener(this);
    }

    @Override
    protected void process() {
        // Replaces whatever sits in the R.id.fragment container, so only one step fragment is
        // shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, bindFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // In every other case the back press is swallowed and the screen stays.
        if (isHomeDeviceConnecting()) {
            super.onBackPressed();
        }
    }

    /**
     * 将结果转交给当前Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bindFragment != null) {
            // The result reaches the activity first and is passed on by hand to the current step
            // fragment.
            bindFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Fragment通知切换Step
     */
    @Override
    public void onStepFinish(BindStep step, boolean finish) {
        // Example: the bind fragment reports BIND_ACTION, so next starts a new instance on
        // SEARCH_DEVICE and finishes this one.
        switch (step) {
            case BIND_ACTION://进行搜索
                next(BindStep.SEARCH_DEVICE);
                break;
            case SEARCH_DEVICE://搜索体温仪结束
                if (finish) {
                    startInnerActivity(BindSuccessActivity.class);
                    //若首次与体温仪绑定，则发送事件刷新设备类型
                    if (!UserBusinessManager.getInstance().isDeviceUser(context)) {
                        UserBusinessManager.getInstance().saveIsDeviceUser(context);
                        LollypopEventBus.post(new LollypopEvent<>(FemometerEvent.REFRESH_DEVICE_TYPE));
                    }
                } else {
                    startInnerActivity(BindFailedActivity.class);
                }
                // Runs after the result page has been started, on success and on failure alike.
                ActivityStackManager.finishAllExceptActivity(MainActivity.class);
                break;
            case HOME_DEVICE_CONNECTING://连接体温仪
                if (finish) {
                    BelvatixStatistics.onEvent("BluetoothConnectSuccessfullyManually");
                } else {
                    BelvatixStatistics.onEvent("BluetoothConnectFailedManually");
                    startInnerActivity(ConnectFailedActivity.class);
                }
                // The activity closes on both outcomes; on success no new page is opened, so the
                // previous screen shows again.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到相应的Step
     */
    private void next(BindStep step) {
        Logger.i("bind step = " + step.toString());
        // Relaunches this same class with the new step and the same origin, then finishes, so the
        // old step does not stay on the back stack.
        Intent intent = new Intent(BindDeviceActivity.this, BindDeviceActivity.class);
        intent.putExtra(STEP, step);
        intent.putExtra("from", from.toString());
        startActivity(intent);
        finish();
    }

    private boolean isHomeDeviceConnecting() {
        // True only when both the MAIN origin and the connecting step hold.
        return isFromMain() && bindStep == BindStep.HOME_DEVICE_CONNECTING;
    }
}
