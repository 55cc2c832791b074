/*
 * Finds the title and the toggle button in the source view, stores them in PeriodStartEndItem, and
 * attaches a click listener that calls clickSelect. unbind clears the fields, removes that
 * listener from the saved button view, and can run only once.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.me.widgets.SelectButton;

public class PeriodStartEndItem_ViewBinding implements Unbinder {
  private PeriodStartEndItem target;

  /**
   * Keeps the button view so unbind can detach the listener after the field has been cleared.
   */
  private View view2131296420;

  @UiThread
  public PeriodStartEndItem_ViewBinding(PeriodStartEndItem target) {
    this(target, target);
  }

  @UiThread
  public PeriodStartEndItem_ViewBinding(final PeriodStartEndItem target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'clickSelect'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", SelectButton.class);
    view2131296420 = view;
    // A DebouncingOnClickListener ignores rapid repeat clicks, so one tap starts one toggle
    // animation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodStartEndItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnSelect = null;

    // Removing the listener stops clicks from reaching an item whose bindings have been cleared.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
