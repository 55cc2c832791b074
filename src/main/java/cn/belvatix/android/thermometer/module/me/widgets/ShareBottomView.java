/*
 * Inflates the share footer and picks its slogan from the current user's type. The type is
 * compared against the UserType values for conception, contraception, menstruation and pregnancy
 * detection.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.user.controller.UserBusinessManager;
import cn.belvatix.android.thermometer.user.storage.UserModel;
import cn.belvatix.be.model.UserType;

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

        // 0 means no type matched; any other type keeps the text set in the layout, because
        // setText is skipped.
        int slogan = 0;

        // 根据不同类型显示不同的语句
        UserModel userModel = UserBusinessManager.getInstance().getUserModel();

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
