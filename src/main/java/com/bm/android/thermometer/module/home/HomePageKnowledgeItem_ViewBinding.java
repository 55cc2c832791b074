/*
 * Binds the five views of a knowledge item from its root view: a title, two counters, an icon and
 * a divider. Unbind nulls all five so the item no longer holds them.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of HomePageKnowledgeItem (ButterKnife, looked up by reflection as HomePageKnowledgeItem_ViewBinding).
 */
public class HomePageKnowledgeItem_ViewBinding implements Unbinder {
  private HomePageKnowledgeItem target;

  @UiThread
  public HomePageKnowledgeItem_ViewBinding(final HomePageKnowledgeItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvViewNum = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tvViewNum'", TextView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // tvDivider is bound as a TextView, so the view at tv_divider must be a TextView or a subclass
    // of it, or the typed lookup throws.
    target.tvDivider = Utils.findRequiredViewAsType(source, R.id.tv_divider, "field 'tvDivider'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageKnowledgeItem target = this.target;
    // Guards against a second unbind. The local copy lets the fields be cleared after this.target
    // has been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvViewNum = null;
    target.tvPraiseNum = null;
    target.ivIcon = null;
    target.tvDivider = null;
  }
}
