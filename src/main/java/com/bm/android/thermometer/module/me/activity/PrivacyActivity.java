/*
 * Shows the privacy page in a web view and offers account deletion. process() loads the page from
 * a string resource. The logout button opens a confirmation dialog whose message depends on the
 * user's app flag. Confirming shows a progress dialog and asks UserBusinessManager to delete the
 * account for the current user id. On success the app logs out through AppCommand; otherwise the
 * callback's second argument is shown as a toast.
 */
package com.bm.android.thermometer.module.me.activity;

import android.content.DialogInterface;

import butterknife.BindView;
import butterknife.OnClick;

import com.basic.util.Callback;
import com.basic.util.ToastManager;
import com.bm.android.thermometer.BaseActivity;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.command.AppCommand;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.bm.android.thermometer.widgets.dialog.FeoDialogInterface;
import com.bm.android.thermometer.widgets.dialog.FeoMessageDialog;

public class PrivacyActivity extends BaseActivity {


    @BindView(R.id.webView)
    ProgressWebView webView;
   /**
    * A new dialog is created on each confirm and stored here so the delete callback can dismiss
    * it.
    */
   private BelvatixProgressDialog pd;

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {

    }

    /**
     * 处理业务逻辑
     */
    @Override
    protected void process() {
        webView.loadUrl(getString(R.string.privacy_url));
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 页面布局
     */
    @Override
    protected int getPageLayoutID() {
        return R.layout.activity_privacy;
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        FeoMessageDialog dialog = new FeoMessageDialog(this);
        dialog
                .setAutoDismiss(true)
                .setCancelable(true)
                .setTitle(R.string.delete_account_title)
                .setMessage(UserBusinessManager.getInstance().getUserModel(context).getAppFlag()==1?R.string.delete_account_without_earmo:R.string.delete_account_with_earmo)
                .setPositiveButton(R.string.common_button_confirm, new FeoDialogInterface.OnClickListener() {
                              @Override
                              public void onClick(FeoDialogInterface dialog, int which) {
                                  pd = new BelvatixProgressDialog(context);
                                  pd.setMessage(getString(R.string.remind_please_wait));
                                  pd.show();
                                  // The account to delete is the one whose id UserBusinessManager
                                  // reports for this context; the progress dialog stays up until
                                  // the callback runs.
                                  UserBusinessManager.getInstance().deleteAccount(context, UserBusinessManager.getInstance().getUserId(context), new Callback() {

                                      @Override
                                      public void doCallback(Boolean status, Object id) {
                                          pd.dismiss();
                                          if (status){
                                              // The deletion succeeded, so the session is ended
                                              // through AppCommand.logout.
                                              AppCommand.logout(context);
                                          } else {
                                              // On failure the second argument is used as the
                                              // message text; it is converted with toString, so it
                                              // must not be null here.
                                              ToastManager.showToastShort(context, id.toString());
                                          }
                                      }
                                  });
                              }
                          }
                ).setNegativeButton(R.string.common_button_cancel, new FeoDialogInterface.OnClickListener() {
                    @Override
                    public void onClick(FeoDialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();

        // This runs after show() and restyles the dialog's negative (cancel) button with the
        // assist-button background.
        dialog.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.selector_assist_button_background);
    }
}
