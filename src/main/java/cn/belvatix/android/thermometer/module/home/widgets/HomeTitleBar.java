/*
 * Shows the home screen title: the name of the current period state, plus a second line with its
 * day count and an optional stage. That line appears only when the count is non-zero. All content
 * comes from setTitle.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.userclassify.BaseUserClassify;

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
        // Inflating into this view first is what lets ButterKnife.bind find tv_bar_title and
        // tv_cycle_days.
        inflate(context, R.layout.ui_home_title_bar, this);
        ButterKnife.bind(this);
    }

    public void setTitle(BaseUserClassify.PeriodStateWithCdObject titleObject) {
        tvTitle.setText(titleObject.getStateName());
        // A day count of 0 hides the second line instead of showing a zero.
        if (titleObject.getCdOfState() == 0) {
            tvCycleDays.setVisibility(GONE);
        } else {
            tvCycleDays.setVisibility(VISIBLE);
            if (titleObject.getStage() != null) {
                // The day count fills the cd_day_in_period format string. The stage, when present,
                // is appended after a single space.
                tvCycleDays.setText(String.format("%s %s", String.format(getContext().getString(R.string.cd_day_in_period), titleObject.getCdOfState()), titleObject.getStage()));
            } else {
                tvCycleDays.setText(String.format(getContext().getString(R.string.cd_day_in_period), titleObject.getCdOfState()));

            }
        }
    }
}
