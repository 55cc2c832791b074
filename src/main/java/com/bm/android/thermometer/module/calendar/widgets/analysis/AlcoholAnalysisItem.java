/*
 * Shows the recorded drinking amount as one localised phrase in the inherited tvStatus of
 * CommonAnalysisItem, choosing the phrase by comparing the volume code with the AlcoholInfo.Volume
 * constants.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.AlcoholInfo;

import com.bm.android.thermometer.R;

/**
 * description:饮酒分析模块
 */
public class AlcoholAnalysisItem extends CommonAnalysisItem {
    public AlcoholAnalysisItem(Context context) {
        this(context, null);
    }

    public AlcoholAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlcoholAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAlcoholInfo(AlcoholInfo alcoholInfo) {
        StringBuffer sb = new StringBuffer();
        // Volumes at or below UNKNOWN skip every branch. A value above it that matches none of the
        // four constants is skipped as well. In both cases the status is set to an empty string,
        // which clears any earlier text.
        if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
            if (alcoholInfo.getVolume() == AlcoholInfo.Volume.LITTLE.getValue()) {
                sb.append(getContext().getString(R.string.alcoholtype_text_sober));
            } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.MEDIUM.getValue()) {
                sb.append(getContext().getString(R.string.alcoholtype_text_bitdrunk));
            } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.LOTS.getValue()) {
                sb.append(getContext().getString(R.string.alcoholtype_text_drunk));
            } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.DIZZY_AND_VOMIT.getValue()) {
                sb.append(getContext().getString(R.string.alcoholtype_text_dizzyandvomit));
            }
        }
        // The text is always overwritten, so reusing the item for another day never shows a stale
        // phrase.
        tvStatus.setText(sb.toString());
    }
}
