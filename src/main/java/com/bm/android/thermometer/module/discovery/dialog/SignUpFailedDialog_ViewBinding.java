/*
 * Connects SignUpFailedDialog to its layout. The constructor fills the two tip texts and the
 * title, and gives each of the two share icons a listener that calls share with the tapped view,
 * so share tells them apart by that view. unbind() nulls the fields, removes both listeners and
 * throws if run again.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SignUpFailedDialog (ButterKnife, looked up by reflection as SignUpFailedDialog_ViewBinding).
 */
public class SignUpFailedDialog_ViewBinding implements Unbinder {
  private SignUpFailedDialog target;

  /**
   * The share icons are kept here, not in the dialog, so that unbind() can reach them.
   */
  private View view_iv_share_wechat;

  private View view_iv_share_friends;

  @UiThread
  public SignUpFailedDialog_ViewBinding(final SignUpFailedDialog target, View source) {
    this.target = target;

    View view;
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share_wechat, "method 'share'");
    view_iv_share_wechat = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run the post it
    // makes after a click, so a quick double tap calls share once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_friends, "method 'share'");
    view_iv_share_friends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFailedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip1 = null;
    target.tvTip2 = null;
    target.tvTitle = null;
    // Each listener holds target, so both are removed.
    view_iv_share_wechat.setOnClickListener(null);
    view_iv_share_wechat = null;
    view_iv_share_friends.setOnClickListener(null);
    view_iv_share_friends = null;
  }
}
