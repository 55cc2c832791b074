/*
 * Screen for sending free-text feedback about the ovulation test. initData places the cursor after
 * any existing text and keeps the soft keyboard shown. For that, etFeedback must already be bound
 * when initData runs. The title bar's right text sends the feedback and its left text closes the
 * screen without sending. Sending shows a progress dialog, passes the current user id and the
 * typed text to the feedback call, and closes the screen on success or shows an error toast on
 * failure.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;

import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.business.BelvatixBusiness;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

public class OvulationTestFeedbackActivity extends BaseActivity {
    @BindView(R.id.tb_feedback)
    TitleBar tbFeedback;
    @BindView(R.id.et_feedback)
    EditText etFeedback;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_ovulation_test_feedback;
    }

    @Override
    protected void initData() {
        etFeedback.setSelection(etFeedback.getText().toString().length());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initView() {
        tbFeedback.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
        tbFeedback.setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void process() {

    }

    private void feedback() {
        // Final so the asynchronous callback can dismiss the same dialog it opened.
        final BelvatixProgressDialog pd = new BelvatixProgressDialog(this);
        pd.show();
        BelvatixBusiness.feedback(context, UserBusinessManager.getInstance().getUserId(context), etFeedback.getText().toString(), new com.basic.util.Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Dismissed before checking the result, so the dialog closes on both success and
                // failure.
                pd.dismiss();
                // On failure the screen stays open and the typed text is kept, so the user can try
                // again.
                if (result) {
                    ToastManager.showToastShort(OvulationTestFeedbackActivity.this.context, R.string.ovulation_test_feedback_successful);
                    OvulationTestFeedbackActivity.this.finish();
                } else {
                    ToastManager.showToastShort(OvulationTestFeedbackActivity.this.context, R.string.rate_feedback_tips3);
                }
            }
        });
    }
}
