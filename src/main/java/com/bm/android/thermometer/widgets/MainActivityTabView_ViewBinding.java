/*
 * Binds MainActivityTabView's icon and label fields to the views with ids iv_tab and tv_tab, and
 * fails at once if either view is missing or of the wrong type. unbind nulls both fields again.
 */
package com.bm.android.thermometer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

/**
 * ButterKnife binder for MainActivityTabView.
 */

public class MainActivityTabView_ViewBinding implements Unbinder {
  private MainActivityTabView target;

  @UiThread
  public MainActivityTabView_ViewBinding(MainActivityTabView target) {
    // The single-argument form uses the tab view itself as the root to search.
    this(target, target);
  }

  @UiThread
  public MainActivityTabView_ViewBinding(MainActivityTabView target, View source) {
    this.target = target;

    target.ivTab = Utils.findRequiredViewAsType(source, R.id.iv_tab, "field 'ivTab'", ImageView.class);
    target.tvTab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityTabView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTab = null;
    target.tvTab = null;
  }
}
