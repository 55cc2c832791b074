/*
 * AlertDialog builder preset with an OK button whose null listener just closes the dialog.
 * setPositiveButtonCallback replaces that button with one that reports true to the callback.
 * setDismissCallback reports true on any dismissal. setContent renders the message from HTML.
 */
package com.bm.android.thermometer.sys.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.basic.util.Callback;
import com.bm.android.thermometer.sys.widgets.R;

public class BasicMessageAlert extends AlertDialog.Builder {

	public BasicMessageAlert(Context context) {
		super(context);
		setPositiveButton(R.string.common_ok, null);
	}

	public void setDismissCallback(final Callback cb) {
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cb.doCallback(true, null);
			}
		});
	}

	/**
	 * 点击确认按钮回调
	 */
	public void setPositiveButtonCallback(final Callback cb) {
		setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cb.doCallback(true, null);
			}
		});
	}

	public void setContent(String content) {
		setMessage(Html.fromHtml(content));
	}
}
