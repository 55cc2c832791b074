/*
 * Connects SleepRecordItem to its layout: it looks up the sleep-time button and the symptom grid
 * in a view tree, assigns them to the page's fields, and forwards button clicks to
 * recordSleepTime. unbind reverses all of this and may run only once.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class SleepRecordItem_ViewBinding implements Unbinder {
  private SleepRecordItem target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View view7f0900ae;

  @UiThread
  public SleepRecordItem_ViewBinding(SleepRecordItem target) {
    // Uses the page itself as the root view to search.
    this(target, target);
  }

  @UiThread
  public SleepRecordItem_ViewBinding(final SleepRecordItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_record_sleep_time, "field 'btnRecordSleepTime' and method 'recordSleepTime'");
    target.btnRecordSleepTime = Utils.castView(view, R.id.btn_record_sleep_time, "field 'btnRecordSleepTime'", Button.class);
    view7f0900ae = view;
    // A debouncing listener filters repeated clicks, in addition to the isFastDoubleClick check
    // inside recordSleepTime.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordSleepTime();
      }
    });
    target.symptomSleep = Utils.findRequiredViewAsType(source, R.id.symptom_sleep, "field 'symptomSleep'", SymptomCategoryItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepRecordItem target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRecordSleepTime = null;
    target.symptomSleep = null;

    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
  }
}
