/*
 * Butter Knife view binding for HomeInReportActivity. The constructor looks up the list, empty
 * view, shadow, shadow background and photo by id. It attaches debounced click listeners: the
 * shadow, background and photo all call clickPhoto, and iv_right calls takeRecord. Each clicked
 * view is also kept in its own field so that unbind can detach its listener. unbind nulls the
 * activity's fields and listeners once, and a second call throws.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;

public class HomeInReportActivity_ViewBinding implements Unbinder {
  private HomeInReportActivity target;

  /**
   * Each of these four fields holds a view that received a click listener, kept only so unbind can
   * remove it.
   */
  private View view2131297309;

  private View view2131296857;

  private View view2131296843;

  private View view2131296851;

  @UiThread
  public HomeInReportActivity_ViewBinding(HomeInReportActivity target) {
    // For an activity, the root searched for views is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeInReportActivity_ViewBinding(final HomeInReportActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadow' and method 'clickPhoto'");
    target.shadow = view;
    view2131297309 = view;
    // Butter Knife's DebouncingOnClickListener drops a click that closely follows another.
    // Repeated taps therefore do not start several animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shadow_bg, "field 'ivShadowBg' and method 'clickPhoto'");
    // The same view serves both as the typed field and as the click target, so it is found once
    // and then cast.
    target.ivShadowBg = Utils.castView(view, R.id.iv_shadow_bg, "field 'ivShadowBg'", ImageView.class);
    view2131296857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'clickPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", PhotoView.class);
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    // iv_right is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'takeRecord'");
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
    target.shadow = null;
    target.ivShadowBg = null;
    target.ivPhoto = null;

    // Detaching listeners removes the views' references to the activity through these anonymous
    // classes.
    view2131297309.setOnClickListener(null);
    view2131297309 = null;
    view2131296857.setOnClickListener(null);
    view2131296857 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
  }
}
