/*
 * Connects a UsageTargetDialog to its inflated layout. The constructor looks up four choice views
 * under the given root and sends a debounced click on each one to the dialog's chooseTarget,
 * passing the clicked view. It then fills the dialog's choiceItems array from the same four ids.
 * unbind later detaches those listeners and clears the references, and it can run only once.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;

public class UsageTargetDialog_ViewBinding implements Unbinder {
  /**
   * The dialog that receives the clicks and the array. It is set to null by unbind, and that null
   * is how a second unbind call is detected.
   */
  private UsageTargetDialog target;

  private View view2131296467;

  private View view2131296477;

  private View view2131296478;

  private View view2131296476;

  @UiThread
  public UsageTargetDialog_ViewBinding(final UsageTargetDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is not in the layout. A layout
    // missing any of the four choices therefore fails here instead of being partly wired.
    view = Utils.findRequiredView(source, R.id.choice_contraception, "method 'chooseTarget'");
    view2131296467 = view;
    // The debouncing listener ignores a repeat click that arrives before the next frame. A quick
    // double tap therefore does not call chooseTarget twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_period_manager, "method 'chooseTarget'");
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_pregnancy, "method 'chooseTarget'");
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_monitor_early_pregnancy, "method 'chooseTarget'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    // Indices into choiceItems follow this order, not the order in which the listeners were
    // attached above. Index 0 is the pregnancy choice, 1 is contraception, 2 is the period manager
    // and 3 is the early-pregnancy monitor.
    target.choiceItems = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.choice_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_contraception, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_period_manager, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_monitor_early_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    UsageTargetDialog target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choiceItems = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the dialog.
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
