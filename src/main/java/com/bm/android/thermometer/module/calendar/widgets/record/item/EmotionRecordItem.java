/*
 * Record-list row for mood. setEmotions hides the row and returns false for an empty record;
 * otherwise it stores the model and the Emotions detail and shows RecordTextUtil.getMoodRecord
 * text under the emotion icon.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;
import android.view.View;

import cn.belvatix.be.model.bodystatus.Emotions;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;
import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

public class EmotionRecordItem extends NewSingleRecordView implements View.OnClickListener {

    private Emotions emotions;

    public EmotionRecordItem(Context context) {
        super(context);
        // Ties the row to the PAGE_LIFE record page, the same page the exercise row uses.
        this.recordType = RecordActivity.PAGE_LIFE;
    }

    public boolean setEmotions(RecordObject<Emotions> emotionsObject) {
        boolean isHaveData = true;
        if (emotionsObject.isNull()) {
            this.setVisibility(GONE);
            isHaveData = false;
        } else {
            bodyStatusModel = emotionsObject.getBodyStatusModel();
            this.emotions = emotionsObject.getDetailInfo();
            setDate(R.drawable.icon_emotion_red, R.string.calendar_text_mood, RecordTextUtil.getMoodRecord(getContext(), emotions));
            this.setVisibility(VISIBLE);
        }

        return isHaveData;
    }


}
