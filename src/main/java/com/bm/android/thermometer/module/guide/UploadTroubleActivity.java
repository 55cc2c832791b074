/*
 * Screen that only supplies its layout; its three BaseActivity hooks do nothing.
 */
package com.bm.android.thermometer.module.guide;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;

public class UploadTroubleActivity extends BaseActivity {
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
