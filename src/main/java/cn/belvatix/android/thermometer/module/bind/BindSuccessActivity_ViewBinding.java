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

public class BindSuccessActivity_ViewBinding implements Unbinder {
    private BindSuccessActivity target;

    private View btnBindSuccessView;
    private View tvIKnowView;
    private View ivBackView;

    @UiThread
    public BindSuccessActivity_ViewBinding(BindSuccessActivity target) {
        // Uses the window's decor view as the root for finding views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindSuccessActivity_ViewBinding(final BindSuccessActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing or is not a Button; the same view then gets the debounced
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_bind_success, "field 'btnBindSuccess' and method 'bindSuccess'");
        target.btnBindSuccess = Utils.castView(view, R.id.btn_bind_success, "field 'btnBindSuccess'", Button.class);
        btnBindSuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindSuccess();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_i_know, "field 'tvIKnow' and method 'onIKnowClick'");
        target.tvIKnow = Utils.castView(view, R.id.tv_i_know, "field 'tvIKnow'", TextView.class);
        tvIKnowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIKnowClick();
            }
        });
        // iv_back is only wired to the shared onIKnowClick handler; no field stores it on the
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onIKnowClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIKnowClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Held in a local so the target's fields can still be cleared after this.target is nulled.
        BindSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only these two fields were assigned in the constructor; the back icon has none.
        target.btnBindSuccess = null;
        target.tvIKnow = null;

        // All three listeners are removed, including the second one that points to onIKnowClick.
        btnBindSuccessView.setOnClickListener(null);
        btnBindSuccessView = null;
        tvIKnowView.setOnClickListener(null);
        tvIKnowView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
