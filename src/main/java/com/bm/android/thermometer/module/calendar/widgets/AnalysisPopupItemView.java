/*
 * Compound view that inflates an icon-and-title layout, fills both from XML attributes and applies
 * the popup item background.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class AnalysisPopupItemView extends LinearLayout {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public AnalysisPopupItemView(Context context) {
        this(context, null);
    }

    public AnalysisPopupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisPopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.item_analysis_popup_item, this);
        ButterKnife.bind(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnalysisPopupItemView);

        // Takes the first and second attributes found in the AnalysisPopupItemView styleable as
        // the icon and the title; getIndex maps each offset among the attributes actually
        // retrieved to its styleable index, so both are expected to be set.
        Drawable src = ta.getDrawable(ta.getIndex(0));
        String title = ta.getString(ta.getIndex(1));
        ta.recycle();

        ivIcon.setImageDrawable(src);
        tvTitle.setText(title);

        setBackground(getResources().getDrawable(R.drawable.bg_analysis_popup_item));
    }
}
