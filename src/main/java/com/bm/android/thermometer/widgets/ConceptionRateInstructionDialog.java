/*
 * Supplies the content and settings for an instruction dialog built through FeoDialog. createView
 * inflates a fixed layout with nothing bound to it, and buildDialog sets a title, an OK button and
 * a cancel icon on the builder it is given.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class ConceptionRateInstructionDialog extends FeoDialogConverter {

    public ConceptionRateInstructionDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // With a null root, the layout params declared on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.ui_dialog_conception_rate_instruction, null);
    }

    @Override
    public void bindView(View bindView) {

    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Cancelable is set to false while a cancel icon is still shown.
        return builder.setCancelable(false)
                .setTitle(R.string.common_instruction_title)
                .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {

                    }
                })
                .setShowCancelIcon(true);
    }
}
