/*
 * Shows a spotting record's color as localized text in the status line inherited from
 * CommonAnalysisItem. setSpotting maps the color code to one of five string resources and writes
 * it, or writes an empty string when no color applies.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.SpottingInfo;

import com.bm.android.thermometer.R;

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


    /**
     * Only the five named colors produce text. UNKNOWN, any code not greater than its value, and
     * any unlisted higher code all leave the buffer empty, so the status view is cleared rather
     * than left holding earlier text.
     */
    public void setSpotting(SpottingInfo spottingInfo) {
        StringBuffer sb = new StringBuffer();
        if (spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()) {
            if (spottingInfo.getColor() == SpottingInfo.Color.LIGHT_PINK.getValue()) {
                sb.append(getContext().getString(R.string.spottingcolor_text_lightpink));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.PINK.getValue()) {
                sb.append(getContext().getString(R.string.spottingcolor_text_pink));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.RED.getValue()) {
                sb.append(getContext().getString(R.string.spottingcolor_text_red));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.DARK_RED.getValue()) {
                sb.append(getContext().getString(R.string.spottingcolor_text_darkred));
            } else if (spottingInfo.getColor() == SpottingInfo.Color.BROWN.getValue()) {
                sb.append(getContext().getString(R.string.spottingcolor_text_brown));
            }
        }
        tvStatus.setText(sb.toString());
    }
}
