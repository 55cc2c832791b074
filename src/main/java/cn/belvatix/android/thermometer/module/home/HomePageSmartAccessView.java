/*
 * A home-page entry card for the smart analysis screen that also shows an optional
 * special-reminder list and an error marker. setData drives both: it shows or hides the reminder
 * view, hands it the list after a short delay, then refreshes the error marker from
 * HomeErrorHintHelper. A tap on the analysis area starts SmartAnalysisActivity for a result.
 */
package cn.belvatix.android.thermometer.module.home;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.be.model.SmartInteraction;

import java.util.List;

/**
 * 智能入口View
 */
public class HomePageSmartAccessView extends LinearLayout implements View.OnClickListener {

    /**
     * Request code for the analysis screen; the hosting Activity's onActivityResult receives the
     * result under this value.
     */
    public static final int SMART_START_REQUEST_CODE = 444;

    @BindView(R.id.special_reminder)
    HomeSpecialReminderView homeSpecialReminderView;
    @BindView(R.id.iv_error)
    ImageView               ivError;
    @BindView(R.id.rl_analysis)
    View                    rlAnalysis;

    public HomePageSmartAccessView(Context context) {
        this(context, null);
    }

    public HomePageSmartAccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSmartAccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_home_page_smart_access,this);
        ButterKnife.bind(this);
        // Only the analysis area is clickable; the rest of the card does not respond to taps.
        rlAnalysis.setOnClickListener(this);
    }

    public void setError() {
        if(HomeErrorHintHelper.hasHomeHasError(getContext())) {
            ivError.setVisibility(VISIBLE);
        } else {
            ivError.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        BelvatixStatistics.onEvent("PageHome_ToadyAnalysis_Click");
        // The click is reported to HomeErrorHintHelper as an error click only while the marker is
        // showing. The cast below requires this view to sit in an Activity context; any other
        // Context throws ClassCastException.
        if(ivError.getVisibility() == View.VISIBLE) {
            HomeErrorHintHelper.clickCurrentAnalysisError(getContext());
        }
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SmartAnalysisActivity.class),SMART_START_REQUEST_CODE);
    }

    public void setData(final List<SmartInteraction> specialReminderList) {
        if(specialReminderList == null || specialReminderList.isEmpty()) {
            homeSpecialReminderView.setVisibility(GONE);
        } else {
            // The list is handed over 100 ms later through the reminder view's message queue; the
            // same list object is used then, so changes made to it in between are what the
            // reminder receives.
            homeSpecialReminderView.setVisibility(VISIBLE);
            //延迟100毫秒设置数据
            homeSpecialReminderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    homeSpecialReminderView.setData(specialReminderList);
                }
            },100);
        }
        // The error marker is refreshed on every call, whether or not there is a reminder list.
        setError();
    }
}
