/*
 * Fills HomeInLhDataActivity's list and empty views by id, wires the iv_right click to takeRecord,
 * and undoes both in unbind.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class HomeInLhDataActivity_ViewBinding implements Unbinder {
  private HomeInLhDataActivity target;

  /**
   * Holds the clicked view so that unbind can remove its listener.
   */
  private View view2131296768;

  @UiThread
  public HomeInLhDataActivity_ViewBinding(HomeInLhDataActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeInLhDataActivity_ViewBinding(HomeInLhDataActivity target, View source) {
    this.target = target;

    target.rvLhTest = Utils.findRequiredViewAsType(source, R.id.rv_lh_test, "field 'rvLhTest'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'takeRecord'");
    view2131296768 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling takeRecord.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInLhDataActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLhTest = null;
    target.llEmpty = null;

    view2131296768.setOnClickListener(null);
    view2131296768 = null;
  }
}
