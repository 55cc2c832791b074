package com.bm.android.thermometer.sys.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Application-wide toasts. init must run once with a context before the show methods.
 */
public class ToastUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showDefaultToast(int textRes) {
        showDefaultToast(appContext.getString(textRes));
    }

    public static void showDefaultToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the given view as a toast in the middle of the screen.
     */
    public static void showCustomToast(View view) {
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
