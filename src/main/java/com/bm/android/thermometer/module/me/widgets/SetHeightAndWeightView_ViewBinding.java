/*
 * Fills SetHeightAndWeightView's height text, weight text and save button from its view tree.
 * Debounced clicks on the height frame, the weight frame and the save button all go to one
 * onClick(View), which must tell them apart by the view it receives. unbind nulls the fields and
 * removes all three listeners, once only.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.Button;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SetHeightAndWeightView (ButterKnife, looked up by reflection as SetHeightAndWeightView_ViewBinding).
 */
public class SetHeightAndWeightView_ViewBinding implements Unbinder {
  private SetHeightAndWeightView target;

  /**
   * The height and weight frames are never stored on the view. These references exist only so
   * unbind can detach their listeners.
   */
  private View view_fl_height;

  private View view_fl_weight;

  private View view_btn_save;

  @UiThread
  public SetHeightAndWeightView_ViewBinding(final SetHeightAndWeightView target, View source) {
    this.target = target;

    View view;
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    view = Utils.findRequiredView(source, R.id.fl_height, "method 'onClick'");
    view_fl_height = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_weight, "method 'onClick'");
    view_fl_weight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_save is found again as a plain View. It is the same button as btnSave, so the field and
    // the click share one view.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view_btn_save = view;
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
    SetHeightAndWeightView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before any other step runs.
    this.target = null;

    target.tvHeight = null;
    target.tvWeight = null;
    target.btnSave = null;
    // Listeners go before the references, since these views belong to the widget and may outlive
    // this binding.
    view_fl_height.setOnClickListener(null);
    view_fl_height = null;
    view_fl_weight.setOnClickListener(null);
    view_fl_weight = null;
    view_btn_save.setOnClickListener(null);
    view_btn_save = null;
  }
}
