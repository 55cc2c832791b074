/*
 * Connects CompletePersonInfoDialog's ivAvatar and edtNickName fields to views in its layout, and
 * routes avatar clicks to selectAvatar. unbind reverses this, and calling it a second time throws.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class CompletePersonInfoDialog_ViewBinding implements Unbinder {
    private CompletePersonInfoDialog target;

    /**
     * Kept so unbind can remove the click listener from the avatar view.
     */
    private View view2131296771;

    @UiThread
    public CompletePersonInfoDialog_ViewBinding(final CompletePersonInfoDialog target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the layout lacks iv_avatar; the same view serves both the field
        // and the click method.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'selectAvatar'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        view2131296771 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start
        // ChooseImageActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.selectAvatar();
            }
        });
        target.edtNickName = Utils.findRequiredViewAsType(source, R.id.edt_nickName, "field 'edtNickName'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CompletePersonInfoDialog target = this.target;
        // target is nulled on the first call, so a second unbind hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.edtNickName = null;

        view2131296771.setOnClickListener(null);
        view2131296771 = null;
    }
}
