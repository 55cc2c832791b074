/*
 * Lets the user pick a new birthday and saves it to the profile. A date dialog bounded by 1920 and
 * now opens on the stored birthday. Picking a date shows the loading dialog and sends an update
 * holding only the user type and the new birthday. The result of that update then goes to the
 * caller's callback.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;

import cn.belvatix.be.model.User;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import com.bm.android.thermometer.statistics.BelvatixStatistics;
import com.bm.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

import java.util.Calendar;

public class PerfectInfoUtils {

    public static void editBirthday(final Context context, final BelvatixLoadingDialog pd, final Callback callback) {
        Calendar cal = Calendar.getInstance();
        long end = cal.getTimeInMillis();
        // Only the year, month and day are reset, so the lower bound is 1 January 1920 at the
        // current time of day; the upper bound is this moment.
        cal.set(Calendar.YEAR, 1920);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        long start = cal.getTimeInMillis();

        AlertDateRestrainStartAndEnd alertDateRestrainStartAndEnd = new AlertDateRestrainStartAndEnd(context, start, end, TimeUtil.getTimeInMillis(UserBusinessManager.getInstance().getUserModel(context).getBirthday()));
        alertDateRestrainStartAndEnd.setCancelable(false);
        alertDateRestrainStartAndEnd.setTitle(context.getString(R.string.me_text_birthday));
        alertDateRestrainStartAndEnd.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object object) {
                final Calendar birthday = (Calendar) object;
                final int newBirthday = TimeUtil.getTimestamp(birthday.getTimeInMillis());
                pd.show();

                // A fresh User carries just the type from the stored model and the new birthday,
                // not the rest of the profile.
                final User user = new User();
                user.setType(UserBusinessManager.getInstance().getUserModel(context).getType());
                user.setBirthday(newBirthday);

                UserBusinessManager.getInstance().updateUserInfo(context, user, new Callback() {
                    @Override
                    public void doCallback(Boolean isSuccess, Object object) {
                        // The statistics event is logged whether or not the update succeeded.
                        BelvatixStatistics.onEvent("ChangeBirthday");
                        callback.doCallback(isSuccess, object);
                    }
                });
            }
        });
    }
}
