/*
 * Lets the user pick a new birthday in a date dialog bounded from early 1920 up to now, with the
 * stored birthday as the starting value. After a pick, the method shows the loading dialog. It
 * then sends a fresh UserModel, carrying only the current type and the new birthday, to
 * updateUserInfo. The reply is logged as a statistics event and passed unchanged to the caller's
 * callback.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.widgets.AlertDateRestrainStartAndEnd;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BaseAlertCallback;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;

import com.basic.util.Callback;
import com.basic.util.TimeUtil;

import java.util.Calendar;

public class PerfectInfoUtils {

    public static void editBirthday(final Context context, final BelvatixLoadingDialog pd,final Callback callback) {
        Calendar startCalendar = Calendar.getInstance();
        long endTime = startCalendar.getTimeInMillis();
        // Only year, month and day are changed, so the lower bound is 1 January 1920 at the
        // current time of day.
        startCalendar.set(Calendar.YEAR, 1920);
        startCalendar.set(Calendar.MONTH, 0);
        startCalendar.set(Calendar.DAY_OF_MONTH,1);
        long start = startCalendar.getTimeInMillis();
        AlertDateRestrainStartAndEnd alertDateRestrainStartAndEnd = new AlertDateRestrainStartAndEnd(context,
                start, endTime, TimeUtil.getTimeInMillis(UserBusinessManager.getInstance().getUserModel().getBirthday()));
        alertDateRestrainStartAndEnd.setCancelable(false);
        alertDateRestrainStartAndEnd.setTitle(context.getString(R.string.me_text_birthday));
        alertDateRestrainStartAndEnd.show(new BaseAlertCallback() {
            @Override
            public void doCallback(Object obj) {
                Calendar c = (Calendar) obj;
                int birthdayTimestamp = TimeUtil.getTimestamp(c.getTimeInMillis());
                pd.show();
                // Only type and birthday are set on this new model, and the other fields keep
                // their defaults.
                UserModel userModel = new UserModel();
                userModel.setType(UserBusinessManager.getInstance().getUserModel().getType());
                userModel.setBirthday(birthdayTimestamp);
                UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
                    @Override
                    public void doCallback(Boolean b, Object tag) {
                        // The event is logged on both success and failure, before the caller's
                        // callback runs.
                        BelvatixStatistics.onEvent("ChangeBirthday");
                        callback.doCallback(b, tag);
                    }
                });
            }
        });
    }
}
