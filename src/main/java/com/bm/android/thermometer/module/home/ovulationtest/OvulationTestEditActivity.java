/*
 * Screen where the user records a strip test result by hand. It picks one of three options (peak,
 * high, low for LH, or positive, uncertain, negative for hCG) at a time taken from the intent.
 * initData reads the timestamp and test type, and initView labels the options for that type and
 * tags each one with its result value. The shared click listener keeps at most one option selected
 * and enables Save only while one is. Save builds a StripTestResult from the chosen value and the
 * timestamp, posts it as a BelvatixShootEvent, and closes. "Add record" instead hands the test
 * type to the shooting screen.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

import java.util.Date;

public class OvulationTestEditActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    TitleBar titleBar;
    @BindView(R.id.ll_high_img)
    ImageView highImg;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Index order is peak, high, low throughout; initView's tags and texts rely on it.
     */
    @BindViews({R.id.ll_peak, R.id.ll_high, R.id.ll_low})
    View[] lhs;
    @BindViews({R.id.ll_peak_value, R.id.ll_high_value, R.id.ll_low_value})
    View[] llValues;
    @BindViews({R.id.ll_peak_txt, R.id.ll_high_txt, R.id.ll_low_txt})
    TextView[] llTexts;


    /**
     * Result value of the current choice, or UNKNOWN's value once the choice is cleared.
     */
    private int resultType;
    private long timeInMills;
    private BodyStatus.StatusType statusType;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ovulation_test_edit;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Falls back to the current time when the extra is absent. The same value is shown and
            // later saved.
            timeInMills = getIntent().getLongExtra("timeInMills", System.currentTimeMillis());
            // A missing extra is read as 0 and passed to fromValue.
            statusType = BodyStatus.StatusType.fromValue(getIntent().getIntExtra("STATUS_TYPE", 0));

        }
    }

    @Override
    protected void initView() {
        // The tag carries each option's result value, which the click listener reads back as an
        // int.
        lhs[0].setTag(StripTestResult.ResultType.PEAK.getValue());
        lhs[1].setTag(StripTestResult.ResultType.HIGH.getValue());
        lhs[2].setTag(StripTestResult.ResultType.LOW.getValue());
        tvRecordTime.setText(TimeUtil.showFullFormatWithoutSecond(this, new Date(timeInMills)));
        // Any type other than OVULATION_TEST gets the hCG wording and has the value sub-views
        // hidden.
        if (statusType == BodyStatus.StatusType.OVULATION_TEST) {
            llValues[0].setVisibility(View.VISIBLE);
            llValues[1].setVisibility(View.VISIBLE);
            llValues[2].setVisibility(View.VISIBLE);
            highImg.setImageResource(R.drawable.pic_weakly_choose_small);
            llTexts[0].setText(R.string.lhtest_button_peak);
            llTexts[1].setText(R.string.lhtest_button_high);
            llTexts[2].setText(R.string.lhtest_button_low);
            titleBar.setTitle(R.string.calendar_button_lhtest);
        } else {
            titleBar.setTitle(R.string.hcg_test);
            llValues[0].setVisibility(View.GONE);
            llValues[1].setVisibility(View.GONE);
            llValues[2].setVisibility(View.GONE);
            highImg.setImageResource(R.drawable.pic_notsure_small);
            llTexts[0].setText(R.string.hcg_positive);
            llTexts[1].setText(R.string.hcg_uncertain);
            llTexts[2].setText(R.string.hcg_negative);

        }
    }

    /**
     * Tapping a selected option clears it, and tapping another moves the selection. For example,
     * peak selected then high tapped leaves only high selected and resultType equal to HIGH's
     * value. Tapping high again leaves nothing selected, disables Save and sets resultType to
     * UNKNOWN.
     */
    private final View.OnClickListener onResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (View lh : lhs) {
                if (lh == v) {
                    lh.setSelected(!lh.isSelected());
                } else {
                    lh.setSelected(false);
                }
            }
            enableConfirm(isSelectLh());
            resultType = v.isSelected() ? (int) v.getTag() : StripTestResult.ResultType.UNKNOWN.getValue();
        }
    };


    @Override
    protected void initViewListener() {
        lhs[0].setOnClickListener(onResultClickListener);
        lhs[1].setOnClickListener(onResultClickListener);
        lhs[2].setOnClickListener(onResultClickListener);
    }

    private void enableConfirm(boolean enabled) {
        btnSave.setEnabled(enabled);
    }

    private boolean isSelectLh() {
        for (View lh : lhs) {
            if (lh.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void process() {
        // Save starts disabled until an option is chosen.
        enableConfirm(false);
    }

    @OnClick(R.id.add_record)
    void addRecord() {
        Intent intent = new Intent(this, OvulationTestShootActivity.class);
        // Passes the test type on so the shooting screen handles the same kind of strip. Finishing
        // this screen removes it from the back stack.
        intent.putExtra("STATUS_TYPE", statusType.getValue());
        startActivity(intent);
        this.finish();
    }

    @OnClick(R.id.btn_save)
    void save() {
        StripTestResult strip = new StripTestResult();
        strip.setResultType(resultType);
        // The timestamp and the default time zone are both recorded, so the event carries the
        // local context of the record.
        strip.setTimestamp(TimeUtil.getTimestamp(timeInMills));
        strip.setTimezone(TimeUtil.getDefaultTimeZoneValue());
        LollypopEventBus.post(new LollypopEvent<>(new BelvatixShootEvent(strip, statusType)));
        finish();
    }

}
