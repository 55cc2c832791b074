/*
 * Binds the history list's RecyclerView and its empty-state layout for IntellHistoryActivity, and
 * nulls both on unbind.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of IntellHistoryActivity (ButterKnife, looked up by reflection as IntellHistoryActivity_ViewBinding).
 */
public class IntellHistoryActivity_ViewBinding implements Unbinder {
  private IntellHistoryActivity target;

  @UiThread
  public IntellHistoryActivity_ViewBinding(final IntellHistoryActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    // The field ivEmpty receives the LinearLayout with id ll_empty, not an ImageView. Code that
    // shows or hides the empty state through ivEmpty acts on that whole layout.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'ivEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntellHistoryActivity target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivEmpty = null;
  }
}
