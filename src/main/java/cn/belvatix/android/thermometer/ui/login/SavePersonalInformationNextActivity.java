/*
 * Collects the last period date, period length and cycle length, saves them and opens the main
 * screen. Each value has a non-focusable text field whose click listener calls one of the
 * show…Dialog methods. Each of those methods opens a picker with a listener built around this
 * activity. The package-visible fields lastMenstruation, menstruationDays and menstruationPeriod
 * hold the values that onFinishClicked copies into a UserModel for UserRepository. The two counts
 * start at 5 and 28, so only the date must be picked.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.ui.BaseActivity;
import cn.belvatix.android.thermometer.ui.MainActivity;
import cn.belvatix.android.thermometer.ui.widgets.LastMenstruationDialog;
import cn.belvatix.android.thermometer.ui.widgets.MenstruationDaysDialog;
import cn.belvatix.android.thermometer.ui.widgets.MenstruationPeriodDialog;
import cn.belvatix.android.thermometer.ui.widgets.OuterEditTextLayout;
import cn.belvatix.android.thermometer.manager.UserRepository;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

/**
 * 填写基本信息
 */
public class SavePersonalInformationNextActivity extends BaseActivity {

    /*# 最后一次经期 #*/
    OuterEditTextLayout lastMenstruationLayout;
    private LastMenstruationDialog lastMenstruationDialog;
    /**
     * Stays 0 until a date is chosen; onFinishClicked treats 0 as "not picked".
     */
    long lastMenstruation;

    /*# 经期天数 #*/
    OuterEditTextLayout menstruationDaysLayout;
    private MenstruationDaysDialog menstruationDaysDialog;
    short menstruationDays;

    /*# 经期周期数 #*/
    OuterEditTextLayout menstruationPeriodLayout;
    private MenstruationPeriodDialog menstruationPeriodDialog;
    short menstruationPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_personal_information_next);

        this.initToolbar();
        this.setToolbarTitle(this.getString(R.string.personal_information));

        this.initViews();
        // Defaults saved as is when the user never opens the days or cycle pickers: a 5-day period
        // and a 28-day cycle.
        this.menstruationDays = 5;
        this.menstruationPeriod = 28;

        // 初始化最后一次经期日期选择对话框
        this.lastMenstruationDialog = new LastMenstruationDialog(this);

        // 初始化经期天数选择对话框
        this.menstruationDaysDialog = new MenstruationDaysDialog(this);

        // 初始化经期周期数选择对话框
        this.menstruationPeriodDialog = new MenstruationPeriodDialog(this);


    }

    /**
     * 初始化界面
     */
    private void initViews() {

        /*-- 最后一次经期 --*/
        this.lastMenstruationLayout = findViewById(R.id.lastMenstruation);
        // Non-focusable so a tap reaches the click listener and opens the picker rather than the
        // keyboard; the other two fields are set up the same way.
        this.lastMenstruationLayout.getTxt().setFocusable(false);
        // The hint joins the label and its hint text with two spaces between them.
        this.lastMenstruationLayout.getTxt().setHint(this.getString(R.string.last_menstruation) + "  " + this.getString(R.string.last_menstruation_hint));
        this.lastMenstruationLayout.getTxt().setOnClickListener(new LastMenstruationClickListener(this));

        /*-- 月经期天数 --*/
        this.menstruationDaysLayout = findViewById(R.id.menstruationDays);
        this.menstruationDaysLayout.getTxt().setFocusable(false);
        this.menstruationDaysLayout.getTxt().setHint(this.getString(R.string.menstruation_days) + "  " + this.getString(R.string.menstruation_days_hint));
        this.menstruationDaysLayout.getTxt().setOnClickListener(new MenstruationDaysClickListener(this));

        /*-- 经期周期数 --*/
        this.menstruationPeriodLayout = findViewById(R.id.menstruationPeriod);
        this.menstruationPeriodLayout.getTxt().setFocusable(false);
        this.menstruationPeriodLayout.getTxt().setHint(this.getString(R.string.menstruation_period) + "  " + this.getString(R.string.menstruation_period_hint));
        this.menstruationPeriodLayout.getTxt().setOnClickListener(new MenstruationPeriodClickListener(this));

    }

    /**
     * 显示最后一次经期对话框
     */
    final void showLastMenstruationDialog() {

        // Each dialog is built once in onCreate and reused; a fresh pick listener is made every
        // time it is shown.
        this.lastMenstruationDialog.show(new LastMenstruationPickListener(this));

    }

    /**
     * 显示经期天数对话框
     */
    final void showMenstruationDaysDialog() {

        this.menstruationDaysDialog.show(new MenstruationDaysPickListener(this));

    }

    /**
     * 显示经期周期数对话框
     */
    final void showMenstruationPeriodDialog() {

        this.menstruationPeriodDialog.show(new MenstruationPeriodPickListener(this));

    }

    /**
     * 完成
     *
     * @param view 组件
     */
    public void onFinishClicked(View view) {

        // Ignores a fast repeated tap so the save and the navigation run once.
        if (CommonUtil.isFastDoubleClick()) return;

        // Without a picked date, only a toast is shown and nothing is saved.
        if (this.lastMenstruation == 0) {

            Toast.makeText(this, this.getString(R.string.last_menstruation_empty), Toast.LENGTH_SHORT).show();

        } else {

            // 用户信息Model
            UserModel model = new UserModel();
            // 最后一次经期
            model.setLastMenstruation(TimeUtil.getTimestamp(this.lastMenstruation));
            // 经期天数
            model.setMenstruationDays(this.menstruationDays);
            // 经期周期数
            model.setMenstruationPeriod(this.menstruationPeriod);

            // 上传信息
            UserRepository.getInstance().saveUser(this, model, null);

            // 跳转到首页
            Intent intent = new Intent(this, MainActivity.class);

            // CLEAR_TASK together with NEW_TASK leaves MainActivity as the only activity in the
            // task, so Back can't return to the sign-up screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.startActivity(intent);

        }

    }

}
