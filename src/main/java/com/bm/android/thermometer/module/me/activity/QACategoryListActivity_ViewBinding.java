/*
 * Assigns the activity's RecyclerView from its layout by id and clears it again in unbind. The
 * one-argument constructor searches the window's decor view. A second unbind throws
 * IllegalStateException because the first call nulls target.
 */
package com.bm.android.thermometer.module.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class QACategoryListActivity_ViewBinding implements Unbinder {
    private QACategoryListActivity target;

    @UiThread
    public QACategoryListActivity_ViewBinding(QACategoryListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QACategoryListActivity_ViewBinding(QACategoryListActivity target, View source) {
        this.target = target;

        // This throws if R.id.recycle is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QACategoryListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
