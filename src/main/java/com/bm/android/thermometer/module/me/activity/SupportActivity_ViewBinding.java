/*
 * Attaches SupportActivity's five contact rows. Each row is bound to a field and also gets a click
 * handler, and all five handlers call the same click(View) method with the tapped row. click must
 * therefore work out which contact was chosen from that view. unbind() clears the fields, detaches
 * all five listeners and drops the activity, and it throws if called twice.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

/**
 * Binds the views and listeners of SupportActivity (ButterKnife, looked up by reflection as SupportActivity_ViewBinding).
 */
public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  /**
   * The five view_ references below mirror the five row fields and exist only so unbind can remove
   * the listeners.
   */
  private View view_cv_qq;

  private View view_cv_weixin;

  private View view_cv_online_service;

  private View view_cv_service;

  private View view_cv_email;

  @UiThread
  public SupportActivity_ViewBinding(final SupportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or is not a CommonItemView, so all five rows must be
    // present in the layout.
    target.cvOnlineService = Utils.findRequiredViewAsType(source, R.id.cv_online_service, "field 'cvOnlineService'", CommonItemView.class);
    target.cvService = Utils.findRequiredViewAsType(source, R.id.cv_service, "field 'cvService'", CommonItemView.class);
    target.cvWeixin = Utils.findRequiredViewAsType(source, R.id.cv_weixin, "field 'cvWeixin'", CommonItemView.class);
    target.cvEmail = Utils.findRequiredViewAsType(source, R.id.cv_email, "field 'cvEmail'", CommonItemView.class);
    target.cvQQ = Utils.findRequiredViewAsType(source, R.id.cv_qq, "field 'cvQQ'", CommonItemView.class);
    // Listeners are attached in a different order from the field lookups, which has no effect
    // because each one targets its own id.
    view = Utils.findRequiredView(source, R.id.cv_qq, "method 'click'");
    view_cv_qq = view;
    // Debouncing drops a click that comes while another debounced click is still being handled, so
    // a double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped row is passed through, and click depends on it to choose the action.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_weixin, "method 'click'");
    view_cv_weixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Same click method as the other rows, so the handling depends on the view passed in.
    view = Utils.findRequiredView(source, R.id.cv_online_service, "method 'click'");
    view_cv_online_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_service, "method 'click'");
    view_cv_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_email, "method 'click'");
    view_cv_email = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportActivity target = this.target;
    // target is cleared just below, so only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvOnlineService = null;
    target.cvService = null;
    target.cvWeixin = null;
    target.cvEmail = null;
    target.cvQQ = null;
    // The listeners capture the activity, so every one is detached before its reference is
    // dropped.
    view_cv_qq.setOnClickListener(null);
    view_cv_qq = null;
    view_cv_weixin.setOnClickListener(null);
    view_cv_weixin = null;
    view_cv_online_service.setOnClickListener(null);
    view_cv_online_service = null;
    view_cv_service.setOnClickListener(null);
    view_cv_service = null;
    view_cv_email.setOnClickListener(null);
    view_cv_email = null;
  }
}
