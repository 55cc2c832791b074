/*
 * Shows a menu of four tutorial cards, and tapping a card starts the matching screen. Rapid repeat
 * taps are ignored.
 */
package com.bm.android.thermometer.module.guide;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.measure.MeasureCourseActivity;

public class TutorialListActivity extends BaseActivity {

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_tutorial_list;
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

    @OnClick({R.id.cv_measure_habit, R.id.cv_trouble_uploading_data, R.id.cv_measure_tutorial, R.id.cv_temperature_curve_instructions})
    void onClick(View v) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.cv_measure_habit:
                startActivity(new Intent(this, MeasureCourseActivity.class));
                break;
            case R.id.cv_trouble_uploading_data:
                startActivity(new Intent(this, UploadTroubleActivity.class));
                break;
            case R.id.cv_temperature_curve_instructions:
                startActivity(new Intent(this, CurveInstructionActivity.class));
                break;
            case R.id.cv_measure_tutorial:
                // ONLY_FINISH_THIS makes the guide show a back arrow, allow Back and simply finish
                // on its last page, so the user comes back to this list.
                Intent intent = new Intent(this, UserGuideActivity.class);
                intent.putExtra(UserGuideActivity.ONLY_FINISH_THIS, true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
