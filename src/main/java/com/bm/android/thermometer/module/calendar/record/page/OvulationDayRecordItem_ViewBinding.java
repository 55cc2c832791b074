/*
 * Looks up OvulationDayRecordItem's symptom item and its yes and no icons inside the source view,
 * and makes taps on the yes and no rows call its click method. unbind clears those fields and
 * listeners, and it can run only once per binding.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

/**
 * Binds the views and listeners of OvulationDayRecordItem (ButterKnife, looked up by reflection as OvulationDayRecordItem_ViewBinding).
 */
public class OvulationDayRecordItem_ViewBinding implements Unbinder {
  private OvulationDayRecordItem target;

  private View view_ll_yes;

  private View view_ll_no;

  @UiThread
  public OvulationDayRecordItem_ViewBinding(final OvulationDayRecordItem target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type; the quoted text names the field in that message.
    target.symptomOvulationDay = Utils.findRequiredViewAsType(source, R.id.symptom_ovulation_day, "field 'symptomOvulationDay'", SymptomCategoryItem.class);
    target.ivYes = Utils.findRequiredViewAsType(source, R.id.iv_yes, "field 'ivYes'", ImageView.class);
    target.ivNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'ivNo'", ImageView.class);
    // Both rows go to the same click(View) method, which gets the tapped row and must tell yes
    // from no by it.
    view = Utils.findRequiredView(source, R.id.ll_yes, "method 'click'");
    view_ll_yes = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, so a quick double
    // tap runs click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no, "method 'click'");
    view_ll_no = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationDayRecordItem target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symptomOvulationDay = null;
    target.ivYes = null;
    target.ivNo = null;
    // Each listener is removed before its row reference is dropped, so the rows no longer call
    // back into the item.
    view_ll_yes.setOnClickListener(null);
    view_ll_yes = null;
    view_ll_no.setOnClickListener(null);
    view_ll_no = null;
  }
}
