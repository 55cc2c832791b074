/*
 * ButterKnife binding for BindFailedActivity that wires the two clickable views to its repair and
 * backToHome methods. It keeps references to those views so unbind can detach their listeners and
 * release the target.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class BindFailedActivity_ViewBinding implements Unbinder {
    private BindFailedActivity target;

    private View repairView;
    private View backToHomeView;

    @UiThread
    public BindFailedActivity_ViewBinding(BindFailedActivity target) {
        // Uses the window's decor view as the root for finding views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindFailedActivity_ViewBinding(final BindFailedActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the string only describes
        // the binding in that error.
        view = Utils.findRequiredView(source, R.id.btn_repair, "method 'repair'");
        repairView = view;
        // The debouncing listener ignores extra clicks that come in quick succession, so a double
        // tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.repair();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_to_home, "method 'backToHome'");
        backToHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToHome();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are cleared before the references are dropped, so the views no longer point
        // back to the activity.
        repairView.setOnClickListener(null);
        repairView = null;
        backToHomeView.setOnClickListener(null);
        backToHomeView = null;
    }
}
