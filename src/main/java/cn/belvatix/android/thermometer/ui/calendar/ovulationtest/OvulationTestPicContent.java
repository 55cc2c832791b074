/*
 * A compound view that shows one ovulation test result as a colored label, a local time and a
 * photo loaded from its stored key. setDesc stores the result and its owning body status, and
 * clearBodyStatus later removes that same pair through BodyStatusManager, so setDesc must be
 * called first. Result types at or below UNKNOWN only clear the label. HIGH, LOW and PEAK each set
 * their own text, background and placeholder image.
 */
package cn.belvatix.android.thermometer.ui.calendar.ovulationtest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.bodystatus.storage.BodyStatusModel;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.basic.util.UriUtil;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.util.TimeZone;

public class OvulationTestPicContent extends LinearLayout {
    private ViewGroup descTextContainer;
    private TextView descText, timeText;
    private ImageView pic;
    /**
     * Kept for the string and drawable lookups in setDesc.
     */
    private Context context;

    /**
     * Stored by setDesc so that clearBodyStatus removes exactly the result this view shows.
     */
    private OvulationTestResult ovulationTestResult;
    private BodyStatusModel bodyStatus;


    public OvulationTestPicContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ovulation_test_pic_content, this);

        descTextContainer = (ViewGroup) findViewById(R.id.ovulationPicDesContainer);
        descText = (TextView) findViewById(R.id.ovulationPicDesStatus);
        timeText = (TextView) findViewById(R.id.ovulationPicDesTime);
        pic = (ImageView) findViewById(R.id.ovulationPicContentPic);
    }

    /**
     * Returns true only for a result type above UNKNOWN; for a null result it returns false and
     * leaves every view unchanged.
     */
    public boolean setDesc(BodyStatusModel bodyStatus, OvulationTestResult ovulationTestResult) {
        boolean hasDesc = false;
        this.ovulationTestResult = ovulationTestResult;
        this.bodyStatus = bodyStatus;
        if (ovulationTestResult == null) {
            // no result to show
        } else if (ovulationTestResult.getResultType() <= OvulationTestResult.ResultType.UNKNOWN.getValue()) {
            // Only the label is cleared here; the time and photo keep whatever an earlier call
            // set.
            descText.setText("");
        } else {
            // Stays 0 when the type matches none of the three branches, and the label and
            // background then keep their earlier values.
            int defaultImage = 0;
            if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.HIGH.getValue()) {
                descText.setText(context.getString(R.string.test_paper_high));
                descTextContainer.setBackground(CommonUtil.getDrawable(context, R.drawable.ovulation_summary_high_color));
                defaultImage = R.drawable.icon_ovulation_high_default;
            } else if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.LOW.getValue()) {
                descText.setText(context.getString(R.string.test_paper_low));
                descTextContainer.setBackground(CommonUtil.getDrawable(context, R.drawable.ovulation_summary_low_color));
                defaultImage = R.drawable.icon_ovulation_low_default;
            } else if (ovulationTestResult.getResultType() == OvulationTestResult.ResultType.PEAK.getValue()) {
                descText.setText(context.getString(R.string.test_paper_peak));
                descTextContainer.setBackground(CommonUtil.getDrawable(context, R.drawable.ovulation_summary_peak_color));
                defaultImage = R.drawable.icon_ovulation_peak_default;
            }
            Logger.d("the status height is: " + descTextContainer.getHeight());
            // Converts the timestamp from the zone it was recorded in to the device's default
            // zone, so the time shows on the local clock.
            int calTime = TimeUtil.getTimeByTimeZone(TimeUtil.getTimeZoneIdFromInt(ovulationTestResult.getTimezone()), TimeZone.getDefault().getID(), ovulationTestResult.getTimestamp());
            timeText.setText(TimeUtil.getTimeShowHourMin(calTime));
            // Builds the full image address from the upload type and the stored key, and shows the
            // type's placeholder while the image loads.
            Glide.with(getContext())
                    .load(UriUtil.getFullString(UploadInfo.Type.OVULATION_TEST_PAPER.getValue(), ovulationTestResult.getImgUrl()))
                    .placeholder(defaultImage)
                    .into(pic);

            hasDesc = true;
        }
        return hasDesc;
    }

    public void clearBodyStatus() {
        // Both fields are still null if setDesc was never called.
        BodyStatusManager.getInstance().removeTestResult(bodyStatus, ovulationTestResult);
    }

    public void setShowDivider(boolean isShow) {
        // The divider is looked up on each call rather than kept in a field.
        View divider = findViewById(R.id.temperatureContentListBottomDivider);
        if (isShow) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }
}
