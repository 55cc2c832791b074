/*
 * Draws a simpler settings row with a title on the left and an optional text on the right. It
 * reads the same styleable attributes as the full item row: the title attribute fills the left
 * text, and the subtitle attribute fills the right text. The right text is only made visible when
 * requested.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * 通用布局
 */

public class CommonMainItemVIew extends LinearLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    public CommonMainItemVIew(Context context) {
        this(context, null);
    }

    public CommonMainItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMainItemVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ui_common_main_item, this);
        ButterKnife.bind(this);

        // Attributes are applied after binding, because they write into the bound text views.
        parseAttrs(context, attrs, defStyle);
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView, defStyle, 0);
        // Unlike the full item row, this defaults to false, and a false value leaves the right
        // text at whatever visibility the layout gives it.
        boolean showRight = a.getBoolean(R.styleable.CommonItemView_common_item_show_right, false);
        if (showRight) {
            tvRight.setVisibility(VISIBLE);
        }

        String title = a.getString(R.styleable.CommonItemView_common_item_title);
        // A missing attribute gives null, which leaves the title empty rather than hidden.
        tvTitle.setText(title);
        String subTitle = a.getString(R.styleable.CommonItemView_common_item_sub_title);
        tvRight.setText(subTitle);

        a.recycle();
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setSubTitle(String subTitle){
        tvRight.setText(subTitle);
    }

    public void setRightVisibility(boolean isShow) {
        // Unlike the XML attribute, this can hide the right text as well as show it.
        tvRight.setVisibility(isShow?VISIBLE:GONE);
    }
}
