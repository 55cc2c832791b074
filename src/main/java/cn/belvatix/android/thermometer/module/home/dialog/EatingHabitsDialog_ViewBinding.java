/*
 * Connects the eating-habits dialog's three choice rows to its click handler and to its row array.
 * For each row, the constructor looks up the view in the source layout and gives it a debouncing
 * click listener that passes the tapped view to chooseEating. It then looks up the same three rows
 * again, casts each to SimpleChoiceItem and collects them into target.habitViews. unbind may run
 * only once: it clears the array and all three listeners, and a second call throws
 * IllegalStateException.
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

public class EatingHabitsDialog_ViewBinding implements Unbinder {
  private EatingHabitsDialog target;

  private View view2131296474;

  private View view2131296469;

  private View view2131296472;

  @UiThread
  public EatingHabitsDialog_ViewBinding(final EatingHabitsDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the quoted string only names the
    // member in that error message.
    view = Utils.findRequiredView(source, R.id.choice_fruit, "method 'chooseEating'");
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_drink_water, "method 'chooseEating'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_folic_acid, "method 'chooseEating'");
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEating(p0);
      }
    });
    // The argument order fixes each row's index in habitViews: fruit is 0, drink water is 1, folic
    // acid is 2. Each cast fails at bind time if a row is not a SimpleChoiceItem.
    target.habitViews = Utils.arrayOf(Utils.<SimpleChoiceItem>findRequiredViewAsType(source, R.id.choice_fruit, "field 'habitViews'", SimpleChoiceItem.class), Utils.<SimpleChoiceItem>findRequiredViewAsType(source, R.id.choice_drink_water, "field 'habitViews'", SimpleChoiceItem.class), Utils.<SimpleChoiceItem>findRequiredViewAsType(source, R.id.choice_folic_acid, "field 'habitViews'", SimpleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    EatingHabitsDialog target = this.target;
    // Clearing target before anything else marks the binding as used, so a repeated unbind fails
    // right away instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.habitViews = null;

    // Removing the listeners stops debounced clicks from reaching chooseEating once the dialog's
    // array has been cleared.
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
  }
}
