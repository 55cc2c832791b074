/*
 * Shows one ovulation test paper status as an icon, a label and a selection marker inside an
 * inflated layout. The constructor reads the label and icon from the view's XML attributes and
 * keeps the layout defaults when either is missing. setSelected toggles the marker along with the
 * normal selected state.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * @描述 排卵试纸状态
 */
public class OvulationPaperStatusView extends LinearLayout {
    @BindView(R.id.iv_selected)
    ImageView ivSelected;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    public OvulationPaperStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before ButterKnife.bind, because the bound fields are children of
        // the inflated layout.
        View.inflate(context, R.layout.item_ovulation_test_paper_status, this);
        ButterKnife.bind(this);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.OvulationPaperStatusView);
        // 属性索引 0：状态文字，1：状态图标
        CharSequence status = t.getString(0);
        if (!TextUtils.isEmpty(status)) {
            tvStatus.setText(status);
        }
        int icon = t.getResourceId(1, 0);
        if (icon != 0) {
            ivStatus.setImageResource(icon);
        }
        t.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
        // selection changes.
        ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
