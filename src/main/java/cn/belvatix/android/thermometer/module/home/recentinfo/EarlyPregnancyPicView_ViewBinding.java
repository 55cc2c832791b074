/*
 * Assigns iv_detail from the source view to the ivDetail field of an EarlyPregnancyPicView and
 * clears it again on unbind, which can run only once.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class EarlyPregnancyPicView_ViewBinding implements Unbinder {
  private EarlyPregnancyPicView target;

  @UiThread
  public EarlyPregnancyPicView_ViewBinding(EarlyPregnancyPicView target) {
    this(target, target);
  }

  @UiThread
  public EarlyPregnancyPicView_ViewBinding(EarlyPregnancyPicView target, View source) {
    this.target = target;

    // Throws if iv_detail is absent or is not an ImageView; the description names the field in
    // that error.
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarlyPregnancyPicView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field drops the view's reference to its child image.
    target.ivDetail = null;
  }
}
