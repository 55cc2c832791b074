/*
 * Lets the user pick a usage target from four choice items and then continues to the main flow.
 * initData hands the choice views and the button to the UsageTargetUtil singleton, which handles
 * selection and confirmation. It also starts a server fetch of period details while a loading
 * dialog is shown. The dialog closes when the bus delivers REFRESH_PERIOD_DETAIL_INFO_DONE to
 * onEvent, or when the activity is destroyed.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PeriodInfoManager;
import cn.belvatix.android.thermometer.event.FemometerEvent;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.ActivityLauncherUtils;
import cn.belvatix.android.thermometer.utils.UsageTargetUtil;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;

public class SetUsageTargetActivity extends BaseActivity {

    @BindView(R.id.btn_enter_home) Button btnEnterHome;
    @BindViews({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    SimpleChoiceItem[] choiceItems;

    private BelvatixLoadingDialog refreshDataPd;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_set_usage_target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEvent is a field initializer, so it is already set here even though it is declared
        // below; it stays registered until onDestroy.
        LollypopEventBus.register(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            // Every other event is ignored.
            if (event.getEvent() == FemometerEvent.REFRESH_PERIOD_DETAIL_INFO_DONE) {
                hideProgress();
            }
        }
    };

    @Override
    protected void initData() {
        UsageTargetUtil.getInstance().init(this, choiceItems, btnEnterHome);
        // The fetch starts only when a user model is stored; otherwise no dialog is shown and no
        // done event is awaited.
        getPeriodDetailInfo();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still open, for example when the done event never arrived, before
        // the base class's destroy runs.
        hideProgress();
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    void chooseTarget(View v) {
        // One handler covers all four choices; the clicked view tells UsageTargetUtil which one
        // was picked.
        UsageTargetUtil.getInstance().chooseTarget(v);
    }

    @OnClick(R.id.btn_enter_home)
    void enterHome() {
        UsageTargetUtil.getInstance().confirmTarget(new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // The callback result is not checked, so judgeMeetToMain runs whenever the
                // confirmation callback fires.
                ActivityLauncherUtils.judgeMeetToMain(SetUsageTargetActivity.this);
            }
        });
    }

    @Override
    protected void process() {

    }

    /**
     * Because super is not called, Back cannot leave this page.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    private void getPeriodDetailInfo() {
        if (UserBusinessManager.getInstance().getUserModel() != null) {
            showProgress();
            PeriodInfoManager.getInstance().getDetailFromServer(context);
        }
    }

    private void showProgress() {
        if (refreshDataPd == null) {
            refreshDataPd = new BelvatixLoadingDialog(context);
            // Taps outside do not dismiss the dialog, so it stays open until the done event or
            // onDestroy.
            refreshDataPd.setCanceledOnTouchOutside(false);
        }
        // The isShowing check stops repeated calls from showing the dialog again while it is open.
        if (!refreshDataPd.isShowing()) {
            refreshDataPd.show();
        }
    }

    private void hideProgress() {
        if (refreshDataPd != null) {
            refreshDataPd.dismiss();
            // Nulling the field means a later hideProgress call does nothing and the next
            // showProgress builds a new dialog.
            refreshDataPd = null;
        }
    }
}
