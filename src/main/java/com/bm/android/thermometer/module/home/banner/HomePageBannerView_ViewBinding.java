/*
 * Connects a banner view to its pager and index indicator, which its layout must contain, and
 * clears those links again. The two-argument constructor looks up each child by id under the
 * source view and assigns it to the target's fields. unbind nulls both fields and forgets the
 * target, so a second unbind call throws instead of silently passing.
 */
package com.bm.android.thermometer.module.home.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.BounceBackViewPager;

public class HomePageBannerView_ViewBinding implements Unbinder {
  private HomePageBannerView target;

  @UiThread
  public HomePageBannerView_ViewBinding(HomePageBannerView target) {
    // With no separate source, the target itself is the root searched for the child ids.
    this(target, target);
  }

  @UiThread
  public HomePageBannerView_ViewBinding(HomePageBannerView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent or the view is not of the
    // given class; the quoted text names the field in that error.
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", BounceBackViewPager.class);
    target.homeBannerIndexView = Utils.findRequiredViewAsType(source, R.id.hbiv, "field 'homeBannerIndexView'", HomeBannerIndexView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageBannerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBanner = null;
    target.homeBannerIndexView = null;
  }
}
