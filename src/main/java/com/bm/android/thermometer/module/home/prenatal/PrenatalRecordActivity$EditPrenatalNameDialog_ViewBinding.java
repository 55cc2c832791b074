/*
 * Binds the name input box of the nested EditPrenatalNameDialog from the dialog's root view and
 * nulls it on unbind.
 */
package com.bm.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.EditText;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of PrenatalRecordActivity.EditPrenatalNameDialog (ButterKnife, looked up by reflection as PrenatalRecordActivity$EditPrenatalNameDialog_ViewBinding).
 */
public class PrenatalRecordActivity$EditPrenatalNameDialog_ViewBinding implements Unbinder {
  private PrenatalRecordActivity.EditPrenatalNameDialog target;

  @UiThread
  public PrenatalRecordActivity$EditPrenatalNameDialog_ViewBinding(final PrenatalRecordActivity.EditPrenatalNameDialog target, View source) {
    this.target = target;

    // edt_name must be an EditText in source; otherwise construction throws IllegalStateException
    // and edtName is never set.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrenatalRecordActivity.EditPrenatalNameDialog target = this.target;
    // Throws if unbind has already run once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
  }
}
