/*
 * Connects PrenatalScheduleActivity's title bar and list fields to the layout and routes clicks on
 * iv_right, through a debouncing listener, to setReminder. The clickable view is kept so unbind
 * can remove its listener; unbind may run only once and throws on a second call.
 */
package cn.belvatix.android.thermometer.module.home.prenatal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

public class PrenatalScheduleActivity_ViewBinding implements Unbinder {
    private PrenatalScheduleActivity target;

    private View viewSetReminder;

    @UiThread
    public PrenatalScheduleActivity_ViewBinding(PrenatalScheduleActivity target) {
        // Uses the decor view, so the ids are searched across the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrenatalScheduleActivity_ViewBinding(final PrenatalScheduleActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted description if the id is missing or the view has a
        // different type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'setReminder'");
        viewSetReminder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setReminder();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PrenatalScheduleActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.recyclerView = null;

        // Detaching the listener drops its reference to the activity.
        viewSetReminder.setOnClickListener(null);
        viewSetReminder = null;
    }
}
