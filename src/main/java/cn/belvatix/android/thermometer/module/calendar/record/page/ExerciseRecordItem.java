/*
 * Records a day's exercise as one option row. initRecordItem shows the exercise options and marks
 * the stored exercise types as selected. Taps use the base listener. uploadBodyStatus sends the
 * row's value as an ExerciseInfo, and hasRecord checks that the stored value is not zero.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.SymptomManager;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;
import cn.belvatix.android.thermometer.utils.BodyStatusUtil;
import cn.belvatix.be.model.bodystatus.BodyStatus;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;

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
    protected void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initRecordItem() {
        symptomExercise.setSymptoms(SymptomManager.getExercise());
        ExerciseInfo exerciseInfo = getBodyStatusDetail(ExerciseInfo.class);
        // The stored value is read with getInheritedExerciseTypes and mapped onto the exercise
        // options to give the row's selection.
        symptomExercise.setSelectedSymptoms(BodyStatusUtil.getItemSelectedMap(SymptomManager.getExercise(), exerciseInfo.getInheritedExerciseTypes()));
    }

    @Override
    protected void initRecordItemListener() {
        symptomExercise.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void uploadBodyStatus() {
        // The value is taken from the row before the object is built and is written back through
        // setInheritedExerciseType, the counterpart of the getter used when loading.
        int value = BodyStatusUtil.getSelectedSymptomsValue(symptomExercise);
        ExerciseInfo exerciseInfo = new ExerciseInfo();
        exerciseInfo.setInheritedExerciseType(value);
        uploadBodyStatus(exerciseInfo);
    }

    @Override
    protected boolean hasRecord() {
        // Any non-zero stored exercise value counts as a record.
        return getBodyStatusDetail(ExerciseInfo.class).getInheritedExerciseTypes() != 0;
    }
}
