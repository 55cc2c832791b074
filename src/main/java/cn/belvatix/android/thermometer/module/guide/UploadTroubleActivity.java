/*
 * Shows the activity_upload_trouble layout with no behavior of its own, because the data, view and
 * process hooks are all empty.
 */
package cn.belvatix.android.thermometer.module.guide;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;

public class UploadTroubleActivity  extends BaseActivity {

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_upload_trouble;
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
