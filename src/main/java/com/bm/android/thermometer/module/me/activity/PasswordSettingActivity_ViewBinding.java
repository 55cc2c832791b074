/*
 * Connects PasswordSettingActivity to its layout through ButterKnife's helpers. The constructor
 * looks up three views by id, stores them in the activity's fields, and puts a debounced click
 * listener on the password group that calls passwordClick. The one-argument constructor searches
 * the window's decor view, so the activity's content must already be set. unbind can run only
 * once, because a second call throws.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.SwitchItem;

/**
 * Binds PasswordSettingActivity's views and wires the password row's click. unbind() undoes every
 * assignment made here.
 */
public class PasswordSettingActivity_ViewBinding implements Unbinder {
    private PasswordSettingActivity target;

    /**
     * This is the only reference kept to the password group, because the activity has no field for
     * it; unbind needs it to detach the click listener.
     */
    private View view2131297878;

    @UiThread
    public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
        // The decor view covers the whole window, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordSettingActivity_ViewBinding(final PasswordSettingActivity target, View source) {
        this.target = target;

        View view;
        // This throws if the id is absent or the view is not a SwitchItem; the quoted text names
        // the field in that error.
        target.switchPassword = Utils.findRequiredViewAsType(source, R.id.switch_password, "field 'switchPassword'", SwitchItem.class);
        view = Utils.findRequiredView(source, R.id.group_password, "method 'passwordClick'");
        view2131297878 = view;
        // The debouncing listener keeps rapid repeated taps from calling passwordClick more than
        // once at a time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passwordClick();
            }
        });
        target.groupFingerprint = Utils.findRequiredViewAsType(source, R.id.group_fingerprint, "field 'groupFingerprint'", ViewGroup.class);
        target.switchFingerprint = Utils.findRequiredViewAsType(source, R.id.switch_fingerprint, "field 'switchFingerprint'", SwitchItem.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordSettingActivity target = this.target;
        // Because target is nulled on the first call, a second unbind fails here before it touches
        // any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchPassword = null;
        target.groupFingerprint = null;
        target.switchFingerprint = null;

        view2131297878.setOnClickListener(null);
        view2131297878 = null;
    }
}
