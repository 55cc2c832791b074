/*
 * Butter Knife binding for RecordActivity. The constructor finds each required view in the source
 * view, assigns it to the activity's fields and attaches debounced click listeners. The date arrow
 * and date row call switchDate, the back icon calls back, and the four tab buttons call
 * onRecordClick. It keeps its own references to every clicked view so that unbind can detach the
 * listeners and clear the activity's fields.
 */
package com.bm.android.thermometer.module.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.calendar.widgets.RecordTypeItem;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Views holding click listeners; unbind detaches and drops each one.
   */
  private View viewIvDown;
  private View viewIvBack;
  private View viewLlDate;
  private View viewRecordPeriod;
  private View viewRecordDaily;
  private View viewRecordLife;
  private View viewRecordInfluence;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Without a source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
    // iv_down is both bound to a field and given a click handler, so it is fetched once untyped
    // and then cast.
    View view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'switchDate'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    viewIvDown = view;
    // The debouncing listener suppresses a second click arriving in the same frame, on top of the
    // activity's own fast-double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchDate();
      }
    });
    target.groupRecordCategory = Utils.findRequiredViewAsType(source, R.id.ll_record_category, "field 'groupRecordCategory'", ViewGroup.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.groupRecordCategoryContainer = Utils.findRequiredViewAsType(source, R.id.ll_record_category_item_container, "field 'groupRecordCategoryContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'switchDate'");
    viewLlDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_period, "method 'onRecordClick'");
    viewRecordPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the activity can tell which tab was pressed.
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_daily, "method 'onRecordClick'");
    viewRecordDaily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_life, "method 'onRecordClick'");
    viewRecordLife = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_influence, "method 'onRecordClick'");
    viewRecordInfluence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    // Array order is period, daily, life, influence. The activity relies on this order to map tab
    // index to category child index.
    target.recordTypes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.record_period, "field 'recordTypes'", RecordTypeItem.class), 
        Utils.findRequiredViewAsType(source, R.id.record_daily, "field 'recordTypes'", RecordTypeItem.class), 
        Utils.findRequiredViewAsType(source, R.id.record_life, "field 'recordTypes'", RecordTypeItem.class), 
        Utils.findRequiredViewAsType(source, R.id.record_influence, "field 'recordTypes'", RecordTypeItem.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's bound fields so the views are not referenced after unbinding.
    target.tvDate = null;
    target.tvCycleDays = null;
    target.ivDown = null;
    target.groupRecordCategory = null;
    target.nestedScrollView = null;
    target.groupRecordCategoryContainer = null;
    target.recordTypes = null;

    // Detaches each listener before dropping the view reference, so the views no longer call into
    // the activity.
    viewIvDown.setOnClickListener(null);
    viewIvDown = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlDate.setOnClickListener(null);
    viewLlDate = null;
    viewRecordPeriod.setOnClickListener(null);
    viewRecordPeriod = null;
    viewRecordDaily.setOnClickListener(null);
    viewRecordDaily = null;
    viewRecordLife.setOnClickListener(null);
    viewRecordLife = null;
    viewRecordInfluence.setOnClickListener(null);
    viewRecordInfluence = null;
  }
}
