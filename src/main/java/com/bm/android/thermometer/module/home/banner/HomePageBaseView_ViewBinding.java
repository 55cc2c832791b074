/*
 * Links a base banner view to four child views and one click target from its layout, and undoes
 * those links on unbind. Each field is looked up by id under the source view and fails at bind
 * time if absent or of the wrong class. Clicks on the content area are routed through a debouncing
 * listener to the target's onClick. unbind nulls the fields, detaches the listener and forgets the
 * target, so calling it twice throws.
 */
package com.bm.android.thermometer.module.home.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.HomeProgressAnimationView;

public class HomePageBaseView_ViewBinding implements Unbinder {
  private HomePageBaseView target;

  /**
   * Kept so unbind can remove the click listener that was installed on it.
   */
  private View rlRealContentView;

  @UiThread
  public HomePageBaseView_ViewBinding(HomePageBaseView target) {
    this(target, target);
  }

  @UiThread
  public HomePageBaseView_ViewBinding(final HomePageBaseView target, View source) {
    this.target = target;

    View view;
    target.tvHomeDate = Utils.findRequiredViewAsType(source, R.id.tv_home_date, "field 'tvHomeDate'", TextView.class);
    target.rlData = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rlData'", RelativeLayout.class);
    target.tvHomeTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_home_time_hint, "field 'tvHomeTimeHint'", TextView.class);
    target.homeProgressAnimationView = Utils.findRequiredViewAsType(source, R.id.home_progress_animation, "field 'homeProgressAnimationView'", HomeProgressAnimationView.class);
    // Looked up as a plain view since only its click is bound; the text names the bound method in
    // the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_real_content, "method 'onClick'");
    rlRealContentView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageBaseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHomeDate = null;
    target.rlData = null;
    target.tvHomeTimeHint = null;
    target.homeProgressAnimationView = null;

    // Removing the listener first keeps a later click from reaching a target whose fields are now
    // null.
    rlRealContentView.setOnClickListener(null);
    rlRealContentView = null;
  }
}
