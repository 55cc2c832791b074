package com.basic.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts. A new toast replaces the one still showing, so repeated messages don't queue up.
 */
public class ToastManager {

    private static Toast toast;

    public static void showToastShort(Context context, String message) {
        // A call without a message (e.g. an exception that has none) shows nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastShort(Context context, int resId) {
        showToastShort(context, context.getString(resId));
    }
}
