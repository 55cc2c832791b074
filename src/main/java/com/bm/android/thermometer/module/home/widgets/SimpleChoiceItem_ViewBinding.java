/*
 * Binds the choice icon, choice text and selected marker of a SimpleChoiceItem from its root view,
 * and releases them on unbind.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SimpleChoiceItem (ButterKnife, looked up by reflection as SimpleChoiceItem_ViewBinding).
 */
public class SimpleChoiceItem_ViewBinding implements Unbinder {
  private SimpleChoiceItem target;

  @UiThread
  public SimpleChoiceItem_ViewBinding(final SimpleChoiceItem target, View source) {
    this.target = target;

    // Lookups run in order, so if iv_choice or tv_choice fails, the fields after it stay
    // unassigned on the target.
    target.ivChoice = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'ivChoice'", ImageView.class);
    target.tvChoice = Utils.findRequiredViewAsType(source, R.id.tv_choice, "field 'tvChoice'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleChoiceItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the first unbind gets past this point; any later call throws.
    this.target = null;

    target.ivChoice = null;
    target.tvChoice = null;
    target.ivSelected = null;
  }
}
