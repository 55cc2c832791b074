/*
 * A screen where the user picks one LH level (peak, high or low) by hand and saves it as an
 * ovulation test result. initData reads the source code and the record time from the intent,
 * initView tags each option with its result value, and the shared click listener keeps at most one
 * option selected while turning the save button on or off. save stores the result locally only
 * when from is 1, always posts it as a BelvatixShootEvent, and then closes the screen. addRecord
 * instead opens the shoot screen and passes the same from value along.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.BaseActivity;
import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.TimeUtil;

import java.util.Date;

public class OvulationTestEditActivity extends BaseActivity {

    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * The array order peak, high, low matches the tag indexes set in initView.
     */
    @BindViews({R.id.ll_peak, R.id.ll_high, R.id.ll_low})
    View[] lhs;

    /**
     * Defaults to 2 when the intent has no "from" extra, and to 0 when there is no intent; save
     * persists the result only when this is 1.
     */
    private int from;
    private long timeInMills;
    /**
     * Holds the selected option's tag value, or UNKNOWN once the last selection is cleared.
     */
    private int resultType;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ovulation_test_edit;
    }

    @Override
    protected void initData() {
        // 如果timeinmills不传，默认当前系统时间
        // 如果from不传，则传值不合法，不处理
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from", 2);
            // The time is read under the key "timrInMills" exactly as written, so a sender has to
            // use that same key.
            timeInMills = getIntent().getLongExtra("timrInMills", System.currentTimeMillis());
        }
    }

    @Override
    protected void initView() {
        // The tags must be ints, because the click listener unboxes them with an (int) cast.
        lhs[0].setTag(OvulationTestResult.ResultType.PEAK.getValue());
        lhs[1].setTag(OvulationTestResult.ResultType.HIGH.getValue());
        lhs[2].setTag(OvulationTestResult.ResultType.LOW.getValue());

        tvRecordTime.setText(TimeUtil.showFullFormatWithoutSecond(this, new Date(timeInMills)));

    }

    @Override
    protected void process() {
        // Saving starts disabled, so resultType is always set by a click before save can run.
        enableConfirm(false);
    }

    @Override
    protected void initViewListener() {
        lhs[0].setOnClickListener(onResultClickListener);
        lhs[1].setOnClickListener(onResultClickListener);
        lhs[2].setOnClickListener(onResultClickListener);
    }

    private final View.OnClickListener onResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 单选（toggle方式）
            for (View lh : lhs) {
                if (lh == v) {
                    lh.setSelected(!lh.isSelected());
                } else {
                    lh.setSelected(false);
                }
            }
            // 只要有1个选中，允许保存
            enableConfirm(isSelectLh());
            // Save is enabled exactly when v is still selected, so whenever save can run,
            // resultType holds that option's tag.
            resultType = v.isSelected() ? (int) v.getTag() : OvulationTestResult.ResultType.UNKNOWN.getValue();
        }
    };

    private void enableConfirm(boolean enabled) {
        btnSave.setEnabled(enabled);
    }

    private boolean isSelectLh() {
        boolean isSelectLh = false;
        // Stops at the first selected option; none selected gives false.
        for (View lh: lhs) {
            if(lh.isSelected()){
                isSelectLh = true;
                break;
            }
        }
        return isSelectLh;
    }

    @OnClick(R.id.add_record)
    void addRecord() {
        // The from value is passed on so that the shoot screen keeps the same save behaviour, and
        // finish removes this screen from the back stack.
        Intent intent = new Intent(this, OvulationTestShootActivity.class);
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_save)
    void save(){
        OvulationTestResult ovulationTestResult = new OvulationTestResult();
        ovulationTestResult.setResultType(resultType);
        ovulationTestResult.setTimestamp(TimeUtil.getTimestamp(timeInMills));
        ovulationTestResult.setTimezone(TimeUtil.getDefaultTimeZoneValue());

        // When from is not 1, nothing is stored here and only the event below carries the result.
        if (from == 1) {
            BodyStatusUtil.saveOvulationTestResult(this, ovulationTestResult, timeInMills);
        }

        // The event is posted whether or not the result was stored, and the screen closes right
        // after.
        LollypopEventBus.post(new LollypopEvent<>(new BelvatixShootEvent(ovulationTestResult)));
        finish();
    }

}
