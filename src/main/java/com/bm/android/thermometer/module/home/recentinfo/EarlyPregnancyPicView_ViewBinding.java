/*
 * Wires EarlyPregnancyPicView.ivDetail to the iv_detail view and clears it again. The one-argument
 * constructor searches the target view itself.
 */
package com.bm.android.thermometer.module.home.recentinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class EarlyPregnancyPicView_ViewBinding implements Unbinder {
    private EarlyPregnancyPicView target;

    @UiThread
    public EarlyPregnancyPicView_ViewBinding(EarlyPregnancyPicView target) {
        this(target, target);
    }

    @UiThread
    public EarlyPregnancyPicView_ViewBinding(EarlyPregnancyPicView target, View source) {
        this.target = target;

        // Throws if source has no iv_detail view or if that view is not an ImageView.
        target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EarlyPregnancyPicView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the IllegalStateException check above.
        this.target = null;

        target.ivDetail = null;
    }
}
