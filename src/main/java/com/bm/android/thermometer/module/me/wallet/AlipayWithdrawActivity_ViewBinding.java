/*
 * Fills AlipayWithdrawActivity's account field, amount field and withdraw button from the root
 * view. Debounced clicks on that button go to the activity's no-argument onClick. unbind clears
 * those fields and the listener, and may be called only once.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;

/**
 * Binds the views and listeners of AlipayWithdrawActivity (ButterKnife, looked up by reflection as AlipayWithdrawActivity_ViewBinding).
 */
public class AlipayWithdrawActivity_ViewBinding implements Unbinder {
  private AlipayWithdrawActivity target;

  private View view_btn_withdraw;

  @UiThread
  public AlipayWithdrawActivity_ViewBinding(final AlipayWithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", BelvatixOutlineButton.class);
    // btn_withdraw is found a second time as a plain View to carry the click; it is the same view
    // as btnWithdraw. The clicked view is not passed on, because onClick takes no argument.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    view_btn_withdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlipayWithdrawActivity target = this.target;
    // A null target means unbind already ran. A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etMoney = null;
    target.btnWithdraw = null;
    view_btn_withdraw.setOnClickListener(null);
    view_btn_withdraw = null;
  }
}
