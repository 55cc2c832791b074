/*
 * Fills QAListActivity's title bar and list fields from the layout, and unbind() nulls them again.
 * No click handlers are attached, so there are no view references to release.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of QAListActivity (ButterKnife, looked up by reflection as QAListActivity_ViewBinding).
 */
public class QAListActivity_ViewBinding implements Unbinder {
  private QAListActivity target;

  @UiThread
  public QAListActivity_ViewBinding(final QAListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The RecyclerView is looked up under R.id.recycle. The lookup throws if that id is missing or
    // has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QAListActivity target = this.target;
    // A repeated unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
