/*
 * Links AlipaySubmitSuccessActivity's withdraw button to its onClick method and removes that link
 * on unbind. The one-argument constructor searches the activity's window decor view, so the
 * content view must already be set when it runs.
 */
package cn.belvatix.android.thermometer.module.me.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class AlipaySubmitSuccessActivity_ViewBinding implements Unbinder {
  private AlipaySubmitSuccessActivity target;

  private View btnWithdrawView;

  @UiThread
  public AlipaySubmitSuccessActivity_ViewBinding(AlipaySubmitSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlipaySubmitSuccessActivity_ViewBinding(final AlipaySubmitSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no btn_withdraw view, and the quoted text names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'onClick'");
    btnWithdrawView = view;
    // The debouncing listener ignores repeat taps that arrive before it re-enables on the next
    // main-thread pass, so a fast double tap opens the wallet only once.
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
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
  }
}
