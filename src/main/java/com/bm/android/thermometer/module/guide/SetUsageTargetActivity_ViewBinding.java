/*
 * Links the usage-target screen's views to its fields and click handlers, and undoes that link on
 * unbind. The constructor finds the enter button and the four choice items under the given root,
 * adds debouncing click listeners that forward to enterHome or chooseTarget, and then fills
 * choiceItems. Each clickable view is also kept in a field of this class, so that unbind can clear
 * both the activity's fields and every listener.
 */
package com.bm.android.thermometer.module.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.home.widgets.SimpleChoiceItem;

public class SetUsageTargetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private SetUsageTargetActivity target;

    /**
     * Each of these fields keeps one clickable view so that unbind can detach its listener.
     */
    private View view2131296403;
    private View view2131296499;
    private View view2131296500;
    private View view2131296489;
    private View view2131296498;

    @UiThread
    public SetUsageTargetActivity_ViewBinding(SetUsageTargetActivity target) {
        // Uses the window's decor view as the root for all view lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetUsageTargetActivity_ViewBinding(final SetUsageTargetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string goes into that
        // error message.
        view = Utils.findRequiredView(source, R.id.btn_enter_home, "field 'btnEnterHome' and method 'enterHome'");
        target.btnEnterHome = Utils.castView(view, R.id.btn_enter_home, "field 'btnEnterHome'", Button.class);
        view2131296403 = view;
        // ButterKnife's DebouncingOnClickListener ignores repeated clicks that arrive before the
        // current one has been handled; chooseTarget also filters fast double clicks on its own.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_contraception, "method 'chooseTarget'");
        view2131296489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so chooseTarget can find it in choiceItems by identity.
                target.chooseTarget(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_period_manager, "method 'chooseTarget'");
        view2131296499 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTarget(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_pregnancy, "method 'chooseTarget'");
        view2131296500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTarget(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choice_monitor_early_pregnancy, "method 'chooseTarget'");
        view2131296498 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTarget(p0);
            }
        });

        // Array order is pregnancy, contraception, period manager, early pregnancy, matching
        // @BindViews and therefore the PURPOSE indexes.
        target.choiceItems = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.choice_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class), Utils.findRequiredViewAsType(source, R.id.choice_contraception, "field 'choiceItems'", SimpleChoiceItem.class), Utils.findRequiredViewAsType(source, R.id.choice_period_manager, "field 'choiceItems'", SimpleChoiceItem.class), Utils.findRequiredViewAsType(source, R.id.choice_monitor_early_pregnancy, "field 'choiceItems'", SimpleChoiceItem.class));
    }

    @CallSuper
    @Override
    public void unbind() {
        SetUsageTargetActivity target = this.target;
        if (target == null) {
            // Calling unbind a second time fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, choiceItems is null, and chooseTarget returns early when that happens.
        target.btnEnterHome = null;
        target.choiceItems = null;
        view2131296403.setOnClickListener(null);
        view2131296403 = null;
        view2131296489.setOnClickListener(null);
        view2131296489 = null;
        view2131296499.setOnClickListener(null);
        view2131296499 = null;
        view2131296500.setOnClickListener(null);
        view2131296500 = null;
        view2131296498.setOnClickListener(null);
        view2131296498 = null;
    }
}
