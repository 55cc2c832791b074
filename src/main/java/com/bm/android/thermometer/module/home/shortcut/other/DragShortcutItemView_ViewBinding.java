/*
 * Binds the name text and the sb_switch SelectButton of a DragShortcutItemView, and routes taps on
 * that same switch to the target's click(). The switch is looked up twice: once typed for the
 * field, and once as a plain View for the listener. unbind clears the fields and detaches the
 * listener.
 */
package com.bm.android.thermometer.module.home.shortcut.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SelectButton;

/**
 * Binds the views and listeners of DragShortcutItemView (ButterKnife, looked up by reflection as DragShortcutItemView_ViewBinding).
 */
public class DragShortcutItemView_ViewBinding implements Unbinder {
  private DragShortcutItemView target;

  /**
   * The switch, kept as a plain View only so unbind can remove its listener.
   */
  private View view_sb_switch;

  @UiThread
  public DragShortcutItemView_ViewBinding(final DragShortcutItemView target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.selectButton = Utils.findRequiredViewAsType(source, R.id.sb_switch, "field 'selectButton'", SelectButton.class);
    view = Utils.findRequiredView(source, R.id.sb_switch, "method 'click'");
    view_sb_switch = view;
    // Debouncing keeps a quick double tap from calling click() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DragShortcutItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.selectButton = null;
    // Detaching the listener also drops the anonymous class's captured reference to target.
    view_sb_switch.setOnClickListener(null);
    view_sb_switch = null;
  }
}
