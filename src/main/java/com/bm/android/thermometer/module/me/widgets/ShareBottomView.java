/*
 * A footer for shared content that shows a slogan picked from the current user's type. The type is
 * read once, during construction. Conception, contraception, menstruation and pregnancy detection
 * each map to their own string. Any other type leaves the slogan text from the layout unchanged.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.UserType;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.user.controller.UserBusinessManager;

/**
 * @ClassName: com.bm.android.thermometer.module.me.widgets.ShareBottomView
 */
public class ShareBottomView extends LinearLayout {

    public ShareBottomView(Context context) {
        this(context, null);
    }

    public ShareBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_share_bottom, this);
        TextView tvSlogan = (TextView) findViewById(R.id.tv_slogan);
        // A value of 0 means no type matched, and it skips setText below.
        int slogan = 0;
        // Read only here, so a later change of user type does not update an existing view.
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        if (userModel.getType() == UserType.CONCEPTION.getValue()) {
            slogan = R.string.share_slogan_for_pregnant;
        } else if (userModel.getType() == UserType.CONTRACEPTION.getValue()) {
            slogan = R.string.share_slogan_avoid_pregnant;
        } else if (userModel.getType() == UserType.MENSTRUATION.getValue()) {
            slogan = R.string.share_slogan_period;
        } else if (userModel.getType() == UserType.PREGNANCY_DETECTION.getValue()) {
            slogan = R.string.share_slogan_pregnant;
        }
        if (slogan != 0) {
            tvSlogan.setText(slogan);
        }
    }
}
