/*
 * Edits the exercise record with one category widget whose options come from
 * SymptomManager.getExercise. Its preselection is derived from the stored inherited exercise types
 * value. On upload, the widget's selection becomes one int in a new ExerciseInfo.
 * getInheritedExerciseTypes and setInheritedExerciseType are the pair that carry this value, and
 * zero means no record.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.SymptomManager;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;
import com.bm.android.thermometer.utils.BodyStatusUtil;

/**
 * 功能，锻炼运动记录
 *
 */

public class ExerciseRecordItem extends BaseRecordItem {
    @BindView(R.id.symptom_exercise)
    SymptomCategoryItem symptomExercise;


    public ExerciseRecordItem(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.page_exercise_record;
    }

    @Override
    protected int getTitle() {
        return R.string.calendar_text_exercise;
    }

    @Override
    public BodyStatus.StatusType getStatusType() {
        return BodyStatus.StatusType.EXERCISE;
    }

    @Override
    protected void bindView(View targetView) {
        ButterKnife.bind(this, targetView);
    }

    @Override
    protected void initRecordItem() {
        symptomExercise.setSymptoms(SymptomManager.getExercise());
        ExerciseInfo exerciseInfo = getBodyStatusDetail(ExerciseInfo.class);
        // Matches the combined stored value against the exercise option list to build the
        // selection map.
        symptomExercise.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getExercise(),
            exerciseInfo.getInheritedExerciseTypes()));
    }

    @Override
    protected void initRecordItemListener() {
        symptomExercise.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {

        // The selection is read into one int first, and then only this field is set on a fresh
        // ExerciseInfo.
        int exerciseTypes = BodyStatusUtil.getSelectedSymptomsValue(symptomExercise);
        ExerciseInfo exerciseInfo = new ExerciseInfo();
        exerciseInfo.setInheritedExerciseType(exerciseTypes);
        uploadBodyStatus(exerciseInfo);

    }

    @Override
    protected boolean hasRecord() {
        ExerciseInfo exerciseInfo = getBodyStatusDetail(ExerciseInfo.class);
        // Any non-zero exercise types value counts as a record.
        return exerciseInfo.getInheritedExerciseTypes() != 0;
    }
}
