/*
 * Displays a period record's text, built by RecordTextUtil.getPeriodRecordText, on the status view
 * this class inherits.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTextUtil;
import cn.belvatix.be.model.bodystatus.MenstruationInfo;

public class PeriodAnalysisItem extends CommonAnalysisItem {

    public PeriodAnalysisItem(Context context) {
        this(context, null);
    }

    public PeriodAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the sibling items, this constructor inflates its own period layout into the view
     * after the superclass constructor and binds annotated fields against it. The layout's views
     * therefore exist before setPeriod is called.
     */
    public PeriodAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_period_item, this);
        ButterKnife.bind(this);
    }

    public void setPeriod(MenstruationInfo menstruationInfoWithIndex) {
        tvStatus.setText(RecordTextUtil.getPeriodRecordText(getContext(), menstruationInfoWithIndex));
    }

}
