/*
 * Connects SearchActivity to its layout. The constructor fills the title bar, search box, clear
 * text, tab layout and view pager fields, and makes a tap on the clear text call clear(). unbind()
 * empties the same fields and removes that listener, and it may run only once.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.widgets.AppTabLayout;

/**
 * Binds the views and listeners of SearchActivity (ButterKnife, looked up by reflection as SearchActivity_ViewBinding).
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view_tv_clear;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", AppTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // R.id.tv_clear is looked up a second time for the click binding, and it is the same view
    // already stored in tvClear. findRequiredView throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'clear'");
    view_tv_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtSearch = null;
    target.tvClear = null;
    target.tabLayout = null;
    target.viewPager = null;
    // Removing the listener drops the reference from the view back to target that the anonymous
    // listener carries.
    view_tv_clear.setOnClickListener(null);
    view_tv_clear = null;
  }
}
