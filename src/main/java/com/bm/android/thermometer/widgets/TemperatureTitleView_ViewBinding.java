/*
 * Connects TemperatureTitleView's annotated fields and click handler to the views found in its
 * inflated layout, and undoes that on unbind. The constructor looks up each required view by id.
 * The month text and the title row each get a listener that forwards to the same onClick. unbind
 * nulls the fields, detaches the listeners and can succeed only once.
 */
package com.bm.android.thermometer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class TemperatureTitleView_ViewBinding implements Unbinder {
  private TemperatureTitleView target;

  /**
   * These references are kept only so that unbind can detach the listeners it set.
   */
  private View tvTimeMonthView;

  private View rlTitleView;

  @UiThread
  public TemperatureTitleView_ViewBinding(TemperatureTitleView target) {
    // Using the view itself as the source searches its own hierarchy, which is where the title
    // layout was inflated.
    this(target, target);
  }

  @UiThread
  public TemperatureTitleView_ViewBinding(final TemperatureTitleView target, View source) {
    this.target = target;

    View view;
    target.ivExpanded = Utils.findRequiredViewAsType(source, R.id.iv_expanded, "field 'ivExpanded'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_time_month, "field 'tvTimeMonth' and method 'onClick'");
    target.tvTimeMonth = Utils.castView(view, R.id.tv_time_month, "field 'tvTimeMonth'", TextView.class);
    tvTimeMonthView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    view = Utils.findRequiredView(source, R.id.rl_title, "method 'onClick'");
    rlTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureTitleView target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpanded = null;
    target.tvTimeMonth = null;
    target.dividerBottom = null;

    tvTimeMonthView.setOnClickListener(null);
    tvTimeMonthView = null;
    rlTitleView.setOnClickListener(null);
    rlTitleView = null;
  }
}
