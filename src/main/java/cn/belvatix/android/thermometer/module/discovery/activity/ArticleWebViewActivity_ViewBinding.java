/*
 * Connects ArticleWebViewActivity to its layout. The constructor looks up each view by id under a
 * root view, stores it in the matching activity field and wires the like and share groups to
 * onLikeClick and onShareClick. unbind undoes this by clearing the fields and listeners.
 */
package cn.belvatix.android.thermometer.module.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.ProgressWebView;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

public class ArticleWebViewActivity_ViewBinding implements Unbinder {
  private ArticleWebViewActivity target;

  private View view2131296635;

  private View view2131296638;

  @UiThread
  public ArticleWebViewActivity_ViewBinding(ArticleWebViewActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleWebViewActivity_ViewBinding(final ArticleWebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or its view has another type, so the layout
    // and the fields must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.groupBtn = Utils.findRequiredViewAsType(source, R.id.group_btn, "field 'groupBtn'", ViewGroup.class);
    target.ivLike1 = Utils.findRequiredViewAsType(source, R.id.iv_like1, "field 'ivLike1'", ImageView.class);
    target.ivLike2 = Utils.findRequiredViewAsType(source, R.id.iv_like2, "field 'ivLike2'", ImageView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    // The clicked view is kept in view2131296635 so unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.group_like, "method 'onLikeClick'");
    view2131296635 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it just handled, on
    // top of the activity's own isFastDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_share, "method 'onShareClick'");
    view2131296638 = view;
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
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.groupBtn = null;
    target.ivLike1 = null;
    target.ivLike2 = null;
    target.tvLikeNum = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131296635.setOnClickListener(null);
    view2131296635 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
  }
}
