/*
 * Binds HomePageTipsView's four TextViews by id when ButterKnife.bind(this) runs in the view's
 * constructor, and nulls them on unbind. Binding fails if any required view is missing or has
 * another type.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class HomePageTipsView_ViewBinding implements Unbinder {
  private HomePageTipsView target;

  /**
   * The one-argument form uses the view itself as the source in which the ids are searched.
   */
  @UiThread
  public HomePageTipsView_ViewBinding(HomePageTipsView target) {
    this(target, target);
  }

  @UiThread
  public HomePageTipsView_ViewBinding(HomePageTipsView target, View source) {
    this.target = target;

    target.tipsTitle = Utils.findRequiredViewAsType(source, R.id.tips_title, "field 'tipsTitle'", TextView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", TextView.class);
    target.tipsLike = Utils.findRequiredViewAsType(source, R.id.tips_like, "field 'tipsLike'", TextView.class);
    target.tipsContent = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'tipsContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageTipsView target = this.target;
    // Clearing target before the fields are nulled makes a second unbind throw instead of quietly
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsTitle = null;
    target.tipsView = null;
    target.tipsLike = null;
    target.tipsContent = null;
  }
}
