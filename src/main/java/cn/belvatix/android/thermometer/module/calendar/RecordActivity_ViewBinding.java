/*
 * Connects RecordActivity's annotated fields and click methods to views found under a given root.
 * The one-argument constructor uses the activity's decor view, and each required lookup fails when
 * the view is absent or of the wrong type. Every click goes through DebouncingOnClickListener to
 * back, switchDate or onRecordClick. The clickable views are kept in the view fields so that
 * unbind can clear their listeners, along with the activity's bound fields, and unbind may run
 * only once.
 */
package cn.belvatix.android.thermometer.module.calendar;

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

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.calendar.widgets.RecordTypeItem;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RecordActivity target;

  /**
   * Each of these fields holds one clickable view only so that unbind can detach its listener.
   */
  private View view2131296822;

  private View view2131296722;

  private View view2131296692;

  private View view2131297106;

  private View view2131297102;

  private View view2131297105;

  private View view2131297104;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCycleDays = Utils.findRequiredViewAsType(source, R.id.tv_cycle_days, "field 'tvCycleDays'", TextView.class);
    // The down arrow is both the ivDown field and a switchDate trigger, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'switchDate'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    view2131296722 = view;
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
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The date row triggers the same switchDate as the arrow.
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'switchDate'");
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchDate();
      }
    });
    // Each of the four tabs passes the clicked view to onRecordClick, which finds its index by
    // identity in recordTypes.
    view = Utils.findRequiredView(source, R.id.record_period, "method 'onRecordClick'");
    view2131297106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_daily, "method 'onRecordClick'");
    view2131297102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_life, "method 'onRecordClick'");
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_influence, "method 'onRecordClick'");
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordClick(p0);
      }
    });
    // This order sets the recordTypes indexes the activity uses, so it must stay period, daily,
    // life, influence.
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
    // Calling unbind twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvCycleDays = null;
    target.ivDown = null;
    target.groupRecordCategory = null;
    target.nestedScrollView = null;
    target.groupRecordCategoryContainer = null;
    target.recordTypes = null;

    // Clearing the listeners removes the views' references to the activity.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131297106.setOnClickListener(null);
    view2131297106 = null;
    view2131297102.setOnClickListener(null);
    view2131297102 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;
  }
}
