/*
 * Binds CalendarEditView's child views to its fields and wires the close and choose buttons to the
 * view's close and choose methods. The click listeners are debouncing, so quick repeat clicks are
 * dropped. The view is its own search root, and unbind nulls every field and detaches both
 * listeners.
 */
package com.bm.android.thermometer.module.calendar.monthview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class CalendarEditView_ViewBinding implements Unbinder {
  private CalendarEditView target;

  /**
   * Kept so that unbind can still detach the listener after target's fields are cleared.
   */
  private View closeBtnView;

  private View chooseBtnView;

  @UiThread
  public CalendarEditView_ViewBinding(CalendarEditView target) {
    // The view itself is the search root, so every id must be inside its own hierarchy.
    this(target, target);
  }

  @UiThread
  public CalendarEditView_ViewBinding(final CalendarEditView target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.months, "field 'recyclerView'", RecyclerView.class);
    target.weekTitleBar = Utils.findRequiredView(source, R.id.week_title_bar, "field 'weekTitleBar'");
    target.tvSelectYear = Utils.findRequiredViewAsType(source, R.id.select_year, "field 'tvSelectYear'", TextView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    // The found view fills the field and the tracking reference and gets the click listener.
    // findRequiredView throws if btn_close is absent.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'close'");
    target.closeBtn = view;
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choose, "field 'chooseBtn' and method 'choose'");
    target.chooseBtn = view;
    chooseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choose();
      }
    });
    target.rlHint = Utils.findRequiredView(source, R.id.rl_hint, "field 'rlHint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEditView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.weekTitleBar = null;
    target.tvSelectYear = null;
    target.titleBar = null;
    target.closeBtn = null;
    target.chooseBtn = null;
    target.rlHint = null;

    // Removing the listeners means the buttons stop holding the anonymous listeners, which
    // reference target.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    chooseBtnView.setOnClickListener(null);
    chooseBtnView = null;
  }
}
