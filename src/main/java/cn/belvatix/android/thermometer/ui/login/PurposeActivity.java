/*
 * Purpose picker with two modes chosen by the "TYPE" extra: the value PurposeMode.MODIFY
 * preselects the user's current purpose under a titled bar. Each of the four items maps to a
 * UserType code; tapping one sends an update carrying only that type and shows a loading dialog.
 * refreshUserType reloads the user through AccountManager with this activity wrapped as the
 * message callback. handleMessage closes the dialog and the screen when a message arrives.
 */
package cn.belvatix.android.thermometer.ui.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.b.UserDataManager;
import cn.belvatix.android.thermometer.c.AccountManager;
import cn.belvatix.android.thermometer.d.MessageCallback;
import cn.belvatix.android.thermometer.d.ResultCallback;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.widgets.ItemPurposeOut;
import cn.belvatix.android.thermometer.ui.widgets.LoadingDialog;
import cn.belvatix.be.model.UserType;

import com.basic.util.CommonUtil;

public class PurposeActivity extends BaseActivity2 implements View.OnClickListener, MessageCallback{

    /**
     * The dialog is created in onCreate after the views are set up; handleMessage dismisses it
     * without a null check.
     */
    LoadingDialog loadingDialog;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purpose);
        type = getIntent().getStringExtra("TYPE");
        initPurposeViews();
        loadingDialog = new LoadingDialog(this);
    }

    private void initPurposeViews() {
        ItemPurposeOut purposePreparePregnant = (ItemPurposeOut) findViewById(R.id.purposePreparePregnant);
        purposePreparePregnant.setOnClickListener(this);
        ItemPurposeOut purposeContraception = (ItemPurposeOut) findViewById(R.id.purposeContraception);
        purposeContraception.setOnClickListener(this);
        ItemPurposeOut purposeMenstrualManagement = (ItemPurposeOut) findViewById(R.id.purposeMenstrualManagement);
        purposeMenstrualManagement.setOnClickListener(this);
        ItemPurposeOut purposePregnancyCheck = (ItemPurposeOut) findViewById(R.id.purposePregnancyCheck);
        purposePregnancyCheck.setOnClickListener(this);
        ViewGroup register_suc = (ViewGroup) findViewById(R.id.register_suc);
        // Calling equals on the constant means a missing TYPE extra is treated as the non-modify
        // mode rather than throwing; that mode only hides the title bar.
        if (PurposeMode.MODIFY.toString().equals(type)) {
            int usertype = getApp().getUserModel().getType();
            // A stored type that matches none of the four leaves every item unselected.
            if (usertype == UserType.CONTRACEPTION.getType()) {
                purposeContraception.setSelected(true);
            } else if (usertype == UserType.CONCEPTION.getType()) {
                purposePreparePregnant.setSelected(true);
            } else if (usertype == UserType.MENSTRUATION.getType()) {
                purposeMenstrualManagement.setSelected(true);
            } else if (usertype == UserType.PREGNANCY_DETECTION.getType()) {
                purposePregnancyCheck.setSelected(true);
            }
            register_suc.setVisibility(View.GONE);
            showTitleBar();
            setTitleText(getString(R.string.choose_purpose));
        } else {
            hideTitleBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that CommonUtil reports as fast double clicks are ignored, so a quick repeat does
        // not submit a second update.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.purposePreparePregnant:
                    savePurpose(UserType.CONCEPTION.getType());
                    break;
                case R.id.purposeContraception:
                    savePurpose(UserType.CONTRACEPTION.getType());
                    break;
                case R.id.purposeMenstrualManagement:
                    savePurpose(UserType.MENSTRUATION.getType());
                    break;
                case R.id.purposePregnancyCheck:
                    savePurpose(UserType.PREGNANCY_DETECTION.getType());
                    break;
            }
        }
    }

    private void savePurpose(int type) {
        // A fresh UserModel with only its type set is sent, so the update carries just the new
        // purpose; the dialog shown here is dismissed in handleMessage.
        UserModel user = new UserModel();
        user.setType(type);
        loadingDialog.show();
        UserDataManager.getInstance().updateUser(this, user, new SavePurposeCallback(this));
    }

    final void refreshUserType(){
        // The app's current user model is refreshed with the flag true, and this activity, as a
        // MessageCallback, is wrapped in the ResultCallback.
        AccountManager.getInstance().refreshUser(this, getApp().getUserModel(), true, new ResultCallback(this));
    }

    @Override
    public void handleMessage(Message message) {
        // Any message closes the dialog and finishes the screen; its contents are never read.
        loadingDialog.dismiss();
        finish();
    }
}
