/*
 * Lets the user pick one of four usage purposes, then either saves it as the user's type or, for a
 * guest who picks pregnancy detection, opens the pregnancy start screen. initView tags each choice
 * view with the purpose code at the same index of PURPOSE. chooseTarget keeps at most one item
 * selected, copies that item's tag into selectPurpose and enables the button. enterHome then reads
 * selectPurpose. Guests never see the button, so for them a selection calls enterHome directly. A
 * loading dialog covers the profile update and is dismissed in its callback.
 */
package com.bm.android.thermometer.module.guide;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SimpleChoiceItem;
import com.bm.android.thermometer.module.me.activity.StartPregnantActivity;
import com.bm.android.thermometer.sys.widgets.ToastUtil;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixLoadingDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.utils.ActivityLauncherUtils;
import com.bm.android.thermometer.utils.ChangePurposeHelper;

public class SetUsageTargetActivity extends BaseActivity {
    private static final short[] PURPOSE = ChangePurposeHelper.PURPOSE;

    @BindViews({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    SimpleChoiceItem[] choiceItems;

    @BindView(R.id.btn_enter_home)
    Button btnEnterHome;
    private BelvatixLoadingDialog refreshDataPd;

    /**
     * Purpose code read from the selected item's tag; enterHome uses it as the new user type.
     */
    private short selectPurpose;

    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_set_usage_target;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The label depends on whether cycle info is still unset; the button starts disabled until
        // a choice is made.
        btnEnterHome.setText(UserBusinessManager.getInstance().isUnsetCircleInfo(this) ? R.string.register_button_start : R.string.common_next);
        btnEnterHome.setEnabled(false);
        // INVISIBLE rather than GONE keeps the layout space; guests move on by selecting an item.
        btnEnterHome.setVisibility(UserBusinessManager.getInstance().isGuest(this) ? View.INVISIBLE : View.VISIBLE);
        for (int i = 0; i < choiceItems.length; i++) {
            View view = choiceItems[i];
            view.setTag(PURPOSE[i]);
        }
    }

    @OnClick({R.id.choice_pregnancy, R.id.choice_contraception, R.id.choice_period_manager, R.id.choice_monitor_early_pregnancy})
    void chooseTarget(View v) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (choiceItems == null) {
            return;
        }
        // Clicking the selected item again deselects it, and every other item is cleared, so at
        // most one stays selected.
        for (View view : choiceItems) {
            if (v == view) {
                view.setSelected(!view.isSelected());
            } else {
                view.setSelected(false);
            }
        }
        boolean hasSelection = false;
        for (View view : choiceItems) {
            if (view.isSelected()) {
                // The tag is the boxed short set in initView, so the cast unboxes it; with nothing
                // selected, the previous value stays but the button is disabled.
                this.selectPurpose = (short) view.getTag();
                hasSelection = true;
                break;
            }
        }
        btnEnterHome.setEnabled(hasSelection);

        // Guests skip the button and move on as soon as something is selected.
        if (hasSelection && UserBusinessManager.getInstance().isGuest(this)) {
            enterHome();
        }
    }

    @OnClick(R.id.btn_enter_home)
    void enterHome() {
        // For a guest with PREGNANCY_DETECTION, nothing is saved and this screen stays open;
        // StartPregnantActivity gets the extra "boolean" set to true.
        if (UserBusinessManager.getInstance().isGuest(this) && selectPurpose == UserType.PREGNANCY_DETECTION.getValue()) {
            Intent intent = new Intent(context, StartPregnantActivity.class);
            intent.putExtra("boolean", true);
            context.startActivity(intent);
        } else {
            showProgress();
            // Only the type is set on the new User, and updateUserInfo reports the result through
            // the callback.
            User userModel = new User();
            userModel.setType(selectPurpose);
            UserBusinessManager.getInstance().updateUserInfo(context, userModel, new Callback() {
                @Override
                public void doCallback(Boolean isSuccess, Object object) {
                    hideProgress();
                    if (isSuccess) {
                        // On success, the next screen is chosen by judgeMeetToMain and this screen
                        // is closed so it can't be returned to.
                        ActivityLauncherUtils.judgeMeetToMain(context);
                        finish();
                    } else {
                        // On failure, the callback's object is shown as the toast text, so it must
                        // be non-null.
                        ToastUtil.showDefaultToast(object.toString());
                    }
                }
            });
        }
    }

    @Override
    protected void process() {
    }

    /**
     * Back is swallowed, so the user can only leave by choosing a purpose.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The dialog is created lazily and can't be dismissed by touching outside; the isShowing check
     * avoids showing it twice.
     */
    private void showProgress() {
        if (refreshDataPd == null) {
            refreshDataPd = new BelvatixLoadingDialog(context);
            refreshDataPd.setCanceledOnTouchOutside(false);
        }
        if (!refreshDataPd.isShowing()) {
            refreshDataPd.show();
        }
    }

    private void hideProgress() {
        if (refreshDataPd != null) {
            refreshDataPd.dismiss();
            // Dropping the reference makes the next showProgress build a fresh dialog.
            refreshDataPd = null;
        }
    }
}
