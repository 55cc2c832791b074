/*
 * Binds the activity's view fields and click handlers by looking up each id under a root view, and
 * undoes all of it in unbind. The one-argument constructor uses the window's decor view as that
 * root. The three overlay views send clicks to clickPhoto and iv_right sends clicks to takeRecord.
 * Each clickable view is kept in its own field so unbind can detach its listener.
 */
package cn.belvatix.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.photoview.PhotoView;

public class HomeInReportActivity_ViewBinding implements Unbinder {
  private HomeInReportActivity target;

  private View view2131297212;

  private View view2131296773;

  private View view2131296760;

  private View view2131296768;

  @UiThread
  public HomeInReportActivity_ViewBinding(HomeInReportActivity target) {
    // Delegates with the whole window as the root, so every bound id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeInReportActivity_ViewBinding(final HomeInReportActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field when the id is not found under
    // source.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadow' and method 'clickPhoto'");
    target.shadow = view;
    view2131297212 = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shadow_bg, "field 'ivShadowBg' and method 'clickPhoto'");
    target.ivShadowBg = Utils.castView(view, R.id.iv_shadow_bg, "field 'ivShadowBg'", ImageView.class);
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'clickPhoto'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", PhotoView.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    // iv_right has no field on the activity; only its listener is bound, and the view is kept here
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'takeRecord'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeInReportActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llEmpty = null;
    target.shadow = null;
    target.ivShadowBg = null;
    target.ivPhoto = null;

    // Listeners are removed so the views stop holding references to the unbound activity.
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
  }
}
