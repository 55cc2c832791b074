/*
 * Connects a PregnantRecordItem to its layout: the title, select button and top and bottom
 * dividers are found in a source view and stored in the item's fields. Debounced clicks on the
 * button are sent to select. unbind nulls those fields and removes the click listener. The
 * constructor must run first, and unbind works only once; a second call throws because the stored
 * target is already cleared.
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

public class PregnantRecordItem_ViewBinding implements Unbinder {
  private PregnantRecordItem target;

  private View btnSelectView;

  @UiThread
  public PregnantRecordItem_ViewBinding(PregnantRecordItem target) {
    // Using the item as its own source means all lookups search the hierarchy the item inflated
    // into itself.
    this(target, target);
  }

  @UiThread
  public PregnantRecordItem_ViewBinding(final PregnantRecordItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'select'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", SelectButton.class);
    // The button is kept here so unbind can remove its listener even after the item's btnSelect
    // field is cleared.
    btnSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
    target.dividerTop = Utils.findRequiredView(source, R.id.divider_top, "field 'dividerTop'");
    target.dividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnantRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing fields makes any later unbind call fail the check above.
    this.target = null;

    target.tvTitle = null;
    target.btnSelect = null;
    target.dividerTop = null;
    target.dividerBottom = null;

    btnSelectView.setOnClickListener(null);
    btnSelectView = null;
  }
}
