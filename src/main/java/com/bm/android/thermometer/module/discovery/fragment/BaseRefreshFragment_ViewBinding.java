/*
 * Connects BaseRefreshFragment to its layout. The constructor fills the load-more list, the
 * refresh layout and the empty-state group, image and text from the source view, and unbind()
 * nulls them again. Each lookup throws if the id is absent or of another type, so the layout must
 * hold all five views.
 */
package com.bm.android.thermometer.module.discovery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.discovery.widget.LoadMoreRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views and listeners of BaseRefreshFragment (ButterKnife, looked up by reflection as BaseRefreshFragment_ViewBinding).
 */
public class BaseRefreshFragment_ViewBinding implements Unbinder {
  private BaseRefreshFragment target;

  @UiThread
  public BaseRefreshFragment_ViewBinding(final BaseRefreshFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
    // The field named swipeRefreshLayout is bound to a SmartRefreshLayout found under
    // R.id.swipe_refresh_layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'groupEmpty'", LinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseRefreshFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind() fail at the check above.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.groupEmpty = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
  }
}
