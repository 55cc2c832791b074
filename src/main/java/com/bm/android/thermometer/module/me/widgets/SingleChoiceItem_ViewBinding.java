/*
 * Fills SingleChoiceItem's check box, title and two line views from its own view tree and binds no
 * listeners. unbind nulls the four fields and may run only once.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.CheckBox;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SingleChoiceItem (ButterKnife, looked up by reflection as SingleChoiceItem_ViewBinding).
 */
public class SingleChoiceItem_ViewBinding implements Unbinder {
  private SingleChoiceItem target;

  @UiThread
  public SingleChoiceItem_ViewBinding(final SingleChoiceItem target, View source) {
    this.target = target;

    // The id is "checkbox" while the field is checkBox. The quoted name in a lookup failure is the
    // field's.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBottomLine = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line, "field 'tvBottomLine'", TextView.class);
    target.tvTopLine = Utils.findRequiredViewAsType(source, R.id.tv_top_line, "field 'tvTopLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChoiceItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws because target is already null here.
    this.target = null;

    target.checkBox = null;
    target.tvTitle = null;
    target.tvBottomLine = null;
    target.tvTopLine = null;
  }
}
