/*
 * Connects the btn_help button inside an AnalysisNoCurrentPeriodEmptyView to its onClick method,
 * and undoes that on unbind. The binding holds both the target and the button until unbind, which
 * may run only once.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class AnalysisNoCurrentPeriodEmptyView_ViewBinding implements Unbinder {
    private AnalysisNoCurrentPeriodEmptyView target;

    private View btnHelp;

    @UiThread
    public AnalysisNoCurrentPeriodEmptyView_ViewBinding(AnalysisNoCurrentPeriodEmptyView target) {
        // Uses the view itself as the root in which btn_help is searched for.
        this(target, target);
    }

    @UiThread
    public AnalysisNoCurrentPeriodEmptyView_ViewBinding(final AnalysisNoCurrentPeriodEmptyView target, View source) {
        this.target = target;

        View view;
        // Throws if btn_help is absent from source; the text names the method that needs it, for
        // the error message.
        view = Utils.findRequiredView(source, R.id.btn_help, "method 'onClick'");
        btnHelp = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable step, posted to the
        // main thread, has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops the button from reaching the target through the anonymous
        // class.
        btnHelp.setOnClickListener(null);
        btnHelp = null;
    }

}
