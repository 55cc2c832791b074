/*
 * Connects a BelvatixBarGroup to its chart view. Construction looks up R.id.analysis in the source
 * view and stores it in the target's analysis field, and unbind clears that field and the target
 * reference.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.recentinfo.barchart.AnalysisRateChart;

public class BelvatixBarGroup_ViewBinding implements Unbinder {
  private BelvatixBarGroup target;

  @UiThread
  public BelvatixBarGroup_ViewBinding(BelvatixBarGroup target) {
    // Uses the group itself as the view to search.
    this(target, target);
  }

  @UiThread
  public BelvatixBarGroup_ViewBinding(BelvatixBarGroup target, View source) {
    this.target = target;

    target.analysis = Utils.findRequiredViewAsType(source, R.id.analysis, "field 'analysis'", AnalysisRateChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BelvatixBarGroup target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.analysis = null;
  }
}
