/*
 * Connects a PeriodStartEndItem to its layout: the constructor looks up the title, select button
 * and bottom divider in a source view and stores them in the item's fields. It also routes
 * debounced clicks on the button to clickSelect. unbind later clears those fields and the click
 * listener. unbind can succeed only once, because it nulls the target and a second call finds it
 * empty and throws.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SelectButton;

public class PeriodStartEndItem_ViewBinding implements Unbinder {
  private PeriodStartEndItem target;

  private View btnSelectView;

  @UiThread
  public PeriodStartEndItem_ViewBinding(PeriodStartEndItem target) {
    // The item itself is the source view, so the lookups search the item's own inflated hierarchy.
    this(target, target);
  }

  @UiThread
  public PeriodStartEndItem_ViewBinding(final PeriodStartEndItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'clickSelect'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", SelectButton.class);
    // The button view is kept separately so unbind can still detach its listener after the item's
    // field is nulled.
    btnSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodStartEndItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what marks the binding as used, so a repeated unbind hits the
    // check above.
    this.target = null;

    target.tvTitle = null;
    target.btnSelect = null;
    target.dividerBottom = null;

    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
  }
}
