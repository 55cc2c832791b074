/*
 * Connects CompleteInfoActivity's annotated fields and click handlers to views found under a
 * source view. Each clickable view gets a DebouncingOnClickListener that forwards to the matching
 * activity method. The view is also kept in a field so unbind can detach its listener. unbind
 * clears the activity fields and listeners, and a second call throws.
 */
package com.bm.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private CompleteInfoActivity target;

  private View view2131297537;

  private View view2131297575;

  private View view2131297577;

  private View view2131296419;

  private View view2131296772;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target) {
    // Binding from the activity alone searches its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, so the
    // layout must contain every bound view.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.groupLatestPeriodTime = Utils.findRequiredViewAsType(source, R.id.ll_latest_period_time, "field 'groupLatestPeriodTime'", ViewGroup.class);
    // The view is looked up once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_latest_period_time, "field 'tvLatestPeriodTime' and method 'clickLatestPeriodTime'");
    target.tvLatestPeriodTime = Utils.castView(view, R.id.tv_latest_period_time, "field 'tvLatestPeriodTime'", TextView.class);
    view2131297537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLatestPeriodTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_days, "field 'tvPeriodDays' and method 'clickPeriodDays'");
    target.tvPeriodDays = Utils.castView(view, R.id.tv_period_days, "field 'tvPeriodDays'", TextView.class);
    view2131297575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPeriodDays();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_period_length, "field 'tvPeriodLength' and method 'clickPeriodLength'");
    target.tvPeriodLength = Utils.castView(view, R.id.tv_period_length, "field 'tvPeriodLength'", TextView.class);
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPeriodLength();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'clickEnterHome'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnterHome();
      }
    });
    // iv_back is bound only for its click method and has no activity field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfoActivity target = this.target;
    // Guards against a second unbind, after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.groupLatestPeriodTime = null;
    target.tvLatestPeriodTime = null;
    target.tvPeriodDays = null;
    target.tvPeriodLength = null;
    target.btnNext = null;

    // Listeners are removed before the references are dropped, so a retained view no longer calls
    // into the activity.
    view2131297537.setOnClickListener(null);
    view2131297537 = null;
    view2131297575.setOnClickListener(null);
    view2131297575 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
  }
}
