/*
 * Binds CompletePersonInfoDialog's avatar image and nickname field from the given root view and
 * routes avatar clicks to selectAvatar; unbind reverses both.
 */
package cn.belvatix.android.thermometer.module.discovery.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belvatix.android.thermometer.R;

public class CompletePersonInfoDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null target means the bindings were already cleared, so a second
     * unbind throws.
     */
    private CompletePersonInfoDialog target;

    /**
     * Kept so unbind can remove the click listener attached to the avatar view.
     */
    private View view2131296690;

    @UiThread
    public CompletePersonInfoDialog_ViewBinding(final CompletePersonInfoDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, so the layout must contain iv_avatar.
        // One view serves as both the field and the click source.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'selectAvatar'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        view2131296690 = view;
        // DebouncingOnClickListener filters rapid repeat clicks, which keeps a quick double tap
        // from opening the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAvatar();
            }
        });
        target.edtNickName = Utils.findRequiredViewAsType(source, R.id.edt_nickName, "field 'edtNickName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompletePersonInfoDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.edtNickName = null;

        view2131296690.setOnClickListener(null);
        view2131296690 = null;
    }
}
