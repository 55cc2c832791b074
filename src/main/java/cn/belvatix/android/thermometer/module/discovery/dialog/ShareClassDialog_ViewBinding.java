/*
 * Attaches ShareClassDialog's six text and image fields and the cancel, WeChat and friends click
 * handlers from the inflated content view, and unbind detaches them. Every lookup is required, so
 * the layout must contain all nine ids, or binding throws with a message naming the missing field
 * or method.
 */
package cn.belvatix.android.thermometer.module.discovery.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class ShareClassDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind finds it null and throws IllegalStateException.
     */
    private ShareClassDialog target;

    /**
     * The three view fields each keep one clickable view so unbind can clear its listener: cancel,
     * then WeChat, then friends.
     */
    private View view2131296702;

    private View view2131296777;

    private View view2131296776;

    @UiThread
    public ShareClassDialog_ViewBinding(final ShareClassDialog target, View source) {
        this.target = target;

        View view;
        // Each cast is checked against the given class, so a view of the wrong type also fails
        // here.
        target.tvLimitNumbers = Utils.findRequiredViewAsType(source, R.id.tv_limit_numbers, "field 'tvLimitNumbers'", TextView.class);
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
        target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_class_time, "field 'tvClassTime'", TextView.class);
        target.tvDoctorInfo = Utils.findRequiredViewAsType(source, R.id.tv_doctor_info, "field 'tvDoctorInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'cancel'");
        view2131296702 = view;
        // The debounced listener filters quick repeat taps, so cancel and the share methods run
        // once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_wechat, "method 'shareWeChat'");
        view2131296777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareWeChat();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_friends, "method 'shareFriends'");
        view2131296776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareFriends();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareClassDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the popup's references to the layout views after unbinding.
        target.tvLimitNumbers = null;
        target.ivBanner = null;
        target.ivDoctorAvatar = null;
        target.tvTitle = null;
        target.tvClassTime = null;
        target.tvDoctorInfo = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the popup.
        view2131296702.setOnClickListener(null);
        view2131296702 = null;
        view2131296777.setOnClickListener(null);
        view2131296777 = null;
        view2131296776.setOnClickListener(null);
        view2131296776 = null;
    }
}
