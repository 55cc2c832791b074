/*
 * Binds the child views of a NewRecordOnDayView by id and wires their clicks through ButterKnife's
 * Unbinder contract. The constructor looks up each required view in source and assigns it to the
 * target's fields. For the edit icon and the two empty-state layouts it also keeps the view and
 * installs a debouncing listener that forwards to target.onClick. unbind reverses all of this and
 * may be called only once.
 */
package com.bm.android.thermometer.module.calendar.widgets.record.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class NewRecordOnDayView_ViewBinding implements Unbinder {
    private NewRecordOnDayView target;

    /**
     * Holds the three clickable views so unbind can detach their listeners.
     */
    private View view2131296807;
    private View view2131296920;
    private View view2131296919;

    @UiThread
    public NewRecordOnDayView_ViewBinding(NewRecordOnDayView target) {
        // With one argument, the target view itself is the root searched for the ids.
        this(target, target);
    }

    @UiThread
    public NewRecordOnDayView_ViewBinding(final NewRecordOnDayView target, View source) {
        this.target = target;

        // The required lookups throw if the id is absent from source; the quoted text names the
        // field for that error.
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_real_content, "field 'llContent'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClick'");
        target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
        view2131296807 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks. All three clickable views call
        // the same target.onClick and pass along the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llShow = Utils.findRequiredView(source, R.id.ll_show, "field 'llShow'");
        view = Utils.findRequiredView(source, R.id.ll_empty_future, "field 'llEmptyFuture' and method 'onClick'");
        target.llEmptyFuture = Utils.castView(view, R.id.ll_empty_future, "field 'llEmptyFuture'", LinearLayout.class);
        view2131296920 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_empty_add, "field 'llEmptyAdd' and method 'onClick'");
        target.llEmptyAdd = Utils.castView(view, R.id.ll_empty_add, "field 'llEmptyAdd'", LinearLayout.class);
        view2131296919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewRecordOnDayView target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContent = null;
        target.ivEdit = null;
        target.llShow = null;
        target.llEmptyFuture = null;
        target.llEmptyAdd = null;
        target.rlEmpty = null;

        // Clearing the listeners drops the anonymous listeners, which capture target, so the views
        // no longer keep it reachable through them.
        view2131296807.setOnClickListener(null);
        view2131296807 = null;
        view2131296920.setOnClickListener(null);
        view2131296920 = null;
        view2131296919.setOnClickListener(null);
        view2131296919 = null;
    }
}
