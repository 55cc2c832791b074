/*
 * Finds the icon, title and content views of a NewSingleRecordView under source and stores them in
 * its fields; unbind undoes that.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of NewSingleRecordView (ButterKnife, looked up by reflection as NewSingleRecordView_ViewBinding).
 */
public class NewSingleRecordView_ViewBinding implements Unbinder {
  private NewSingleRecordView target;

  @UiThread
  public NewSingleRecordView_ViewBinding(final NewSingleRecordView target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_content must be a TextView, like tv_title, or construction throws.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSingleRecordView target = this.target;
    // target is read into a local, checked and then cleared, so the field nulling below still
    // reaches the item while any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
