/*
 * Calendar card for one spotting record, built on NewSingleRecordView, that shows the spotting
 * colour as text through setDate. An empty RecordObject hides the card and returns false.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.SpottingInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;

public class SpottingRecordItem extends NewSingleRecordView {

    private SpottingInfo spottingInfo;

    public SpottingRecordItem(Context context) {
        super(context);
        // As in the other single-record cards, the page is assigned after the parent constructor
        // has returned.
        recordType = RecordActivity.PAGE_DAILY;
    }

    public boolean setSpottingInfo(RecordObject<SpottingInfo> spottingInfoObject) {
        if (spottingInfoObject.isNull()) {
            setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = spottingInfoObject.getBodyStatusModel();
        spottingInfo = spottingInfoObject.getDetailInfo();

        // Holds the colour label and stays empty when the colour is UNKNOWN or below, or matches
        // none of the five named colours, so setDate then receives an empty string.
        StringBuffer sb = new StringBuffer();
        // Only values above UNKNOWN's value get a label, and each known colour maps to its own
        // string resource.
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
        setDate(R.drawable.icon_spotting_red, R.string.calendar_text_spotting, sb.toString());
        setVisibility(View.VISIBLE);
        return true;
    }
}
