/*
 * Binds the title, input box and input-length label of the prenatal content editor. It also wires
 * two clickable views to the activity's back() and save() methods. Those two views are found by
 * literal numeric ids rather than R.id constants, so the lookup depends on the ids in the built
 * resources. Unbind nulls the three fields and removes both listeners.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of PrenatalContentEditActivity (ButterKnife, looked up by reflection as PrenatalContentEditActivity_ViewBinding).
 */
public class PrenatalContentEditActivity_ViewBinding implements Unbinder {
  private PrenatalContentEditActivity target;

  /**
   * Each field name carries the numeric id of the view it holds; the field is kept only so unbind
   * can remove that view's listener.
   */
  private View view_2131296772;

  private View view_2131297602;

  @UiThread
  public PrenatalContentEditActivity_ViewBinding(final PrenatalContentEditActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
    target.tvInputLength = Utils.findRequiredViewAsType(source, R.id.tv_input_length, "field 'tvInputLength'", TextView.class);
    // The lookup uses the literal id. If no view in source has it, findRequiredView throws with
    // "method 'back'" in the message.
    view = Utils.findRequiredView(source, 2131296772, "method 'back'");
    view_2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // back() and save() take no view argument, so each clickable view calls its own method
        // directly and p0 is ignored.
        target.back();
      }
    });
    view = Utils.findRequiredView(source, 2131297602, "method 'save'");
    view_2131297602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalContentEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtInput = null;
    target.tvInputLength = null;
    // Listeners are detached so the anonymous listeners stop referencing the activity.
    view_2131296772.setOnClickListener(null);
    view_2131296772 = null;
    view_2131297602.setOnClickListener(null);
    view_2131297602 = null;
  }
}
