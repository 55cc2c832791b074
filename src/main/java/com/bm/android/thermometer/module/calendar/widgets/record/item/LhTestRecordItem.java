/*
 * Calendar row that lists a day's LH ovulation or HCG strip tests. The constructor inflates the
 * layout, binds the views and picks the title and icon from the status type. setData rebuilds one
 * child row per test result inside llContent. A tap on the whole view opens RecordActivity for the
 * stored day. onClick reads bodyStatusModel, so it depends on setData having run with data first.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.bodystatus.storage.BodyStatusModel;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.utils.BodyStatusUtil;
import com.bm.android.thermometer.utils.FeoTimeUtil;
import com.bm.android.thermometer.utils.comparator.TestPaperComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LhTestRecordItem extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.ll_real_content)
    LinearLayout llContent;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Local copy of the current results, cleared and refilled on each setData call, so sorting it
     * never reorders the caller's list.
     */
    private List<StripTestResult> results = new ArrayList<>();
    private BodyStatusModel bodyStatusModel;
    private BodyStatus.StatusType statusType;

    public LhTestRecordItem(Context context, BodyStatus.StatusType type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ui_calendar_lh_test_record, this);
        // Binding must follow inflation, because the annotated views exist only once the layout is
        // attached to this view.
        ButterKnife.bind(this);
        this.statusType = type;
        // Any type other than OVULATION_TEST gets the HCG title and icon.
        if (type == BodyStatus.StatusType.OVULATION_TEST) {
            tvTitle.setText(R.string.home_easyrecord_button_ovulationtest);
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_lh_red));
        } else {
            tvTitle.setText(R.string.hcg_test);
            ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_hcg_red));
        }
        this.setOnClickListener(this);
    }

    public boolean setData(RecordObject<ArrayList<StripTestResult>> result) {
        boolean isHaveData = true;
        if (result.isNull()) {
            setVisibility(GONE);
            isHaveData = false;
        } else {
            // The list and the container are both emptied first, so repeated calls replace the
            // rows instead of appending duplicates.
            results.clear();
            llContent.removeAllViews();
            bodyStatusModel = result.getBodyStatusModel();
            results.addAll(result.getDetailInfo());
            // Rows are added in the order set by TestPaperComparator.
            Collections.sort(results, new TestPaperComparator());
            for (int i = 0; i < results.size(); i++) {
                StripTestResult testResult = results.get(i);
                View v = LayoutInflater.from(getContext()).inflate(R.layout.ui_lh_test_calendar, null, false);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                tvTime.setText(FeoTimeUtil.showHourMinuteFormat(getContext(), testResult.getTimestamp()));
                // A zero timestamp hides the time with INVISIBLE, which keeps the time view's
                // space in the row layout.
                if (testResult.getTimestamp() == 0) {
                    tvTime.setVisibility(INVISIBLE);
                } else {
                    tvTime.setVisibility(VISIBLE);
                }
                ImageView ivResult = (ImageView) v.findViewById(R.id.iv_result);
                View rlBg = v.findViewById(R.id.rl_bg);
                // Result types other than LOW, HIGH and PEAK keep the row layout's default image
                // and background.
                if (testResult.getResultType() == StripTestResult.ResultType.LOW.getValue()) {
                    ivResult.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_negative));
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_low));
                } else if (testResult.getResultType() == StripTestResult.ResultType.HIGH.getValue()) {
                    ivResult.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_weakly_positive));
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_high));
                } else if (testResult.getResultType() == StripTestResult.ResultType.PEAK.getValue()) {
                    ivResult.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pic_peak));
                    rlBg.setBackgroundColor(getContext().getResources().getColor(R.color.lh_test_peak));
                }
                TextView tv = (TextView) v.findViewById(R.id.tv_content);
                tv.setText(BodyStatusUtil.getTestPaperResult(getContext(), testResult));
                // When an image URL exists, the loader targets the same ImageView that already
                // holds the result drawable set above.
                if (!TextUtils.isEmpty(testResult.getImgUrl())) {
                    BelvatixImageUtils.load(getContext(), UriUtil.getFullString(UploadInfo.Type.DEFAULT, testResult.getImgUrl()), ivResult);
                }
                TextView tvLh = (TextView) v.findViewById(R.id.tv_lh);
                tvLh.setText(BodyStatusUtil.getTestPager(getContext(), testResult));
                llContent.addView(v);
            }
            setVisibility(VISIBLE);
        }
        return isHaveData;
    }

    @Override
    public void onClick(View v) {
        // The extras carry the status type as page_type, PAGE_DAILY as record_type in every case,
        // and the stored model's timestamp as an int converted by TimeUtil.getTimeInMillis.
        Intent intent = new Intent(getContext(), RecordActivity.class);
        intent.putExtra("page_type", statusType.getValue());
        intent.putExtra("record_type", RecordActivity.PAGE_DAILY);
        intent.putExtra("timestamp", TimeUtil.getTimeInMillis(bodyStatusModel.getTimestamp().intValue()));
        getContext().startActivity(intent);
    }
}
