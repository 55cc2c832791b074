/*
 * Binds the seven language rows of a SwitchLanguageView into its languageChoices array, in the
 * order zh, en, de, tr, es, fr, it, and clears that array on unbind.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class SwitchLanguageView_ViewBinding implements Unbinder {
  private SwitchLanguageView target;

  @UiThread
  public SwitchLanguageView_ViewBinding(SwitchLanguageView target) {
    // Uses the view itself as the root in which to search for the child rows.
    this(target, target);
  }

  @UiThread
  public SwitchLanguageView_ViewBinding(SwitchLanguageView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a SingleChoiceItem; the
    // field-name string goes into that error message.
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
    SwitchLanguageView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageChoices = null;
  }
}
