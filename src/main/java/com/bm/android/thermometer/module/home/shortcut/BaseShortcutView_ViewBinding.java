/*
 * Fills the ivIcon and tvName fields of a BaseShortcutView from its root view, and clears them on
 * unbind.
 */
package com.bm.android.thermometer.module.home.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of BaseShortcutView (ButterKnife, looked up by reflection as BaseShortcutView_ViewBinding).
 */
public class BaseShortcutView_ViewBinding implements Unbinder {
  private BaseShortcutView target;

  @UiThread
  public BaseShortcutView_ViewBinding(final BaseShortcutView target, View source) {
    this.target = target;

    // Both views are required: a missing id, or a view of another class, fails here before the
    // target ever uses the fields.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the fields can still be cleared after this.target is set to null.
    BaseShortcutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
