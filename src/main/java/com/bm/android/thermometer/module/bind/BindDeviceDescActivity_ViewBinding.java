/*
 * Connects the six image views of the device description screen to the activity's fields and
 * clears them again. The constructor looks up each view by id under a root view and assigns it to
 * its field. unbind may run only once, and after it every one of those fields is null.
 */
package com.bm.android.thermometer.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class BindDeviceDescActivity_ViewBinding implements Unbinder
{
    private BindDeviceDescActivity target;

    @UiThread
    public BindDeviceDescActivity_ViewBinding(BindDeviceDescActivity target)
    {
        // With only the activity given, the lookup root is its window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindDeviceDescActivity_ViewBinding(BindDeviceDescActivity target, View source)
    {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view is not
        // an ImageView.
        target.ivDeviceBody = Utils.findRequiredViewAsType(source, R.id.iv_device_body, "field 'ivDeviceBody'", ImageView.class);
        target.ivDeviceCover = Utils.findRequiredViewAsType(source, R.id.iv_device_cover, "field 'ivDeviceCover'", ImageView.class);
        target.ivHand1 = Utils.findRequiredViewAsType(source, R.id.iv_hand1, "field 'ivHand1'", ImageView.class);
        target.ivHand2 = Utils.findRequiredViewAsType(source, R.id.iv_hand2, "field 'ivHand2'", ImageView.class);
        target.ivBlueTooth = Utils.findRequiredViewAsType(source, R.id.iv_bind_bluetooth, "field 'ivBlueTooth'", ImageView.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BindDeviceDescActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first makes a second unbind reach the check above and throw.
        this.target = null;

        target.ivDeviceBody = null;
        target.ivDeviceCover = null;
        target.ivHand1 = null;
        target.ivHand2 = null;
        target.ivBlueTooth = null;
        target.ivPhone = null;
    }
}
