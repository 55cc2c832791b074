/*
 * Connects OvulationTestEditActivity's annotated fields and click methods to views found under a
 * root view. The constructor looks up each required view, writes it into the activity's field, and
 * attaches debouncing listeners that call save and addRecord. The views that carry listeners are
 * kept in fields so that unbind can detach them. unbind clears the activity's fields and those
 * listeners, and it can only be called once.
 */
package cn.belvatix.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class OvulationTestEditActivity_ViewBinding implements Unbinder {
  private OvulationTestEditActivity target;

  /**
   * Holds the save button so its listener can be removed in unbind.
   */
  private View view2131296419;

  /**
   * Holds the add-record view for the same purpose.
   */
  private View view2131296297;

  @UiThread
  public OvulationTestEditActivity_ViewBinding(OvulationTestEditActivity target) {
    // Uses the window's decor view as the search root, so the content must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OvulationTestEditActivity_ViewBinding(final OvulationTestEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in the error message.
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131296419 = view;
    // The debouncing listener ignores rapid repeat taps, so save runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_record, "method 'addRecord'");
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRecord();
      }
    });
    // The order here sets lhs indexes 0, 1 and 2, and initView relies on it when tagging the
    // options peak, high and low.
    target.lhs = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ll_peak, "field 'lhs'"), 
        Utils.findRequiredView(source, R.id.ll_high, "field 'lhs'"), 
        Utils.findRequiredView(source, R.id.ll_low, "field 'lhs'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestEditActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordTime = null;
    target.btnSave = null;
    target.lhs = null;

    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296297.setOnClickListener(null);
    view2131296297 = null;
  }
}
