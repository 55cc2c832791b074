/*
 * A vertical icon-and-label item that swaps its icon between a normal and a selected drawable
 * whenever its selected state changes. XML attributes can supply both drawables and the label text
 * at inflation, and the public setters change them later. Every path that sets the label hides it
 * when the text is empty or the string id cannot be found.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * 症状选项
 *
 */

public class SymptomItem extends LinearLayout {

  @BindView(R.id.iv_symptom_icon) ImageView ivSymptom;

  @BindView(R.id.tv_symptom) TextView tvSymptom;

  /**
   * Drawable resource ids for the two states; both stay 0 when the item is built without
   * attributes and setSymptomIcon has not been called.
   */
  private int iconSelected;
  private int iconNormal;

  public SymptomItem(Context context) {
    super(context);
    init(context, null);
  }

  public SymptomItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    View.inflate(context, R.layout.item_symptom, this);
    setOrientation(VERTICAL);
    // Binding must follow the inflate, because the bound views only exist after item_symptom is
    // added to this layout.
    ButterKnife.bind(this);

    if (attrs != null) {
      TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SymptomItem);
      // styleable indices: 0 = normal icon, 1 = selected icon, 2 = symptom text
      iconSelected = t.getResourceId(1, 0);
      iconNormal = t.getResourceId(0, 0);
      // Applies the icon for the current selected state right away instead of waiting for the next
      // setSelected call.
      setSymptomIcon(iconNormal, iconSelected);
      // getString returns null when the attribute is absent, and setSymptom then hides the label.
      setSymptom(t.getString(2));
      // The TypedArray must be recycled only after its last read above.
      t.recycle();
    }
  }

  public void setSymptomIcon(@DrawableRes int normal, @DrawableRes int selected) {
    this.iconNormal = normal;
    this.iconSelected = selected;
    // Re-applying the current state through setSelected refreshes the shown drawable with the new
    // ids.
    setSelected(isSelected());
  }

  public void setSymptom(@StringRes int symptom) {
    try {
      setSymptom(getResources().getString(symptom));
    } catch (Resources.NotFoundException e) {
      // An id with no matching string, such as 0, hides the label instead of crashing.
      tvSymptom.setVisibility(GONE);
    }
  }

  public void setSymptom(CharSequence symptom) {
    if (TextUtils.isEmpty(symptom)) {
      tvSymptom.setVisibility(GONE);
    } else {
      tvSymptom.setVisibility(VISIBLE);
      tvSymptom.setText(symptom);
    }
  }

  public void setIconSize(int width, int height) {
    // Width and height are in pixels and replace any earlier params; centring keeps the icon in
    // the middle of the vertical column.
    LayoutParams params = new LayoutParams(width, height);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    ivSymptom.setLayoutParams(params);
  }

  public void setTextSize(int size) {
    // The size is in raw pixels, not sp, so the user's font scale does not change it.
    tvSymptom.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    // Runs after super so the view's stored state and the shown icon agree.
    ivSymptom.setImageResource(selected ? iconSelected : iconNormal);
  }

}
