/*
 * Connects an OtherRecordItem to five views under source: the llTitle row, the icon, the title and
 * content texts and an OtherPicView, each through a typed required lookup. unbind nulls all five
 * once the target has been dropped.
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
import com.bm.android.thermometer.module.calendar.widgets.OtherPicView;

/**
 * Binds the views and listeners of OtherRecordItem (ButterKnife, looked up by reflection as OtherRecordItem_ViewBinding).
 */
public class OtherRecordItem_ViewBinding implements Unbinder {
  private OtherRecordItem target;

  @UiThread
  public OtherRecordItem_ViewBinding(final OtherRecordItem target, View source) {
    this.target = target;

    // ll_title is checked as a LinearLayout; any other view type there throws.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The lookup casts to the custom OtherPicView, so other_pic must hold that class or a subclass
    // of it.
    target.otherPicView = Utils.findRequiredViewAsType(source, R.id.other_pic, "field 'otherPicView'", OtherPicView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherRecordItem target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.otherPicView = null;
  }
}
