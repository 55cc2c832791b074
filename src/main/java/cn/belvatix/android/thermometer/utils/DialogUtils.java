/*
 * Shows yes/no alert dialogs whose negative button gets a fixed text colour once the dialog is on
 * screen, and offers a hook that styles the buttons of any other alert dialog. It also shows the
 * rating guide dialog. That dialog appears only while the app store rating switch from
 * ConfigSettingUtils is on. When checking is requested, a stored preference flag also limits it to
 * one appearance. The flag is written only after the dialog really appears.
 */
package cn.belvatix.android.thermometer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.business.ConfigSettingUtils;
import cn.belvatix.android.thermometer.widgets.GuideEvaluationDialog;
import cn.belvatix.be.model.bodystatus.OvulationTestResult;

import com.basic.util.SharePrefsWithCacheUtil;

public class DialogUtils {
    /**
     * A delete confirmation: the cancel button has no listener and only closes the dialog, while
     * the positive listener runs on delete.
     */
    public static void showDeleteRecordDialog(final Context context, DialogInterface.OnClickListener positiveListener) {
        showOkCancelDialog(context, R.string.delete_this_record, R.string.common_button_cancel, null, R.string.delete, positiveListener);
    }

    public static void showOkCancelDialog(final Context context, int msg, int negative, DialogInterface.OnClickListener negativeListener, int positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .create();
        // The colour is applied in the show listener because AlertDialog creates its buttons only
        // when shown, so getButton returns null before that.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnNegative = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnNegative != null)
                    btnNegative.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
            }
        });
        dialog.show();
    }

    public static void showOkCancelDialog(final Context context, String title, String msg, String negative, DialogInterface.OnClickListener negativeListener, String positive, DialogInterface.OnClickListener positiveListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .create();
        // A null or empty title leaves the dialog without title text.
        if (!TextUtils.isEmpty(title))
            dialog.setTitle(title);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnNegative = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnNegative != null)
                    btnNegative.setTextColor(context.getResources().getColor(R.color.black_transparent_53));
            }
        });
        dialog.show();
    }

    /**
     * Only installs a show listener, so it must be called before the dialog is shown, and it
     * replaces any show listener set earlier. The positive button gets the primary colour, and
     * both buttons lose all-caps.
     */
    public static void setAlertDialogBtnColor(final AlertDialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnPositive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                if (btnPositive != null) {
                    btnPositive.setAllCaps(false);
                    btnPositive.setTextColor(((AlertDialog) dialog).getContext().getResources().getColor(R.color.primary_color));
                }
                Button btnNeg = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                if (btnNeg != null) {
                    btnNeg.setAllCaps(false);
                }
            }
        });
    }

    /**
     * Offers the rating guide only for a PEAK ovulation test result, with the once-only check
     * turned on.
     */
    public static void showGuildEvaluateWhenLhTest(OvulationTestResult result, Context context) {
        if (result.getResultType() == OvulationTestResult.ResultType.PEAK.getValue()) {
            DialogUtils.showGuideEvaluateDialog(context, true);
        }
    }

    /**
     * @param context
     * @param needCheck 是否需要验证已经显示过
     * @return true：本次显示了， false：本地没有显示
     */
    public static boolean showGuideEvaluateDialog(Context context, boolean needCheck) {
        // Starts true, so the method returns true whenever the stored flag does not block it, even
        // if the rating switch then keeps the dialog from appearing.
        boolean shown = true;
        if (needCheck) {
            // The flag is set only when the dialog actually appears, so while the switch is off,
            // later checked calls keep trying.
            boolean hasShowed = SharePrefsWithCacheUtil.getInstance().getBoolean("guide_evaluate_HAS_SHOWED", false);
            if (!hasShowed) {
                actuallyShowGuildEvaluateDialog(context);
            } else
                shown = false;
        } else
            actuallyShowGuildEvaluateDialog(context);
        return shown;
    }

    /**
     * With the switch off nothing is shown and the flag stays unset.
     */
    private static void actuallyShowGuildEvaluateDialog(Context context) {
        boolean needShowEvaluate = ConfigSettingUtils.isAppStoreRatingSwitch();
        if (needShowEvaluate) {
            new GuideEvaluationDialog(context).show();
            SharePrefsWithCacheUtil.getInstance().setBoolean("guide_evaluate_HAS_SHOWED", true);
        }
    }
}
