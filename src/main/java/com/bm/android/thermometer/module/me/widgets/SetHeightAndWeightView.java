/*
 * A panel where the user picks a height and a pre-pregnancy weight and saves both.
 * initDateAfterInitPeriod loads the values from the stored user and the current pregnancy, fills
 * in defaults, and then updates the texts and the save button. Tapping a row opens a picker
 * dialog, whose result replaces the field. Saving first updates the user's height through an
 * asynchronous callback. Only when that succeeds does it write the weight into pregnancyInfo and
 * call listener.onFinish.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.bodystatus.PregnancyInfo;
import cn.belvatix.be.model.bodystatus.WeightInfo;
import cn.belvatix.be.unit.HeightUnit;
import cn.belvatix.be.unit.WeightUnit;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.controller.BodyStatusManager;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.module.calendar.widgets.AlertSelectWeight;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * @Description: 身高体重设置层
 */
public class SetHeightAndWeightView extends LinearLayout {

    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.btn_save)
    Button   btnSave;

    /**
     * Height and weight are held in hundredths of their unit; 16000 is displayed as 160.
     */
    private int                         height;
    private int                         heightUnit;
    private int                         weight;
    private int                         weightUnit;
    /**
     * Filled by initData from the current pregnancy; updateWeight writes the chosen weight into
     * this object.
     */
    private PregnancyInfo               pregnancyInfo;
    private OnHeightAndWeightSetListener listener;
    private BelvatixProgressDialog      pd;

    public SetHeightAndWeightView(Context context) {
        super(context);
        init(context);
    }

    public SetHeightAndWeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_set_height_and_weight, this);
        ButterKnife.bind(this);
    }

    /**
     * Must be called before the user can save, since it fills the fields and pregnancyInfo that
     * save depends on.
     */
    public void initDateAfterInitPeriod() {
        initData();
        refreshView();
        refreshSaveButton();
    }

    private void initData() {
        User userModel  = UserBusinessManager.getInstance().getUserModel(getContext());
        height = userModel.getHeight();
        heightUnit = userModel.getHeightUnit();
        // Default of 16000, which displays as 160.
        if (height == 0) {
            height = 16000;
        }
        if (heightUnit == WeightUnit.UNKNOWN.getValue()) {
            heightUnit = WeightUnit.KILOGRAM.getValue();
        }

        pregnancyInfo = PregnantManager.getInstance().getCurrentPregnancyStartInfo(getContext());
        // With no pregnancy, weight keeps its previous value, which is 0 on the first call, so
        // refreshSaveButton leaves saving disabled.
        if (pregnancyInfo == null) {
            return;
        }
        weight = pregnancyInfo.getPrePregnancyWeight();
        weightUnit = pregnancyInfo.getWeightUnit();
        // With no stored pre-pregnancy weight, the code falls back to the last valid weight record
        // between timestamp 0 and the pregnancy start.
        if (weight == 0 && weightUnit == HeightUnit.UNKNOWN.getValue()) {
            PregnantDate date = PregnantManager.getInstance().getCurrentPregnantDate();
            BodyStatusModel model = BodyStatusManager.getInstance().getLastWeightValidBetween(UserBusinessManager.getInstance().getSelfMemberId(getContext()),0, TimeUtil.getTimestamp(date.getStart().getTime()));
            if (model!=null) {
                WeightInfo info = GsonUtil.getGson().fromJson(model.getDetail(), WeightInfo.class);
                // Converts the float reading to hundredths, e.g. 52.5 becomes 5250; the cast
                // truncates any further digits.
                weight = (int) (info.getWeight()*100);
                weightUnit = info.getUnit();
            }
        }
        // Default of 5000, which displays as 50.
        if (weight == 0) {
            weight = 5000;
        }
        if (weightUnit == HeightUnit.UNKNOWN.getValue()) {
            weightUnit = HeightUnit.CM.getValue();
        }
    }

    private void refreshView() {
        tvHeight.setText(getHeightText());
        tvWeight.setText(getWeightText());
    }

    private String getWeightText() {
        // Converts back from hundredths, e.g. 5250 becomes 52.5, before formatting.
        String w = CommonUtil.convertRate(weight * 1.0f / 100);
        String space = getContext().getString(R.string.space);
        return w + space + (weightUnit == WeightUnit.KILOGRAM.getValue() ? getContext().getString(R.string.weight_unit_kg) : getContext().getString(R.string.weight_unit_lb));
    }

    private String getHeightText() {
        // Integer division drops the fraction, so 16550 displays as 165.
        String h = String.valueOf(height / 100);
        String space = getContext().getString(R.string.space);
        return h + space + (heightUnit == HeightUnit.CM.getValue() ? getContext().getString(R.string.height_unit_cm) : getContext().getString(R.string.height_unit_in));
    }

    @OnClick({R.id.fl_height, R.id.fl_weight, R.id.btn_save})
    void onClick(View view) {
        // Ignores rapid repeat taps so that a dialog or save is not started twice.
        if (CommonUtil.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.fl_height:
                setHeight();
                break;
            case R.id.fl_weight:
                setWeight();
                break;
            case R.id.btn_save:
                save();
                break;
        }
    }

    void setWeight() {
        AlertSelectWeight dialog = new AlertSelectWeight(getContext(), weight, weightUnit);
        dialog.setOnWeightSetListener(new AlertSelectWeight.OnWeightSetListener() {
            @Override
            public void onWeightSet(int weight, int unit) {
                // A 0 from the dialog is ignored, so the previous value is kept.
                if (weight == 0) return;
                SetHeightAndWeightView.this.weight = weight;
                SetHeightAndWeightView.this.weightUnit = unit;
                refreshSaveButton();
                refreshView();
            }
        });
        dialog.show(null);
    }

    void setHeight() {
        AlertSelectHeight dialog = new AlertSelectHeight(getContext(), height, heightUnit);
        dialog.setOnHeightSetListener(new AlertSelectHeight.OnHeightSetListener() {
            @Override
            public void onHeightSet(int height, int unit) {
                if (height == 0) return;
                SetHeightAndWeightView.this.height = height;
                SetHeightAndWeightView.this.heightUnit = unit;
                refreshSaveButton();
                refreshView();
            }
        });
        dialog.show(null);
    }

    /**
     * Does nothing without a listener, so a save only starts when onFinish has somewhere to go.
     */
    void save() {
        if (listener == null) {
            return;
        }
        showProgressDialog();
        updateHeight();
    }

    private void refreshSaveButton() {
        btnSave.setEnabled(weight != 0 && height != 0);
    }

    private void updateHeight() {
        User userModel = new User();
        userModel.setHeight(height);
        userModel.setHeightUnit(heightUnit);
        // If this update fails, the dialog is hidden and neither the weight nor the listener is
        // touched.
        UserBusinessManager.getInstance().updateUserInfo(getContext(), userModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    updateWeight();
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    private void updateWeight() {
        pregnancyInfo.setPrePregnancyWeight(weight);
        pregnancyInfo.setWeightUnit(weightUnit);
        // onFinish follows directly after this call, without waiting on any result.
        PregnantManager.getInstance().updatePregnancyWeight(getContext(), pregnancyInfo);
        hideProgressDialog();
        listener.onFinish();
    }

    public void setOnHeightAndWeightSetListener(OnHeightAndWeightSetListener listener) {
        this.listener = listener;
    }

    public interface OnHeightAndWeightSetListener {
        void onFinish();
    }

    private void showProgressDialog() {
        // Created lazily; hideProgressDialog clears pd, so each save builds a fresh dialog.
        if (pd == null) {
            pd = new BelvatixLoadingDialog(getContext());
        }
        pd.show();
    }

    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

}
