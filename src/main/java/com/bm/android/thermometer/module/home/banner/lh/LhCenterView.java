/*
 * Centre part of the LH banner page, inflated from ui_home_page_center_lh, showing the LH value as
 * a whole number along with a text label for the result type.
 */
package com.bm.android.thermometer.module.home.banner.lh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.banner.BannerCenterView;

public class LhCenterView extends BannerCenterView {
    @BindView(R.id.tv_lh_type)
    TextView tvLhType;
    @BindView(R.id.tv_type)
    TextView tvType;

    public LhCenterView(Context context) {
        this(context, null);
    }

    public LhCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LhCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Zero significant digits on the inherited value view, so LH values are shown without
        // decimals.
        tvData.setSignificantDigit(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_home_page_center_lh;
    }

    /**
     * Maps the result type to a label; any type other than LOW, HIGH or PEAK leaves whatever text
     * tvLhType already had, including for a "?" result.
     */
    public void setLhType(OvulationTestResult result) {
        if (result.getResultType() == StripTestResult.ResultType.LOW.getValue()) {
            tvLhType.setText(getContext().getString(R.string.lhtest_button_low));
        } else if (result.getResultType() == StripTestResult.ResultType.HIGH.getValue()) {
            tvLhType.setText(getContext().getString(R.string.lhtest_button_high));
        } else if (result.getResultType() == StripTestResult.ResultType.PEAK.getValue()) {
            tvLhType.setText(getContext().getString(R.string.lhtest_button_peak));
        }
    }
}
