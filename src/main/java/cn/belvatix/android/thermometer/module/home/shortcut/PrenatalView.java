/*
 * Home shortcut for pre-pregnancy checks. It shows the prenatal icon and label. Each accepted tap
 * logs a statistics event and then starts PrenatalScheduleActivity.
 */
package cn.belvatix.android.thermometer.module.home.shortcut;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.prenatal.PrenatalScheduleActivity;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;

/**
 * <p>孕前检查</p>
 */
public class PrenatalView extends BaseShortcutView {

    /**
     * Calls super directly, which is equivalent to chaining here because the base constructors
     * chain among themselves.
     */
    public PrenatalView(Context context) {
        super(context);
    }

    public PrenatalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrenatalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getIconId() {
        return R.drawable.selector_btn_prenatal;
    }

    @Override
    protected int getLabelId() {
        return R.string.home_easyrecord_button_prenatal_test_record;
    }

    @Override
    protected void doOnClick() {
        // Logged before the activity starts, once per tap that passes the double-click filter.
        BelvatixStatistics.onEvent("PageHome_ButtonPrenatalTest_Click");
        // The intent carries no extras.
        getContext().startActivity(new Intent(getContext(), PrenatalScheduleActivity.class));
    }
}
