/*
 * Shows and edits the user's cycle information: period length, cycle length and a count of
 * pregnancy records. Values come from the user model held by the business manager. initView fills
 * the two cycle rows once, while onResume refreshes the pregnancy section every time the page
 * returns to the front. Tapping a cycle row opens a picker dialog created in initData, passes a
 * model holding only the changed fields to updateUserInfo, and in the callback re-reads the stored
 * model to redraw that row. The pregnancy row opens the history screen and passes on the
 * isPregnant flag received from the caller.
 */
package cn.belvatix.android.thermometer.module.me.personinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.control.PregnantManager;
import cn.belvatix.android.thermometer.module.calendar.monthview.PregnantDate;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.android.thermometer.widgets.AlertPeriodDays;
import cn.belvatix.android.thermometer.widgets.AlertPeriodLength;
import cn.belvatix.be.model.User;

import java.util.List;

public class MenstrualInfoActivity extends BaseActivity {

    @BindView(R.id.tv_pregnant)
    TextView tvPregnant;
    @BindView(R.id.cv_menstrual_day)
    CommonItemView cvMenstrualDay;
    @BindView(R.id.cv_period_day)
    CommonItemView cvPeriodDay;
    @BindView(R.id.cv_pregnant_history)
    CommonItemView cvPregnantHistory;

    /**
     * The dialog is created once in initData and reused for every tap.
     */
    private AlertPeriodDays alertPeriodDays;
    private AlertPeriodLength alertPeriodLength;
    /**
     * Read from the launching Intent, defaulting to false, and only forwarded to the pregnancy
     * history screen.
     */
    private boolean isPregnant;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_menstrual_info;
    }

    @Override
    protected void initData() {
        alertPeriodDays = new AlertPeriodDays(this);
        alertPeriodLength = new AlertPeriodLength(this);
        isPregnant = getIntent().getBooleanExtra("isPregnant", false);
    }

    private void setMenstrualDay() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        cvMenstrualDay.setSubTitle(String.valueOf(userModel.getMenstruationDays()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageCycleInformation");
        // Refreshing here rather than in initView lets changes made on the pregnancy history
        // screen show up on return.
        refreshPregnant();
    }

    private void setPeriodDay() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        int flag = userModel.getFlag();
        StringBuilder sb = new StringBuilder();
        // The irregular-period bit in the user's flag decides the format: when set it gives a
        // range such as "26~32", and when clear it gives the single period such as "28".
        if ((User.Flag.IRREGULAR_PERIOD.getValue() & flag) > 0) {
            sb.append(userModel.getMinPeriodDays());
            sb.append("~");
            sb.append(userModel.getMaxPeriodDays());
        } else {
            sb.append(userModel.getMenstruationPeriod());
        }
        cvPeriodDay.setSubTitle(sb.toString());
    }

    @Override
    protected void initView() {
        setMenstrualDay();
        setPeriodDay();
    }

    @Override
    protected void process() {
    }

    private void refreshPregnant() {
        List<PregnantDate> pregnantDates = PregnantManager.getInstance().getPregnantDates();
        // With no pregnancy records both the section header and the row are hidden; otherwise the
        // row shows the record count, so 2 records give "2".
        if (pregnantDates.isEmpty()) {
            tvPregnant.setVisibility(View.GONE);
            cvPregnantHistory.setVisibility(View.GONE);
        } else {
            tvPregnant.setVisibility(View.VISIBLE);
            cvPregnantHistory.setVisibility(View.VISIBLE);
            cvPregnantHistory.setSubTitle(String.valueOf(pregnantDates.size()));
        }
    }

    @OnClick({R.id.cv_menstrual_day, R.id.cv_period_day, R.id.cv_pregnant_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_menstrual_day:
                BelvatixStatistics.onEvent("PageCycleInformation_ButtonChangePeriodDaytoSave_Click");
                changeMenstrual();
                break;
            case R.id.cv_period_day:
                BelvatixStatistics.onEvent("PageCycleInformation_ButtonChangeCycleDaytoSave_Click");
                changePeriodDay();
                break;
            case R.id.cv_pregnant_history:
                BelvatixStatistics.onEvent("PageCycleInformation_ButtonSpecialCycle_Click");
                Intent intent = new Intent(this, PregnancyHistoryActivity.class);
                intent.putExtra("isPregnant", isPregnant);
                startActivity(intent);
                break;
        }
    }

    private void changeMenstrual() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // The picker position is the day count minus two, so a stored 5 days selects position 3.
        alertPeriodDays.setSelection(userModel.getMenstruationDays() - 2);
        alertPeriodDays.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // A fresh model is filled with only the chosen period length before it goes to
                // updateUserInfo.
                UserModel newModel = new UserModel();
                newModel.setMenstruationDays(Integer.valueOf(obj.toString()));
                UserBusinessManager.getInstance().updateUserInfo(MenstrualInfoActivity.this.context, newModel, new com.basic.util.Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        BelvatixStatistics.onEvent("ChangePeriodDays");
                        // The row is redrawn from the manager's model whatever the result flag
                        // says.
                        setMenstrualDay();
                    }
                });
            }
        });
    }

    private void changePeriodDay() {
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();
        // The dialog opens in the mode that matches the stored flag, preloaded with the range for
        // irregular cycles or the single length for regular ones.
        if ((userModel.getFlag() & User.Flag.IRREGULAR_PERIOD.getValue()) > 0) {
            alertPeriodLength.change(false);
            alertPeriodLength.setIRRegularPeriod(userModel.getMinPeriodDays(), userModel.getMaxPeriodDays());
        } else {
            alertPeriodLength.setRegularPeriod(userModel.getMenstruationPeriod());
            alertPeriodLength.change(true);
        }
        alertPeriodLength.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                // Only a User result is saved, and any other callback value is ignored. Its cycle
                // length, range and flag are all copied, so a switch between regular and irregular
                // is stored together with the new values.
                if (obj instanceof User) {
                    User user = (User) obj;
                    UserModel newModel = new UserModel();
                    newModel.setMenstruationPeriod(user.getMenstruationPeriod());
                    newModel.setMinPeriodDays(user.getMinPeriodDays());
                    newModel.setMaxPeriodDays(user.getMaxPeriodDays());
                    newModel.setFlag(user.getFlag());
                    UserBusinessManager.getInstance().updateUserInfo(MenstrualInfoActivity.this.context, newModel, new com.basic.util.Callback() {
                        @Override
                        public void doCallback(Boolean result, Object obj) {
                            BelvatixStatistics.onEvent("ChangeCycleDays");
                            setPeriodDay();
                        }
                    });
                }
            }
        });
    }
}
