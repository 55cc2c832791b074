/*
 * Shows the settings menu and opens a sub-screen for each row tapped. onResume rebuilds the parts
 * that other screens can change: the linked social account icons, the temperature unit label and
 * the notification state, so edits made in UnitActivity and the other pages show up on return.
 * Clicks pass a double-click guard and are dispatched by view id.
 */
package cn.belvatix.android.thermometer.view.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belvatix.android.thermometer.util.NotificationPrefs;
import cn.belvatix.android.thermometer.model.UserModel;
import cn.belvatix.android.thermometer.model.dao.CacheModelDao;
import cn.belvatix.android.thermometer.ui.BaseActivity2;
import cn.belvatix.android.thermometer.ui.widgets.InnerListLayoutRight;
import cn.belvatix.android.thermometer.view.settings.IdRes;
import cn.belvatix.android.thermometer.view.settings.LayoutRes;
import cn.belvatix.android.thermometer.view.settings.SettingsStrings;

import com.basic.util.CommonUtil;

/**
 * Settings item list page.
 */
public class SettingActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Each icon is shown in onResume only when the user model holds a non-empty id for that
     * account.
     */
    protected ImageView weixinIcon;
    protected ImageView weiboIcon;
    protected ImageView qqIcon;
    protected ImageView facebookIcon;
    protected ImageView twitterIcon;

    protected InnerListLayoutRight unitItem;
    protected InnerListLayoutRight notificationItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_setting);
        initActionBar();
        setDefaultActionBarTitle(getString(SettingsStrings.setting));

        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All icons are hidden first so an account unlinked elsewhere disappears; with no user
        // model all of them stay hidden.
        qqIcon.setVisibility(View.GONE);
        weixinIcon.setVisibility(View.GONE);
        weiboIcon.setVisibility(View.GONE);
        facebookIcon.setVisibility(View.GONE);
        twitterIcon.setVisibility(View.GONE);

        if (getApp().getUserModel() != null) {
            if (!TextUtils.isEmpty(getApp().getUserModel().getWeixinId())) {
                weixinIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(getApp().getUserModel().getWeiboId())) {
                weiboIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(getApp().getUserModel().getQqId())) {
                qqIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(getApp().getUserModel().getFacebookId())) {
                facebookIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(getApp().getUserModel().getTwitterId())) {
                twitterIcon.setVisibility(View.VISIBLE);
            }
        }

        // The label uses the same isCentigrade test as UnitActivity, so it matches the check mark
        // set there.
        UserModel user = getApp().getUserModel();
        if (getApp().getUserManager().isCentigrade(user)) {
            unitItem.setContentWithTypeface(getString(SettingsStrings.c),getApp().getBongmiTypeface());
        } else {
            unitItem.setContentWithTypeface(getString(SettingsStrings.f),getApp().getBongmiTypeface());
        }

        // The text says only opened or closed; the details live in NotificationSettingActivity.
        if (NotificationPrefs.isEnabled(this)) {
            notificationItem.setContent(getString(SettingsStrings.opened));
        } else {
            notificationItem.setContent(getString(SettingsStrings.closed));
        }
    }


    private void bindViews() {
        weixinIcon = (ImageView) findViewById(IdRes.bind_list_weixin);
        weiboIcon = (ImageView) findViewById(IdRes.bind_list_weibo);
        qqIcon = (ImageView) findViewById(IdRes.bind_list_qq);
        facebookIcon = (ImageView) findViewById(IdRes.bind_list_facebook);
        twitterIcon = (ImageView) findViewById(IdRes.bind_list_twitter);

        notificationItem = (InnerListLayoutRight) findViewById(IdRes.messageNotification);
        notificationItem.setOnClickListener(this);
        ViewGroup about = (ViewGroup) findViewById(IdRes.about);
        about.setOnClickListener(this);
        unitItem = (InnerListLayoutRight) findViewById(IdRes.unit);
        unitItem.setOnClickListener(this);
        ViewGroup bindViewLayout = (ViewGroup) findViewById(IdRes.binder);
        bindViewLayout.setOnClickListener(this);
        ViewGroup binderContainer = (ViewGroup) findViewById(IdRes.bind_container);
        // The binding row container is shown only when CommonUtil.isChinese() returns true; the
        // binder row gets its listener either way.
        if (CommonUtil.isChinese()) {
            binderContainer.setVisibility(View.VISIBLE);
        } else {
            binderContainer.setVisibility(View.GONE);
        }

        ViewGroup myThermometer = (ViewGroup) findViewById(IdRes.myThermometer);
        myThermometer.setOnClickListener(this);
        ViewGroup myRemind = (ViewGroup)findViewById(IdRes.myRemind);
        myRemind.setOnClickListener(this);

    }

    /**
     * The view argument is not used; the method only opens NotificationSettingActivity.
     */
    private void openNotificationSettings(View view) {
        Intent intent = new Intent(SettingActivity.this, NotificationSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // prevent double click
        if (com.basic.util.CommonUtil.isFastDoubleClick()) {
            return;
        }
        // Ids that match no branch are ignored.
        int viewId = v.getId();
        if (viewId == IdRes.messageNotification) {
            openNotificationSettings(v);
        } else if (viewId == IdRes.about) {
            Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
            startActivity(intent);
        } else if (viewId == IdRes.unit) {
            Intent intent = new Intent(SettingActivity.this, UnitActivity.class);
            startActivity(intent);
        } else if (viewId == IdRes.myThermometer) {
            openMyThermometer();
        } else if (viewId == IdRes.myRemind) {
            openMyReminder();
        } else if (viewId == IdRes.binder) {
            Intent intent = new Intent(SettingActivity.this, BinderActivity.class);
            startActivity(intent);
        }
    }

    private void openMyThermometer() {
        // My thermometer opens only when a device id is cached; an empty or null id shows a
        // not-bound toast instead.
        if(!TextUtils.isEmpty(CacheModelDao.get().getDeviceId())) {
            Intent intent = new Intent(this, MyThermometerActivity.class);
            startActivity(intent);
        }else{
            Toast.makeText(this, SettingsStrings.not_bind_device,Toast.LENGTH_SHORT).show();
        }
    }

    private void openMyReminder() {
        Intent intent = new Intent(this,MyReminderActivity.class);
        startActivity(intent);
    }


}
