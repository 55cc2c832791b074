/*
 * Shows the tutorial list page and turns a tap on one of four cards into a launch of the matching
 * help screen. The three lifecycle hooks are empty, so the layout and onClick carry all of the
 * page's behavior.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.measure.MeasureCourseActivity;

import com.basic.util.CommonUtil;

/**
 * 使用教程列表
 */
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

    @OnClick({R.id.cv_measure_tutorial, R.id.cv_temperature_curve_instructions, R.id.cv_measure_habit, R.id.cv_trouble_uploading_data})
    void onClick(View view) {

        // Returns without navigating when CommonUtil reports a repeated tap, so a quick double tap
        // does not open two copies of a screen.
        if(CommonUtil.isFastDoubleClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.cv_measure_tutorial:
                // Setting ONLY_FINISH_THIS to true makes UserGuideActivity close only itself on
                // its last page and allows the back key there, instead of running the first-run
                // ending.
                Intent intent = new Intent(this,UserGuideActivity.class);
                intent.putExtra(UserGuideActivity.ONLY_FINISH_THIS,true);
                startActivity(intent);
                break;
            case R.id.cv_temperature_curve_instructions:
                startActivity(new Intent(this,CurveInstructionActivity.class));
                break;
            case R.id.cv_measure_habit:
                startActivity(new Intent(this,MeasureCourseActivity.class));
                break;
            case R.id.cv_trouble_uploading_data:
                startActivity(new Intent(this,UploadTroubleActivity.class));
                break;
        }
    }
}
