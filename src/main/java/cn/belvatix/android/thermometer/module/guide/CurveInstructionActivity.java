/*
 * Shows the curve instruction layout and nothing else; its data, view and process hooks are empty,
 * so the page has no state or actions of its own.
 */
package cn.belvatix.android.thermometer.module.guide;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;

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
