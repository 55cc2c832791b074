/*
 * Binds a SymptomItem's icon and label fields to the views with the matching ids in a source view.
 * When no other view is given, the item itself is the source. Unbind nulls those fields and fails
 * if it is called twice.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class SymptomItem_ViewBinding implements Unbinder {
  private SymptomItem target;

  @UiThread
  public SymptomItem_ViewBinding(SymptomItem target) {
    // The one-argument form looks the views up inside the item's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public SymptomItem_ViewBinding(SymptomItem target, View source) {
    this.target = target;

    target.ivSymptom = Utils.findRequiredViewAsType(source, R.id.iv_symptom_icon, "field 'ivSymptom'", ImageView.class);
    target.tvSymptom = Utils.findRequiredViewAsType(source, R.id.tv_symptom, "field 'tvSymptom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SymptomItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSymptom = null;
    target.tvSymptom = null;
  }
}
