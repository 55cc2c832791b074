/*
 * Lets the user pick one of four purposes and saves the choice as the user type. The TYPE extra
 * decides the flow. The MODIFY name pre-selects the current type, and after saving the screen
 * reloads period info and closes once the handler delivers a message. Any other value, including
 * none, hides the action bar, and after saving the screen moves to BindingDeviceActivity in
 * register mode. A progress dialog covers each save and is dismissed on every outcome.
 */
package cn.belvatix.android.thermometer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.bodystatus.controller.BodyStatusManager;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;
import cn.belvatix.android.thermometer.ui.measurement.BindingDeviceActivity;
import cn.belvatix.android.thermometer.ui.widget.ItemPurposeOut;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.UserType;

import com.basic.activity.BaseActivity;
import com.basic.thread.BelvatixHandler;
import com.basic.thread.BelvatixHandlerInterface;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

public class PurposeActivity extends BaseActivity implements View.OnClickListener, BelvatixHandlerInterface {
    public static final String TYPE = "TYPE";
    /**
     * Name of an IntentType from the launching intent. It is compared with MODIFY.toString(), so
     * null is treated as the sign-up flow.
     */
    private String intentType;
    private BelvatixProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purpose);

        intentType = getIntent().getStringExtra(TYPE);

        initView();

        pd = new BelvatixProgressDialog(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PagePurpose", TimeUtil.getTimestamp(System.currentTimeMillis()));
    }

    private void initView() {
        ItemPurposeOut purposePreparePregnant = (ItemPurposeOut)findViewById(R.id.purposePreparePregnant);
        purposePreparePregnant.setOnClickListener(this);
        ItemPurposeOut purposeContraception = (ItemPurposeOut)findViewById(R.id.purposeContraception);
        purposeContraception.setOnClickListener(this);
        ItemPurposeOut purposeMenstrualManagement = (ItemPurposeOut)findViewById(R.id.purposeMenstrualManagement);
        purposeMenstrualManagement.setOnClickListener(this);
        ItemPurposeOut purposePregnancyCheck = (ItemPurposeOut)findViewById(R.id.purposePregnancyCheck);
        purposePregnancyCheck.setOnClickListener(this);

        // Registration success banner, hidden in MODIFY mode.
        ViewGroup registerSuc = (ViewGroup)findViewById(R.id.register_suc);

        // Only MODIFY marks the stored type as selected. A type that matches none of the four
        // leaves every item unselected.
        if(IntentType.MODIFY.toString().equals(intentType)) {
            int type = UserBusinessManager.getInstance().getUserModel().getType();
            if (type == UserType.CONTRACEPTION.getValue()) {
                purposeContraception.setSelected(true);
            } else if (type == UserType.CONCEPTION.getValue()) {
                purposePreparePregnant.setSelected(true);
            } else if (type == UserType.MENSTRUATION.getValue()) {
                purposeMenstrualManagement.setSelected(true);
            } else if (type == UserType.PREGNANCY_DETECTION.getValue()) {
                purposePregnancyCheck.setSelected(true);
            }
            registerSuc.setVisibility(View.GONE);
            addDefaultActionBar();
            setDefaultActionBarTitle(getString(R.string.choose_purpose));
        }else {
            hideActionBar();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that CommonUtil.isFastDoubleClick flags are dropped before any save starts.
        if (!CommonUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.purposePreparePregnant:
                    click(UserType.CONCEPTION.getValue());
                    BelvatixStatistics.onEvent("PagePurpose_ButtonConceive_Click");
                    break;
                case R.id.purposeContraception:
                    click(UserType.CONTRACEPTION.getValue());
                    BelvatixStatistics.onEvent("PagePurpose_ButtonContraception_Click");
                    break;
                case R.id.purposeMenstrualManagement:
                    click(UserType.MENSTRUATION.getValue());
                    BelvatixStatistics.onEvent("PagePurpose_ButtonCycle_Click");
                    break;
                case R.id.purposePregnancyCheck:
                    click(UserType.PREGNANCY_DETECTION.getValue());
                    BelvatixStatistics.onEvent("PagePurpose_ButtonPregnancy_Click");
                    break;
            }
        }
    }

    /**
     * Sends updateUserInfo a new UserModel that has only the type set. On success in MODIFY mode
     * the dialog stays up until rebuildPeriod's handler message arrives. In sign-up mode the
     * dialog is dismissed and device binding replaces this screen. On failure the text of obj is
     * shown as a toast and the screen stays open for another pick.
     */
    private void click(int index) {

        UserModel user = new UserModel();
        user.setType(index);
        pd.show();
        UserBusinessManager.getInstance().updateUserInfo(PurposeActivity.this, user, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if(result) {
                    if (IntentType.MODIFY.toString().equals(intentType)) {
                        rebuildPeriod();
                    } else {
                        pd.dismiss();
                        Intent intent = new Intent(PurposeActivity.this, BindingDeviceActivity.class);
                        intent.putExtra("ANCES_ACTIVITY", BindingDeviceActivity.IntentType.REGISTER.getValue());
                        startActivity(intent);
                        finish();
                    }
                }else {
                    pd.dismiss();
                    Toast.makeText(PurposeActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Reloads all period info for the self member using the type read back from the user model.
     * The BelvatixHandler bound to this activity routes completion to handleMessage.
     */
    private void rebuildPeriod() {

        BodyStatusManager.getInstance().getAllPeriodInfo(PurposeActivity.this,
                UserBusinessManager.getInstance().getUserModel().getSelfMemberId(),
                UserBusinessManager.getInstance().getUserModel().getType(), true,
                new BelvatixHandler(this));

    }

    /**
     * Any message, whatever it contains, closes the progress dialog and this screen.
     */
    @Override
    public void handleMessage(Message msg) {
        pd.dismiss();
        finish();
    }

    /**
     * Only MODIFY is ever compared against; SIGN_UP is not tested by name in this class.
     */
    public enum IntentType{
        SIGN_UP, MODIFY;
    }
}
