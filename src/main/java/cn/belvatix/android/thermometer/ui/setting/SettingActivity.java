/*
 * Settings screen that routes taps to sub-screens and refreshes the values it displays each time
 * it comes to the foreground. initialize() looks up the views and wires the click listener once
 * from onCreate, so the fields exist before onResume reads them. onResume redraws the
 * bound-account icons from the current user model, along with the temperature unit and the
 * message-notification state. Because of this, changes made on the screens opened from here show
 * when the user returns. onClick dispatches by view id after a fast-double-click guard.
 */
package cn.belvatix.android.thermometer.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.device.controller.DeviceManager;
import cn.belvatix.android.thermometer.push.controller.BelvatixPush;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.listitems.InnerListLayoutRight;
import cn.belvatix.android.thermometer.temperature.Utils;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.utils.FemometerTypeFaceUtil;
import cn.belvatix.android.thermometer.view.myreminder.MyReminderActivity;

import com.basic.activity.BaseActivity;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound-account icons, one per social account. onResume hides all of them, then shows only
     * those for which the user model has a non-empty id.
     */
    protected ImageView imageViewWeixin;
    protected ImageView imageViewWeibo;
    protected ImageView imageViewQQ;
    protected ImageView imageViewFacebook;
    protected ImageView imageViewTwitter;
    /**
     * Rows whose right-side text onResume rewrites: the notification state and the temperature
     * unit.
     */
    protected InnerListLayoutRight messageNotificationSetting;
    protected InnerListLayoutRight unit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        addDefaultActionBar();
        setDefaultActionBarTitle(getString(R.string.setting));

        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage("PageSettings", TimeUtil.getTimestamp(System.currentTimeMillis()));
        // All five icons are hidden first so that an account unbound since the last visit
        // disappears. For example, with only a Weibo id set, four icons stay GONE and only
        // imageViewWeibo becomes VISIBLE. With no user model loaded, every icon stays hidden.
        imageViewQQ.setVisibility(View.GONE);
        imageViewWeixin.setVisibility(View.GONE);
        imageViewWeibo.setVisibility(View.GONE);
        imageViewFacebook.setVisibility(View.GONE);
        imageViewTwitter.setVisibility(View.GONE);
        if(UserBusinessManager.getInstance().getUserModel() != null){
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getWeixinId())){
                imageViewWeixin.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getWeiboId())){
                imageViewWeibo.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getQqId())){
                imageViewQQ.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getFacebookId())){
                imageViewFacebook.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(UserBusinessManager.getInstance().getUserModel().getTwitterId())){
                imageViewTwitter.setVisibility(View.VISIBLE);
            }
        }

        // Shows the label from R.string.c or R.string.f in the Bongmi typeface. It is reread on
        // every resume, so a choice made in UnitActivity appears when the user comes back.
        if(Utils.isUnitCentigrade(this)){
            unit.setContent(getString(R.string.c), FemometerTypeFaceUtil.getBongmiTypeface(this));
        }else{
            unit.setContent(getString(R.string.f), FemometerTypeFaceUtil.getBongmiTypeface(this));
        }
        // Shows the opened or closed text according to the accept-new-message flag read from
        // BelvatixPush.
        if(BelvatixPush.getAcceptNewMessageOn(this)){
            messageNotificationSetting.setContent(getString(R.string.opened));
        }else{
            messageNotificationSetting.setContent(getString(R.string.closed));
        }
    }

    /**
     * Called once from onCreate after setContentView, because the lookups need the inflated layout
     * and onResume dereferences these fields. Every row that responds to taps registers this
     * activity as its listener.
     */
    private void initialize() {
        imageViewWeixin = (ImageView) findViewById(R.id.bind_list_weixin);
        imageViewWeibo = (ImageView) findViewById(R.id.bind_list_weibo);
        imageViewQQ = (ImageView) findViewById(R.id.bind_list_qq);
        imageViewFacebook = (ImageView) findViewById(R.id.bind_list_facebook);
        imageViewTwitter = (ImageView) findViewById(R.id.bind_list_twitter);
        messageNotificationSetting = (InnerListLayoutRight) findViewById(R.id.messageNotification);
        messageNotificationSetting.setOnClickListener(this);
        ViewGroup about = (ViewGroup)findViewById(R.id.about);
        about.setOnClickListener(this);
        unit = (InnerListLayoutRight) findViewById(R.id.unit);

        unit.setOnClickListener(this);

        ViewGroup binder = (ViewGroup) findViewById(R.id.binder);
        binder.setOnClickListener(this);
        // Account binding list is only shown for Chinese locale
        ViewGroup binderContainer = (ViewGroup) findViewById(R.id.bind_container);
        if(CommonUtil.isChinese()){
            binderContainer.setVisibility(View.VISIBLE);
        }else{
            binderContainer.setVisibility(View.GONE);
        }
        ViewGroup  myThermometer = (ViewGroup)findViewById(R.id.myThermometer);
        myThermometer.setOnClickListener(this);
        ViewGroup myRemind = (ViewGroup)findViewById(R.id.myRemind);
        myRemind.setOnClickListener(this);
    }

    private void onLanguageSettingClicked(View view) {
        Intent intent = new Intent(this, LanguageSettingActivity.class);
        startActivity(intent);
    }

    private void onNotificationSettingClicked(View view) {
        Intent intent = new Intent(this, NotificationSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Taps that CommonUtil.isFastDoubleClick reports as too quick are dropped, so a double tap
        // opens only one screen. Ids not matched below are ignored.
        if (!CommonUtil.isFastDoubleClick()) {
            int id = view.getId();
            if (id == R.id.messageNotification) {
                onNotificationSettingClicked(view);
            } else if (id == R.id.about) {
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
            } else if (id == R.id.unit) {
                Intent intent = new Intent(this, UnitActivity.class);
                startActivity(intent);
            } else if (id == R.id.myThermometer) {
                gotoMyThermometer();
            } else if (id == R.id.myRemind) {
                gotoMyRemind();
            } else if (id == R.id.binder) {
                Intent intent = new Intent(this, BinderActivity.class);
                startActivity(intent);
            }
        }
    }
    private void gotoMyThermometer(){
        // The thermometer screen opens only when DeviceManager holds a non-empty device address.
        // With none, a short not_bind_device toast is shown instead.
        if(!TextUtils.isEmpty(DeviceManager.getInstance().getAddress())) {
            Intent intent = new Intent(this, MyThermometerActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(this, R.string.not_bind_device,Toast.LENGTH_SHORT).show();
        }
    }
    private void gotoMyRemind(){
        Intent intent = new Intent(this, MyReminderActivity.class);
        startActivity(intent);
    }
}
