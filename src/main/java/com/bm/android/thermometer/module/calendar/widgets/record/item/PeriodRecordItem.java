/*
 * Shows the day's menstruation record as a calendar row whose click opens RecordActivity with
 * PAGE_PERIOD. setMenstruationInfo hides the row for a null or empty holder. Otherwise it fills
 * icon, title and text, taking the text from RecordTextUtil.getPeriodRecordText.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.MenstruationInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

/**
 * 大姨妈记录
 */

public class PeriodRecordItem extends NewSingleRecordView {
    private MenstruationInfo menstruationInfo;

    public PeriodRecordItem(Context context) {
        super(context);
        this.recordType = RecordActivity.PAGE_PERIOD;
    }

    public boolean setMenstruationInfo(RecordObject<MenstruationInfo> menstruationInfoObject) {
        // A null holder is accepted here and treated the same as an empty one.
        if (menstruationInfoObject == null || menstruationInfoObject.isNull()) {
            this.setVisibility(View.GONE);
            return false;
        }
        bodyStatusModel = menstruationInfoObject.getBodyStatusModel();
        menstruationInfo = menstruationInfoObject.getDetailInfo();

        // The three separate setters have the same effect as one setDate call.
        setIcon(R.drawable.icon_period_red);
        setTitle(R.string.calendar_text_perioddetails);
        setContent(RecordTextUtil.getPeriodRecordText(getContext(), menstruationInfo));
        this.setVisibility(View.VISIBLE);
        return true;
    }
}
