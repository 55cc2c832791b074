/*
 * Connects SexLoveDialog's three annotated fields to views in the inflated layout and routes taps
 * on the time row to chooseSexTime through ButterKnife's debouncing listener. unbind clears the
 * fields and the listener. It throws IllegalStateException if called twice.
 */
package cn.belvatix.android.thermometer.module.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class SexLoveDialog_ViewBinding implements Unbinder {

    private SexLoveDialog target;

    /**
     * Kept so unbind can detach the listener from the time row, which has no field of its own.
     */
    private View view2131296867;

    @UiThread
    public SexLoveDialog_ViewBinding(final SexLoveDialog target, View source) {
        this.target = target;
        target.symptomSexLove = Utils
                .findRequiredViewAsType(source, R.id.symptom_sex_love, "field 'symptomSexLove'", SymptomCategoryItem.class);
        target.tvSexLoveTime = Utils.findRequiredViewAsType(source, R.id.tv_sex_love_time, "field 'tvSexLoveTime'", TextView.class);
        target.tvSexRecord = Utils.findRequiredViewAsType(source, R.id.tv_sex_record, "field 'tvSexRecord'", TextView.class);

        View view;
        // The description names only the method, because the time row is bound for its click
        // alone.
        view = Utils.findRequiredView(source, R.id.ll_sex_love_time, "method 'chooseSexTime'");
        view2131296867 = view;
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
        // The null target marks the bindings as already cleared.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.symptomSexLove = null;
        target.tvSexLoveTime = null;
        target.tvSexRecord = null;
        view2131296867.setOnClickListener(null);
        view2131296867 = null;
    }
}
