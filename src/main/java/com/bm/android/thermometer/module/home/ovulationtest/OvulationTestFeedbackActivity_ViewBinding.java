/*
 * Binds the title bar and the feedback text box of OvulationTestFeedbackActivity and nulls both on
 * unbind.
 */
package com.bm.android.thermometer.module.home.ovulationtest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.EditText;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of OvulationTestFeedbackActivity (ButterKnife, looked up by reflection as OvulationTestFeedbackActivity_ViewBinding).
 */
public class OvulationTestFeedbackActivity_ViewBinding implements Unbinder {
  private OvulationTestFeedbackActivity target;

  @UiThread
  public OvulationTestFeedbackActivity_ViewBinding(final OvulationTestFeedbackActivity target, View source) {
    this.target = target;

    target.tbFeedback = Utils.findRequiredViewAsType(source, R.id.tb_feedback, "field 'tbFeedback'", TitleBar.class);
    // etFeedback must be an EditText at et_feedback; a missing view, or one of another type, makes
    // construction throw IllegalStateException.
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OvulationTestFeedbackActivity target = this.target;
    // The first unbind nulls target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbFeedback = null;
    target.etFeedback = null;
  }
}
