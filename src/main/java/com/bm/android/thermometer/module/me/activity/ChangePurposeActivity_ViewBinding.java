/*
 * Connects ChangePurposeActivity's annotated fields and click methods to the views in its layout
 * and releases them again. The constructor looks up each required view, stores the button and the
 * four choice items in the activity, and puts a debouncing click listener on each one. Every view
 * with a listener is also held in a field here so that unbind can detach it. unbind must run once,
 * after the activity no longer needs its views.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;

public class ChangePurposeActivity_ViewBinding implements Unbinder {
  private ChangePurposeActivity target;

  private View view2131296441;

  private View view2131296500;

  private View view2131296489;

  private View view2131296499;

  private View view2131296498;

  @UiThread
  public ChangePurposeActivity_ViewBinding(ChangePurposeActivity target) {
    // With no explicit root, the window's decor view is searched for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePurposeActivity_ViewBinding(final ChangePurposeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the id is missing from the layout, so a layout change that
    // drops a view shows up when the screen is bound.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296441 = view;
    // A debouncing listener ignores rapid repeat taps, so one tap cannot start save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_pregnancy, "method 'chooseTarget'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_contraception, "method 'chooseTarget'");
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_period_manager, "method 'chooseTarget'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choice_monitor_early_pregnancy, "method 'chooseTarget'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTarget(p0);
      }
    });
    // The choice views are looked up again for the array, in the order initView pairs with
    // ChangePurposeHelper.PURPOSE.
    target.choiceItems = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.choice_pregnancy, "field 'choiceItems'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_contraception, "field 'choiceItems'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_period_manager, "field 'choiceItems'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_monitor_early_pregnancy, "field 'choiceItems'", SingleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePurposeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.choiceItems = null;

    // Each stored view loses its listener so the views no longer refer to the activity through it.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
  }
}
