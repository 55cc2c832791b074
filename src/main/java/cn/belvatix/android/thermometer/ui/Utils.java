/*
 * Static helpers that build a localized year-month-day string and force a sign-out that returns to
 * the index screen.
 */
package cn.belvatix.android.thermometer.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.bm.android.thermometer.R;
import com.bm.android.signup.ui.IndexActivity;
import com.bm.android.thermometer.user.UserEvent;

import com.basic.event.LollypopEvent;
import com.basic.event.LollypopEventBus;

import java.util.Calendar;

public class Utils {
    /**
     * Calendar months count from 0, hence the +1: month 0 prints as 1.
     */
    public static String formatDate(Context context, Calendar c) {
        return c.get(Calendar.YEAR) + context.getString(R.string.year) + (c.get(Calendar.MONTH) + 1) + context.getString(R.string.month) + c.get(Calendar.DATE) + context.getString(R.string.date);
    }

    public static void forceLogout(Context context) {
        LollypopEventBus.post(new LollypopEvent<>(UserEvent.SIGN_OUT));

        Intent loginIntent = new Intent(context, IndexActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so the index screen becomes
        // the only activity in the task.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
        Toast.makeText(context, R.string.force_logout_message, Toast.LENGTH_SHORT).show();
    }

}
