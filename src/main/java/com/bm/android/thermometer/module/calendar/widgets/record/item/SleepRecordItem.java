/*
 * Calendar card for a single sleep record, built on NewSingleRecordView, which supplies
 * bodyStatusModel, recordType and setDate; setSleepInfo fills it and shows or hides it.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.SleepInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class SleepRecordItem extends NewSingleRecordView {

    private SleepInfo sleepInfo;

    /**
     * recordType is set after the parent constructor has run, so that constructor sees the parent's
     * own value.
     */
    public SleepRecordItem(Context context) {
        super(context);
        recordType = RecordActivity.PAGE_LIFE;
    }

    /**
     * Returns false and hides the card for an empty object, leaving the earlier model and sleep
     * info unchanged.
     */
    public boolean setSleepInfo(RecordObject<SleepInfo> sleepInfoObject) {
        if (sleepInfoObject.isNull()) {
            setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = sleepInfoObject.getBodyStatusModel();
        sleepInfo = sleepInfoObject.getDetailInfo();
        // The icon and title are fixed resources; only the text depends on the record, via
        // RecordTextUtil.
        setDate(R.drawable.icon_sleep_red, R.string.sleep_text_sleep, RecordTextUtil.getSleepRecord(getContext(), sleepInfo));
        setVisibility(View.VISIBLE);
        return true;
    }
}
