/*
 * Connects SetUsageTargetActivity to its layout. The constructor looks up the enter-home button
 * and four choice items in the source view, stores them in the activity's fields, and attaches
 * click listeners that call enterHome or chooseTarget; unbind reverses this. Each view that gets a
 * listener is also kept in a field of its own, so unbind can detach the listener after the
 * activity's fields are cleared. Construction must follow setting the activity's content view,
 * since every lookup is required and fails otherwise.
 */
package cn.belvatix.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SimpleChoiceItem;

public class SetUsageTargetActivity_ViewBinding implements Unbinder {
  private SetUsageTargetActivity target;

  private View view2131296392;

  private View view2131296467;

  private View view2131296477;

  private View view2131296478;

  private View view2131296476;

  @UiThread
  public SetUsageTargetActivity_ViewBinding(SetUsageTargetActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUsageTargetActivity_ViewBinding(final SetUsageTargetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent; the quoted text only
    // names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_enter_home, "field 'btnEnterHome' and method 'enterHome'");
    target.btnEnterHome = Utils.castView(view, R.id.btn_enter_home, "field 'btnEnterHome'", Button.class);
    view2131296392 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls enterHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_contraception, "method 'chooseTarget'");
    view2131296467 = view;
    // All four choice items share chooseTarget and pass the clicked view, so the handler must tell
    // them apart by the view it receives.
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
    // Array order is pregnancy, contraception, period manager, then early pregnancy monitoring,
    // which differs from the order the listeners were attached; code that indexes choiceItems
    // depends on this order. Each item is the same view already found above.
    target.choiceItems = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.choice_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_contraception, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_period_manager, "field 'choiceItems'", SimpleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_monitor_early_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUsageTargetActivity target = this.target;
    // Because target is cleared first, a second unbind call fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEnterHome = null;
    target.choiceItems = null;

    // Removing the listeners stops these views from calling into the activity through the
    // anonymous listener classes.
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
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
