/*
 * A confirm dialog built on FeoDialogConverter. createView builds the message text in code,
 * buildDialog adds the title and the confirm and cancel buttons, and bindView has nothing to set
 * up. setCallback returns the dialog so the callback can be chained onto the constructor before
 * the dialog is shown.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

/**
 * Asks the user to confirm a redeem. The callback runs only when the user confirms; cancel just
 * closes the dialog.
 */
public class RedeemDialog extends FeoDialogConverter {

    /**
     * May stay null, in which case confirming does nothing beyond what the dialog itself does.
     */
    private Callback callback;

    public RedeemDialog(Context context) {
        super(context);
    }

    public RedeemDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The message view is created in code, so the inflater is not used.
        TextView messageView = new TextView(context);
        // 20dp on every side, converted to pixels so the spacing stays the same across screen
        // densities.
        int padding = CommonUtil.dpToPx(20);
        messageView.setPadding(padding, padding, padding, padding);
        // The size is given in sp, so it follows the user's font-size setting.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(CommonUtil.getColor(context, R.color.colorContent));
        messageView.setText(R.string.bonus_redeem_confirm);
        return messageView;
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder
                .setTitle(R.string.bonus_button_redeem)
                .setCancelable(true)
                .setPositiveButton(R.string.common_button_confirm, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        // Checked because setCallback is optional.
                        if (callback != null) {
                            // false: the redeem was not cancelled.
                            callback.doCallback(false, null);
                        }
                    }
                })
                .setNegativeButton(R.string.common_button_cancel, null);
    }

    @Override
    public void bindView(View view) {
    }
}
