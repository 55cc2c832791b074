/*
 * Fills CommonMainItemVIew's title and right-hand text from its own view tree and binds no
 * listeners. unbind nulls both and may run only once.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of CommonMainItemVIew (ButterKnife, looked up by reflection as CommonMainItemVIew_ViewBinding).
 */
public class CommonMainItemVIew_ViewBinding implements Unbinder {
  private CommonMainItemVIew target;

  @UiThread
  public CommonMainItemVIew_ViewBinding(final CommonMainItemVIew target, View source) {
    this.target = target;

    // Throws IllegalStateException if tv_title is missing or is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMainItemVIew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call always fails here.
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
  }
}
