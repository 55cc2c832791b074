/*
 * Binds the share screen's preview image, foreign-share icon, domestic-share row, title bar and
 * share bottom view. Clicks on three share icons go to the activity's onClick(View). On unbind the
 * five fields are nulled, and the three listeners are removed through views that the binding keeps
 * itself.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.ShareBottomView;
import com.bm.android.thermometer.sys.widgets.TitleBar;

/**
 * Binds the views and listeners of ShareScreenshotsActivity (ButterKnife, looked up by reflection as ShareScreenshotsActivity_ViewBinding).
 */
public class ShareScreenshotsActivity_ViewBinding implements Unbinder {
  private ShareScreenshotsActivity target;

  private View view_iv_share_wechat;

  private View view_iv_share_friends;

  private View view_iv_share_foreign;

  @UiThread
  public ShareScreenshotsActivity_ViewBinding(final ShareScreenshotsActivity target, View source) {
    this.target = target;

    View view;
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // iv_share_foreign is looked up twice, once here into ivShareForeign and once below for its
    // click listener, so the field and the clickable view are the same view.
    target.ivShareForeign = Utils.findRequiredViewAsType(source, R.id.iv_share_foreign, "field 'ivShareForeign'", ImageView.class);
    target.llShareDomestic = Utils.findRequiredViewAsType(source, R.id.ll_share_domestic, "field 'llShareDomestic'", LinearLayout.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TitleBar.class);
    // shareBottomView comes from id sbv and must be a ShareBottomView, or the typed lookup throws.
    target.shareBottomView = Utils.findRequiredViewAsType(source, R.id.sbv, "field 'shareBottomView'", ShareBottomView.class);
    // Click-only views such as iv_share_wechat are not stored on the activity; the binding's own
    // field is the only reference kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.iv_share_wechat, "method 'onClick'");
    view_iv_share_wechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three icons call the same onClick, which must tell them apart by the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_friends, "method 'onClick'");
    view_iv_share_friends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_foreign, "method 'onClick'");
    view_iv_share_foreign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareScreenshotsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShare = null;
    target.ivShareForeign = null;
    target.llShareDomestic = null;
    target.tb = null;
    target.shareBottomView = null;
    // Listeners are removed through the binding's own fields. target.ivShareForeign was nulled
    // above, but view_iv_share_foreign still points at the same view.
    view_iv_share_wechat.setOnClickListener(null);
    view_iv_share_wechat = null;
    view_iv_share_friends.setOnClickListener(null);
    view_iv_share_friends = null;
    view_iv_share_foreign.setOnClickListener(null);
    view_iv_share_foreign = null;
  }
}
