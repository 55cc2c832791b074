/*
 * Home-page panel with a smart-analysis entry, an error badge and a list of special reminders.
 * setData shows or hides the reminder view, hands it the list after a short delay, and then
 * refreshes the badge through setError, which asks HomeErrorHintHelper whether the home page has
 * an error. Tapping the analysis area clears the error hint if the badge was showing and starts
 * SmartAnalysisActivity for a result.
 */
package com.bm.android.thermometer.module.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.SmartInteraction;

import com.bm.android.thermometer.R;

import java.util.List;

/**
 * @info 智能分析提示框的View
 */

public class HomePageSmartAccessView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.special_reminder)
    HomeSpecialReminderView homeSpecialReminderView;
    @BindView(R.id.rl_analysis)
    View rlAnalysis;
    /**
     * Passed to startActivityForResult so the hosting activity can recognize the analysis screen's
     * result.
     */
    public static final int SMART_START_REQUEST_CODE = 444;  // 智能启动的request code

    public HomePageSmartAccessView(Context context) {
        this(context, null);
    }

    public HomePageSmartAccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSmartAccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_home_page_smart_access, this);
        ButterKnife.bind(this);
        rlAnalysis.setOnClickListener(this);
    }

    public void setError() {
        boolean isHome = HomeErrorHintHelper.hasHomeHasError(getContext());
        if (isHome) {
            ivError.setVisibility(View.VISIBLE);
        } else {
            ivError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_analysis:
                // Reports the click only while the badge is visible; the context must be an
                // Activity, since it is cast to start the screen for a result.
                if (ivError.getVisibility() == View.VISIBLE) {
                    HomeErrorHintHelper.clickCurrentAnalysisError(getContext());
                }
                ((Activity) getContext()).startActivityForResult(new Intent(getContext(),
                        SmartAnalysisActivity.class), SMART_START_REQUEST_CODE);
                break;

        }
    }

    /**
     * A null or empty list hides the reminder view; otherwise it is shown at once and filled 500
     * ms later. setError runs in both cases.
     */
    public void setData(final List<SmartInteraction> specialReminderList) {
        if (specialReminderList == null || specialReminderList.isEmpty()) {
            homeSpecialReminderView.setVisibility(GONE);
        } else {
            homeSpecialReminderView.setVisibility(VISIBLE);
            //延迟一点点显示
            homeSpecialReminderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeSpecialReminderView.setData(specialReminderList);
                }
            },500);
        }

        // 提示是否显示
        setError();
    }

}
