/*
 * Connects the two buttons of the failure screen to its repair and backToHome handlers and removes
 * those links on unbind. Each view it finds is kept in a field so unbind can clear its listener.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class BindFailedActivity_ViewBinding implements Unbinder
{
    private BindFailedActivity target;

    private View view2131296436;
    private View view2131297463;

    @UiThread
    public BindFailedActivity_ViewBinding(BindFailedActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindFailedActivity_ViewBinding(final BindFailedActivity target, View source)
    {
        this.target = target;

        View view;
        // Throws an exception mentioning repair if the layout has no btn_repair view.
        view = Utils.findRequiredView(source, R.id.btn_repair, "method 'repair'");
        view2131296436 = view;
        // The debouncing listener drops a click that arrives before the previous click's reset has
        // run on the main thread, then calls the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.repair();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back_to_home, "method 'backToHome'");
        view2131297463 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.backToHome();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // A second unbind throws, because target is cleared right here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the anonymous classes' hold on the activity.
        view2131296436.setOnClickListener(null);
        view2131296436 = null;
        view2131297463.setOnClickListener(null);
        view2131297463 = null;
    }
}
