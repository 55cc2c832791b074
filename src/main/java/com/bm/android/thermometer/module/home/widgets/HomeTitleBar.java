/*
 * Home screen title bar that shows a state name and, when the state's day count is non-zero, a
 * formatted day count optionally followed by a stage label.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.userclassify.BaseUserClassify;

public class HomeTitleBar extends RelativeLayout {
    @BindView(R.id.tv_bar_title)
    TextView tvTitle;
    @BindView(R.id.tv_cycle_days)
    TextView tvCycleDays;

    public HomeTitleBar(Context context) {
        this(context, null);
    }

    public HomeTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_home_title_bar, this);
        ButterKnife.bind(this);
    }

    /**
     * A count of 0 hides the day text entirely. Otherwise the count is formatted with the
     * cd_day_in_period string, and a non-null stage is appended after one space. Example: count 12
     * with stage S gives the formatted text for 12, a space, then S.
     */
    public void setTitle(BaseUserClassify.PeriodStateWithCdObject titleObject) {
        tvTitle.setText(titleObject.getStateName());
        if (titleObject.getCdOfState() == 0) {
            tvCycleDays.setVisibility(GONE);
        } else {
            tvCycleDays.setVisibility(VISIBLE);
            if (titleObject.getStage() != null) {
                String cdOfState = String.format(getContext().getString(R.string.cd_day_in_period), titleObject.getCdOfState());
                String leftCdTime = String.format("%s %s", cdOfState, titleObject.getStage());
                tvCycleDays.setText(leftCdTime);
            } else {
                tvCycleDays.setText(String.format(getContext().getString(R.string.cd_day_in_period), titleObject.getCdOfState()));
            }
        }
    }
}
