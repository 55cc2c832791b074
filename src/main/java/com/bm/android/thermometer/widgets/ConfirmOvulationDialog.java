/*
 * Defines a non-cancelable confirmation dialog for ovulation, built on FeoDialogConverter.
 * createView inflates a fixed layout, buildDialog sets the title, the confirm and cancel buttons
 * and the cancel icon, and bindView does nothing. The caller supplies the confirm action through
 * setConfirmClickListener.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class ConfirmOvulationDialog extends FeoDialogConverter {

	/**
	 * Read only when buildDialog runs, so it must be set before that; if it was never set, the
	 * positive button is given null.
	 */
	private FeoDialogInterface.OnClickListener confirmClickListener;
	
	public ConfirmOvulationDialog(Context context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ui_dialog_confirm_ovulation, null);
	}

	@Override
	public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
		builder.setCancelable(false)
			   .setTitle(R.string.ovulation_confirm_alert_title)
			   .setPositiveButton(R.string.common_button_confirm,confirmClickListener)
			   .setNegativeButton(R.string.common_button_cancel, new FeoDialogInterface.OnClickListener() {
				@Override
				public void onClick(FeoDialogInterface dialog, int which) {
				}
			}).setCancelable(false).setShowCancelIcon(true);
		return builder;
	}

	@Override
	public void bindView(View bindView) {
		
	}
	
	public void setConfirmClickListener(FeoDialogInterface.OnClickListener confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}

}
