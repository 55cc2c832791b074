/*
 * Binds fourteen views of a PeriodAnalysisActivity to its fields and attaches click listeners to
 * twenty-six views: twenty-three call onClick with the tapped view and three call clickPhoto with
 * no argument. The title text, the cycle analysis item, the shadow, its background and the photo
 * are both fields and click targets. The other click targets have no field, so onClick can only
 * recognise them by id. Each tapped view is also stored in a view_ field so unbind, after nulling
 * the activity's fields, can detach every listener.
 */
package com.bm.android.thermometer.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.AnalysisPopupItemView;
import com.bm.android.thermometer.sys.widgets.photoview.PhotoView;

/**
 * Binds the views and listeners of PeriodAnalysisActivity (ButterKnife, looked up by reflection as PeriodAnalysisActivity_ViewBinding).
 */
public class PeriodAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to tell whether the binding is still
   * live.
   */
  private PeriodAnalysisActivity target;

  /**
   * Holds the title text view a second time, as a plain View, so unbind can remove its listener;
   * tvTitle is cleared separately.
   */
  private View view_tv_title;

  /**
   * The api_ ids from here to view_api_emotions are click targets only: no field of the activity
   * is set from them, so these are the only references the binding keeps.
   */
  private View view_api_lh_test;

  private View view_api_spotting;

  private View view_api_symptoms;

  private View view_api_cervical_mucus;

  private View view_api_cervical_position;

  private View view_api_sex;

  private View view_api_ovulation;

  private View view_api_hcg;

  private View view_api_prenatal_task;

  private View view_api_sleep;

  private View view_api_report;

  private View view_api_exercise;

  private View view_api_other_notes;

  private View view_api_medication;

  private View view_api_alcohol;

  private View view_api_eat_task;

  private View view_api_weight;

  private View view_api_emotions;

  /**
   * The back button and the arrow are routed to the same onClick as the list items.
   */
  private View view_iv_back;

  private View view_iv_arrow;

  /**
   * The same view as apiCycleAnalysis, kept here for its listener.
   */
  private View view_api_cycle_analysis;

  private View view_api_period;

  /**
   * These three views are also bound as fields, and all three share the clickPhoto handler.
   */
  private View view_shadow;

  private View view_iv_shadow_bg;

  private View view_iv_photo;

  @UiThread
  public PeriodAnalysisActivity_ViewBinding(final PeriodAnalysisActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws IllegalStateException naming the field if the id is missing or the
    // view cannot be cast to the given class, for example AnalysisPopupItemView here or PhotoView
    // for ivPhoto.
    target.apiCycleAnalysis = Utils.findRequiredViewAsType(source, R.id.api_cycle_analysis, "field 'apiCycleAnalysis'", AnalysisPopupItemView.class);
    // viewEmpty, rlPopup, llEmpty and shadow are typed as plain View, so any view class under
    // those ids passes.
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", View.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.periodTitle = Utils.findRequiredViewAsType(source, R.id.period_title, "field 'periodTitle'", ViewGroup.class);
    target.rlPopup = Utils.findRequiredViewAsType(source, R.id.rl_popup, "field 'rlPopup'", View.class);
    target.llPeriod = Utils.findRequiredViewAsType(source, R.id.ll_period, "field 'llPeriod'", LinearLayout.class);
    target.svPeriod = Utils.findRequiredViewAsType(source, R.id.sv_period, "field 'svPeriod'", ScrollView.class);
    target.rvBodyStatus = Utils.findRequiredViewAsType(source, R.id.rv_bodystatus, "field 'rvBodyStatus'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", View.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", View.class);
    target.ivShadowBg = Utils.findRequiredViewAsType(source, R.id.iv_shadow_bg, "field 'ivShadowBg'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", PhotoView.class);
    target.svItem = Utils.findRequiredViewAsType(source, R.id.sv_item, "field 'svItem'", ScrollView.class);
    // From here on come the listeners. Each id is fetched again as a plain View, and the lookup
    // throws naming the method if the id is missing; tv_title is the same view just bound to
    // tvTitle.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    view_tv_title = view;
    // Debounced: a tap that arrives while another debounced tap from any view is still pending on
    // the main thread is dropped, so two items tapped together reach the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view; onClick has to switch on its id, since all twenty-three click
        // targets share this one method.
        target.onClick(p0);
      }
    });
    // Each api_ item from here to api_emotions must have its id in the layout, even though the
    // activity never holds it in a field.
    view = Utils.findRequiredView(source, R.id.api_lh_test, "method 'onClick'");
    view_api_lh_test = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_spotting, "method 'onClick'");
    view_api_spotting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_symptoms, "method 'onClick'");
    view_api_symptoms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_cervical_mucus, "method 'onClick'");
    view_api_cervical_mucus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_cervical_position, "method 'onClick'");
    view_api_cervical_position = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_sex, "method 'onClick'");
    view_api_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_ovulation, "method 'onClick'");
    view_api_ovulation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_hcg, "method 'onClick'");
    view_api_hcg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_prenatal_task, "method 'onClick'");
    view_api_prenatal_task = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_sleep, "method 'onClick'");
    view_api_sleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_report, "method 'onClick'");
    view_api_report = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_exercise, "method 'onClick'");
    view_api_exercise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_other_notes, "method 'onClick'");
    view_api_other_notes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_medication, "method 'onClick'");
    view_api_medication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_alcohol, "method 'onClick'");
    view_api_alcohol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_eat_task, "method 'onClick'");
    view_api_eat_task = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_weight, "method 'onClick'");
    view_api_weight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_emotions, "method 'onClick'");
    view_api_emotions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and iv_arrow go to the same onClick as the items, so its id switch has to cover them
    // too.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'onClick'");
    view_iv_arrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // api_cycle_analysis is the view already bound to apiCycleAnalysis, so it can be read through
    // the field and is also clickable.
    view = Utils.findRequiredView(source, R.id.api_cycle_analysis, "method 'onClick'");
    view_api_cycle_analysis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.api_period, "method 'onClick'");
    view_api_period = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shadow, its background image and the photo all call clickPhoto, which gets no view
    // argument, so a tap on any of the three has the same effect.
    view = Utils.findRequiredView(source, R.id.shadow, "method 'clickPhoto'");
    view_shadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shadow_bg, "method 'clickPhoto'");
    view_iv_shadow_bg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "method 'clickPhoto'");
    view_iv_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PeriodAnalysisActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fourteen fields are null, so activity code that runs after unbind and
    // dereferences them gets a NullPointerException.
    target.apiCycleAnalysis = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.periodTitle = null;
    target.rlPopup = null;
    target.llPeriod = null;
    target.svPeriod = null;
    target.rvBodyStatus = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.shadow = null;
    target.ivShadowBg = null;
    target.ivPhoto = null;
    target.svItem = null;
    // Each listener is removed before its field is cleared. The listeners capture target, so
    // leaving them attached would keep the activity reachable from its views.
    view_tv_title.setOnClickListener(null);
    view_tv_title = null;
    view_api_lh_test.setOnClickListener(null);
    view_api_lh_test = null;
    view_api_spotting.setOnClickListener(null);
    view_api_spotting = null;
    view_api_symptoms.setOnClickListener(null);
    view_api_symptoms = null;
    view_api_cervical_mucus.setOnClickListener(null);
    view_api_cervical_mucus = null;
    view_api_cervical_position.setOnClickListener(null);
    view_api_cervical_position = null;
    view_api_sex.setOnClickListener(null);
    view_api_sex = null;
    view_api_ovulation.setOnClickListener(null);
    view_api_ovulation = null;
    view_api_hcg.setOnClickListener(null);
    view_api_hcg = null;
    view_api_prenatal_task.setOnClickListener(null);
    view_api_prenatal_task = null;
    view_api_sleep.setOnClickListener(null);
    view_api_sleep = null;
    view_api_report.setOnClickListener(null);
    view_api_report = null;
    view_api_exercise.setOnClickListener(null);
    view_api_exercise = null;
    view_api_other_notes.setOnClickListener(null);
    view_api_other_notes = null;
    view_api_medication.setOnClickListener(null);
    view_api_medication = null;
    view_api_alcohol.setOnClickListener(null);
    view_api_alcohol = null;
    view_api_eat_task.setOnClickListener(null);
    view_api_eat_task = null;
    view_api_weight.setOnClickListener(null);
    view_api_weight = null;
    view_api_emotions.setOnClickListener(null);
    view_api_emotions = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_iv_arrow.setOnClickListener(null);
    view_iv_arrow = null;
    view_api_cycle_analysis.setOnClickListener(null);
    view_api_cycle_analysis = null;
    view_api_period.setOnClickListener(null);
    view_api_period = null;
    // The three clickPhoto views are released last, in the order they were bound.
    view_shadow.setOnClickListener(null);
    view_shadow = null;
    view_iv_shadow_bg.setOnClickListener(null);
    view_iv_shadow_bg = null;
    view_iv_photo.setOnClickListener(null);
    view_iv_photo = null;
  }
}
