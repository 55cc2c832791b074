/*
 * Finds the prenatal record screen's views in a root view and stores them in the activity's
 * fields. Taps on five of them go to the single click(View) method, and the remaining views are
 * bound without listeners. unbind() nulls every bound field, removes the five listeners, and
 * throws if it has already run. Construct it on the UI thread once the layout exists, since every
 * lookup throws when its id is missing.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.AddRecordView;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

public class PrenatalRecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PrenatalRecordActivity target;

  /**
   * Held so unbind can detach this view's listener; the following four View fields do the same for
   * their views.
   */
  private View civTimeView;

  private View civNameView;

  private View groupContentView;

  private View groupDoctorAdviceView;

  private View addRecordClickView;

  @UiThread
  public PrenatalRecordActivity_ViewBinding(PrenatalRecordActivity target) {
    // Searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrenatalRecordActivity_ViewBinding(final PrenatalRecordActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a View and then cast to CommonItemView, because the same instance is stored in
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.civ_prenatal_time, "field 'civTime' and method 'click'");
    target.civTime = Utils.castView(view, R.id.civ_prenatal_time, "field 'civTime'", CommonItemView.class);
    civTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, which is how the shared click method can tell the five sources
        // apart.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_prenatal_name, "field 'civName' and method 'click'");
    target.civName = Utils.castView(view, R.id.civ_prenatal_name, "field 'civName'", CommonItemView.class);
    civNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This binding gives the fasting checkbox no listener; it is only exposed through the field.
    target.btnNeedFasting = Utils.findRequiredViewAsType(source, R.id.btn_need_fasting, "field 'btnNeedFasting'", CheckBox.class);
    // The whole content row is the tap target, while civContent and tvContent are bound only as
    // fields.
    view = Utils.findRequiredView(source, R.id.ll_prenatal_content, "field 'groupContent' and method 'click'");
    target.groupContent = Utils.castView(view, R.id.ll_prenatal_content, "field 'groupContent'", ViewGroup.class);
    groupContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.civContent = Utils.findRequiredViewAsType(source, R.id.civ_prenatal_content, "field 'civContent'", CommonItemView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_prenatal_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_doctor_advice, "field 'groupDoctorAdvice' and method 'click'");
    target.groupDoctorAdvice = Utils.castView(view, R.id.ll_doctor_advice, "field 'groupDoctorAdvice'", ViewGroup.class);
    groupDoctorAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.civDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.civ_doctor_advice, "field 'civDoctorAdvice'", CommonItemView.class);
    target.tvDoctorAdvice = Utils.findRequiredViewAsType(source, R.id.tv_doctor_advice, "field 'tvDoctorAdvice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_record, "field 'addRecordView' and method 'click'");
    target.addRecordView = Utils.castView(view, R.id.add_record, "field 'addRecordView'", AddRecordView.class);
    addRecordClickView = view;
    // Same debouncing listener as the others: taps on any debounced view are ignored until a task
    // posted to the main thread has run, so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalRecordActivity target = this.target;
    // A second call fails here rather than on the nulled listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civTime = null;
    target.civName = null;
    target.btnNeedFasting = null;
    target.groupContent = null;
    target.civContent = null;
    target.tvContent = null;
    target.groupDoctorAdvice = null;
    target.civDoctorAdvice = null;
    target.tvDoctorAdvice = null;
    target.addRecordView = null;
    target.recyclerView = null;

    // Detaching a listener drops its reference to the activity, which would otherwise live as long
    // as the views.
    civTimeView.setOnClickListener(null);
    civTimeView = null;
    civNameView.setOnClickListener(null);
    civNameView = null;
    groupContentView.setOnClickListener(null);
    groupContentView = null;
    groupDoctorAdviceView.setOnClickListener(null);
    groupDoctorAdviceView = null;
    addRecordClickView.setOnClickListener(null);
    addRecordClickView = null;
  }
}
