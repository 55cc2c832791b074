/*
 * Connects an IntelligentInteractionItem to its message view and its three ViewStubs. Construction
 * looks up each id in the source view and stores the view in the target's field, failing if one is
 * missing or has another type. unbind sets the four fields and the target reference to null.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class IntelligentInteractionItem_ViewBinding implements Unbinder {
  private IntelligentInteractionItem target;

  @UiThread
  public IntelligentInteractionItem_ViewBinding(IntelligentInteractionItem target) {
    // Searches the item's own view tree.
    this(target, target);
  }

  @UiThread
  public IntelligentInteractionItem_ViewBinding(IntelligentInteractionItem target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.vsTwo = Utils.findRequiredViewAsType(source, R.id.vs_two, "field 'vsTwo'", ViewStub.class);
    target.vsOne = Utils.findRequiredViewAsType(source, R.id.vs_one, "field 'vsOne'", ViewStub.class);
    target.vsLink = Utils.findRequiredViewAsType(source, R.id.vs_link, "field 'vsLink'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligentInteractionItem target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these four fields are cleared; the buttons and the link found by the stubs' listeners
    // stay set.
    target.tvMessage = null;
    target.vsTwo = null;
    target.vsOne = null;
    target.vsLink = null;
  }
}
