/*
 * Connects the index screen's title bar, buy button, skip text and bind row to the activity, wires
 * click listeners for the last three, and undoes all of it on unbind. Views that are both fields
 * and click targets are looked up once. Each is kept in a view field so unbind can remove its
 * listener.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.TitleBar;

public class BindIndexActivity_ViewBinding implements Unbinder
{
    private BindIndexActivity target;

    private View view2131296389;
    private View view2131297610;
    private View view2131296364;

    @UiThread
    public BindIndexActivity_ViewBinding(BindIndexActivity target)
    {
        // Uses the decor view of the activity's window as the lookup root, so the layout must be
        // set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindIndexActivity_ViewBinding(final BindIndexActivity target, View source)
    {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
        // One lookup serves both the btnBuy field and onBuyClick; its description names both, so a
        // missing view reports both uses.
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onBuyClick'");
        // castView throws an exception if the view it finds is not a Button.
        target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
        view2131296389 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBuyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        view2131297610 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onSkipClick();
            }
        });
        // The bind row only gets a listener; no field in the activity holds it.
        view = Utils.findRequiredView(source, R.id.bind_femometer, "method 'bindFemometer'");
        view2131296364 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.bindFemometer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BindIndexActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw at the check above.
        this.target = null;

        target.toolbar = null;
        target.btnBuy = null;
        target.tvSkip = null;

        // Listeners are removed so the stored views no longer reach the activity through the
        // handlers.
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131297610.setOnClickListener(null);
        view2131297610 = null;
        view2131296364.setOnClickListener(null);
        view2131296364 = null;
    }
}
