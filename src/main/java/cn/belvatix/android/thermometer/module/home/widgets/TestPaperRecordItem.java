/*
 * List row for one ovulation test result, inflated from item_test_paper_record. Through setData it
 * shows a rounded thumbnail of the test paper, a result label, the record's hour and minute, and
 * an LH value line. The result type picks both the label string and the drawable passed to the
 * image loader; PEAK and HIGH have their own, and every other value falls into the low/negative
 * case. The LH line shows the number only when the detect type is neither UNKNOWN nor
 * BOTH_LINE_FAILED.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;

public class TestPaperRecordItem extends LinearLayout {

    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.tv_record_lh)
    TextView tvRecordLH;

    public TestPaperRecordItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.item_test_paper_record, this);
        ButterKnife.bind(this, view);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    private void setRecordImage(int def, String url) {
        // Corners are rounded with a 4dp radius converted to pixels, and the type-based drawable
        // def is handed to the loader together with the URL.
        BelvatixImageUtils.loadAsCornerRadiusImage(getContext(),
                CommonUtil.dpToPx(4), url, ivRecord, def);
    }

    private void setRecord(String record, String time) {
        tvRecord.setText(record);
        tvTime.setText(time);
    }

    public void setData(OvulationTestResult data) {
        int type = data.getResultType();
        // The stored image path is turned into a full address for the ovulation test paper upload
        // type before loading.
        setRecordImage(getRecordImageByType(type), UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER, data.getImgUrl()));
        setRecord(getContext().getString(getRecordNameByType(type)),
                TimeUtil.showHourMinuteFormat(getContext(), data.getTimestamp()));
        tvRecordLH.setText(getRecordLH(data));
    }

    private int getRecordNameByType(int type) {
        // Any type other than PEAK or HIGH, including values this code does not know, maps to the
        // low label.
        return type == OvulationTestResult.ResultType.PEAK.getValue() ? R.string.lhtest_button_peak :
            type == OvulationTestResult.ResultType.HIGH.getValue() ? R.string.lhtest_button_high :
                    R.string.lhtest_button_low;
    }

    private String getRecordLH(OvulationTestResult info) {
        // Both branches use the same lh1 format string; only the inserted value differs, either
        // the LH number or the unknown text.
        return info.getDetectType() != OvulationTestResult.DetectType.UNKNOWN.getValue()
                && info.getDetectType() != OvulationTestResult.DetectType.BOTH_LINE_FAILED.getValue() ?
                getResources().getString(R.string.lh1, String.valueOf(info.getLh())) :
                getResources().getString(R.string.lh1, getResources().getString(R.string.lh_unknown));
    }

    private int getRecordImageByType(int type) {
        return type == OvulationTestResult.ResultType.PEAK.getValue() ? R.drawable.pic_peak :
                type == OvulationTestResult.ResultType.HIGH.getValue() ? R.drawable.pic_weakly_positive :
                        R.drawable.pic_negative;
    }
}
