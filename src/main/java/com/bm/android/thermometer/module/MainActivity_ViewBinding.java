/*
 * Binds the five bottom tabs, the red dot on the last tab and the view pager of a MainActivity,
 * then sends taps on the five tab views to its onClick along with the tapped view. The clickable
 * views are also kept in their own fields, so unbind can remove the listeners after it clears the
 * activity's fields.
 */
package com.bm.android.thermometer.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.widgets.MainActivityTabView;

/**
 * Binds the views and listeners of MainActivity (ButterKnife, looked up by reflection as MainActivity_ViewBinding).
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can detach the listener; four of these hold the same views as the tab
   * fields, but view_tab_me holds R.id.tab_me while the tabMe field holds the icon view.
   */
  private View view_tab_index;

  private View view_tab_curve;

  private View view_tab_calendar;

  private View view_tab_community;

  private View view_tab_me;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabIndex = Utils.findRequiredViewAsType(source, R.id.tab_index, "field 'tabIndex'", MainActivityTabView.class);
    target.tabCurve = Utils.findRequiredViewAsType(source, R.id.tab_curve, "field 'tabCurve'", MainActivityTabView.class);
    target.tabCalendar = Utils.findRequiredViewAsType(source, R.id.tab_calendar, "field 'tabCalendar'", MainActivityTabView.class);
    target.tabCommunity = Utils.findRequiredViewAsType(source, R.id.tab_community, "field 'tabCommunity'", MainActivityTabView.class);
    // tabMe is the view with id tab_me_icon, which is not the tab_me view that gets the click
    // listener below.
    target.tabMe = Utils.findRequiredViewAsType(source, R.id.tab_me_icon, "field 'tabMe'", MainActivityTabView.class);
    target.tabMeRedPoint = Utils.findRequiredViewAsType(source, R.id.tab_me_red_point, "field 'tabMeRedPoint'", ImageView.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'vpMain'", ViewPager.class);
    // Looked up again as a plain View for the listener; this id was already bound to tabIndex
    // above.
    view = Utils.findRequiredView(source, R.id.tab_index, "method 'onClick'");
    view_tab_index = view;
    // DebouncingOnClickListener drops a tap that arrives while another debounced tap is still
    // pending on the main thread, so a quick double tap on the tabs reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, so onClick must tell the five tabs apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_curve, "method 'onClick'");
    view_tab_curve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_calendar, "method 'onClick'");
    view_tab_calendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_community, "method 'onClick'");
    view_tab_community = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me, "method 'onClick'");
    view_tab_me = view;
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
    MainActivity target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabIndex = null;
    target.tabCurve = null;
    target.tabCalendar = null;
    target.tabCommunity = null;
    target.tabMe = null;
    target.tabMeRedPoint = null;
    target.vpMain = null;
    // Removing each listener drops the reference to the activity that the listener captured
    // through target.
    view_tab_index.setOnClickListener(null);
    view_tab_index = null;
    view_tab_curve.setOnClickListener(null);
    view_tab_curve = null;
    view_tab_calendar.setOnClickListener(null);
    view_tab_calendar = null;
    view_tab_community.setOnClickListener(null);
    view_tab_community = null;
    view_tab_me.setOnClickListener(null);
    view_tab_me = null;
  }
}
