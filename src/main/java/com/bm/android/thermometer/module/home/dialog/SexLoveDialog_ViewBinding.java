/*
 * Connects SexLoveDialog's four bound fields to views in the inflated layout and sends clicks on
 * the time row to chooseSexTime. unbind clears those fields and the click listener, and it may run
 * only once.
 */
package com.bm.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class SexLoveDialog_ViewBinding implements Unbinder {
    private SexLoveDialog target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View sexLoveTimeView;

    @UiThread
    public SexLoveDialog_ViewBinding(SexLoveDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // layout changes must keep these ids and types.
        target.symptomSexLove = Utils.findRequiredViewAsType(source, R.id.symptom_sex_love, "field 'symptomSexLove'", SymptomCategoryItem.class);
        target.tvSexLoveTime = Utils.findRequiredViewAsType(source, R.id.tv_sex_love_time, "field 'tvSexLoveTime'", TextView.class);
        target.tvSexLoveTime2 = Utils.findRequiredViewAsType(source, R.id.tv_sex_love_time2, "field 'tvSexLoveTime2'", TextView.class);
        target.tvSexRecord = Utils.findRequiredViewAsType(source, R.id.tv_sex_record, "field 'tvSexRecord'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_sex_love_time, "method 'chooseSexTime'");
        sexLoveTimeView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so the time picker
        // is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseSexTime();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SexLoveDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.symptomSexLove = null;
        target.tvSexLoveTime = null;
        target.tvSexLoveTime2 = null;
        target.tvSexRecord = null;

        sexLoveTimeView.setOnClickListener(null);
        sexLoveTimeView = null;
    }
}
