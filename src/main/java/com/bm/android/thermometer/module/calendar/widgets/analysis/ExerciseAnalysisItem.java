/*
 * Turns the exercise bit mask in ExerciseInfo into a localised list of exercise names joined by
 * the calendar separator and shows it in the inherited tvStatus. Each InheritedExerciseType flag
 * is tested on its own, so any mix of flags can appear together. The names always come out in the
 * fixed order of the checks below, not in the order they were recorded. A trailing separator is
 * then trimmed off.
 */
package com.bm.android.thermometer.module.calendar.widgets.analysis;

import android.content.Context;
import android.util.AttributeSet;

import cn.belvatix.be.model.bodystatus.ExerciseInfo;

import com.bm.android.thermometer.R;

/**
 * description:运动分析模块
 */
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

    public void setExercise(ExerciseInfo exerciseInfo) {
        StringBuffer sb = new StringBuffer();
        // A mask at or below the UNKNOWN value skips every check and leaves the text empty.
        if (exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
            // A flag counts only if all of its bits are set in the mask. Every matching name is
            // followed by a separator, so with WALKING and RUNNING set, the buffer holds walking,
            // separator, running, separator before trimming.
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.WALKING.getValue()) == ExerciseInfo.InheritedExerciseType.WALKING.getValue()) {
                // 走路
                sb.append(getContext().getString(R.string.exercisetype_text_walking));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.SWIMMING.getValue()) == ExerciseInfo.InheritedExerciseType.SWIMMING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_swimming));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue()) == ExerciseInfo.InheritedExerciseType.BALL_GAMES.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_ballgame));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.RUNNING.getValue()) == ExerciseInfo.InheritedExerciseType.RUNNING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_runnning));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.YOGA.getValue()) == ExerciseInfo.InheritedExerciseType.YOGA.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_yoga));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.BIKING.getValue()) == ExerciseInfo.InheritedExerciseType.BIKING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_cycling));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.HIKING.getValue()) == ExerciseInfo.InheritedExerciseType.HIKING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_hiking));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.DANCING.getValue()) == ExerciseInfo.InheritedExerciseType.DANCING.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_dancing));
                sb.append(getContext().getString(R.string.calendar_separator));
            }
            // Because a separator follows every name, the trim below must run once, whichever flag
            // happened to be last.
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.GYM.getValue()) == ExerciseInfo.InheritedExerciseType.GYM.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_bodybuilding));
                sb.append(getContext().getString(R.string.calendar_separator));

            }
            if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue()) == ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue()) {
                sb.append(getContext().getString(R.string.exercisetype_text_xsports));
                sb.append(getContext().getString(R.string.calendar_separator));

            }
            // The length check keeps the delete start from going negative when no flag matched.
            // Only one separator's length is removed, so in the example above the result is
            // walking, separator, running.
            if (sb.length() > 0) {
                // 去掉末尾的分隔符
                sb.delete(sb.length() - getContext().getString(R.string.calendar_separator).length(), sb.length());
            }
        }
        // An empty result still overwrites the status, clearing text left from a previous record.
        tvStatus.setText(sb.toString());
    }
}
