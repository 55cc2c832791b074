/*
 * Binds the activity's six view fields and the edit icon's click from a root view, and clears them
 * on unbind. The one-argument constructor uses the window's decor view as that root. A click on
 * iv_edit passes through a debouncing listener to the activity's onClick. unbind nulls each field
 * and removes the listener, and throws if called a second time.
 */
package cn.belvatix.android.thermometer.module.me.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class PregnancyHistoryActivity_ViewBinding implements Unbinder {
  private PregnancyHistoryActivity target;

  /**
   * Holds the iv_edit view so unbind can remove its click listener.
   */
  private View view2131296723;

  @UiThread
  public PregnancyHistoryActivity_ViewBinding(PregnancyHistoryActivity target) {
    // The window's decor view serves as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PregnancyHistoryActivity_ViewBinding(final PregnancyHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, naming the field in the
    // message.
    target.tvPregnant = Utils.findRequiredViewAsType(source, R.id.tv_pregnant, "field 'tvPregnant'", TextView.class);
    target.llCurrentPregnant = Utils.findRequiredViewAsType(source, R.id.ll_current_pregnant, "field 'llCurrentPregnant'", LinearLayout.class);
    target.tvCurrentPregnant = Utils.findRequiredViewAsType(source, R.id.tv_current_pregnant, "field 'tvCurrentPregnant'", TextView.class);
    target.llHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'llHistoryContent'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    // llEmpty is found as a plain View, with no type check.
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onClick'");
    view2131296723 = view;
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
    PregnancyHistoryActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPregnant = null;
    target.llCurrentPregnant = null;
    target.tvCurrentPregnant = null;
    target.llHistoryContent = null;
    target.llHistory = null;
    target.llEmpty = null;

    // Removing the listener drops its reference to the activity.
    view2131296723.setOnClickListener(null);
    view2131296723 = null;
  }
}
