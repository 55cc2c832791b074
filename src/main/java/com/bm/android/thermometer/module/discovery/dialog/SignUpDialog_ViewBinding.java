/*
 * Connects SignUpDialog to its layout. The constructor fills the title and the two tip text fields
 * from the source view, failing if any id is missing or is not a TextView. unbind() sets them back
 * to null once, and a second call throws.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SignUpDialog (ButterKnife, looked up by reflection as SignUpDialog_ViewBinding).
 */
public class SignUpDialog_ViewBinding implements Unbinder {
  private SignUpDialog target;

  @UiThread
  public SignUpDialog_ViewBinding(final SignUpDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent, even though the fields are nulled
    // afterwards.
    this.target = null;

    target.tvTitle = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
  }
}
