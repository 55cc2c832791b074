/*
 * Binds SleepRecordItem's views for ButterKnife. It finds the button and the symptom widget in the
 * source view and gives the button a debouncing click listener that calls recordSleepTime. unbind
 * clears the fields and the listener, and it must be called only once.
 */
package cn.belvatix.android.thermometer.module.calendar.record.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.module.home.widgets.SymptomCategoryItem;

public class SleepRecordItem_ViewBinding implements Unbinder {
    private SleepRecordItem target;

    /**
     * Keeps the button so that unbind can remove its click listener.
     */
    private View view2131296409;

    @UiThread
    public SleepRecordItem_ViewBinding(SleepRecordItem target) {
        this(target, target);
    }

    @UiThread
    public SleepRecordItem_ViewBinding(final SleepRecordItem target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id. The description string names both the
        // field and the method that use it.
        view = Utils.findRequiredView(source, R.id.btn_record_sleep_time, "field 'btnRecordSleepTime' and method 'recordSleepTime'");
        target.btnRecordSleepTime = Utils.castView(view, R.id.btn_record_sleep_time, "field 'btnRecordSleepTime'", Button.class);
        view2131296409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recordSleepTime();
            }
        });
        target.symptomSleep = Utils.findRequiredViewAsType(source, R.id.symptom_sleep, "field 'symptomSleep'", SymptomCategoryItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepRecordItem target = this.target;
        // A second unbind call fails here because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnRecordSleepTime = null;
        target.symptomSleep = null;

        view2131296409.setOnClickListener(null);
        view2131296409 = null;
    }
}
