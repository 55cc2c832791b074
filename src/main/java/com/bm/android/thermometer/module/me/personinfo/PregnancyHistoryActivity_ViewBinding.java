/*
 * Connects PregnancyHistoryActivity's three annotated view fields to views found by id under a
 * root view, and nulls them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. A binding can be unbound only once.
 */
package com.bm.android.thermometer.module.me.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

/**
 * View binding for {@link PregnancyHistoryActivity}.
 */
public class PregnancyHistoryActivity_ViewBinding implements Unbinder {
  private PregnancyHistoryActivity target;

  @UiThread
  public PregnancyHistoryActivity_ViewBinding(PregnancyHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PregnancyHistoryActivity_ViewBinding(PregnancyHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and the
    // description string names the field in that error.
    target.llHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'llHistoryContent'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyHistoryActivity target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llHistoryContent = null;
    target.llHistory = null;
    target.llEmpty = null;
  }
}
