/*
 * One row for an ovulation strip test showing its picture, result label, hour-minute time and an
 * LH text line. setData drives everything: the result type picks both the label string and the
 * fallback drawable, and the image is loaded from a full URL with 4 dp rounded corners. Only peak
 * and high are matched; every other type value is shown as low.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;
import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 试纸检测记录
 *
 */

public class TestPaperRecordItem extends LinearLayout {
  @BindView(R.id.iv_record)
  ImageView ivRecord;
  @BindView(R.id.tv_record)
  TextView tvRecord;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.tv_record_lh)
  TextView tvRecordLH;

  public TestPaperRecordItem(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    View.inflate(context, R.layout.item_test_paper_record, this);
    ButterKnife.bind(this);
  }

  @Override
  public void setPressed(boolean pressed) {
    super.setPressed(pressed);
  }

  /**
   * The 4 dp radius is converted to pixels for the current screen; defaultResId is passed as the
   * default resource to the image loader.
   */
  private void setRecordImage(int defaultResId, String url) {
    BelvatixImageUtils.loadAsCornerRadiusImage(getContext(),
            CommonUtil.dpToPx(4),
            url,
            ivRecord,
            defaultResId);
  }

  private void setRecord(String record, String time) {
    tvRecord.setText(record);
    tvTime.setText(time);
  }

  public void setData(OvulationTestResult data) {
    int type = data.getResultType();

    // The stored image path is turned into a full URL for the ovulation-test-paper upload type
    // before loading.
    setRecordImage(getRecordImageByType(type), UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER, data.getImgUrl()));
    // The label comes from the type mapping below, and the timestamp is shown as hour and minute
    // only.
    setRecord(getContext().getString(getRecordNameByType(type)),
        TimeUtil.showHourMinuteFormat(getContext(), data.getTimestamp()));

    tvRecordLH.setText(BodyStatusUtil.getTestPager(getContext(), data));
  }

  /**
   * Any type that is neither PEAK nor HIGH, including unknown values, falls through to the low
   * label.
   */
  private int getRecordNameByType(int type) {
    return type == StripTestResult.ResultType.PEAK.getValue() ? R.string.lhtest_button_peak :
        type == StripTestResult.ResultType.HIGH.getValue() ? R.string.lhtest_button_high :
            R.string.lhtest_button_low;
  }

  /**
   * Uses the same branch order as getRecordNameByType, so a row's picture and label always
   * describe the same result; keep the two methods in step.
   */
  private int getRecordImageByType(int type) {
    return type == StripTestResult.ResultType.PEAK.getValue() ? R.drawable.pic_peak :
        type == StripTestResult.ResultType.HIGH.getValue() ? R.drawable.pic_weakly_positive :
            R.drawable.pic_negative;
  }

}
