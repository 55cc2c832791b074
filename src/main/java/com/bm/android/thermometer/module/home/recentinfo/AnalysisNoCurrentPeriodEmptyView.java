/*
 * A placeholder view that inflates ui_analysis_no_current_period_empty into itself and opens
 * SupportActivity when tv_contact_us is tapped.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.activity.SupportActivity;

public class AnalysisNoCurrentPeriodEmptyView extends LinearLayout {

    /**
     * The shorter constructors chain to the three-argument one, so inflation and binding run once
     * whichever way the view is built.
     */
    public AnalysisNoCurrentPeriodEmptyView(Context context) {
        this(context, null);
    }

    public AnalysisNoCurrentPeriodEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisNoCurrentPeriodEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_analysis_no_current_period_empty, this);
        // Binding must come after inflation so that tv_contact_us exists when its click handler is
        // attached.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_contact_us})
    void onClick() {
        getContext().startActivity(new Intent(getContext(), SupportActivity.class));
    }

}
