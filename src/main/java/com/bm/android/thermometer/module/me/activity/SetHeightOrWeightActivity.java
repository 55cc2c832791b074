/*
 * Hosts a SetHeightAndWeightView whose layout comes from getPageLayoutID and starts the view's
 * data setup in initData. initView registers a listener that closes the activity when the view
 * reports it is finished. The view field is filled by SetHeightOrWeightActivity_ViewBinding.
 */
package com.bm.android.thermometer.module.me.activity;

import butterknife.BindView;

import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SetHeightAndWeightView;

public class SetHeightOrWeightActivity extends BaseActivity {

    @BindView(R.id.set_height_and_weight)
    SetHeightAndWeightView setHeightAndWeightView;
    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_set_height_or_height;
    }

    @Override
    protected void initData() {
        setHeightAndWeightView.initDateAfterInitPeriod();
    }

    @Override
    protected void initView() {
        setHeightAndWeightView.setOnHeightAndWeightSetListener(new SetHeightAndWeightView.OnHeightAndWeightSetListener() {
            @Override
            public void onFinish() {
                // The qualified this is needed because a plain this here would be the anonymous
                // listener, not the activity.
                SetHeightOrWeightActivity.this.finish();
            }
        });
    }

    @Override
    protected void process() {

    }

}
