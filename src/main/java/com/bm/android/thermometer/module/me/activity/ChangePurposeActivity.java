/*
 * Lets the user switch their tracking purpose among four single-choice items and then either saves
 * directly or routes to a follow-up screen when leaving or entering pregnancy. Intent extras read
 * in initData set the starting state, initView checks the item matching the user's current type,
 * and each tap goes through chooseTarget and then refreshSaveButton, which keeps choosePurpose and
 * the save button's enabled state and label in step. save picks one of three paths from the old
 * and chosen purposes. The activity also listens on the event bus and closes itself once a
 * user-type switch succeeds elsewhere.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.sa.Names;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ChangePurposeHelper;

public class ChangePurposeActivity extends BaseActivity {
    /**
     * Order must match ChangePurposeHelper.PURPOSE, because initView pairs items and purposes by
     * index.
     */
    @BindViews({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    SingleChoiceItem[] choiceItems;

    private static final short[] PURPOSE=ChangePurposeHelper.PURPOSE;

    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * User type when the screen opened; save stays disabled while the selection equals it.
     */
    private short oldPurpose;

    /**
     * Starts equal to oldPurpose and is only changed by refreshSaveButton, from the first checked
     * item.
     */
    private short choosePurpose;


    private boolean needSelectEndTime;
    private long endPregnantMills;
    private boolean isMiscarriage;

    /**
     * True only when the caller passes 0 as the "data" extra, as
     * EndPregnantActivity.gotoChangePurpose does; the save button then applies the change here
     * instead of moving to EndPregnantActivity.
     */
    private boolean onlyChangePurpose;
    private boolean deletePregnancyRecord;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_change_purpose;
    }

    @Override
    protected void initData() {
        // The end time defaults to now and is only passed on to the pregnancy-ending calls or
        // screens.
        endPregnantMills = getIntent().getLongExtra("timeInMills", System.currentTimeMillis());
        isMiscarriage = getIntent().getBooleanExtra("miscarriage", false);
        needSelectEndTime = getIntent().getBooleanExtra("need_select_time", true);
        deletePregnancyRecord = getIntent().getBooleanExtra("delete_pregnancy_record", false);

        short purpose = getIntent().getShortExtra("data", PURPOSE[0]);
        onlyChangePurpose = (purpose == 0);


        oldPurpose = UserBusinessManager.getInstance().getUserModel(this).getType();
        choosePurpose = oldPurpose;

    }

    @Override
    protected void initView() {
        for (int i = 0; i < PURPOSE.length; i++) {
            // The tag is stored as a boxed short; chooseTarget and refreshSaveButton read it back
            // with a short cast.
            choiceItems[i].setTag(PURPOSE[i]);
            choiceItems[i].setChecked(PURPOSE[i] == oldPurpose);
        }

        if (onlyChangePurpose) {
            btnSave.setText(R.string.common_button_save);
        }
    }

    @OnClick({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    void chooseTarget(View view) {
        short purose = (short) view.getTag();

        // If the helper rejects the chosen purpose, the check marks and save button stay as they
        // were.
        if (ChangePurposeHelper.checkChange(this, purose)) {
            for (SingleChoiceItem item : choiceItems) {
                if (view == item) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
            refreshSaveButton();
        }
    }

    @OnClick(R.id.btn_save)
    void save() {
        // Three paths: leaving pregnancy goes to EndPregnantActivity, unless onlyChangePurpose
        // applies the change here; entering pregnancy opens StartPregnantActivity; any other
        // switch is saved directly.
        if (oldPurpose == UserType.PREGNANCY_DETECTION.getValue()) {
            //怀孕
            if (!onlyChangePurpose) {

                Intent intent = new Intent(ChangePurposeActivity.this, EndPregnantActivity.class);
                intent.putExtra("data", choosePurpose);
                intent.putExtra("timeInMills", endPregnantMills);
                intent.putExtra("need_select_time", needSelectEndTime);

                // The activity stays open here; it closes through onEvent when the follow-up
                // screen reports a successful type switch.
                startActivity(intent);

            } else {
                showProgressDialog();

                ChangePurposeHelper.changePregnantToOtherPurpose(this, choosePurpose, deletePregnancyRecord, endPregnantMills, isMiscarriage, new Callback() {
                    @Override
                    public void doCallback(Boolean result, Object obj) {
                        dismissProgressDialog();
                        // On failure only the progress dialog closes, so the user can retry.
                        if (result) {
                            finish();
                        }
                    }
                });

            }
        } else if (choosePurpose == UserType.PREGNANCY_DETECTION.getValue()) {
            //其他目标转怀孕
            Intent intent = new Intent(ChangePurposeActivity.this, StartPregnantActivity.class);
            startActivity(intent);

            SensorsDataManager.getInstance().recordGoal(UserType.fromValue(oldPurpose), UserType.fromValue(choosePurpose), Names.ChangeGoalReason.Pregnant);
        } else {
            //其他目标之间转换
            showProgressDialog();

            ChangePurposeHelper.changePurpose(ChangePurposeActivity.this, choosePurpose, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    dismissProgressDialog();
                    if (result) {
                        // The refresh event is posted before finish so other screens pick up the
                        // new purpose.
                        LollypopEventBus.post(new LollypopEvent(FemometerEvent.NEED_REFRESH_PERIOD));

                        SensorsDataManager.getInstance().recordGoal(UserType.fromValue(oldPurpose), UserType.fromValue(choosePurpose), Names.ChangeGoalReason.Other);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void process() {
        refreshSaveButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy so the bus does not keep a
        // finished activity reachable.
        LollypopEventBus.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LollypopEventBus.unregister(onEvent);
    }

    private OnEvent onEvent = new OnEvent() {
        @Override
        public void onReceived(LollypopEvent event) {
            if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                finish();
            }
        }
    };

    /**
     * If no item is checked, choosePurpose keeps its last value. Example: old purpose is pregnancy
     * and another item is picked, so the label becomes "next" because EndPregnantActivity follows;
     * moving between two non-pregnancy purposes keeps "save".
     */
    private void refreshSaveButton() {
        for (SingleChoiceItem item : choiceItems) {
            short purpose = (short) item.getTag();
            if (item.isChecked()) {
                choosePurpose = purpose;
                break;
            }
        }

        // This runs before the label choice, so a label can show while the button is disabled.
        btnSave.setEnabled(choosePurpose != oldPurpose);

        if (onlyChangePurpose) {
            btnSave.setText(R.string.common_button_save);
        } else {
            if (oldPurpose == UserType.PREGNANCY_DETECTION.getValue() && choosePurpose == UserType.PREGNANCY_DETECTION.getValue()) {
                //怀孕中且继续受怀孕
                btnSave.setText(R.string.common_button_save);
            } else if (oldPurpose != UserType.PREGNANCY_DETECTION.getValue() && choosePurpose != UserType.PREGNANCY_DETECTION.getValue()) {
                //非怀孕不变
                btnSave.setText(R.string.common_button_save);
            } else {
                btnSave.setText(R.string.common_next);

            }
        }
    }
}
