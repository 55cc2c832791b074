/*
 * A composite view that inflates the ui_lolly_bar_group layout into itself, binds the
 * AnalysisRateChart found there and forwards conception-rate lists to that chart. It keeps no data
 * of its own.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.ConceptionRate;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.recentinfo.barchart.AnalysisRateChart;

import java.util.List;

/**
 * 受孕率统计条
 */

public class BelvatixBarGroup extends RelativeLayout {
    @BindView(R.id.analysis)
    AnalysisRateChart analysis;

    public BelvatixBarGroup(Context context) {
        this(context, null);
    }

    public BelvatixBarGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelvatixBarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root must come before ButterKnife.bind, because the binding looks
        // for R.id.analysis among the children added here; in the other order the chart lookup
        // fails.
        LayoutInflater.from(context).inflate(R.layout.ui_lolly_bar_group, this);
        ButterKnife.bind(this);
    }

    public void setData(List<ConceptionRate> conceptionRateList) {
        analysis.setData(conceptionRateList);
    }

}
