/*
 * Displays one reference-curve guide page: a picture with rounded corners, a title, and a position
 * label. It inflates its layout into itself and binds the three child views, so setData() can be
 * called right after construction.
 */
package cn.belvatix.android.thermometer.module.curve.horizontal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

import com.basic.util.CommonUtil;
import com.basic.util.BelvatixImageUtils;

public class ReferCurveGuideView extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_position)
    TextView tvPosition;

    @BindView(R.id.iv_guide)
    ImageView ivGuide;

    public ReferCurveGuideView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.ui_refer_curve_guide, this);
        ButterKnife.bind(this);
    }

    /**
     * The first two arguments are resource ids, one for a drawable and one for a string; the
     * position text is set as given, keeping any spans.
     */
    public void setData(int guideImage, int title, CharSequence position) {
        BelvatixImageUtils.loadAsCornerRadiusImage(getContext(), CommonUtil.dpToPx(5), guideImage, ivGuide);
        tvTitle.setText(title);
        tvPosition.setText(position);
    }

}
