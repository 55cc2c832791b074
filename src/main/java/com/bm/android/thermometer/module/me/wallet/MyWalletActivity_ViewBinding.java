/*
 * Fills MyWalletActivity's balance text, withdraw text, list and withdraw button from the root
 * view. Debounced clicks on the button go to the activity's no-argument onClick. unbind clears the
 * four fields and the listener and may run only once.
 */
package com.bm.android.thermometer.module.me.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;

/**
 * Binds the views and listeners of MyWalletActivity (ButterKnife, looked up by reflection as MyWalletActivity_ViewBinding).
 */
public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Kept apart from target.btnWithdraw because unbind nulls the activity's fields first. After
   * that, only this reference can still reach the button to detach its listener.
   */
  private View view_btn_withdraw;

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.tvUsableMoney = Utils.findRequiredViewAsType(source, R.id.tv_usable_money, "field 'tvUsableMoney'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_withdraw, "field 'btnWithdraw'", BelvatixOutlineButton.class);
    // The same btn_withdraw view as the field above, found again as a plain View so it can carry
    // the click.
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
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared through a local copy before any view is touched. So even if a later
    // step throws, a repeated unbind still reports the binding as released.
    this.target = null;

    target.tvUsableMoney = null;
    target.tvWithdraw = null;
    target.recycle = null;
    target.btnWithdraw = null;
    view_btn_withdraw.setOnClickListener(null);
    view_btn_withdraw = null;
  }
}
