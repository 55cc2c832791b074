/*
 * Looks up AnalysisExpandedItem's month text and expand icon in the source view, and makes taps on
 * the ll container and on the month text both call its onClick. unbind clears the fields and both
 * listeners, and it may run only once.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of AnalysisExpandedItem (ButterKnife, looked up by reflection as AnalysisExpandedItem_ViewBinding).
 */
public class AnalysisExpandedItem_ViewBinding implements Unbinder {
  private AnalysisExpandedItem target;

  private View view_ll;

  private View view_tv_time_month;

  @UiThread
  public AnalysisExpandedItem_ViewBinding(final AnalysisExpandedItem target, View source) {
    this.target = target;

    View view;
    target.tvTimeMonth = Utils.findRequiredViewAsType(source, R.id.tv_time_month, "field 'tvTimeMonth'", TextView.class);
    target.ivExpanded = Utils.findRequiredViewAsType(source, R.id.iv_expanded, "field 'ivExpanded'", ImageView.class);
    // onClick takes no view, so a tap on ll and a tap on the month text do exactly the same thing.
    view = Utils.findRequiredView(source, R.id.ll, "method 'onClick'");
    view_ll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The month text is looked up twice, once above as a field and once here for its listener;
    // both refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_time_month, "method 'onClick'");
    view_tv_time_month = view;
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
    AnalysisExpandedItem target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeMonth = null;
    target.ivExpanded = null;
    // Each listener is removed before its view reference is dropped, so those views no longer call
    // into the item.
    view_ll.setOnClickListener(null);
    view_ll = null;
    view_tv_time_month.setOnClickListener(null);
    view_tv_time_month = null;
  }
}
