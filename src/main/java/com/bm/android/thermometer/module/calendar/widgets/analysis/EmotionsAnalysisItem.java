/*
 * Shows the recorded mood as text in the inherited tvStatus, with the wording taken from
 * RecordTextUtil.getMoodRecord.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.Emotions;

import com.bm.android.thermometer.module.calendar.widgets.RecordTextUtil;

/**
 * description:情绪分析模块
 */
public class EmotionsAnalysisItem extends CommonAnalysisItem {
    public EmotionsAnalysisItem(Context context) {
        this(context, null);
    }

    public EmotionsAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionsAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmotions(Emotions emotions) {
        // The previous status is replaced with whatever RecordTextUtil builds for these emotions.
        tvStatus.setText(RecordTextUtil.getMoodRecord(getContext(), emotions));
    }
}
