/*
 * Fills MineTopSubView's icon, title and number views from its own view tree and binds no
 * listeners. unbind nulls the three fields and may be called only once per binding.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of MineTopSubView (ButterKnife, looked up by reflection as MineTopSubView_ViewBinding).
 */
public class MineTopSubView_ViewBinding implements Unbinder {
  private MineTopSubView target;

  @UiThread
  public MineTopSubView_ViewBinding(final MineTopSubView target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is absent or its view has
    // another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTopSubView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A released binding is marked by the null target, which makes a repeated unbind throw.
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvNumber = null;
  }
}
