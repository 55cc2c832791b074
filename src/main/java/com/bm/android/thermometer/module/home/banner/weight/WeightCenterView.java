/*
 * Centre part of the weight banner page, inflated from ui_home_page_center_weight. It shows the
 * unit label and the optional BMI line, along with a change row holding the difference from the
 * previous reading as an amount with a rise or fall icon. HomePageWeightView calls
 * setOnlyOneWeight or setTwoWeight, and both of these go through refreshUnit.
 */
package com.bm.android.thermometer.module.home.banner.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.belvatix.be.model.bodystatus.WeightInfo;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.module.home.banner.BannerCenterView;
import com.bm.android.thermometer.utils.BodyStatusUtil;

public class WeightCenterView extends BannerCenterView {

    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_change_data)
    TextView tvChangeData;
    @BindView(R.id.iv_change_direction)
    ImageView ivChangeDirection;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.tv_bmi)
    TextView tvBmi;

    /**
     * Pounds per kilogram, used to express the previous reading in the unit of the newest one.
     */
    public static final double COEFFICIE = 2.2046;

    public WeightCenterView(Context context) {
        super(context);
        initView();
    }

    public WeightCenterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WeightCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Show one decimal place
        tvData.setSignificantDigit(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_home_page_center_weight;
    }

    /**
     * With no earlier reading there is nothing to compare, so the change row is hidden.
     */
    public void setOnlyOneWeight(WeightInfo weight) {
        llChange.setVisibility(View.GONE);
        refreshUnit(weight);
    }

    /**
     * Example: a newest reading of 60 kg against an earlier 130 lb converts the earlier one to 130
     * / 2.2046 ≈ 58.97 kg, giving a diff of about 1.03, which shows as "1.0" with the rise icon.
     */
    public void setTwoWeight(WeightInfo now, WeightInfo before) {

        llChange.setVisibility(View.VISIBLE);

        refreshUnit(now);

        double nowWeight = now.getWeight();
        int nowUnit = now.getUnit();
        double beforeWeight = before.getWeight();
        int beforeUnit = before.getUnit();

        if (nowUnit != beforeUnit) {
            if (nowUnit == WeightInfo.Unit.KILOGRAM.getValue()) {
                beforeWeight = beforeWeight / COEFFICIE;
            } else if (nowUnit == WeightInfo.Unit.POUND.getValue()) {
                beforeWeight = beforeWeight * COEFFICIE;
            }
        }

        float diff = (float) (nowWeight - beforeWeight);

        // An exact zero hides the row again after it was made visible above.
        if (diff == 0.0F) {
            llChange.setVisibility(View.GONE);
        } else {
            String diffString = formatWeightDiff(Math.abs(diff));
            tvChangeData.setText(diffString);
            // △：上升  ▽：下降
            if (diff > 0.0F) {
                ivChangeDirection.setImageDrawable(getResources().getDrawable(R.drawable.icon_rise_white));
            } else if (diff < 0.0F) {
                ivChangeDirection.setImageDrawable(getResources().getDrawable(R.drawable.icon_fall_white));
            }
        }
    }

    /**
     * String.format with no locale uses the device default, so the decimal separator can differ by
     * region.
     */
    private String formatWeightDiff(float diff) {
        return String.format("%.1f", diff);
    }

    /**
     * Sets the unit label only for kilogram or pound, and otherwise keeps the old text. It needs
     * an attached view whose parent is a RelativeLayout that itself sits in a RelativeLayout, or
     * the casts below throw. During a pregnant cycle the BMI line is hidden and the parent gets a
     * 20 dp bottom margin. Otherwise the margin returns to zero.
     */
    public void refreshUnit(WeightInfo weight) {
        if (weight.getUnit() == WeightInfo.Unit.KILOGRAM.getValue()) {
            tvUnit.setText(getResources().getString(R.string.weight_unit_kg));
        } else if (weight.getUnit() == WeightInfo.Unit.POUND.getValue()) {
            tvUnit.setText(getResources().getString(R.string.weight_unit_lb));
        }
        if (PeriodInfoManager.getInstance().isPregnantCycle(getContext(), TimeUtil.getTimestamp(System
                .currentTimeMillis()))) {
            tvBmi.setVisibility(View.GONE);
            RelativeLayout layout = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin,
                    CommonUtil.dpToPx(20));
            layout.setLayoutParams(layoutParams);
        } else {
            tvBmi.setVisibility(View.VISIBLE);
            RelativeLayout layout = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 0);
            layout.setLayoutParams(layoutParams);
            tvBmi.setText(String.format("%s %s", getContext().getString(R.string.bmi), BodyStatusUtil.getBMI
                    (getContext(), weight)));
        }
    }
}
