/*
 * Inflates one reference curve guide page into itself and fills in its picture, title and position
 * text.
 */
package com.bm.android.thermometer.module.curve.temperature.horizontal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;
import com.bm.android.thermometer.sys.widgets.BelvatixImageUtils;

public class ReferCurveGuideView extends LinearLayout {
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public ReferCurveGuideView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.ui_refer_curve_guide, this);
        // Binding must follow inflation, since the annotated views exist only after the layout is
        // added to this view.
        ButterKnife.bind(this);
    }

    /**
     * pic is a drawable resource id and title a string resource id; position is shown as given,
     * keeping any spans it carries.
     */
    public void setData(int pic, int title, CharSequence position) {
        BelvatixImageUtils.load(getContext(), pic, ivGuide);
        tvTitle.setText(title);
        tvPosition.setText(position);
    }
}
