/*
 * Lets the user pick the app's usage purpose from four choice items. Choosing, tracking the
 * selection and enabling the save button are all delegated to the UsageTargetUtil singleton, which
 * init receives together with the items and the button. On save, the old user type is read and the
 * target is confirmed; the callback then dismisses the dialog and, once only, shows the evaluation
 * guide for a conception-to-pregnancy-detection switch. init runs in bindView and again on every
 * show.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.DialogUtils;
import cn.belvatix.android.thermometer.utils.UsageTargetUtil;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialog;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogConverter;
import cn.belvatix.android.thermometer.widgets.dialog.FeoDialogInterface;
import cn.belvatix.be.model.UserType;

import com.basic.util.Callback;
import com.basic.util.SharePrefsWithCacheUtil;

public class UsageTargetDialog extends FeoDialogConverter {

    @BindViews({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    SimpleChoiceItem[] choiceItems;

    private Button btnPositive;

    /**
     * When true, the builder is told to mask the back key and the cancel icon is hidden. The
     * one-argument constructor leaves it false.
     */
    private boolean maskBackKey;

    public UsageTargetDialog(Context context) {
        super(context);
    }

    public UsageTargetDialog(Context context, boolean maskBackKey) {
        super(context);
        this.maskBackKey = maskBackKey;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_usage, null);
    }

    @Override
    public FeoDialog.Builder buildDialog(FeoDialog.Builder builder) {
        return builder.setCancelable(false).setMaskBackKey(maskBackKey).setShowCancelIcon(!maskBackKey)
                .setTitle(R.string.setpurpose_text_title).setPositiveButton(R.string.common_button_save, listener);
    }

    @Override
    public void bindView(View bindView) {
        ButterKnife.bind(this, bindView);
        btnPositive = getDialog().getButton(Dialog.BUTTON_POSITIVE);
        setUsageTarget();
    }

    @OnClick({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager,
            R.id.choice_monitor_early_pregnancy})
    void chooseTarget(View view) {
        // The selection state lives in UsageTargetUtil, not in this dialog.
        UsageTargetUtil.getInstance().chooseTarget(view);
    }


    private final FeoDialogInterface.OnClickListener listener = new FeoDialogInterface.OnClickListener() {
        @Override
        public void onClick(FeoDialogInterface dialog, int which) {
            // Read before confirming so the callback can compare it with the type after the
            // change.
            final int peroidPatternOld = UserBusinessManager.getInstance().getUserModel().getType();

            UsageTargetUtil.getInstance().confirmTarget(new Callback() {
                @Override
                public void doCallback(Boolean success, Object data) {
                    // Dismisses whatever the success value is.
                    dismiss();
                    final int peroidPatternNew = UserBusinessManager.getInstance().getUserModel().getType();

                    // Switching from conception to pregnancy detection shows the evaluation guide once
                    if (!SharePrefsWithCacheUtil.getInstance().getBoolean("guide_evaluate_target_showed", false) &&
                            peroidPatternOld == UserType.CONCEPTION.getValue() &&
                            peroidPatternNew == UserType.PREGNANCY_DETECTION.getValue() &&
                            DialogUtils.showGuideEvaluateDialog(context, false)) {
                        // The flag is set only when DialogUtils reports that the guide was
                        // actually shown, so a failed attempt can be retried later.
                        SharePrefsWithCacheUtil.getInstance().setBoolean("guide_evaluate_target_showed", true);
                    }

                }
            });

        }
    };


    @Override
    public void show() {
        super.show();
        // Re-initialising on every show, in addition to bindView, gives UsageTargetUtil the items
        // and button again each time the dialog reappears.
        setUsageTarget();
    }

    private void setUsageTarget() {
        UsageTargetUtil.getInstance().init(context, choiceItems, btnPositive);
    }
}
