/*
 * Connects a TestPaperRecordItem to its views. The constructor assigns groupAddRecord and
 * recyclerView from source and makes a click on the add area call addRecord. unbind removes that
 * click listener and nulls the fields, and it may run only once.
 */
package com.bm.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class TestPaperRecordItem_ViewBinding implements Unbinder {
  private TestPaperRecordItem target;

  private View viewAddRecord;

  @UiThread
  public TestPaperRecordItem_ViewBinding(TestPaperRecordItem target) {
    // The item itself is passed as the source view, so both ids are looked up among its own
    // children.
    this(target, target);
  }

  @UiThread
  public TestPaperRecordItem_ViewBinding(final TestPaperRecordItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_record, "field 'groupAddRecord' and method 'addRecord'");
    target.groupAddRecord = Utils.castView(view, R.id.add_record, "field 'groupAddRecord'", ViewGroup.class);
    viewAddRecord = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so a double tap
    // starts only one photo choice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRecord();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPaperRecordItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupAddRecord = null;
    target.recyclerView = null;

    viewAddRecord.setOnClickListener(null);
    viewAddRecord = null;
  }
}
