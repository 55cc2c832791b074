/*
 * Fills six view fields of the reminder screen: title bar, tab layout, pager, tip text, select
 * button and a layer view. A click on the select button calls openReminder(). The select button is
 * looked up twice from btn_select, once as the typed btnSelect field and once as a plain view for
 * the listener, so both refer to the same view. Unbind nulls the fields and detaches that
 * listener.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SelectButton;
import com.bm.android.thermometer.sys.widgets.TitleBar;
import com.bm.android.thermometer.widgets.AppTabLayout;

/**
 * Binds the views and listeners of OvulationTestPaperReminderActivity (ButterKnife, looked up by reflection as OvulationTestPaperReminderActivity_ViewBinding).
 */
public class OvulationTestPaperReminderActivity_ViewBinding implements Unbinder {
  private OvulationTestPaperReminderActivity target;

  private View view_btn_select;

  @UiThread
  public OvulationTestPaperReminderActivity_ViewBinding(final OvulationTestPaperReminderActivity target, View source) {
    this.target = target;

    View view;
    // If any id is missing, the lookups before it have already set their fields when the exception
    // is thrown.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", AppTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvOvulationTestPaperTip = Utils.findRequiredViewAsType(source, R.id.tv_ovulation_test_paper_tip, "field 'tvOvulationTestPaperTip'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", SelectButton.class);
    // layer is bound as a plain View, so any view type at view_layer satisfies the lookup.
    target.layer = Utils.findRequiredViewAsType(source, R.id.view_layer, "field 'layer'", View.class);
    // This second lookup of btn_select is stored in view_btn_select, which still points at the
    // view during unbind after btnSelect has been nulled on the target.
    view = Utils.findRequiredView(source, R.id.btn_select, "method 'openReminder'");
    view_btn_select = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // openReminder takes no argument, so the clicked view p0 is not passed on.
        target.openReminder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestPaperReminderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvOvulationTestPaperTip = null;
    target.btnSelect = null;
    target.layer = null;
    // Listener removal goes through view_btn_select because target.btnSelect was set to null a few
    // lines above.
    view_btn_select.setOnClickListener(null);
    view_btn_select = null;
  }
}
