/*
 * Builds a main menu item: it inflates ui_common_main_item, binds a title and a right-hand text,
 * and fills them from the CommonItemView attributes, so it accepts the same XML attributes as that
 * view.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

/**
 * 功能: 主菜单item 通用
 **/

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

    public CommonMainItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_common_main_item, this);
        ButterKnife.bind(this);
        parseAttrs(context, attrs, defStyleAttr);
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Uses the same indexes as CommonItemView: 2 for showing the right text (default off), 6
        // for the title and 3 for the right text's string. Attribute 2 can only make the right
        // text visible here and never hides it, so otherwise the layout's own visibility applies.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView, defStyleAttr, 0);
        boolean showRight = attributes.getBoolean(2, false);
        if (showRight) tvRight.setVisibility(VISIBLE);
        String title = attributes.getString(6);
        tvTitle.setText(title);

        String subTitle = attributes.getString(3);
        tvRight.setText(subTitle);
        attributes.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    public void setSubTitle(String subTitle) {
        tvRight.setText(subTitle);

    }

    public void setRightVisibility(boolean show) {
        tvRight.setVisibility(show ? VISIBLE : GONE);
    }
}
