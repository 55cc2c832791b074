/*
 * A one-off help dialog with a "don't show again" checkbox. Closing it with the box ticked writes
 * false under the temperature_help_dialog key, after which shouldShow returns false. The flag
 * defaults to true when it has never been saved, so callers check shouldShow before showing the
 * dialog.
 */
package cn.belvatix.android.thermometer.module.curve.vertical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;

import com.basic.util.SharePrefsNoCacheUtil;

public class TemperatureHelpDialog extends FeoDialogConverter {

    private static final String SP_NAME = "temperature_help_dialog";

    public TemperatureHelpDialog(Context context) {
        super(context);
    }

    @BindView(R.id.check)
    CheckBox checkBox;


    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent. bindView then binds checkBox to the inflated view through
        // ButterKnife.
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
                        // Closing with the box unticked leaves the flag unchanged, so the dialog
                        // keeps appearing.
                        boolean hasChecked = checkBox.isChecked();
                        if (hasChecked)
                            saveShouldShow(context);
                    }
                });
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
    }


    /**
     * Returns true until saveShouldShow has stored false.
     */
    public static boolean shouldShow(Context context) {
        return SharePrefsNoCacheUtil.getInstance().getBoolean(SP_NAME, true);
    }

    public static void saveShouldShow(Context context) {
        SharePrefsNoCacheUtil.getInstance().setBoolean(SP_NAME, false);
    }
}
