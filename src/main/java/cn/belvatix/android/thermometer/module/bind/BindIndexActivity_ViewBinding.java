/*
 * ButterKnife binding for BindIndexActivity. It sets the toolbar, btnBuy and tvSkip fields on the
 * target and attaches debounced click listeners that call onBuyClick, onSkipClick and
 * bindFemometer. It keeps each clicked view in its own field, so unbind can take the listeners off
 * and clear both those fields and the target's fields. The constructor has to run after the layout
 * is inflated, because every lookup is required and throws on a missing id.
 */
package cn.belvatix.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.sys.widgets.TitleBar;

public class BindIndexActivity_ViewBinding implements Unbinder {
    private BindIndexActivity target;

    private View btnBuyView;
    private View tvSkipView;
    private View bindFemometerView;

    @UiThread
    public BindIndexActivity_ViewBinding(BindIndexActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindIndexActivity_ViewBinding(final BindIndexActivity target, View source) {
        this.target = target;

        View view;
        // Found and cast in one step; this throws if the id is missing or the view is not a
        // TitleBar.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onBuyClick'");
        // The same view is both stored in the field and used for the click listener; castView
        // throws if it is not a Button.
        target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
        btnBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClick();
            }
        });
        // bind_femometer only gets a listener; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.bind_femometer, "method 'bindFemometer'");
        bindFemometerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindFemometer();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the target reachable so its fields can be cleared after this.target
        // is set to null.
        BindIndexActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the three fields set in the constructor.
        target.toolbar = null;
        target.btnBuy = null;
        target.tvSkip = null;

        // Each stored view loses its listener before the reference is dropped.
        btnBuyView.setOnClickListener(null);
        btnBuyView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
        bindFemometerView.setOnClickListener(null);
        bindFemometerView = null;
    }
}
