/*
 * Turns an exercise record's bit mask of exercise types into one readable line on tvStatus, which
 * is inherited rather than declared here. Each recognised bit adds its localized label followed by
 * the shared calendar separator. The trailing separator is then trimmed, and the result replaces
 * whatever the view showed before. The three constructors chain down to the superclass constructor
 * and add nothing of their own.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.be.model.bodystatus.ExerciseInfo;

public class ExerciseAnalysisItem extends CommonAnalysisItem {

    public ExerciseAnalysisItem(Context context) {
        this(context, null);
    }

    public ExerciseAnalysisItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseAnalysisItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Labels come out in the fixed order of the checks below, not in bit order, so reordering the
     * if blocks changes the displayed text. For example, with walking and yoga both set, the text
     * is the walking label, a separator, then the yoga label.
     */
    public void setExercise(ExerciseInfo exerciseInfo) {
        StringBuffer sb = new StringBuffer();

        // A mask that is not above the UNKNOWN value skips every check. The buffer then stays
        // empty and the view is set to an empty string rather than keeping an older record's text.
        if (exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
            // Testing (mask & value) == value requires every bit of that type's value to be set,
            // so a mask that shares only some of those bits does not add the label.
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.WALKING.getValue())
                    == ExerciseInfo.InheritedExerciseType.WALKING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_walking));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.SWIMMING.getValue())
                    == ExerciseInfo.InheritedExerciseType.SWIMMING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_swimming));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue())
                    == ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_ballgame));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.RUNNING.getValue())
                    == ExerciseInfo.InheritedExerciseType.RUNNING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_runnning));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.YOGA.getValue())
                    == ExerciseInfo.InheritedExerciseType.YOGA.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_yoga));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.BIKING.getValue())
                    == ExerciseInfo.InheritedExerciseType.BIKING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_cycling));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.HIKING.getValue())
                    == ExerciseInfo.InheritedExerciseType.HIKING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_hiking));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.DANCING.getValue())
                    == ExerciseInfo.InheritedExerciseType.DANCING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_dancing));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.GYM.getValue())
                    == ExerciseInfo.InheritedExerciseType.GYM.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_bodybuilding));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue())
                    == ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_xsports));
                sb.append(getContext().getString(R.string.calendar_separator));
            }

            // The guard keeps the index from going negative when nothing was appended. Once a
            // label is present, a separator always sits at the end of the buffer.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - getContext().getString(R.string.calendar_separator).length());
            }
        }

        // Runs whether or not the mask was recognised, so a call with an empty mask blanks the
        // row.
        tvStatus.setText(sb.toString());
    }

}
