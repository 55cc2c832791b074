/*
 * Connects BindActionFragment's six image fields to views in its layout and clears them again,
 * following ButterKnife's Unbinder contract.
 */
package cn.belvatix.android.thermometer.module.bind.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class BindActionFragment_ViewBinding
        implements Unbinder {
    private BindActionFragment target;

    /**
     * Each lookup requires a view with that id that is an ImageView. The quoted field name
     * identifies the field in the error raised when the view is missing or of another type.
     */
    @UiThread
    public BindActionFragment_ViewBinding(BindActionFragment target, View source) {
        this.target = target;

        target.ivDeviceBody = Utils.findRequiredViewAsType(source,
                R.id.iv_device_body, "field 'ivDeviceBody'", ImageView.class);
        target.ivDeviceCover = Utils.findRequiredViewAsType(source,
                R.id.iv_device_cover, "field 'ivDeviceCover'", ImageView.class);
        target.ivHand1 = Utils.findRequiredViewAsType(source,
                R.id.iv_hand1, "field 'ivHand1'", ImageView.class);
        target.ivHand2 = Utils.findRequiredViewAsType(source,
                R.id.iv_hand2, "field 'ivHand2'", ImageView.class);
        target.ivBlueTooth = Utils.findRequiredViewAsType(source,
                R.id.iv_bind_bluetooth, "field 'ivBlueTooth'", ImageView.class);
        target.ivPhone = Utils.findRequiredViewAsType(source,
                R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindActionFragment target = this.target;
        // A second call to unbind throws, because target is cleared here on the first call. The
        // fields are then nulled so the fragment no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDeviceBody = null;
        target.ivDeviceCover = null;
        target.ivHand1 = null;
        target.ivHand2 = null;
        target.ivBlueTooth = null;
        target.ivPhone = null;
    }
}
