/*
 * Looks up the feedback text field and the character counter in the given view by id and stores
 * them in the dialog's fields; unbind clears both fields and the link to the dialog, and may be
 * called only once.
 */
package com.bm.android.thermometer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of FeedbackDialog (ButterKnife, looked up by reflection as FeedbackDialog_ViewBinding).
 */
public class FeedbackDialog_ViewBinding implements Unbinder {
  private FeedbackDialog target;

  @UiThread
  public FeedbackDialog_ViewBinding(final FeedbackDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etMessage'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDialog target = this.target;
    // target is set to null on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMessage = null;
    target.tvCount = null;
  }
}
