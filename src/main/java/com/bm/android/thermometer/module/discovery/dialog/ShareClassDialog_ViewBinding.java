/*
 * Connects ShareClassDialog's six banner, avatar and text fields to views in its layout, and
 * routes the WeChat and friends share icons to shareWeChat and shareFriends. unbind clears the
 * fields and both click listeners, and throws if called again.
 */
package com.bm.android.thermometer.module.discovery.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.android.thermometer.R;

public class ShareClassDialog_ViewBinding implements Unbinder {
    private ShareClassDialog target;

    /**
     * References to the two share icons, kept so unbind can detach their listeners.
     */
    private View view2131296861;
    private View view2131296860;

    @UiThread
    public ShareClassDialog_ViewBinding(final ShareClassDialog target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType fails at bind time if the id is missing or the view has
        // another type, rather than leaving a null field.
        target.tvLimitNumbers = Utils.findRequiredViewAsType(source, R.id.tv_limit_numbers, "field 'tvLimitNumbers'", TextView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
        target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
        target.tvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'tvDoctorInfo'", TextView.class);
        // The share icons are looked up only for clicks and are not stored on the dialog.
        view = Utils.findRequiredView(source, R.id.iv_share_wechat, "method 'shareWeChat'");
        view2131296861 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one tap triggers one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.shareWeChat();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_friends, "method 'shareFriends'");
        view2131296860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.shareFriends();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareClassDialog target = this.target;
        // target is nulled on the first call, so a second unbind hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLimitNumbers = null;
        target.ivBanner = null;
        target.ivDoctorAvatar = null;
        target.tvTitle = null;
        target.tvClassTime = null;
        target.tvDoctorInfo = null;

        // Listeners are removed before the references are dropped, so the icons no longer call
        // into the dialog.
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131296860.setOnClickListener(null);
        view2131296860 = null;
    }
}
