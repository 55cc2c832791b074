/*
 * Connects WeightDialog's edit field and two unit check boxes to views in the inflated layout, and
 * sends clicks on either box to switchUnit. unbind clears the fields and both listeners, and it
 * may run only once.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class WeightDialog_ViewBinding implements Unbinder {
    private WeightDialog target;

    private View cbKgView;
    private View cbLbView;

    @UiThread
    public WeightDialog_ViewBinding(WeightDialog target, View source) {
        this.target = target;

        target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edt_weight, "field 'edtWeight'", EditText.class);
        View view;
        // The same view serves both as the cbKg field and as the click source, so a missing id or
        // wrong type throws here.
        view = Utils.findRequiredView(source, R.id.cb_kg, "field 'cbKg' and method 'switchUnit'");
        target.cbKg = Utils.castView(view, R.id.cb_kg, "field 'cbKg'", CheckBox.class);
        cbKgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so switchUnit can compare it with cbKg and cbLb to
                // choose the conversion direction.
                target.switchUnit(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_lb, "field 'cbLb' and method 'switchUnit'");
        target.cbLb = Utils.castView(view, R.id.cb_lb, "field 'cbLb'", CheckBox.class);
        cbLbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchUnit(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.edtWeight = null;
        target.cbKg = null;
        target.cbLb = null;

        // The listeners are detached through the saved view references, because the dialog's own
        // fields were cleared just above.
        cbKgView.setOnClickListener(null);
        cbKgView = null;
        cbLbView.setOnClickListener(null);
        cbLbView = null;
    }
}
