/*
 * Shows a feedback dialog where the user types a message and uploads it. createView inflates the
 * layout. bindView binds the text field and counter through ButterKnife and ties the upload
 * button's enabled state to the text length. buildDialog wires the upload button to send the
 * message with the current user id. show opens the dialog and then, after a short delay, focuses
 * the text field and raises the soft keyboard.
 */
package com.bm.android.thermometer.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.basic.util.Callback;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class FeedbackDialog extends FeoDialogConverter {

	@BindView(R.id.et_feedback)
	EditText etMessage;
	@BindView(R.id.tv_count)
	TextView tvCount;
	/**
	 * When false, bindView clears the text field's hint.
	 */
	private boolean showHint = true;
	
	public FeedbackDialog(Context context) {
		super(context);
	}
	
	public FeedbackDialog(Context context,boolean isShow) {
		super(context);
		showHint = isShow;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ui_dialog_feedback, null);
	}

	@Override
	public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
		return builder.setCancelable(false)
			   .setTitle(R.string.rate_feedback)
			   .setPositiveButton(R.string.feedback_upload,new FeoDialogInterface.OnClickListener() {
				@Override
				public void onClick(FeoDialogInterface dialog, int which) {
					// A progress dialog stays up while the upload runs; the callback dismisses it
					// before showing the success or failure toast.
					final BelvatixProgressDialog pd = new BelvatixProgressDialog(context);
               		pd.show();
					BelvatixBusiness.feedback(context, UserBusinessManager.getInstance().getUserId(context), 
							etMessage.getText().toString(), 
							new Callback(){
								@Override
								public void doCallback(Boolean result, Object obj) {
									pd.dismiss();
									if(result){
										ToastManager.showToastShort(context, R.string.rate_feedback_tips2);
									} else {
										ToastManager.showToastShort(context, R.string.rate_feedback_tips3);
									}
							}});
				}
			   }).setShowCancelIcon(true);
	}

	@Override
	public void bindView(View bindView) {
		ButterKnife.bind(this, bindView);
		if(!showHint) {
			etMessage.setHint("");
		}
		// Upload starts disabled because the field starts empty; the watcher below is what enables
		// it.
		Button btnUpload = getDialog().getButton(DialogInterface.BUTTON_POSITIVE);
		btnUpload.setEnabled(false);
		etMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int textCount = s.toString().length();
				// Shows the current length next to the configured maximum from resources,
				// formatted through the input_length string.
				tvCount.setText(String.format(context.getString(R.string.input_length),textCount,context.getResources().getInteger(R.integer.dialog_feedback_input_length)));
				// Upload is enabled only while text is present: typing one character gives 1 and
				// enables it, and deleting it gives 0 and disables it again.
				if(textCount ==0){
					btnUpload.setEnabled(false);
				}else{
					btnUpload.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void show() {
        super.show();
		// The focus and keyboard request is posted 100 ms later on the calling thread's looper
		// instead of being run inside show.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				etMessage.setFocusable(true);
				etMessage.setFocusableInTouchMode(true);
				etMessage.requestFocus();
				InputMethodManager inputMethodManager =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(etMessage, 0);
			}
		}, 100);
	}
}
