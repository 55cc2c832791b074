/*
 * Records mood for a calendar day as a set of choices in one symptom list. initRecordItem fills
 * the list with the mood options and marks those found in the stored Emotions detail. Clicks go to
 * the onItemClickListener field inherited from the base class. uploadBodyStatus turns the current
 * selection back into a single int on a new Emotions object.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.Emotions;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 心情记录
 */

public class MoodRecordItem extends BaseRecordItem {

    @BindView(R.id.symptom_mood)
    SymptomCategoryItem symptomMood;

    public MoodRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_mood_record;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_text_mood;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.EMOTIONS;
    }


    @Override
    protected void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
    }

    @Override
    protected void initRecordItem() {
        symptomMood.setSymptoms(SymptomManager.getMood());
        Emotions emotions = getBodyStatusDetail(Emotions.class);
        symptomMood.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getMood(), emotions.getInheritedTypes()));
    }

    @Override
    protected void initRecordItemListener() {
        symptomMood.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        // The selection is read from the view, not from the stored detail, so what is on screen is
        // what gets uploaded.
        int statuses = BodyStatusUtil.getSelectedSymptomsValue(symptomMood);
        Emotions emotions = new Emotions();
        emotions.setInheritedType(statuses);
        uploadBodyStatus(emotions);
    }

    @Override
    protected boolean hasRecord() {
        Emotions emotions = getBodyStatusDetail(Emotions.class);
        // A value of zero means no mood is selected, so the day has no mood record.
        return emotions.getInheritedTypes() != 0;
    }
}
