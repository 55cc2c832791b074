/*
 * Single symptom cell: an icon above a label, inflated from item_symptom and stacked vertically.
 * It keeps a normal and a selected drawable id and swaps the icon whenever the selected state is
 * set. Because of this, both ids should be given before selection is shown. It can be set up from
 * XML attributes or, as in a grid adapter, entirely through its setters.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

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

import cn.belvatix.android.thermometer.R;

public class SymptomItem extends LinearLayout {

  @BindView(R.id.iv_symptom_icon)
  ImageView ivSymptom;
  @BindView(R.id.tv_symptom)
  TextView tvSymptom;

  /**
   * Drawable ids that stay 0 until set through attributes or setSymptomIcon.
   */
  private int iconSelected;
  private int iconNormal;

  public SymptomItem(Context context) {
    super(context);
    init(context, null);
  }

  public SymptomItem(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    View view = inflate(context, R.layout.item_symptom, this);
    setOrientation(LinearLayout.VERTICAL);
    ButterKnife.bind(this, view);
    // Created from code without attributes, the icons and text stay unset until the setters are
    // called.
    if (attrs !=  null) {
      TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SymptomItem);
      iconSelected  = t.getResourceId(1, 0);
      iconNormal = t.getResourceId(0, 0);
      setSymptomIcon(iconNormal, iconSelected);
      setSymptom(t.getString(2));
      t.recycle();
    }
  }

  public void setSymptomIcon(@DrawableRes int normal, @DrawableRes int selected) {
    iconNormal = normal;
    iconSelected = selected;
    // Re-applying the current selected state swaps the image to the new ids at once.
    setSelected(isSelected());
  }

  /**
   * An id that does not resolve hides the label instead of throwing.
   */
  public void setSymptom(@StringRes int symptom) {
    try {
      setSymptom(getResources().getString(symptom));
    } catch (Resources.NotFoundException e) {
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
    LayoutParams params = new LayoutParams(width, height);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    ivSymptom.setLayoutParams(params);
  }

  public void setTextSize(int size) {
    // The size is in pixels, so it is not scaled as sp.
    tvSymptom.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
  }

  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    ivSymptom.setImageResource(selected ? iconSelected : iconNormal);
  }

}
