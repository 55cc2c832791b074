/*
 * Wires HomeInTestPaperActivity's views to its fields and its right-icon click to takeRecord, and
 * undoes all of that on unbind. The one-argument constructor looks views up from the window's
 * decor view, while the two-argument one accepts any root. Every lookup is required, so a layout
 * missing one of these ids fails at bind time instead of leaving a null field.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class HomeInTestPaperActivity_ViewBinding implements Unbinder {
  private HomeInTestPaperActivity target;

  private View ivRightView;

  @UiThread
  public HomeInTestPaperActivity_ViewBinding(HomeInTestPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeInTestPaperActivity_ViewBinding(final HomeInTestPaperActivity target, View source) {
    this.target = target;

    target.rvLhTest = Utils.findRequiredViewAsType(source, R.id.rv_lh_test, "field 'rvLhTest'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'takeRecord'");
    ivRightView = view;
    // The debouncing listener ignores rapid repeated taps, so a burst of taps opens a single
    // chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInTestPaperActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLhTest = null;
    target.llEmpty = null;
    target.titleBar = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
