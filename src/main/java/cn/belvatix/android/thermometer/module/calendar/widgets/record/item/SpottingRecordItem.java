/*
 * Shows a calendar day's spotting record as a single row, or hides the row when the record is
 * empty. setSpottingInfo is the only entry point: it stores the body-status model and detail from
 * the RecordObject, turns the spotting colour into localised text, and passes the icon, title and
 * that text to the inherited setDate. Its boolean result tells the caller whether the row is now
 * visible.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.SpottingInfo;

/**
 * This class is used to show the spotting record.
 */
public class SpottingRecordItem extends NewSingleRecordView {
    /**
     * Detail of the record last passed to setSpottingInfo; it keeps its old value when an empty
     * record hides the row.
     */
    private SpottingInfo spottingInfo;

    public SpottingRecordItem(Context context) {
        super(context);
        // Set to 1 here, while WeightRecordItem sets 2; the inherited field carries this tag.
        this.recordType = 1;
    }

    /**
     * Returns false and hides the row for an empty record; otherwise fills the row, makes it
     * visible and returns true.
     */
    public boolean setSpottingInfo(RecordObject<SpottingInfo> spottingRecord) {
        boolean ret;
        if (spottingRecord.isNull()) {
            setVisibility(GONE);
            ret = false;
        } else {
            this.bodyStatusModel = spottingRecord.getBodyStatusModel();
            this.spottingInfo = spottingRecord.getDetailInfo();
            StringBuffer stringBuffer = new StringBuffer();
            // Only colour values above UNKNOWN's value can add text, so UNKNOWN, lower values and
            // values matching no branch leave the detail text empty.
            if (spottingInfo.getColor() > SpottingInfo.Color.UNKNOWN.getValue()) {
                if (spottingInfo.getColor() == SpottingInfo.Color.LIGHT_PINK.getValue()) {
                    stringBuffer.append(getContext().getString(R.string.spottingcolor_text_lightpink));
                } else if (spottingInfo.getColor() == SpottingInfo.Color.PINK.getValue()) {
                    stringBuffer.append(getContext().getString(R.string.spottingcolor_text_pink));
                } else if (spottingInfo.getColor() == SpottingInfo.Color.RED.getValue()) {
                    stringBuffer.append(getContext().getString(R.string.spottingcolor_text_red));
                } else if (spottingInfo.getColor() == SpottingInfo.Color.DARK_RED.getValue()) {
                    stringBuffer.append(getContext().getString(R.string.spottingcolor_text_darkred));
                } else if (spottingInfo.getColor() == SpottingInfo.Color.BROWN.getValue()) {
                    stringBuffer.append(getContext().getString(R.string.spottingcolor_text_brown));
                }
            }
            setDate(R.drawable.icon_spotting_red, R.string.calendar_text_spotting, stringBuffer.toString());
            setVisibility(VISIBLE);
            ret = true;
        }
        return ret;
    }
}
