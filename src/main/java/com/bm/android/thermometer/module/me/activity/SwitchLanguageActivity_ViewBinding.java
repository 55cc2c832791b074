/*
 * Binds the seven language rows of SwitchLanguageActivity. Each one is found by id under a root
 * view, which defaults to the window's decor view, and the seven are stored in languageChoices in
 * the same order as the activity's BindViews list. unbind clears the array and throws if the
 * bindings were already cleared.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SingleChoiceItem;

public class SwitchLanguageActivity_ViewBinding implements Unbinder {
  private SwitchLanguageActivity target;

  @UiThread
  public SwitchLanguageActivity_ViewBinding(SwitchLanguageActivity target) {
    // Uses the activity's whole window as the search root, so all seven rows must be in its
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchLanguageActivity_ViewBinding(SwitchLanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a row is missing or not a SingleChoiceItem, so a layout
    // change breaks binding at once rather than later in initView.
    target.languageChoices = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.choice_zh, "field 'languageChoices'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_en, "field 'languageChoices'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_de, "field 'languageChoices'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_tr, "field 'languageChoices'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_es, "field 'languageChoices'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_fr, "field 'languageChoices'", SingleChoiceItem.class), 
        Utils.findRequiredViewAsType(source, R.id.choice_it, "field 'languageChoices'", SingleChoiceItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchLanguageActivity target = this.target;
    // A second unbind call throws because the target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the array reference lets the bound rows be released with the activity.
    target.languageChoices = null;
  }
}
