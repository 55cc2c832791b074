/*
 * Asks how a pregnancy ended, as a birth or a miscarriage, or lets the user delete the pregnancy
 * record, after ChangePurposeActivity has chosen the next purpose. initData reads the chosen
 * purpose, the end time and whether an end date must still be picked. initView enables only the
 * outcomes that fit the current pregnancy's timing. Each outcome either applies the change now
 * through ChangePurposeHelper or goes on to EndPregnantDateActivity or ChangePurposeActivity. As
 * in ChangePurposeActivity, a successful user-type switch reported on the event bus closes this
 * screen.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvatix.be.model.UserType;
import cn.belvatix.be.model.sa.Names;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.event.OnEvent;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.statistics.controller.SensorsDataManager;
import com.bm.android.thermometer.utils.ChangePurposeHelper;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.bm.android.thermometer.widgets.dialog.FeoMessageDialog;

import java.util.Calendar;

public class EndPregnantActivity extends BaseActivity {

    @BindView(R.id.btn_born)
    Button btnBorn;

    @BindView(R.id.btn_miscarriage)
    Button btnMiscarriage;


    /**
     * Purpose to switch to after the pregnancy; 0 means none was chosen yet, which routes deletion
     * back through ChangePurposeActivity.
     */
    private short choosePurpose;
    private long endPregnantMills;

    /**
     * When false, the end time from the intent is used as is and the outcome buttons apply the
     * change right away.
     */
    private boolean needSelectEndTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

            // Finishing on this event closes the screen once a later screen, such as
            // EndPregnantDateActivity, has completed the switch.
            if (event.getEvent() == FemometerEvent.SWITCH_USER_TYPE_SUCCESS) {
                finish();
            }
        }
    };

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_end_pregnant;
    }

    @Override
    protected void initData() {
        choosePurpose = getIntent().getShortExtra("data", ChangePurposeHelper.PURPOSE[0]);
        endPregnantMills = getIntent().getLongExtra("timeInMills", System.currentTimeMillis());
        needSelectEndTime = getIntent().getBooleanExtra("need_select_time", true);
    }

    @Override
    protected void initView() {
        boolean enable9m2w = false;
        PregnantDate currentPregnantDate = PregnantManager.getInstance().getCurrentPregnantDate();
        if (currentPregnantDate != null) {
            // Days from the current pregnancy's start to the chosen end. Example: a start 210 days
            // before the end enables birth, 150 days leaves it disabled, and with no current
            // pregnancy it stays disabled.
            int days = TimeUtil.daysBetween(currentPregnantDate.getStart().getTime(), endPregnantMills);
            // birth is only selectable after at least 200 days of pregnancy
            if (days >= 200) {
                enable9m2w = true;
            }
        }
        if (!enable9m2w) {
            btnBorn.setEnabled(false);
            // The grey content color marks the button as disabled.
            btnBorn.setTextColor(getResources().getColor(R.color.colorContent));
        }


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endPregnantMills);
        // Whether miscarriage is allowed is decided by PregnantManager for the end date.
        boolean enableMiscarriage = PregnantManager.getInstance().enableMiscarriage(context, calendar);
        if (!enableMiscarriage) {
            btnMiscarriage.setEnabled(false);
            btnMiscarriage.setTextColor(getResources().getColor(R.color.colorContent));
        }

    }

    @OnClick(R.id.btn_born)
    void born() {
        if (!needSelectEndTime) {
            changePregnantToOtherPurpose(false, false);
        } else {
            gotoEndPregnantDate(false);
            // The goal statistic is recorded only on the date-picking path; the direct path
            // records nothing here.
            SensorsDataManager.getInstance().recordGoal(UserType.PREGNANCY_DETECTION, UserType.fromValue(choosePurpose), Names.ChangeGoalReason.Delivery);
        }
    }

    @OnClick(R.id.btn_miscarriage)
    void lost() {
        if (!needSelectEndTime) {
            changePregnantToOtherPurpose(false, true);
        } else {
            gotoEndPregnantDate(true);
            SensorsDataManager.getInstance().recordGoal(UserType.PREGNANCY_DETECTION, UserType.fromValue(choosePurpose), Names.ChangeGoalReason.Miscarriage);
        }
    }

    @OnClick(R.id.btn_delete_pregnancy_record)
    void delete() {
        FeoMessageDialog dialog = new FeoMessageDialog(this);
        dialog.setAutoDismiss(true).setCancelable(true)
                .setTitle(R.string.pregnancyrecords_button_delete_pregnancy)
                .setMessage(R.string.pregnancyrecords_text_deletetips)
                .setPositiveButton(R.string.common_button_confirm, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        // The confirm button either asks for a purpose first or deletes now with
                        // delete set to true.
                        if (choosePurpose == 0) {
                            //未选取目标
                            gotoChangePurpose();
                        } else {
                            //已选过目标
                            changePregnantToOtherPurpose(true, false);
                        }
                    }
                })
                .setNegativeButton(R.string.common_button_cancel, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        // The cancel button is restyled with the assist background after show().
        dialog.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.selector_assist_button_background);
    }

    private void gotoEndPregnantDate(boolean isMiscarriage) {
        Intent intent = new Intent(this, EndPregnantDateActivity.class);
        intent.putExtra("timeInMills", endPregnantMills);
        intent.putExtra("miscarriage", isMiscarriage);
        intent.putExtra("data", choosePurpose);
        startActivity(intent);
    }

    /**
     * Passing 0 as "data" makes ChangePurposeActivity run in purpose-only mode, and the delete
     * flag makes it drop the pregnancy record when it saves.
     */
    private void gotoChangePurpose() {
        Intent intent = new Intent(this, ChangePurposeActivity.class);
        intent.putExtra("timeInMills", endPregnantMills);
        intent.putExtra("miscarriage", false);
        intent.putExtra("delete_pregnancy_record", true);
        intent.putExtra("data", (short) 0);
        startActivity(intent);
    }

    @Override
    protected void process() {

    }

    /**
     * The delete flag and the miscarriage flag are passed straight to the helper. The screen
     * finishes only on success; on failure only the progress dialog closes.
     */
    private void changePregnantToOtherPurpose(boolean delete, boolean isMiscarriage) {
        showProgressDialog();

        ChangePurposeHelper.changePregnantToOtherPurpose(this, choosePurpose, delete, endPregnantMills, isMiscarriage, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                dismissProgressDialog();
                if (result) {
                    finish();
                }
            }
        });
    }
}
