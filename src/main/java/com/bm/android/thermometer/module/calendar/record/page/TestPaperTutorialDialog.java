/*
 * Shows the strip test tutorial as a fixed layout with a title and one OK button.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class TestPaperTutorialDialog extends FeoDialogConverter {

    TestPaperTutorialDialog(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {

        return layoutInflater.inflate(R.layout.dialog_test_paper_tutorial, null);
    }

    /**
     * There is nothing to bind, since no content in the tutorial layout is set at runtime.
     */
    @Override
    public void bindView(View bindView) {

    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // The dialog cannot be cancelled, and with auto dismiss off the OK handler closes it by
        // calling dismiss itself.
        return builder.setTitle(R.string.lh_test_toturial)
                .setCancelable(false)
                .setAutoDismiss(false)
                .setPositiveButton(R.string.common_ok, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
