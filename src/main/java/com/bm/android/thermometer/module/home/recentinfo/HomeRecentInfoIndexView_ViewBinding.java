/*
 * ButterKnife binding for HomeRecentInfoIndexView: the constructor finds rb_dot inside the source
 * view and stores it in the target's field, and unbind clears both references.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class HomeRecentInfoIndexView_ViewBinding implements Unbinder {

    private HomeRecentInfoIndexView target;

    @UiThread
    public HomeRecentInfoIndexView_ViewBinding(HomeRecentInfoIndexView target) {
        // The view is its own source, because rb_dot is one of its inflated children.
        this(target, target);
    }

    @UiThread
    public HomeRecentInfoIndexView_ViewBinding(HomeRecentInfoIndexView target, View source) {
        this.target = target;

        target.rbDot = Utils.findRequiredViewAsType(source, R.id.rb_dot, "field 'rbDot'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRecentInfoIndexView target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rbDot = null;
    }
}
