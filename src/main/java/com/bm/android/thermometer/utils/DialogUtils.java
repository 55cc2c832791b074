/*
 * Builds and shows confirmation dialogs with colored title, message and buttons, and decides when
 * to show the app rating dialog. The int-resource overloads of showOkCancelDialog lead to one
 * builder (title 0 when none, cancelable true by default), and the String overloads lead to
 * another. Both color the buttons in an OnShowListener, because AlertDialog buttons are only
 * available once the dialog is shown. The rating path checks a persistent flag in the cached
 * preference store and a config switch before showing RateDialog.
 */
package com.bm.android.thermometer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import cn.belvatix.be.model.bodystatus.StripTestResult;

import com.basic.util.SharePrefsWithCacheUtil;
import com.basic.util.StringUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.ConfigSettingUtils;
import com.bm.android.thermometer.widgets.RateDialog;

/**
 * 弹窗工具类
 */

public class DialogUtils {

    /**
     * Message-only confirmation. Cancel has no listener and just closes the dialog; Delete runs
     * positiveListener.
     */
    public static void showDeleteRecordDialog(Context context, DialogInterface.OnClickListener positiveListener) {
        showOkCancelDialog(context, R.string.delete_this_record,
                R.string.common_button_cancel, null,
                R.string.delete, positiveListener);
    }

    public static void showOkCancelDialog(Context context, int msg, int negative,
                                           DialogInterface.OnClickListener negativeListener,
                                            int positive, DialogInterface.OnClickListener positiveListener) {

        // Title 0 means no title: getString(0) throws Resources.NotFoundException, which the full
        // overload catches, so the dialog is built without a title.
        showOkCancelDialog(context, 0, msg, negative, negativeListener, positive, positiveListener);
    }

    public static void showOkCancelDialog(Context context, int title, int msg, int negative,
                                          DialogInterface.OnClickListener negativeListener,
                                          int positive, DialogInterface.OnClickListener positiveListener) {
        showOkCancelDialog(context, title, msg, negative, negativeListener, positive, positiveListener, true);
    }

    public static void showOkCancelDialog(Context context, int title, int msg, int negative,
                                          DialogInterface.OnClickListener negativeListener,
                                          int positive, DialogInterface.OnClickListener positiveListener,
                                          boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(cancelable);
        // Each part is set in its own try, so a missing resource drops only that part and the
        // dialog still shows the rest.
        try {
            builder.setTitle(StringUtil.setColor(context, context.getString(title), R.color.colorTitle));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            builder.setMessage(StringUtil.setColor(context, context.getString(msg), R.color.colorContent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            builder.setNegativeButton(negative, negativeListener);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            builder.setPositiveButton(positive, positiveListener);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The dialog is created before the listener is attached so that updateButtonColor runs on
        // show, when getButton can return the buttons.
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                updateButtonColor(context, dialog);
            }
        });
        dialog.show();
    }

    public static void showOkCancelDialog(Context context, String title, String msg, String negative,
                                          DialogInterface.OnClickListener negativeListener,
                                          String positive, DialogInterface.OnClickListener positiveListener) {

        showOkCancelDialog(context, title, msg, negative, negativeListener, positive, positiveListener, true);
    }

    public static void showOkCancelDialog(Context context, String title, String msg, String negative, DialogInterface.OnClickListener negativeListener,
                                          String positive, DialogInterface.OnClickListener positiveListener, boolean cancelable) {

        // Strings are used as given. The title is applied only when it is non-empty, so null or ""
        // gives a dialog without a title.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setMessage(StringUtil.setColor(context, msg, R.color.colorContent))
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(StringUtil.setColor(context, title, R.color.colorTitle));
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                updateButtonColor(context, dialog);
            }
        });
        dialog.show();
    }

    /**
     * Negative button gets the title color and positive gets the primary color. Each button is
     * null-checked, because a missing button comes back as null.
     */
    public static void updateButtonColor(Context context, DialogInterface dialog) {
        Button btnNegative = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
        if (btnNegative != null) {
            btnNegative.setTextColor(context.getResources().getColor(R.color.colorTitle));
        }
        Button btnPositive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        if (btnPositive != null) {
            btnPositive.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
    }


    /**
     * Only installs the listener, which replaces any earlier OnShowListener; the caller still has
     * to show the dialog. All-caps is turned off on both buttons, but only the positive button is
     * recolored.
     */
    public static void setAlertDialogBtnColor(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(((AlertDialog) dialog).getContext().getResources().getColor(R.color.colorPrimary));
                }
                Button btnNeg = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnNeg != null) {
                    btnNeg.setAllCaps(false);
                }

            }
        });
    }

    /**
     * Only a PEAK result triggers the prompt, and judge is true, so it appears at most once.
     */
    public static void showGuildEvaluateWhenLhTest(StripTestResult stripResult, Context context) {
        //排卵测试结果为峰值
        if (stripResult.getResultType() == StripTestResult.ResultType.PEAK.getValue()
                ) {
            DialogUtils.showGuideEvaluateDialog(context, true);
        }
    }

    /**
     * When judge is true the prompt is skipped once the flag is set; when false the flag is
     * ignored. The return value means a show was attempted, and it is true even if the config
     * switch then prevents the dialog.
     */
    public static boolean showGuideEvaluateDialog(Context context, boolean judge) {
        if (judge) {
            boolean hasShowed = SharePrefsWithCacheUtil.getInstance().getBoolean(Constants.GUIDE_EVALUATE_HAS_SHOWED, false);
            if (!hasShowed) {
                actuallyShowGuildEvaluateDialog(context);
                return true;
            } else {
                return false;
            }
        } else {
            actuallyShowGuildEvaluateDialog(context);
            return true;
        }
    }

    private static void actuallyShowGuildEvaluateDialog(Context context) {
        boolean needShowEvaluate = ConfigSettingUtils.isAppStoreRatingSwitch();
        // The flag is set only when RateDialog is actually shown. While the switch is off, later
        // calls with judge true keep trying.
        if (needShowEvaluate) {
            new RateDialog(context).show();
            SharePrefsWithCacheUtil.getInstance().setBoolean(Constants.GUIDE_EVALUATE_HAS_SHOWED, true);
        }
    }
}
