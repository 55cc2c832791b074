/*
 * Records an ovulation test for a calendar day: a yes or no result and, only when a result is
 * chosen, the ways it was confirmed. ovulationInfo is loaded in initData, drives initRecordItem
 * and hasRecord, and is replaced by each upload. Clicking yes or no first shows a one-time
 * confirmation dialog. After that, each click toggles the result, enables or disables the way list
 * through refreshSymptom, and uploads.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.OvulationInfo;

import com.basic.util.SharePrefsWithCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.ConfirmOvulationDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class OvulationDayRecordItem extends BaseRecordItem {

    @BindView(R.id.symptom_ovulation_day)
    SymptomCategoryItem symptomOvulationDay;
    @BindView(R.id.iv_yes)
    ImageView ivYes;
    @BindView(R.id.iv_no)
    ImageView ivNo;
    /**
     * Holds the last loaded or uploaded detail. hasRecord reads it, so it reflects the most recent
     * upload rather than a fresh load.
     */
    private OvulationInfo ovulationInfo;

    public OvulationDayRecordItem(Context context) {
        super(context);
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.OVULATION;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_ovulation_day_record;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_button_ovulation;
    }

    @Override
    protected void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
    }

    @Override
    protected void initData() {
        ovulationInfo = getBodyStatusDetail(OvulationInfo.class);
    }

    @Override
    protected void initRecordItem() {
        symptomOvulationDay.setSymptoms(SymptomManager.getConfirmOvulationDayWay());
        // Any value other than positive or negative leaves both icons cleared.
        int result = ovulationInfo.getConfirmResult();
        if (result == OvulationInfo.ConfirmResult.POSITIVE.getValue()) {
            ivYes.setSelected(true);
        } else if (result == OvulationInfo.ConfirmResult.NEGATIVE.getValue()) {
            ivNo.setSelected(true);
        } else {
            ivYes.setSelected(false);
            ivNo.setSelected(false);
        }
        // The way list is enabled only when yes or no is selected, so this must run after the
        // icons are set.
        refreshSymptom();
        symptomOvulationDay.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getConfirmOvulationDayWay(), ovulationInfo.getConfirmTypes()));
    }

    @Override
    protected void initRecordItemListener() {
        symptomOvulationDay.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        ovulationInfo = new OvulationInfo();
        // The result and the ways travel together: without a chosen result, the ways are sent as
        // unknown even if some are still marked in the list.
        boolean hasSelect = false;
        if (ivYes.isSelected()) {
            hasSelect = true;
            ovulationInfo.setConfirmResult(OvulationInfo.ConfirmResult.POSITIVE.getValue());
        } else if (ivNo.isSelected()) {
            hasSelect = true;
            ovulationInfo.setConfirmResult(OvulationInfo.ConfirmResult.NEGATIVE.getValue());
        } else {
            ovulationInfo.setConfirmResult(OvulationInfo.ConfirmResult.UNKNOWN.getValue());
        }
        if (hasSelect) {
            ovulationInfo.setConfirmType(BodyStatusUtil.getSelectedSymptomsValue(symptomOvulationDay));
        } else {
            ovulationInfo.setConfirmType(OvulationInfo.ConfirmType.UNKNOWN.getValue());
        }
        uploadBodyStatus(ovulationInfo);
    }

    @Override
    protected boolean hasRecord() {
        // A day counts as recorded when either the result or the ways value is nonzero.
        return ovulationInfo.getConfirmResult() != 0 || ovulationInfo.getConfirmTypes() != 0;
    }

    @OnClick({R.id.ll_yes, R.id.ll_no})
    void click(final View view) {
        // The flag is set as soon as the dialog is shown, before the user answers, so the dialog
        // appears at most once even if it is dismissed.
        if (!SharePrefsWithCacheUtil.getInstance().getBoolean("cache_ovulation_test_confirm", false)) {
            ConfirmOvulationDialog confirmOvulationDialog = new ConfirmOvulationDialog(context);
            confirmOvulationDialog.setConfirmClickListener(new FeoDialogInterface.OnClickListener() {
                @Override
                public void onClick(FeoDialogInterface dialog, int which) {
                    // Re-enters click with the same view. The flag is already true by then, so
                    // this call takes the toggle branch and applies the choice.
                    OvulationDayRecordItem.this.click(view);
                }
            });
            confirmOvulationDialog.show();
            // -2: negative button
            confirmOvulationDialog.getDialog().getButton(-2)
                    .setBackgroundResource(R.drawable.selector_assist_button_background);
            SharePrefsWithCacheUtil.getInstance().setBoolean("cache_ovulation_test_confirm", true);
        } else {
            switch (view.getId()) {
                case R.id.ll_yes:
                    // Yes and no exclude each other: toggling one always clears the other, and a
                    // second click on the same row returns to no result.
                    ivYes.setSelected(!ivYes.isSelected());
                    ivNo.setSelected(false);
                    break;
                case R.id.ll_no:
                    ivYes.setSelected(false);
                    ivNo.setSelected(!ivNo.isSelected());
                    break;
                default:
                    break;
            }
            refreshSymptom();
            uploadBodyStatus();
        }
    }

    private void refreshSymptom() {
        // For example, after a yes is cleared the list is disabled, and the next upload sends
        // unknown for the ways.
        symptomOvulationDay.setEnabled(ivYes.isSelected() || ivNo.isSelected());
    }
}
