/*
 * Confirmation dialog for signing up to a micro class. The title and both tips switch to history
 * variants when MicroClassUtil.hasEndClass reports the class has ended. The positive button closes
 * the dialog and passes the class and the needCompleteInfo flag to MicroClassUtil.signUpClass.
 */
package cn.belvatix.android.thermometer.module.discovery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.discovery.MicroClassUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.microclass.MicroClassInformation;

public class SignUpDialog extends FeoDialogConverter {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_tip1)
    TextView tvTip1;

    @BindView(R.id.tv_tip2)
    TextView tvTip2;

    private MicroClassInformation classInformation;

    /**
     * Passed through unchanged to signUpClass when the user confirms.
     */
    private boolean needCompleteInfo;
    /**
     * Computed once in the constructor and used by buildDialog to pick the title.
     */
    private boolean classHasEnd;

    public SignUpDialog(Context context, MicroClassInformation information, boolean needCompleteInfo) {
        super(context);
        this.classInformation = information;
        this.needCompleteInfo = needCompleteInfo;
        this.classHasEnd = MicroClassUtil.hasEndClass(classInformation);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_sign_up, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        // Auto dismiss is off, so the positive listener closes the dialog itself; the dialog
        // cannot be cancelled.
        return builder
                .setTitle(classHasEnd ? R.string.micro_class_sign_up_success_history : R.string.microclass_confirm_signup_notification_title)
                .setCancelable(false)
                .setAutoDismiss(false)
                .setPositiveButton(R.string.microclass_confirm_signup, listener);
    }

    private FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // The dialog is dismissed first, and the sign-up call follows.
            SignUpDialog.this.dismiss();
            MicroClassUtil.signUpClass(context, classInformation, needCompleteInfo);
        }
    };

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        tvTitle.setText(classInformation.getMicroClass().getSubject());
        // Checked again with the same MicroClassUtil call, so both tips use the same variant as
        // the title.
        boolean classHasEnd = MicroClassUtil.hasEndClass(classInformation);
        int title = classHasEnd ? R.string.microclass_history_confirm_signup_notification_tips1 : R.string.microclass_confirm_signup_notification_tips1;
        int content = classHasEnd ? R.string.microclass_history_confirm_signup_notification_tips2 : R.string.microclass_confirm_signup_notification_tips2;
        tvTip1.setText(title);
        tvTip2.setText(content);
    }
}
