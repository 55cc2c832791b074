/*
 * A dismissible tip dialog with a close button and a checkbox. If the box is ticked when the
 * dialog is closed, a stored flag turns the tip off for good. Callers check shouldShow before they
 * build the dialog, and the flag starts out true when nothing has been saved yet.
 */
package com.bm.android.thermometer.module.curve.temperature.vertical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.util.SharePrefsNoCacheUtil;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class TemperatureHelpDialog extends FeoDialogConverter {
    /**
     * Used as the preference key for the show-again flag.
     */
    private static final String SP_NAME = "temperature_help_dialog";
    @BindView(R.id.check)
    CheckBox checkBox;

    public TemperatureHelpDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ui_curve_temperature_edit_help, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder
                .setCancelable(true)
                .setTitle(R.string.curvetip_text_doyouknow)
                .setPositiveButton(R.string.curvetip_button_close, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        // The flag is only ever written as false, and only when the box is ticked.
                        // Closing with the box unticked keeps the tip for next time.
                        boolean checked = checkBox.isChecked();
                        if (checked) {
                            saveShouldShow(context);
                        }
                    }
                });
    }

    @Override
    public void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Defaults to true, so the tip shows until saveShouldShow has run once.
     */
    public static boolean shouldShow(Context context) {
        return SharePrefsNoCacheUtil.getInstance().getBoolean(SP_NAME, true);
    }

    public static void saveShouldShow(Context context) {
        SharePrefsNoCacheUtil.getInstance().setBoolean(SP_NAME, false);
    }
}
