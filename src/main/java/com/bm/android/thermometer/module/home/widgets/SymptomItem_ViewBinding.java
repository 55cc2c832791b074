/*
 * Binds SymptomItem's icon and label fields by id from a source view and clears them again on
 * unbind. The one-argument constructor uses the item itself as the source, which is what
 * ButterKnife.bind(this) in SymptomItem leads to. unbind may run only once.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class SymptomItem_ViewBinding implements Unbinder {
  private SymptomItem target;

  @UiThread
  public SymptomItem_ViewBinding(SymptomItem target) {
    this(target, target);
  }

  @UiThread
  public SymptomItem_ViewBinding(SymptomItem target, View source) {
    this.target = target;

    // Binding fails with an exception when either id is missing from the source or has the wrong
    // view type.
    target.ivSymptom = Utils.findRequiredViewAsType(source, R.id.iv_symptom_icon, "field 'ivSymptom'", ImageView.class);
    target.tvSymptom = Utils.findRequiredViewAsType(source, R.id.tv_symptom, "field 'tvSymptom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SymptomItem target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSymptom = null;
    target.tvSymptom = null;
  }
}
