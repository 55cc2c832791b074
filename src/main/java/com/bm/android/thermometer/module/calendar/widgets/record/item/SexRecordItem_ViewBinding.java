/*
 * Binds a SexRecordItem's ivIcon, tvTitle and llContent to the views with matching ids under
 * source; unbind sets them back to null.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SexRecordItem (ButterKnife, looked up by reflection as SexRecordItem_ViewBinding).
 */
public class SexRecordItem_ViewBinding implements Unbinder {
  private SexRecordItem target;

  @UiThread
  public SexRecordItem_ViewBinding(final SexRecordItem target, View source) {
    this.target = target;

    // The lookups run in field order; the first missing id stops construction.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // llContent is looked up at ll_real_content as a LinearLayout, and the lookup throws if the
    // view is not one.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_real_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexRecordItem target = this.target;
    // unbind works once: the null target left by the first call makes the next one throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.llContent = null;
  }
}
