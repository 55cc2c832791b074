/*
 * Shows a day's ovulation (LH) test results as a titled block with one inflated row per test. The
 * rows are sorted by TestPaperComparator before they are built. Each row shows the test time, a
 * result label, an image and background chosen by result type, and the LH value. Tapping any row
 * opens RecordActivity for the stored BodyStatusModel. refreshData re-applies each row's own
 * current text without reading the result list again.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.android.thermometer.module.calendar.RecordActivity;
import cn.belvatix.android.thermometer.utils.comparator.TestPaperComparator;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Not a NewSingleRecordView: it builds and manages its own list of child rows inside llContent.
 */
public class LhTestRecordItem extends LinearLayout{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;

    /**
     * Read by every row's click listener when the tap happens, so all rows use the model from the
     * latest non-empty call.
     */
    private BodyStatusModel bodyStatusModel;

    /**
     * Reused across calls and cleared before each refill. It holds the sorted copy of the results.
     */
    private List<OvulationTestResult> ovulationTestResults = new ArrayList<>();

    public LhTestRecordItem(Context context) {
        this(context,null);
    }

    public LhTestRecordItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The layout must be inflated before ButterKnife.bind. Otherwise the bound views would be null
     * when the title and icon are set on the next lines.
     */
    public LhTestRecordItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_calendar_lh_test_record,this);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.home_easyrecord_button_ovulationtest);
        ivIcon.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_lh_red));
    }

    /**
     * Returns true when the block is shown. Repeated calls rebuild every row from scratch.
     */
    public boolean setOvulationTestResults(RecordObject<ArrayList<OvulationTestResult>> testResults){
        boolean isNull = false;

        if(testResults.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            // Clearing both the list and the container stops rows from piling up when the same
            // view is filled again.
            ovulationTestResults.clear();
            llContent.removeAllViews();
            bodyStatusModel = testResults.getBodyStatusModel();
            ovulationTestResults.addAll(testResults.getDetailInfo());
            // The loop index follows this sorted order, so "last" further down means last by the
            // comparator.
            Collections.sort(ovulationTestResults,new TestPaperComparator());
            for (int i = 0; i < ovulationTestResults.size(); i++) {
                final OvulationTestResult result = ovulationTestResults.get(i);
                // Inflated with no parent, so the root view's XML layout params are dropped.
                // addView then applies default LinearLayout params.
                View v = LayoutInflater.from(this.getContext()).inflate(R.layout.ui_lh_test_calendar,null,false);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                tvTime.setText(TimeUtil.showHourMinuteFormat(getContext(),result.getTimestamp()));

                // A timestamp of 0 hides the time with INVISIBLE rather than GONE, so the row
                // keeps its height.
                if(result.getTimestamp() == 0){
                    tvTime.setVisibility(INVISIBLE);
                }else{
                    tvTime.setVisibility(VISIBLE);
                }


                ImageView ivResult = (ImageView) v.findViewById(R.id.iv_result);
                View rlBg = v.findViewById(R.id.rl_bg);
                StringBuffer sb = new StringBuffer();
                // A result type other than LOW, HIGH or PEAK leaves the label empty and keeps the
                // layout's default image and background.
                if (result.getResultType() == OvulationTestResult.ResultType.LOW.getValue()) {
                    sb.append(getContext().getString(R.string.lhtest_button_low));
                    ivResult.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_negative_1));
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_low));
                } else if (result.getResultType() == OvulationTestResult.ResultType.HIGH.getValue()) {
                    sb.append(getContext().getString(R.string.lhtest_button_high));
                    ivResult.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_high_1));
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_high));
                } else if (result.getResultType() == OvulationTestResult.ResultType.PEAK.getValue()) {
                    sb.append(getContext().getString(R.string.lhtest_button_peak));
                    ivResult.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_peak_1));
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_peak));
                }
                TextView tv = (TextView) v.findViewById(R.id.tv_content);
                tv.setText(sb.toString());


                // When an image URL is present, the loaded photo replaces the result drawable set
                // above in the same ImageView.
                if(!TextUtils.isEmpty(result.getImgUrl())){
                    BelvatixImageUtils.load(getContext(), UriUtil.getFullString(UploadInfo.Type.DEFAULT, result.getImgUrl()),ivResult);
                }

                TextView tvLh = (TextView) v.findViewById(R.id.tv_lh);
                // Detect types 0 and 3 show "LH ?". Any other type shows the number, for example
                // an lh of 25 gives "LH 25".
                tvLh.setText(String.format("LH %s",(result.getDetectType() == 0 || result.getDetectType() == 3 ? "?" : String.valueOf(result.getLh()))));

                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(LhTestRecordItem.this.getContext(), RecordActivity.class);
                        // Every row starts RecordActivity with the same extras: the page type, a
                        // fixed record_type of 1, and the model's timestamp converted by
                        // TimeUtil.getTimeInMillis.
                        i.putExtra("page_type",bodyStatusModel.getType());
                        i.putExtra("record_type",1);
                        i.putExtra("timestamp", TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp().intValue()));
                        LhTestRecordItem.this.getContext().startActivity(i);
                    }
                });

                // Only the final row gets the bottom-rounded background. A single result therefore
                // gets it on its only row.
                if (i == ovulationTestResults.size() - 1){
                    v.setBackground(getResources().getDrawable(R.drawable.background_calendar_mul_item_bottom));
                }
                llContent.addView(v);
            }
            setVisibility(VISIBLE);
            isNull = true;
        }
        return isNull;
    }

    /**
     * Sets each row's LH, result and visible time text back to its own current string. Every child
     * must come from ui_lh_test_calendar, or findViewById returns null. Hidden time views are
     * skipped.
     */
    public void refreshData() {
        for(int i = 0 ; i < llContent.getChildCount() ; i++){
            View v = llContent.getChildAt(i);
            TextView tvLh = (TextView) v.findViewById(R.id.tv_lh);
            tvLh.setText(tvLh.getText().toString());

            TextView tv = (TextView) v.findViewById(R.id.tv_content);
            tv.setText(tv.getText().toString());

            TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
            if(tvTime.getVisibility() == VISIBLE){
                tvTime.setText(tvTime.getText().toString());
            }
        }
    }
}
