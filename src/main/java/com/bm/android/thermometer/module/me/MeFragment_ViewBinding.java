/*
 * Connects MeFragment to its layout. Fifteen fields are filled with typed, required lookups, and
 * thirteen views get a debounced click listener that passes the tapped view to the single
 * onClick(View), which must branch on it. Eight views are both a field and a click target
 * (iv_message, iv_setting, health profile, point, mall, wallet and both score rows), so each is
 * looked up twice. unbind clears every field, then detaches and forgets each listener view, and
 * may run only once.
 */
package com.bm.android.thermometer.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

/**
 * Binds the views and listeners of MeFragment (ButterKnife, looked up by reflection as MeFragment_ViewBinding).
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  /**
   * Each view_ field keeps one click target only so that unbind can remove its listener; none of
   * them is handed to MeFragment.
   */
  private View view_ll_name_target;

  private View view_iv_message;

  private View view_rl_avatar;

  private View view_iv_setting;

  private View view_civ_health_profile;

  private View view_civ_point;

  private View view_civ_mall;

  private View view_civ_wallet;

  private View view_cv_amazon_score;

  private View view_cv_app_score;

  private View view_civ_qa;

  private View view_civ_service;

  /**
   * The last click target, known here only by its numeric id; it feeds the same onClick as the
   * named targets.
   */
  private View view_2131296560;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // All field lookups run before any listener is set, so a missing id or a view of the wrong
    // class throws here and no click is ever wired.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.civHealthProfile = Utils.findRequiredViewAsType(source, R.id.civ_health_profile, "field 'civHealthProfile'", CommonItemView.class);
    target.civPoint = Utils.findRequiredViewAsType(source, R.id.civ_point, "field 'civPoint'", CommonItemView.class);
    target.civMall = Utils.findRequiredViewAsType(source, R.id.civ_mall, "field 'civMall'", CommonItemView.class);
    // llDevice and llEvaluate are typed only as ViewGroup, so any container class with these ids
    // passes the lookup.
    target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'llDevice'", ViewGroup.class);
    // cvDeviceAlarm and cvBattery are fields only; no click listener is set on them here.
    target.cvDeviceAlarm = Utils.findRequiredViewAsType(source, R.id.cv_device_alarm, "field 'cvDeviceAlarm'", CommonItemView.class);
    target.cvBattery = Utils.findRequiredViewAsType(source, R.id.cv_battery, "field 'cvBattery'", CommonItemView.class);
    target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_evaluate, "field 'llEvaluate'", ViewGroup.class);
    target.cvAppScore = Utils.findRequiredViewAsType(source, R.id.cv_app_score, "field 'cvAppScore'", CommonItemView.class);
    target.cvAmazonScore = Utils.findRequiredViewAsType(source, R.id.cv_amazon_score, "field 'cvAmazonScore'", CommonItemView.class);
    target.civWallet = Utils.findRequiredViewAsType(source, R.id.civ_wallet, "field 'civWallet'", CommonItemView.class);
    // Click targets are fetched again as plain Views. For iv_message and the other targets that
    // are also fields, this returns the same view found above.
    view = Utils.findRequiredView(source, R.id.ll_name_target, "method 'onClick'");
    view_ll_name_target = view;
    // Every listener passes the tapped view p0 on, so MeFragment.onClick must tell the targets
    // apart by that view or its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    view_iv_message = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tap is set on rl_avatar, not iv_avatar, so ivAvatar itself is not a click target here.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    view_rl_avatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    view_iv_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_health_profile, "method 'onClick'");
    view_civ_health_profile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_point, "method 'onClick'");
    view_civ_point = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_mall, "method 'onClick'");
    view_civ_mall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_wallet, "method 'onClick'");
    view_civ_wallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both score rows share onClick with the other targets; only p0 tells which row was tapped.
    view = Utils.findRequiredView(source, R.id.cv_amazon_score, "method 'onClick'");
    view_cv_amazon_score = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_app_score, "method 'onClick'");
    view_cv_app_score = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_qa, "method 'onClick'");
    view_civ_qa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_service, "method 'onClick'");
    view_civ_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found by numeric id, yet still required: if the inflated layout lacks it, binding throws
    // like it does for the named ids.
    view = Utils.findRequiredView(source, 2131296560, "method 'onClick'");
    view_2131296560 = view;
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
    MeFragment target = this.target;
    // A repeat unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on MeFragment must not read any of these fields until it is bound again.
    target.ivAvatar = null;
    target.ivMessage = null;
    target.ivSetting = null;
    target.tvName = null;
    target.tvTarget = null;
    target.civHealthProfile = null;
    target.civPoint = null;
    target.civMall = null;
    target.llDevice = null;
    target.cvDeviceAlarm = null;
    target.cvBattery = null;
    target.llEvaluate = null;
    target.cvAppScore = null;
    target.cvAmazonScore = null;
    target.civWallet = null;
    // Removing each listener also drops the anonymous class's captured reference to target.
    view_ll_name_target.setOnClickListener(null);
    view_ll_name_target = null;
    view_iv_message.setOnClickListener(null);
    view_iv_message = null;
    view_rl_avatar.setOnClickListener(null);
    view_rl_avatar = null;
    view_iv_setting.setOnClickListener(null);
    view_iv_setting = null;
    view_civ_health_profile.setOnClickListener(null);
    view_civ_health_profile = null;
    view_civ_point.setOnClickListener(null);
    view_civ_point = null;
    view_civ_mall.setOnClickListener(null);
    view_civ_mall = null;
    view_civ_wallet.setOnClickListener(null);
    view_civ_wallet = null;
    view_cv_amazon_score.setOnClickListener(null);
    view_cv_amazon_score = null;
    view_cv_app_score.setOnClickListener(null);
    view_cv_app_score = null;
    view_civ_qa.setOnClickListener(null);
    view_civ_qa = null;
    view_civ_service.setOnClickListener(null);
    view_civ_service = null;
    // The numeric-id view is released the same way as the named ones.
    view_2131296560.setOnClickListener(null);
    view_2131296560 = null;
  }
}
