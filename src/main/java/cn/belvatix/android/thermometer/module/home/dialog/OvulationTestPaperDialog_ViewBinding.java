/*
 * Connects the test-paper dialog's add row and record list. The add row is stored in tvAddRecord
 * as an AddRecordView, and its debounced clicks call addRecord. The list is stored in
 * lvPaperRecord as a ListView, and its long presses call onItemClick with the position; the
 * boolean onItemClick returns is passed back to the list. unbind clears both fields and both
 * listeners, and throws IllegalStateException if run again.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.AddRecordView;

public class OvulationTestPaperDialog_ViewBinding implements Unbinder {
  private OvulationTestPaperDialog target;

  private View view2131296297;

  private View view2131296901;

  @UiThread
  public OvulationTestPaperDialog_ViewBinding(final OvulationTestPaperDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the same view gets the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.add_record, "field 'tvAddRecord' and method 'addRecord'");
    // castView throws if the view under add_record is not an AddRecordView.
    target.tvAddRecord = Utils.castView(view, R.id.add_record, "field 'tvAddRecord'", AddRecordView.class);
    view2131296297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_paper_record, "field 'lvPaperRecord' and method 'onItemClick'");
    target.lvPaperRecord = Utils.castView(view, R.id.lv_paper_record, "field 'lvPaperRecord'", ListView.class);
    view2131296901 = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onItemClick(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestPaperDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of touching views again.
    this.target = null;

    target.tvAddRecord = null;
    target.lvPaperRecord = null;

    view2131296297.setOnClickListener(null);
    view2131296297 = null;
    ((AdapterView<?>) view2131296901).setOnItemLongClickListener(null);
    view2131296901 = null;
  }
}
