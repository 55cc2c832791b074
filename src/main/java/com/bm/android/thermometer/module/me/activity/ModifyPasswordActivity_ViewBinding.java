/*
 * Binds ModifyPasswordActivity's title bar and its three password fields by id, and sends clicks
 * on the right icon to save through a debouncing listener. unbind clears those fields and removes
 * the click listener, and it can run only once.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Keeps the right icon view so that unbind can detach its click listener.
   */
  private View view2131296851;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'titleBar'", TitleBar.class);
    target.edtOldPwd = Utils.findRequiredViewAsType(source, R.id.edt_old_password, "field 'edtOldPwd'", EditText.class);
    target.edtNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_password, "field 'edtNewPwd'", EditText.class);
    target.edtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edtConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'save'");
    view2131296851 = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not call save twice.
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
    ModifyPasswordActivity target = this.target;
    // The first call nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.edtOldPwd = null;
    target.edtNewPwd = null;
    target.edtConfirmPwd = null;

    view2131296851.setOnClickListener(null);
    view2131296851 = null;
  }
}
