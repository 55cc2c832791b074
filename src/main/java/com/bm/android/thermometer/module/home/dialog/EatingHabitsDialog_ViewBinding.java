/*
 * Binds three choice views in a dialog's layout to that dialog. Each view gets a debouncing click
 * listener that forwards the tapped view to chooseEating. The same three views, looked up again as
 * SimpleChoiceItem, fill the target's habitViews array. The constructor does every lookup and
 * throws if a view is missing or has the wrong type. unbind reverses the binding once, clearing
 * the array and the listeners.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SimpleChoiceItem;

public class EatingHabitsDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, which is how a second unbind call is
   * detected and rejected.
   */
  private EatingHabitsDialog target;

  /**
   * Kept only so unbind can detach the listener, since these views are not exposed on the target.
   */
  private View fruitView;

  private View drinkWaterView;

  private View folicAcidView;

  @UiThread
  public EatingHabitsDialog_ViewBinding(final EatingHabitsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choice_fruit, "method 'chooseEating'");
    fruitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_drink_water, "method 'chooseEating'");
    drinkWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_folic_acid, "method 'chooseEating'");
    folicAcidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEating(p0);
      }
    });
    // The argument order fixes the array indexes: 0 is fruit, 1 is drink water and 2 is folic
    // acid, matching the views wired for clicks above.
    target.habitViews = Utils.arrayOf(
        Utils.<SimpleChoiceItem>findRequiredViewAsType(source, R.id.choice_fruit, "field 'habitViews'", SimpleChoiceItem.class), 
        Utils.<SimpleChoiceItem>findRequiredViewAsType(source, R.id.choice_drink_water, "field 'habitViews'", SimpleChoiceItem.class), 
        Utils.<SimpleChoiceItem>findRequiredViewAsType(source, R.id.choice_folic_acid, "field 'habitViews'", SimpleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    EatingHabitsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before touching the views, so any later unbind call fails on the check above instead
    // of running twice.
    this.target = null;

    target.habitViews = null;

    fruitView.setOnClickListener(null);
    fruitView = null;
    drinkWaterView.setOnClickListener(null);
    drinkWaterView = null;
    folicAcidView.setOnClickListener(null);
    folicAcidView = null;
  }
}
