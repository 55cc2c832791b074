/*
 * Binds the single tvTitle field of a HomeCategoryTitle and clears it on unbind.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of HomeCategoryTitle (ButterKnife, looked up by reflection as HomeCategoryTitle_ViewBinding).
 */
public class HomeCategoryTitle_ViewBinding implements Unbinder {
  private HomeCategoryTitle target;

  @UiThread
  public HomeCategoryTitle_ViewBinding(final HomeCategoryTitle target, View source) {
    this.target = target;

    // Fails at once if tv_title is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryTitle target = this.target;
    // unbind works only once; with target cleared, a second call throws above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
