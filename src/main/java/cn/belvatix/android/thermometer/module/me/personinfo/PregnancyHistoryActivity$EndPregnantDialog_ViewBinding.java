/*
 * Connects the end-pregnancy dialog's fields and click handlers to views found under a given root
 * view, and releases them again on unbind. The constructor looks up the tip text view and wires
 * four choice views so that each click calls chooseTarget with the clicked view. It then fills
 * choiceItems in the order pregnancy, contraception, period manager, early-pregnancy monitor. The
 * views that carry listeners are kept in fields so unbind can detach them, and unbind may run only
 * once.
 */
package cn.belvatix.android.thermometer.module.me.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;

public class PregnancyHistoryActivity$EndPregnantDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private PregnancyHistoryActivity.EndPregnantDialog target;

  /**
   * Holds the choice_contraception view so unbind can remove its click listener.
   */
  private View view2131296467;

  private View view2131296477;

  private View view2131296478;

  private View view2131296476;

  @UiThread
  public PregnancyHistoryActivity$EndPregnantDialog_ViewBinding(
      final PregnancyHistoryActivity.EndPregnantDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has another type; the quoted string
    // names the field in that error message.
    target.tvEndPregnant = Utils.findRequiredViewAsType(source, R.id.tv_end_pregnant, "field 'tvEndPregnant'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice_contraception, "method 'chooseTarget'");
    view2131296467 = view;
    // The debouncing listener filters rapid repeated taps before they reach chooseTarget.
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
    // The order here must match userTypes in EndPregnantDialog, because initUsageTarget tags item
    // i with userTypes[i]: item 0 (choice_pregnancy) gets CONCEPTION and item 3 (early-pregnancy
    // monitor) gets PREGNANCY_DETECTION.
    target.choiceItems = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.choice_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_contraception, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_period_manager, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_monitor_early_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PregnancyHistoryActivity.EndPregnantDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEndPregnant = null;
    target.choiceItems = null;

    // Removing each listener drops the anonymous listener's reference to the dialog.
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
