/*
 * Record-list row for exercise. setExerciseInfo treats the inherited exercise types as a bit mask,
 * turns each set flag into a localized label joined by the calendar separator, and shows the
 * result under the sport icon. An empty record hides the row and returns false; otherwise the
 * model and detail are stored and the row is made visible. The constructor ties the row to the
 * PAGE_LIFE page.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.content.Context;

import cn.belvatix.be.model.bodystatus.ExerciseInfo;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.RecordActivity;

public class ExerciseRecordItem extends NewSingleRecordView {

    private ExerciseInfo exerciseInfo;

    public ExerciseRecordItem(Context context) {
        super(context);
        this.recordType = RecordActivity.PAGE_LIFE;
    }

    /**
     * The return value is the only signal of whether this call left the row showing data: true
     * after a record with content, false after an empty one.
     */
    public boolean setExerciseInfo(RecordObject<ExerciseInfo> obj) {
        boolean isHaveData = true;
        // An empty record leaves bodyStatusModel and exerciseInfo holding whatever an earlier call
        // stored.
        if (obj.isNull()) {
            this.setVisibility(GONE);
            isHaveData = false;
        } else {
            bodyStatusModel = obj.getBodyStatusModel();
            this.exerciseInfo = obj.getDetailInfo();
            StringBuffer sb = new StringBuffer();
            // This check compares the whole mask against UNKNOWN's value, so a mask that is not
            // greater than it produces empty text even if some bits are set.
            if (exerciseInfo.getInheritedExerciseTypes() > ExerciseInfo.InheritedExerciseType.UNKNOWN.getValue()) {
                // Each test isolates one flag with AND and compares the result with that flag's
                // value, so several flags can match in the same mask. Labels appear in the fixed
                // order of these checks. For example, a mask holding WALKING and YOGA builds
                // walking label, separator, yoga label, separator.
                if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.WALKING.getValue()) == ExerciseInfo.InheritedExerciseType.WALKING.getValue()) {
                    // Every matched label is appended with its own separator, so after the last
                    // check exactly one trailing separator must be trimmed.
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
                if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.GYM.getValue()) == ExerciseInfo.InheritedExerciseType.GYM.getValue()) {
                    sb.append(getContext().getString(R.string.exercisetype_text_bodybuilding));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }
                if ((exerciseInfo.getInheritedExerciseTypes() & ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue()) == ExerciseInfo.InheritedExerciseType.X_SPORTS.getValue()) {
                    sb.append(getContext().getString(R.string.exercisetype_text_xsports));
                    sb.append(getContext().getString(R.string.calendar_separator));
                }
                // This runs only when at least one label was appended. It deletes the trailing
                // separator.
                if (sb.length() > 0)
                    sb.delete(sb.length() - getContext().getString(R.string.calendar_separator).length(), sb.length());
            }
            // When no flag matched, an empty string is passed and the row still becomes visible
            // with a blank value.
            setDate(R.drawable.icon_sport_red, R.string.calendar_text_exercise, sb.toString());
            this.setVisibility(VISIBLE);
        }
        return isHaveData;
    }


}
