/*
 * Binds MyWalletActivity's two text views, its recycler view and its withdraw button into the
 * activity's fields, and routes button taps to onClick. unbind clears those fields and the
 * listener. The one-argument constructor searches the window decor view, so the content view must
 * already be set.
 */
package cn.belvatix.android.thermometer.module.me.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.buttons.BelvatixOutlineButton;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  private View btnWithdrawView;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, and the
    // quoted description names the field in that error.
    target.tvUsableMoney = Utils.findRequiredViewAsType(source, R.id.tv_usable_money, "field 'tvUsableMoney'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    // The button is looked up once and then used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    // Throws if the view is not a BelvatixOutlineButton.
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", BelvatixOutlineButton.class);
    // A separate reference is kept so unbind can remove the listener after the activity's field
    // has been nulled.
    btnWithdrawView = view;
    // Debouncing drops repeat taps that arrive before the listener re-enables on the next
    // main-thread pass, so a double tap starts AlipayWithdrawActivity only once.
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
    // A local copy lets the activity's fields be cleared after this.target is nulled; a second
    // unbind finds null and throws.
    MyWalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUsableMoney = null;
    target.tvWithdraw = null;
    target.recycle = null;
    target.btnWithdraw = null;

    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
  }
}
