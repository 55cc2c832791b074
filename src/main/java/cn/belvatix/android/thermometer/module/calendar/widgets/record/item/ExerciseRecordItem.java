/*
 * Shows a day's exercise record as one calendar row. The exercise types are read as a bit set, and
 * each set bit adds a localized name followed by the calendar separator. The trailing separator is
 * then trimmed, and the text is passed to setDate with the sport icon. The row is visible only
 * after a non-empty RecordObject has been applied.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;

public class ExerciseRecordItem extends NewSingleRecordView {

    private ExerciseInfo exerciseInfo;

    public ExerciseRecordItem(Context context) {
        super(context);
        // Emotion rows use the same recordType value of 2.
        recordType = 2;
    }

    /**
     * Returns true when the row is shown and false when the model is empty and the row is hidden.
     */
    public boolean setExerciseInfo(RecordObject<ExerciseInfo> model){
        boolean isNull = false;
        if(model.isNull()){
            isNull = false;
            setVisibility(GONE);
        }else{
            bodyStatusModel = model.getBodyStatusModel();
            exerciseInfo = model.getDetailInfo();

            StringBuffer sb = new StringBuffer();
            // A types value at or below UNKNOWN skips all name building. The row is then shown
            // with empty text.
            if(exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()){
                // Each flag is tested with a mask, so any mix of bits is possible. Names always
                // appear in this fixed order, walking through X sports, whatever order they were
                // recorded in. For example, a value with both the WALKING and YOGA bits set builds
                // walking name, separator, yoga name, separator.
                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.WALKING.getValue())
                        == ExerciseInfo.InheritedExerciseType.WALKING.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_walking));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                // The checks are independent, not else-if, so several types can be listed
                // together.
                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.SWIMMING.getValue())
                        == ExerciseInfo.InheritedExerciseType.SWIMMING.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_swimming));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue())
                        == ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_ballgame));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.RUNNING.getValue())
                        == ExerciseInfo.InheritedExerciseType.RUNNING.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_runnning));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.YOGA.getValue())
                        == ExerciseInfo.InheritedExerciseType.YOGA.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_yoga));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.BIKING.getValue())
                        == ExerciseInfo.InheritedExerciseType.BIKING.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_cycling));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.HIKING.getValue())
                        == ExerciseInfo.InheritedExerciseType.HIKING.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_hiking));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.DANCING.getValue())
                        == ExerciseInfo.InheritedExerciseType.DANCING.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_dancing));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.GYM.getValue())
                        == ExerciseInfo.InheritedExerciseType.GYM.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_bodybuilding));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                if((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue())
                        == ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue() ){
                    sb.append(getContext().getString(R.string.exercisetype_text_xsports));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }

                // deleteCharAt removes exactly one character, at index length minus the
                // separator's length. With a one-character separator S, "Walking S Yoga S" loses
                // its final S and becomes "Walking S Yoga". The length check stops an index of -1
                // when no bit matched a known type.
                if(sb.length()>0){
                    sb.deleteCharAt(sb.length()-getContext().getString(R.string.calendar_separator).length());
                }

            }
            // Returned whenever the model is non-empty, even if the text is empty.
            isNull = true;
            setDate(R.drawable.icon_sport_red,R.string.calendar_text_exercise,sb.toString());
            setVisibility(VISIBLE);
        }
        return isNull;
    }
}
