/*
 * Builds a vertical row whose child views come from item_analysis_common and finds its three text
 * views once in the constructor. setTimestamp writes the date text and the cycle-day text for one
 * timestamp; tvStatus is left for other code.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * Analysis row of one day's record: the date and cycle day on top, and the record's text in
 * tvStatus, which each subclass fills from its own record type.
 */
public class CommonAnalysisItem extends LinearLayout {
    protected TextView tvTime;
    protected TextView tvPeriod;
    protected TextView tvStatus;

    public CommonAnalysisItem(Context context) {
        // The shorter constructors chain down to the three-argument one, so inflation and the
        // lookups run however the view is created.
        this(context, null);
    }

    public CommonAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_common, this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        tvStatus = (TextView) findViewById(R.id.tv_status);
    }

    public void setTimestamp(int timestamp) {
        tvTime.setText(TimeUtil.showMonthDayComplexFormat(getContext(), timestamp));
        // The cycle-day text gets the timestamp in milliseconds, converted through TimeUtil, while
        // the date formatter gets it as passed in.
        tvPeriod.setText(BodyStatusUtil.getCycleDays(getContext(), TimeUtil.getTimeInMillis(timestamp)));
    }
}
