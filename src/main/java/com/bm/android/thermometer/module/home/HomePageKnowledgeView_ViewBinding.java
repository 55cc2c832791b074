/*
 * Connects HomePageKnowledgeView's linearLayout field to the knowledge_list view and releases it
 * again; the one-argument constructor searches the target view itself.
 */
package com.bm.android.thermometer.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomePageKnowledgeView_ViewBinding implements Unbinder {
  private HomePageKnowledgeView target;

  @UiThread
  public HomePageKnowledgeView_ViewBinding(HomePageKnowledgeView target) {
    this(target, target);
  }

  @UiThread
  public HomePageKnowledgeView_ViewBinding(HomePageKnowledgeView target, View source) {
    this.target = target;

    // Fails with an exception if knowledge_list is absent from the source or is not a
    // LinearLayout.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.knowledge_list, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageKnowledgeView target = this.target;
    // Clearing target before the field makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
  }
}
