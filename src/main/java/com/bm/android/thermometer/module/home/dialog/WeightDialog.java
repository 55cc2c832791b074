/*
 * Edits the self member's stored weight in kilograms or pounds. initData loads the stored record,
 * which may be absent, and bindView either pre-fills it or starts a new kilogram record, so
 * bindView must run before any save or unit switch. The two unit boxes act as a pair:
 * refreshSelectUnit checks and disables the current unit, and clicking the other box converts the
 * typed value. Saving parses the text, checks it against the limit for the current unit, uploads
 * it and closes; the dialog stays open on rejected input.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.AlertSelectWeight;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

/**
 * 体重记录
 */
public class WeightDialog extends FeoDialogConverter {

    /**
     * The lower bound is inclusive, and exactly zero is saved as a cleared weight.
     */
    private static final int MIN_WEIGHT = 0;                // 最小体重（kg）
    private static final int MAX_WEIGHT_KG = 300;           // 最大体重（kg）
    /**
     * The pound limit is shared with AlertSelectWeight so both inputs accept the same range.
     */
    private static final int MAX_WEIGHT_LB = AlertSelectWeight.MAX_WEIGHT_LB;           // 最大体重（lb）

    @BindView(R.id.edt_weight)
    EditText edtWeight;

    @BindView(R.id.cb_kg)
    CheckBox cbKg;
    @BindView(R.id.cb_lb)
    CheckBox cbLb;

    /**
     * A unit of 0 marks a cleared weight; bindView replaces a null or cleared record with a new
     * kilogram one.
     */
    private WeightInfo weightInfo;
    private int familyMemberId;

    public WeightDialog(Context context) {
        super(context);
    }

    @Override
    public void initData() {
        super.initData();
        familyMemberId = UserBusinessManager.getInstance().getSelfMemberId(context);
        // This may return null when no weight is stored; bindView handles that case.
        weightInfo = BodyStatusUtil.getBodyStatusDetailCanNull(WeightInfo.class, familyMemberId,
            BodyStatus.StatusType.WEIGHT);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_short_dialog_weight, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder
            .setCancelable(false)
            .setAutoDismiss(false)
            .setTitle(R.string.calendar_button_weight)
            .setPositiveButton(R.string.common_button_save, new FeoDialogInterface.OnClickListener() {
                @Override
                public void onClick(FeoDialogInterface dialog, int which) {
                    // Commas become dots so decimal-comma input parses: "72,5" becomes 72.5.
                    String weightString = edtWeight.getText().toString().replace(",", ".");
                    if (TextUtils.isEmpty(weightString)) {
                        // Empty text is uploaded as weight 0 with unit 0, which clears the stored
                        // value.
                        weightInfo.setWeight(0);
                        weightInfo.setUnit(0);// 清空的时候将单位置为空
                    } else {
                        float weight = 0;
                        try {
                            weight = Float.parseFloat(weightString);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.toast_out_of_limit_weight,
                                Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // invalidateWeight returns true when the value is acceptable. With kg
                        // checked, 350 fails here and shows the limit toast.
                        if (!invalidateWeight(weight)) {
                            // 超出限制，不保存
                            Toast.makeText(context, R.string.toast_out_of_limit_weight,
                                Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Zero passes the range check and is treated like empty text: the unit is
                        // reset as well.
                        if (weight == 0) {
                            weightInfo.setUnit(0);// 清空时，将单位置为空
                        }
                        weightInfo.setWeight(weight);
                    }
                    BodyStatusUtil.uploadBodyStatus(context, weightInfo, familyMemberId,
                        BodyStatus.StatusType.WEIGHT);
                    dismiss();
                }
            });
    }

    /**
     * refreshSelectUnit keeps exactly one box checked, so only the limit for the current unit
     * applies; anything below MIN_WEIGHT is rejected first.
     */
    private boolean invalidateWeight(double weight) {
        if (weight < MIN_WEIGHT) {
            return false;
        } else if (cbKg.isChecked() && weight <= MAX_WEIGHT_KG) {
            return true;
        } else if (cbLb.isChecked() && weight <= MAX_WEIGHT_LB) {
            return true;
        }
        return false;
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        // A stored record with unit 0 counts as no weight, so the field stays empty and kilograms
        // become the default.
        if (weightInfo == null || weightInfo.getUnit() == 0) {
            weightInfo = new WeightInfo();
            weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue()); // 默认单位为KG
        } else {
            edtWeight.setText(CommonUtil.convertRate(CommonUtil.convertDoubleToFloat(weightInfo.getWeight())));
        }
        refreshSelectUnit();
    }

    /**
     * 切换单位
     */
    @OnClick({R.id.cb_kg, R.id.cb_lb})
    void switchUnit(View v) {
        // 不断转换，不断丢失精读，所以每次都要重新获取text里面的值
        String weightString = edtWeight.getText().toString().replace(",", ".");
        float weight = 0f;
        // Unparsable or empty text leaves weight at 0, and the guard at the end then leaves the
        // field untouched.
        try {
            weight = Float.parseFloat(weightString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clicked box is never the current unit because refreshSelectUnit disables that one,
        // so pressing cbKg always converts from pounds and cbLb from kilograms.
        if (v == cbKg) {
            weightInfo.setUnit(WeightInfo.Unit.KILOGRAM.getValue());
            weight = WeightUnit.convertToKg(weight, WeightUnit.POUND.getValue());
        } else if (v == cbLb) {
            weightInfo.setUnit(WeightInfo.Unit.POUND.getValue());
            weight = WeightUnit.convertToPound(weight, WeightUnit.KILOGRAM.getValue());
        }
        refreshSelectUnit();
        // A zero result keeps the text as typed rather than writing 0 into the field.
        if (weight != 0) {
            edtWeight.setText(CommonUtil.convertRate(weight));
        }
    }

    /**
     * Disabling the checked box stops a second click from converting the value again in the same
     * direction.
     */
    private void refreshSelectUnit() {
        if (weightInfo.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
            cbKg.setChecked(true);
            cbKg.setEnabled(false);
            cbLb.setChecked(false);
            cbLb.setEnabled(true);
        } else {
            cbKg.setChecked(false);
            cbKg.setEnabled(true);
            cbLb.setChecked(true);
            cbLb.setEnabled(false);
        }
    }
}
