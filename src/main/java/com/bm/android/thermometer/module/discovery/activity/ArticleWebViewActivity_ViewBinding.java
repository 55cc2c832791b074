/*
 * Connects ArticleWebViewActivity's fields and click handlers to views found by id under a root
 * view. By default the root is the activity's decor view. Each lookup is required, so a layout
 * missing any of these ids fails during construction. unbind undoes everything: it nulls the
 * activity fields, drops both click listeners, and rejects a second call.
 */
package com.bm.android.thermometer.module.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.ProgressWebView;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class ArticleWebViewActivity_ViewBinding implements Unbinder {
  private ArticleWebViewActivity target;

  /**
   * Kept only so unbind can remove the listeners it set.
   */
  private View groupLikeView;
  private View groupShareView;

  @UiThread
  public ArticleWebViewActivity_ViewBinding(ArticleWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleWebViewActivity_ViewBinding(final ArticleWebViewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.groupBtn = Utils.findRequiredViewAsType(source, R.id.group_btn, "field 'groupBtn'", ViewGroup.class);
    target.ivLike1 = Utils.findRequiredViewAsType(source, R.id.iv_like1, "field 'ivLike1'", ImageView.class);
    target.ivLike2 = Utils.findRequiredViewAsType(source, R.id.iv_like2, "field 'ivLike2'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.group_like, "method 'onLikeClick'");
    groupLikeView = view;
    // DebouncingOnClickListener drops a click that arrives right after another bound click, before
    // onLikeClick sees it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_share, "method 'onShareClick'");
    groupShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleWebViewActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.groupBtn = null;
    target.ivLike1 = null;
    target.ivLike2 = null;
    target.tvLikeNum = null;

    groupLikeView.setOnClickListener(null);
    groupLikeView = null;
    groupShareView.setOnClickListener(null);
    groupShareView = null;
  }
}
