/*
 * Finds the category text, subcategory text and nested RecyclerView of a SymptomCategoryItem, and
 * nulls all three on unbind.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.bm.android.thermometer.R;

/**
 * Binds the views and listeners of SymptomCategoryItem (ButterKnife, looked up by reflection as SymptomCategoryItem_ViewBinding).
 */
public class SymptomCategoryItem_ViewBinding implements Unbinder {
  private SymptomCategoryItem target;

  @UiThread
  public SymptomCategoryItem_ViewBinding(final SymptomCategoryItem target, View source) {
    this.target = target;

    target.tvSymptomCategory = Utils.findRequiredViewAsType(source, R.id.tv_symptom_category, "field 'tvSymptomCategory'", TextView.class);
    target.tvSymptomSubCategory = Utils.findRequiredViewAsType(source, R.id.tv_symptom_subCategory, "field 'tvSymptomSubCategory'", TextView.class);
    // The RecyclerView is only found here. Its adapter and layout manager are not set by this
    // binding, so SymptomCategoryItem must set them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SymptomCategoryItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSymptomCategory = null;
    target.tvSymptomSubCategory = null;
    // After unbind the item must not use these fields, since each one is now null.
    target.recyclerView = null;
  }
}
