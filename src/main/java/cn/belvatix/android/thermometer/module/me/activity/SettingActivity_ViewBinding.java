/*
 * Connects SettingActivity's fields to views in its layout and forwards their clicks to the
 * activity's handlers, using ButterKnife's Unbinder pattern. The constructor looks up each view by
 * id, which fails when a required view is absent, and stores it in the matching activity field.
 * For clickable views it also installs a DebouncingOnClickListener and keeps the view in a private
 * field of its own. unbind reverses this once: it clears the activity fields, removes the
 * listeners and drops the kept views, and a second call throws.
 */
package cn.belvatix.android.thermometer.module.me.activity;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.widgets.CommonItemView;
import cn.belvatix.android.thermometer.module.me.widgets.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value is what marks the bindings as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * Every view that received a click listener is kept here, so unbind can detach each listener
   * without going through the activity.
   */
  private View tvVerifyView;
  private View cvFirmwareView;
  private View cbCentigradeView;
  private View cbFahrenheitView;
  private View tvFeedbackTranslateView;
  private View tvHelpTranslateView;
  private View cvLoginPwdView;
  private View cvAppPwdView;
  private View tvWechatBindView;
  private View tvQqBindView;
  private View tvUnbindView;
  private View sivBeepView;
  private View sivEnterDebugView;
  private View sivQuitDebugView;
  private View cvAboutView;
  private View tvExitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type. The
    // description string names what was being bound, for use in that failure message.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // A view that serves both a field and a handler is looked up once and then cast, so the field
    // and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tv_verify, "field 'tvVerify'", TextView.class);
    tvVerifyView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a field but no listener, so unbind has nothing to detach for them.
    target.cvBattery = Utils.findRequiredViewAsType(source, R.id.cv_battery, "field 'cvBattery'", CommonItemView.class);
    target.cvAlarm = Utils.findRequiredViewAsType(source, R.id.cv_alarm, "field 'cvAlarm'", CommonItemView.class);
    view = Utils.findRequiredView(source, R.id.cv_firmware, "field 'cvFirmware' and method 'onClick'");
    target.cvFirmware = Utils.castView(view, R.id.cv_firmware, "field 'cvFirmware'", CommonItemView.class);
    cvFirmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both check boxes route each click to onCheckedChanged first and then to onClick, passing the
    // clicked view to both.
    view = Utils.findRequiredView(source, R.id.cb_centigrade, "field 'cbCentigrade', method 'onCheckedChanged', and method 'onClick'");
    target.cbCentigrade = Utils.castView(view, R.id.cb_centigrade, "field 'cbCentigrade'", CheckBox.class);
    cbCentigradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckedChanged(p0);
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_fahrenheit, "field 'cbFahrenheit', method 'onCheckedChanged', and method 'onClick'");
    target.cbFahrenheit = Utils.castView(view, R.id.cb_fahrenheit, "field 'cbFahrenheit'", CheckBox.class);
    cbFahrenheitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckedChanged(p0);
        target.onClick(p0);
      }
    });
    target.ivDashLine = Utils.findRequiredViewAsType(source, R.id.iv_dash_line, "field 'ivDashLine'", ImageView.class);
    // The feedback translate label and the help translate label both open showHelpTranslate.
    view = Utils.findRequiredView(source, R.id.tv_feedback_translate, "method 'showHelpTranslate'");
    tvFeedbackTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelpTranslate();
      }
    });
    // Unlike the feedback label, the help label is also stored in an activity field.
    view = Utils.findRequiredView(source, R.id.tv_help_translate, "field 'tvHelpTranslate' and method 'showHelpTranslate'");
    target.tvHelpTranslate = Utils.castView(view, R.id.tv_help_translate, "field 'tvHelpTranslate'", TextView.class);
    tvHelpTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelpTranslate();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_login_password, "field 'cvLoginPwd' and method 'onClick'");
    target.cvLoginPwd = Utils.castView(view, R.id.cv_login_password, "field 'cvLoginPwd'", CommonItemView.class);
    cvLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_app_password, "field 'cvAppPwd' and method 'onClick'");
    target.cvAppPwd = Utils.castView(view, R.id.cv_app_password, "field 'cvAppPwd'", CommonItemView.class);
    cvAppPwdView = view;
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
    // Like the account, battery, alarm, dash line and title views, this container is bound without
    // a click handler.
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
    target.sivUuid = Utils.findRequiredViewAsType(source, R.id.siv_uuid, "field 'sivUuid'", SettingItemView.class);
    view = Utils.findRequiredView(source, R.id.siv_beep, "field 'sivBeep' and method 'onClick'");
    target.sivBeep = Utils.castView(view, R.id.siv_beep, "field 'sivBeep'", SettingItemView.class);
    sivBeepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_enter_debug, "field 'sivEnterDebug' and method 'onClick'");
    target.sivEnterDebug = Utils.castView(view, R.id.siv_enter_debug, "field 'sivEnterDebug'", SettingItemView.class);
    sivEnterDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_quit_debug, "field 'sivQuitDebug' and method 'onClick'");
    target.sivQuitDebug = Utils.castView(view, R.id.siv_quit_debug, "field 'sivQuitDebug'", SettingItemView.class);
    sivQuitDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // About and exit have handlers but no activity field, so the kept view is the only reference
    // this class holds to them.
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

  /**
   * Runs only once: the target is read and nulled before anything else, so a repeat call fails at
   * the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field bound in the constructor is reset to null, so the activity holds no view
    // from this binding afterwards.
    target.tvAccount = null;
    target.tvVerify = null;
    target.cvBattery = null;
    target.cvAlarm = null;
    target.cvFirmware = null;
    target.cbCentigrade = null;
    target.cbFahrenheit = null;
    target.ivDashLine = null;
    target.tvHelpTranslate = null;
    target.cvLoginPwd = null;
    target.cvAppPwd = null;
    target.tvBindTitle = null;
    target.tvWechatBind = null;
    target.tvQqBind = null;
    target.llThird = null;
    target.tvUnbind = null;
    target.sivUuid = null;
    target.sivBeep = null;
    target.sivEnterDebug = null;
    target.sivQuitDebug = null;

    // Listeners are detached through the kept views, because the activity fields were cleared just
    // above.
    tvVerifyView.setOnClickListener(null);
    tvVerifyView = null;
    cvFirmwareView.setOnClickListener(null);
    cvFirmwareView = null;
    cbCentigradeView.setOnClickListener(null);
    cbCentigradeView = null;
    cbFahrenheitView.setOnClickListener(null);
    cbFahrenheitView = null;
    // The feedback view never had an activity field, so this kept reference is the only way to
    // remove its listener.
    tvFeedbackTranslateView.setOnClickListener(null);
    tvFeedbackTranslateView = null;
    tvHelpTranslateView.setOnClickListener(null);
    tvHelpTranslateView = null;
    cvLoginPwdView.setOnClickListener(null);
    cvLoginPwdView = null;
    cvAppPwdView.setOnClickListener(null);
    cvAppPwdView = null;
    tvWechatBindView.setOnClickListener(null);
    tvWechatBindView = null;
    tvQqBindView.setOnClickListener(null);
    tvQqBindView = null;
    tvUnbindView.setOnClickListener(null);
    tvUnbindView = null;
    sivBeepView.setOnClickListener(null);
    sivBeepView = null;
    sivEnterDebugView.setOnClickListener(null);
    sivEnterDebugView = null;
    sivQuitDebugView.setOnClickListener(null);
    sivQuitDebugView = null;
    // About and exit are released the same way, since they were also bound without activity
    // fields.
    cvAboutView.setOnClickListener(null);
    cvAboutView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
  }
}
