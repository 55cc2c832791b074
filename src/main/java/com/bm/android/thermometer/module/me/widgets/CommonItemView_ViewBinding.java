/*
 * Fills CommonItemView's seven child views from its own view tree: two icons, title, subtitle,
 * right-hand image, and top and bottom line views. No listeners are bound here. unbind nulls all
 * seven and may run only once.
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
 * Binds the views and listeners of CommonItemView (ButterKnife, looked up by reflection as CommonItemView_ViewBinding).
 */
public class CommonItemView_ViewBinding implements Unbinder {
  private CommonItemView target;

  @UiThread
  public CommonItemView_ViewBinding(final CommonItemView target, View source) {
    this.target = target;

    // Every lookup is required. If the layout lacks any of these ids, construction stops with
    // IllegalStateException at that lookup, and the fields after it stay unset.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // The two line views are bound as TextView, so the layout must declare them as TextView or a
    // subclass.
    target.tvTopLine = Utils.findRequiredViewAsType(source, R.id.tv_top_line, "field 'tvTopLine'", TextView.class);
    target.tvBottomLine = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line, "field 'tvBottomLine'", TextView.class);
    target.ivSubIcon = Utils.findRequiredViewAsType(source, R.id.iv_sub_icon, "field 'ivSubIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as released, so a second unbind throws.
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivRight = null;
    target.tvTopLine = null;
    target.tvBottomLine = null;
    target.ivSubIcon = null;
  }
}
