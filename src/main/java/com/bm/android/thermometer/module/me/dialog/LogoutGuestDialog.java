/*
 * Asks a guest user to confirm signing out. The positive button hands off to
 * LoginManager.bingPhoneOrEmail, and the negative one runs AppCommand.logout; both receive the
 * dialog's context.
 */
package com.bm.android.thermometer.module.me.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.android.signup.LoginManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class LogoutGuestDialog extends FeoDialogConverter {

    public LogoutGuestDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_logout_guest, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Cancelable with a cancel icon, so the user can also close the dialog without choosing
        // either action.
        return builder
                .setTitle(R.string.alert_sign_out_title)
                .setIcon(R.drawable.icon_warning)
                .setCancelable(true)
                .setShowCancelIcon(true)
                .setPositiveButton(R.string.me_without_sign_up_button, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        LoginManager.getInstance().bingPhoneOrEmail(context);
                    }
                }).setNegativeButton(R.string.alert_sign_out_button, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        AppCommand.logout(context);
                    }
                });
    }

    @Override
    public void bindView(View bindView) {
        // The button backgrounds are set here, after the dialog is built, because getDialog must
        // already return the dialog with its buttons. The positive button gets the main style and
        // the negative the assist style, the same pairing ConfirmEndPregnantDialog uses.
        getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.selector_main_button_background);
        getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.selector_assist_button_background);
    }
}
