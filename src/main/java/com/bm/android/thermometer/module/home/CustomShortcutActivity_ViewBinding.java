/*
 * Finds the two RecyclerViews and the divider view under a root view and stores them in the
 * shortcut activity's fields. Clicks on the feedback button go to onClick through a debouncing
 * listener, which drops a quick repeat click. unbind clears those fields, removes the click
 * listener, and throws if it is called a second time.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class CustomShortcutActivity_ViewBinding implements Unbinder {
  private CustomShortcutActivity target;

  /**
   * The feedback button has no activity field, so it is kept here for unbind to detach its
   * listener.
   */
  private View feedbackView;

  @UiThread
  public CustomShortcutActivity_ViewBinding(CustomShortcutActivity target) {
    // Uses the decor view as the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomShortcutActivity_ViewBinding(CustomShortcutActivity target, View source) {
    this.target = target;

    target.rvDrag = Utils.findRequiredViewAsType(source, R.id.rv_drag, "field 'rvDrag'", RecyclerView.class);
    target.rvFixed = Utils.findRequiredViewAsType(source, R.id.rv_fixed, "field 'rvFixed'", RecyclerView.class);
    // The divider is stored as a plain View with no cast, since only its visibility is changed.
    target.tvDivider = Utils.findRequiredView(source, R.id.tv_divider, "field 'tvDivider'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
    feedbackView = view;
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
    CustomShortcutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDrag = null;
    target.rvFixed = null;
    target.tvDivider = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
