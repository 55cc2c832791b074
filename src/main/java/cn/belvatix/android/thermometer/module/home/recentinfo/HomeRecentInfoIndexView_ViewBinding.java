/*
 * Assigns rb_dot from the source view to the rbDot field of a HomeRecentInfoIndexView and clears
 * it on unbind, which may run only once.
 */
package cn.belvatix.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class HomeRecentInfoIndexView_ViewBinding implements Unbinder {
    private HomeRecentInfoIndexView target;

    @UiThread
    public HomeRecentInfoIndexView_ViewBinding(HomeRecentInfoIndexView target) {
        this(target, target);
    }

    @UiThread
    public HomeRecentInfoIndexView_ViewBinding(HomeRecentInfoIndexView target, View source) {
        this.target = target;

        // Throws if rb_dot is missing or is not a RadioButton, and names the field in the message.
        target.rbDot = Utils.findRequiredViewAsType(source, R.id.rb_dot, "field 'rbDot'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRecentInfoIndexView target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, setChecked, isCheck or setDotVisibility on the view would throw
        // NullPointerException.
        target.rbDot = null;
    }
}
