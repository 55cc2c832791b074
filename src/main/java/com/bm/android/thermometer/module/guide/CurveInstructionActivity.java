/*
 * Shows the activity_curve_instruction layout, leaving the data, view setup and processing hooks
 * empty.
 */
package com.bm.android.thermometer.module.guide;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;

public class CurveInstructionActivity extends BaseActivity {

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_curve_instruction;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void process() {

    }
}
