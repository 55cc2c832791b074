/*
 * Connects SettingActivity's view fields to the views in its layout and routes their clicks to the
 * activity's handlers, then undoes both in unbind. The constructor looks up each required view by
 * id, casts it and stores it in the matching activity field. For each clickable view it also keeps
 * the view in a private field here and attaches a DebouncingOnClickListener that calls into the
 * activity. Most taps go to onClick with the tapped view. The two unit checkboxes also call
 * onCheckedChanged first, and three views call handlers that take no view. unbind may run only
 * once, after construction.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, or null after unbind; the null is how a repeated unbind is detected.
   */
  private SettingActivity target;

  /**
   * Each of these 20 fields holds a view that was given a click listener, so unbind can detach it;
   * display-only views are not stored here.
   */
  private View tvVerifyView;
  private View civVolumeView;
  private View cvModelView;
  private View cvFirmwareView;
  private View cbCentigradeView;
  private View cbFahrenheitView;
  private View civAppTimeFormatView;
  private View ivDashLineView;
  private View tvHelpTranslateView;
  private View civSwitchLanguageView;
  private View cvLoginPasswordView;
  private View cvAppPasswordView;
  private View tvWechatBindView;
  private View tvQqBindView;
  private View tvUnbindView;
  private View civBeepView;
  private View civEnterDebugView;
  private View civQuitDebugView;
  private View cvAboutView;
  private View tvExitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the activity's decor view, so the content view must already be set or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Throws if tv_account is missing or is not a TextView; the quoted description is what that
    // error reports.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // One local variable is reused for every clickable lookup; each block copies it into its own
    // private field before the next lookup overwrites it.
    View view;
    // The two-step findRequiredView and castView form is used when a view needs both a field and a
    // listener; the description names both, so a missing view reports what depended on it.
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    // The debouncing listener filters rapid repeat taps before doClick forwards the tapped view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views such as these get a field but no listener and no private copy here, so
    // unbind only nulls them in the activity.
    target.tvGuestTip = Utils.findRequiredViewAsType(source, R.id.tv_guest_tip, "field 'tvGuestTip'", TextView.class);
    target.tvMyDevice = Utils.findRequiredViewAsType(source, R.id.tv_my_device, "field 'tvMyDevice'", TextView.class);
    target.cvBattery = Utils.findRequiredViewAsType(source, R.id.cv_battery, "field 'cvBattery'", CommonItemView.class);
    target.cvAlarm = Utils.findRequiredViewAsType(source, R.id.cv_alarm, "field 'cvAlarm'", CommonItemView.class);
    // The R.id names do not always match the field names (civ_volume fills sivVolume), so trace a
    // view by its id.
    view = Utils.findRequiredView(source, R.id.civ_volume, "field 'sivVolume' and method 'onClick'");
    target.sivVolume = Utils.castView(view, R.id.civ_volume, "field 'sivVolume'", CommonItemView.class);
    civVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_model, "field 'cvModel' and method 'onClick'");
    target.cvModel = Utils.castView(view, R.id.cv_model, "field 'cvModel'", CommonItemView.class);
    cvModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_firmware, "field 'cvFirmware' and method 'onClick'");
    target.cvFirmware = Utils.castView(view, R.id.cv_firmware, "field 'cvFirmware'", CommonItemView.class);
    cvFirmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both checkbox descriptions list two methods, so each tap on either unit box runs two
    // handlers with the same view.
    view = Utils.findRequiredView(source, R.id.cb_centigrade, "field 'cbCentigrade', method 'onCheckedChanged', and method 'onClick'");
    target.cbCentigrade = Utils.castView(view, R.id.cb_centigrade, "field 'cbCentigrade'", CheckBox.class);
    cbCentigradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onCheckedChanged always runs before onClick and receives the view, not a checked state;
        // no OnCheckedChangeListener is set, so changing the box from code triggers neither
        // handler.
        target.onCheckedChanged(p0);target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_fahrenheit, "field 'cbFahrenheit', method 'onCheckedChanged', and method 'onClick'");
    target.cbFahrenheit = Utils.castView(view, R.id.cb_fahrenheit, "field 'cbFahrenheit'", CheckBox.class);
    cbFahrenheitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckedChanged(p0);target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_app_time_format, "field 'sivTimeFormat' and method 'onClick'");
    target.sivTimeFormat = Utils.castView(view, R.id.civ_app_time_format, "field 'sivTimeFormat'", CommonItemView.class);
    civAppTimeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivDashLine and tvHelpTranslate both call showHelpTranslate, so a tap on either behaves the
    // same.
    view = Utils.findRequiredView(source, R.id.iv_dash_line, "field 'ivDashLine' and method 'showHelpTranslate'");
    target.ivDashLine = Utils.castView(view, R.id.iv_dash_line, "field 'ivDashLine'", ImageView.class);
    ivDashLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is dropped because showHelpTranslate takes no argument.
        target.showHelpTranslate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_translate, "field 'tvHelpTranslate' and method 'showHelpTranslate'");
    target.tvHelpTranslate = Utils.castView(view, R.id.tv_help_translate, "field 'tvHelpTranslate'", TextView.class);
    tvHelpTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelpTranslate();
      }
    });
    // The language item calls switchLanguage directly rather than going through onClick.
    view = Utils.findRequiredView(source, R.id.civ_switch_language, "field 'sivSwitchLanguage' and method 'switchLanguage'");
    target.sivSwitchLanguage = Utils.castView(view, R.id.civ_switch_language, "field 'sivSwitchLanguage'", CommonItemView.class);
    civSwitchLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLanguage();
      }
    });
    // The password, account-binding and debug items all share onClick, so onClick must tell them
    // apart by the view it is passed.
    view = Utils.findRequiredView(source, R.id.cv_login_password, "field 'cvLoginPwd' and method 'onClick'");
    target.cvLoginPwd = Utils.castView(view, R.id.cv_login_password, "field 'cvLoginPwd'", CommonItemView.class);
    cvLoginPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_app_password, "field 'cvAppPwd' and method 'onClick'");
    target.cvAppPwd = Utils.castView(view, R.id.cv_app_password, "field 'cvAppPwd'", CommonItemView.class);
    cvAppPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBindTitle = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'tvBindTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_wechat_bind, "field 'tvWechatBind' and method 'onClick'");
    target.tvWechatBind = Utils.castView(view, R.id.tv_wechat_bind, "field 'tvWechatBind'", TextView.class);
    tvWechatBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_bind, "field 'tvQqBind' and method 'onClick'");
    target.tvQqBind = Utils.castView(view, R.id.tv_qq_bind, "field 'tvQqBind'", TextView.class);
    tvQqBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llThird is only looked up, never given a listener.
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'tvUnbind' and method 'onClick'");
    target.tvUnbind = Utils.castView(view, R.id.tv_unbind, "field 'tvUnbind'", TextView.class);
    tvUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // civUuid, like tvAccount and tvBindTitle, is display-only.
    target.civUuid = Utils.findRequiredViewAsType(source, R.id.civ_uuid, "field 'civUuid'", CommonItemView.class);
    view = Utils.findRequiredView(source, R.id.civ_beep, "field 'civBeep' and method 'onClick'");
    target.civBeep = Utils.castView(view, R.id.civ_beep, "field 'civBeep'", CommonItemView.class);
    civBeepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_enter_debug, "field 'civEnterDebug' and method 'onClick'");
    target.civEnterDebug = Utils.castView(view, R.id.civ_enter_debug, "field 'civEnterDebug'", CommonItemView.class);
    civEnterDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_quit_debug, "field 'civQuitDebug' and method 'onClick'");
    target.civQuitDebug = Utils.castView(view, R.id.civ_quit_debug, "field 'civQuitDebug'", CommonItemView.class);
    civQuitDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cv_about and tv_exit have no field in the activity; they are kept only here so their
    // listeners can be removed, and the activity sees them only as the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.cv_about, "method 'onClick'");
    cvAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // unbind nulls target before anything else, so a second call stops at this check and throws
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 26 activity fields the constructor set, display-only ones included, so activity
    // code that runs after unbind sees null in each of them.
    target.tvAccount = null;
    target.tvVerify = null;
    target.tvGuestTip = null;
    target.tvMyDevice = null;
    target.cvBattery = null;
    target.cvAlarm = null;
    target.sivVolume = null;
    target.cvModel = null;
    target.cvFirmware = null;
    target.cbCentigrade = null;
    target.cbFahrenheit = null;
    target.sivTimeFormat = null;
    target.ivDashLine = null;
    target.tvHelpTranslate = null;
    target.sivSwitchLanguage = null;
    target.cvLoginPwd = null;
    target.cvAppPwd = null;
    target.tvBindTitle = null;
    target.tvWechatBind = null;
    target.tvQqBind = null;
    target.llThird = null;
    target.tvUnbind = null;
    target.civUuid = null;
    target.civBeep = null;
    target.civEnterDebug = null;
    target.civQuitDebug = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // class holds; each private view field is then dropped too.
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    civVolumeView.setOnClickListener(null);
    civVolumeView = null;
    cvModelView.setOnClickListener(null);
    cvModelView = null;
    cvFirmwareView.setOnClickListener(null);
    cvFirmwareView = null;
    cbCentigradeView.setOnClickListener(null);
    cbCentigradeView = null;
    cbFahrenheitView.setOnClickListener(null);
    cbFahrenheitView = null;
    civAppTimeFormatView.setOnClickListener(null);
    civAppTimeFormatView = null;
    ivDashLineView.setOnClickListener(null);
    ivDashLineView = null;
    tvHelpTranslateView.setOnClickListener(null);
    tvHelpTranslateView = null;
    civSwitchLanguageView.setOnClickListener(null);
    civSwitchLanguageView = null;
    cvLoginPasswordView.setOnClickListener(null);
    cvLoginPasswordView = null;
    cvAppPasswordView.setOnClickListener(null);
    cvAppPasswordView = null;
    tvWechatBindView.setOnClickListener(null);
    tvWechatBindView = null;
    tvQqBindView.setOnClickListener(null);
    tvQqBindView = null;
    tvUnbindView.setOnClickListener(null);
    tvUnbindView = null;
    civBeepView.setOnClickListener(null);
    civBeepView = null;
    civEnterDebugView.setOnClickListener(null);
    civEnterDebugView = null;
    civQuitDebugView.setOnClickListener(null);
    civQuitDebugView = null;
    // The about and exit views are released like the rest even though the activity never held a
    // field for them.
    cvAboutView.setOnClickListener(null);
    cvAboutView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
  }
}
