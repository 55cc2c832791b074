/*
 * Binds the annotated view fields of BonusExchangeSubmitActivity to views found by ID, and sends
 * the submit button's clicks to the activity's onClick. unbind later clears them. The constructors
 * must run after the layout is in place, because each lookup is required and a missing ID throws.
 * unbind may be called only once.
 */
package com.bm.android.thermometer.module.me.bonus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class BonusExchangeSubmitActivity_ViewBinding implements Unbinder {
  private BonusExchangeSubmitActivity target;

  private View submitButtonView;

  @UiThread
  public BonusExchangeSubmitActivity_ViewBinding(BonusExchangeSubmitActivity target) {
    // An activity searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BonusExchangeSubmitActivity_ViewBinding(final BonusExchangeSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.bonus = Utils.findRequiredViewAsType(source, R.id.bonus, "field 'bonus'", TextView.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.nameField, "field 'nameField'", EditText.class);
    target.countryField = Utils.findRequiredViewAsType(source, R.id.countryField, "field 'countryField'", EditText.class);
    target.provinceField = Utils.findRequiredViewAsType(source, R.id.provinceField, "field 'provinceField'", EditText.class);
    target.cityField = Utils.findRequiredViewAsType(source, R.id.cityField, "field 'cityField'", EditText.class);
    target.areaField = Utils.findRequiredViewAsType(source, R.id.areaField, "field 'areaField'", EditText.class);
    target.streetField = Utils.findRequiredViewAsType(source, R.id.streetField, "field 'streetField'", EditText.class);
    target.countryCodeField = Utils.findRequiredViewAsType(source, R.id.countryCodeField, "field 'countryCodeField'", EditText.class);
    target.phoneNumberField = Utils.findRequiredViewAsType(source, R.id.phoneNumberField, "field 'phoneNumberField'", EditText.class);
    // The button is looked up once as a plain View. The same reference is cast into the field and
    // kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'submitButton' and method 'onClick'");
    target.submitButton = Utils.castView(view, R.id.btn_submit, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // The debouncing listener filters rapid repeat clicks before passing the view on to
    // target.onClick.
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
    BonusExchangeSubmitActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.price = null;
    target.img = null;
    target.bonus = null;
    target.nameField = null;
    target.countryField = null;
    target.provinceField = null;
    target.cityField = null;
    target.areaField = null;
    target.streetField = null;
    target.countryCodeField = null;
    target.phoneNumberField = null;
    target.submitButton = null;

    // Removing the listener drops the anonymous class's reference to the activity, which the
    // button would otherwise keep holding.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
