/*
 * Shows a drinking-volume record as one localized phrase in the status text inherited from
 * CommonAnalysisItem. setAlcoholInfo maps each known volume value to its string.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.AlcoholInfo;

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
        // The buffer holds at most one phrase, because the branches below are exclusive.
        StringBuffer buffer = new StringBuffer();
        // Values at or below UNKNOWN's value skip the mapping entirely. Any value above it that
        // matches none of the four levels also adds nothing. In both cases tvStatus is set to an
        // empty string, which clears earlier text.
        if (alcoholInfo.getVolume() > AlcoholInfo.Volume.UNKNOWN.getValue()) {
            if (alcoholInfo.getVolume() == AlcoholInfo.Volume.LITTLE.getValue()) {
                buffer.append(getContext().getString(R.string.alcoholtype_text_sober));
            } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.MEDIUM.getValue()) {
                buffer.append(getContext().getString(R.string.alcoholtype_text_bitdrunk));
            } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.LOTS.getValue()) {
                buffer.append(getContext().getString(R.string.alcoholtype_text_drunk));
            } else if (alcoholInfo.getVolume() == AlcoholInfo.Volume.DIZZY_AND_VOMIT.getValue()) {
                buffer.append(getContext().getString(R.string.alcoholtype_text_dizzyandvomit));
            }
        }
        tvStatus.setText(buffer.toString());
    }
}
