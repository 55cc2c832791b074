/*
 * Connects the edit screen's annotated fields and click methods to its layout. The constructor
 * looks up each required view under a root view, assigns the fields and the three option arrays,
 * and installs debounced click listeners that call save and addRecord. It keeps the two clicked
 * views so unbind can detach their listeners. unbind clears every field and may run only once.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class OvulationTestEditActivity_ViewBinding implements Unbinder {
  private OvulationTestEditActivity target;

  /**
   * Held so unbind can remove the save button's listener.
   */
  private View view2131296441;

  /**
   * Held so unbind can remove the add-record view's listener.
   */
  private View view2131296296;

  @UiThread
  public OvulationTestEditActivity_ViewBinding(OvulationTestEditActivity target) {
    // Uses the window's decor view as the search root, so all ids are found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OvulationTestEditActivity_ViewBinding(final OvulationTestEditActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    target.highImg = Utils.findRequiredViewAsType(source, R.id.ll_high_img, "field 'highImg'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    // One lookup serves both the btnSave field and the save click handler. The description string
    // names both for the message shown if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296441 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_record, "method 'addRecord'");
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRecord();
      }
    });
    // Order peak, high, low here must match the indexes the activity uses for tags and labels.
    target.lhs = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ll_peak, "field 'lhs'"), 
        Utils.findRequiredView(source, R.id.ll_high, "field 'lhs'"), 
        Utils.findRequiredView(source, R.id.ll_low, "field 'lhs'"));
    target.llValues = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ll_peak_value, "field 'llValues'"), 
        Utils.findRequiredView(source, R.id.ll_high_value, "field 'llValues'"), 
        Utils.findRequiredView(source, R.id.ll_low_value, "field 'llValues'"));
    target.llTexts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.ll_peak_txt, "field 'llTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_high_txt, "field 'llTexts'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_low_txt, "field 'llTexts'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestEditActivity target = this.target;
    // A second unbind fails rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.highImg = null;
    target.tvRecordTime = null;
    target.btnSave = null;
    target.lhs = null;
    target.llValues = null;
    target.llTexts = null;

    // Detaching the listeners drops their references to the activity.
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
  }
}
