/*
 * Inflates an empty-state panel into itself and opens SupportActivity when its help button is
 * tapped. The click comes through the companion binding class, which ButterKnife.bind finds by
 * this class's name, so onClick must stay non-private and keep its name.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.activity.SupportActivity;

public class AnalysisNoCurrentPeriodEmptyView extends LinearLayout {

    public AnalysisNoCurrentPeriodEmptyView(Context context) {
        this(context, null);
    }

    public AnalysisNoCurrentPeriodEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisNoCurrentPeriodEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated children directly, so btn_help exists before
        // binding looks for it.
        LayoutInflater.from(context).inflate(R.layout.ui_analysis_no_current_period_empty, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_help)
    void onClick() {
        getContext().startActivity(new Intent(getContext(), SupportActivity.class));
    }

}
