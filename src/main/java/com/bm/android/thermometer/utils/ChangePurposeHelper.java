/*
 * Checks whether the user's tracking goal (user type) may be switched, performs the switch, and
 * finishes a pregnancy when leaving pregnancy mode. checkChange refuses pregnancy detection on a
 * menstruation day (with a dialog) or on the day the last pregnancy ended (with a toast).
 * changePurpose sends a new User that carries only the requested type to UserBusinessManager, then
 * reports the result through the caller's Callback and posts an event on success.
 * changePregnantToOtherPurpose runs on top of changePurpose and changes pregnancy records only
 * once the type update has succeeded.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.belvatix.be.model.PeriodInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;
import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.control.PeriodInfoManager;
import com.bm.android.thermometer.control.PregnantManager;
import com.bm.android.thermometer.event.FemometerEvent;
import com.bm.android.thermometer.module.calendar.monthview.PregnantDate;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.Date;

public class ChangePurposeHelper {

    /**
     * Selectable purpose values in a fixed order: conception, contraception, menstruation,
     * pregnancy detection.
     */
    public static final short[] PURPOSE = {
            UserType.CONCEPTION.getValue(),
            UserType.CONTRACEPTION.getValue(),
            UserType.MENSTRUATION.getValue(),
            UserType.PREGNANCY_DETECTION.getValue()};

    /**
     * Check if can change affairs type.
     *
     * @param chooseType choose affairs type
     * @return true if can change.
     */
    public static boolean checkChange(Context context, int chooseType) {
        // Starts false and only the last else branch sets it true, so both refusal paths return
        // false.
        boolean canChangeTarget = false;
        boolean isMenstruationDay = PeriodInfoManager.getInstance().isMenstruationDay(context, new Date());
        // First refusal: pregnancy detection cannot be chosen while today is a menstruation day. A
        // modal dialog explains why, and pregnancy records are not checked at all.
        if (isMenstruationDay && chooseType == UserType.PREGNANCY_DETECTION.getValue()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.target_cant_switch_to_pregnant_title)
                    .setMessage(R.string.target_cant_switch_to_pregnant_content)
                    .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // Null when no pregnancy is on record; lastPregnantEndIsToday then stays false and the
            // switch is allowed.
            PregnantDate lastPregnantDate = PregnantManager.getInstance().getLastPregnantDate();
            boolean lastPregnantEndIsToday = false;
            if (lastPregnantDate != null) {
                // Both values are reduced to the start of their day, so calendar days are
                // compared, not instants. An end at 18:00 today and a current time of 09:00 today
                // compare equal.
                long lastPregnantEnd = TimeUtil.getDateBeginTimeInMillis(lastPregnantDate.getEnd().getTime());
                long todayBegin = TimeUtil.getDateBeginTimeInMillis(System.currentTimeMillis());
                if (lastPregnantEnd == todayBegin) {
                    lastPregnantEndIsToday = true;
                } else {
                    lastPregnantEndIsToday = false;
                }
            }
            // Second refusal: pregnancy detection cannot start on the same day a previous
            // pregnancy ended. Only a toast is shown.
            if (lastPregnantEndIsToday && chooseType == UserType.PREGNANCY_DETECTION.getValue()) {
                ToastUtil.showDefaultToast(R.string.home_pregnancy_cannot_start);
            } else {
                // Every other case passes, including pregnancy detection when neither refusal
                // applies.
                canChangeTarget = true;
            }
        }
        return canChangeTarget;
    }

    /**
     * Change affairs type.
     *
     * @param type     action type
     * @param callback change type callback
     */
    public static void changePurpose(final Context context,
                                     short type, final Callback callback) {
        // A fresh User with only the type set is the whole update request.
        User userModel = new User();
        userModel.setType(type);
        UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // On success the caller's callback runs first, then SWITCH_USER_TYPE_SUCCESS is
                // posted. A null callback is allowed.
                if (result) {
                    if (callback != null) {
                        callback.doCallback(true, obj);
                    }
                    //切换用户类型成功
                    LollypopEventBus.post(new LollypopEvent(FemometerEvent.SWITCH_USER_TYPE_SUCCESS));
                } else {
                    // On failure the caller receives (false, null) even when obj holds a message;
                    // that message is instead shown as a toast through toString.
                    if (callback != null) {
                        callback.doCallback(false, null);
                    }
                    if (obj != null) {
                        ToastUtil.showDefaultToast(obj.toString());
                    }
                }
            }
        });
    }

    /**
     * Change pregnant to other affairs type.
     *
     * @param context               Context
     * @param type                  changed affair type
     * @param deletePregnancyRecord deletePregnancyRecord
     * @param isMiscarriage         is miscarriage
     * @param callback              result handler
     */
    public static void changePregnantToOtherPurpose(final Context context,
                                                    short type,
                                                    final boolean deletePregnancyRecord,
                                                    long endPregnantMills,
                                                    final boolean isMiscarriage,
                                                    final Callback callback) {
        // Pregnancy records are touched only inside this callback and only when result is true, so
        // a failed type update leaves them unchanged.
        changePurpose(context, type, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // deletePregnancyRecord chooses between removing the current pregnancy and
                    // closing it with an end date. endPregnantMills and isMiscarriage are used
                    // only in the closing branch.
                    if (deletePregnancyRecord) {
                        PregnantDate currentPregnant = PregnantManager.getInstance().getCurrentPregnantDate();
                        PregnantManager.getInstance().deletePregnance(context, currentPregnant, true);
                    } else {
                        PeriodInfo periodInfo = PeriodInfoManager.getInstance().getCurrentPeriod(context);
                        // endPregnantMills is treated as epoch milliseconds.
                        PregnantManager.getInstance().endPregnant(context, periodInfo, new Date(endPregnantMills), isMiscarriage);
                    }
                }
                // The caller is told in both cases, after the pregnancy step. On failure obj is
                // null, because changePurpose passes null.
                if (callback != null) {
                    callback.doCallback(result, obj);
                }
            }
        });
    }

}
