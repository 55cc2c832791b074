/*
 * Wraps an AnalysisRateChart in a RelativeLayout. The constructors inflate the group layout into
 * this view and bind the chart field; after that, setData passes the conception-rate list straight
 * to the chart.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.recentinfo.barchart.AnalysisRateChart;
import cn.belvatix.be.model.ConceptionRate;

import java.util.List;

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

        // Inflation must come before binding, because ButterKnife.bind looks up R.id.analysis
        // among the children just added. Binding first would find no chart.
        LayoutInflater.from(context).inflate(R.layout.ui_lolly_bar_group, this);
        ButterKnife.bind(this);

    }

    /**
     * Needs construction to have finished binding. The list is handed over unchanged, and any
     * handling of null or empty lists is left to the chart.
     */
    public void setData(List<ConceptionRate> conceptionRateList) {
        analysis.setData(conceptionRateList);
    }

}
