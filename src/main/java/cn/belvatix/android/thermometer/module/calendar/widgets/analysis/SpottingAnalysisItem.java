/*
 * Analysis row for spotting that turns the record's numeric color code into a localized color name
 * and shows it in the inherited tvStatus view.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.SpottingInfo;

public class SpottingAnalysisItem extends CommonAnalysisItem {

    public SpottingAnalysisItem(Context context) {
        this(context, null);
    }

    public SpottingAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpottingAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpotting(SpottingInfo spottingInfo) {
        StringBuffer spottingContent = new StringBuffer();

        // Only codes above UNKNOWN's value are looked up, so UNKNOWN and anything below it fall
        // through to an empty string.
        if (spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()) {
            // Codes above UNKNOWN that match none of the five named colors also append nothing, so
            // the buffer holds at most one color name.
            if (spottingInfo.getColor() == SpottingInfo.Color.LIGHT_PINK.getValue()) {
                spottingContent.append(getContext().getString(R.string.spottingcolor_text_lightpink));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.PINK.getValue()) {
                spottingContent.append(getContext().getString(R.string.spottingcolor_text_pink));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.RED.getValue()) {
                spottingContent.append(getContext().getString(R.string.spottingcolor_text_red));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.DARK_RED.getValue()) {
                spottingContent.append(getContext().getString(R.string.spottingcolor_text_darkred));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.BROWN.getValue()) {
                spottingContent.append(getContext().getString(R.string.spottingcolor_text_brown));
            }
        }
        // Setting the possibly empty string still overwrites text from an earlier binding, so a
        // reused row does not keep a previous color.
        tvStatus.setText(spottingContent.toString());
    }
}
