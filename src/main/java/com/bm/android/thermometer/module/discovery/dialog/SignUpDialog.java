/*
 * Confirms a sign-up for a micro class, with title and two tip lines chosen by whether
 * MicroClassUtil.hasEndClass reports the class as ended. The positive button closes the dialog and
 * hands the class and needCompleteInfo to MicroClassUtil.signUpClass.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.be.model.microclass.MicroClassInformation;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.MicroClassUtil;
import com.bm.android.thermometer.widgets.dialog.FeoDialog;
import com.bm.android.thermometer.widgets.dialog.FeoDialogConverter;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;

public class SignUpDialog extends FeoDialogConverter {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;

    private MicroClassInformation classInformation;
    /**
     * Passed through unchanged to MicroClassUtil.signUpClass.
     */
    private boolean needCompleteInfo;
    /**
     * Computed once in the constructor so buildDialog can choose the title.
     */
    private boolean classHasEnd;

    public SignUpDialog(Context context, MicroClassInformation information, boolean needCompleteInfo) {
        super(context);
        this.classInformation = information;
        this.needCompleteInfo = needCompleteInfo;
        this.classHasEnd = MicroClassUtil.hasEndClass(this.classInformation);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_sign_up, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // An ended class gets the history-style title; cancel and auto-dismiss are off, so the
        // dialog closes only through the positive button's own dismiss call.
        return builder
                .setTitle(classHasEnd ? R.string.micro_class_sign_up_success_history : R.string.microclass_confirm_signup_notification_title)
                .setCancelable(false)
                .setAutoDismiss(false)
                .setPositiveButton(R.string.microclass_confirm_signup, listener);
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);

        tvTitle.setText(classInformation.getMicroClass().getSubject());
        boolean classHasEnd = MicroClassUtil.hasEndClass(classInformation);
        // The same ended-class check picks the history or regular tip strings.
        int tip1 = classHasEnd ?
                R.string.microclass_history_confirm_signup_notification_tips1 : R.string.microclass_confirm_signup_notification_tips1;
        int tip2 = classHasEnd ?
                R.string.microclass_history_confirm_signup_notification_tips2 : R.string.microclass_confirm_signup_notification_tips2;
        tvTip1.setText(tip1);
        tvTip2.setText(tip2);
    }

    private FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // The dialog is dismissed before the sign-up starts; signUpClass gets the same
            // needCompleteInfo flag given to the constructor.
            dismiss();
            MicroClassUtil.signUpClass(context, classInformation, needCompleteInfo);
        }
    };
}
