/*
 * Wires the views of a HomeBannerView's inflated layout into that view's fields and clears them
 * again. The constructor looks up each view by ID under the source view and stores it on the
 * target. unbind nulls the same fields and may run only once per binding.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.widgets.BounceBackViewPager;

public class HomeBannerView_ViewBinding implements Unbinder {
  private HomeBannerView target;

  @UiThread
  public HomeBannerView_ViewBinding(HomeBannerView target) {
    // Uses the banner itself as the root for every ID lookup, so its views must already be
    // inflated inside it.
    this(target, target);
  }

  @UiThread
  public HomeBannerView_ViewBinding(HomeBannerView target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description if the ID is absent. The typed
    // variants also fail if the view has another class.
    target.rlRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_vp_main, "field 'homeViewPager'", BounceBackViewPager.class);
    target.llVpIndex = Utils.findRequiredViewAsType(source, R.id.ll_vp_index, "field 'llVpIndex'", LinearLayout.class);
    target.homeViewIntell = Utils.findRequiredViewAsType(source, R.id.home_vp_intell, "field 'homeViewIntell'", ViewPager.class);
    target.whites = Utils.listOf(
        Utils.findRequiredView(source, R.id.iv_vp_bottom, "field 'whites'"), 
        Utils.findRequiredView(source, R.id.iv_white_right, "field 'whites'"), 
        Utils.findRequiredView(source, R.id.iv_white_left, "field 'whites'"));
    // Each list keeps the order of its lookups. The home_vp_intell view is fetched here as well,
    // so it is both homeViewIntell and an element of beiges.
    target.beiges = Utils.listOf(
        Utils.findRequiredView(source, R.id.iv_beige_left, "field 'beiges'"), 
        Utils.findRequiredView(source, R.id.iv_beige, "field 'beiges'"), 
        Utils.findRequiredView(source, R.id.home_vp_intell, "field 'beiges'"), 
        Utils.findRequiredView(source, R.id.iv_beige_right, "field 'beiges'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerView target = this.target;
    // A second call finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.homeViewPager = null;
    target.llVpIndex = null;
    target.homeViewIntell = null;
    target.whites = null;
    target.beiges = null;
  }
}
