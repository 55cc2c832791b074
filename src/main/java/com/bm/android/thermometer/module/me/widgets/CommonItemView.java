/*
 * Draws a reusable settings row with an optional icon, a title, a subtitle, a secondary icon, a
 * right-hand image and optional top and bottom divider lines. Each constructor inflates the row
 * layout into this view and then binds the children. Only after that are the XML attributes
 * applied, through the same public setters that callers use later. Empty text hides the matching
 * view, and a resource id of 0 hides the matching icon, so a row collapses to the parts it is
 * given.
 */
package com.bm.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * 通用布局
 */

public class CommonItemView extends LinearLayout {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_top_line)
    TextView tvTopLine;
    @BindView(R.id.tv_bottom_line)
    TextView tvBottomLine;
    @BindView(R.id.iv_sub_icon)
    ImageView ivSubIcon;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation has to come before binding, because binding looks up these children by id.
        LayoutInflater.from(context).inflate(R.layout.ui_common_item, this);
        ButterKnife.bind(this);

        // Runs after binding, because every setter it calls dereferences the bound views.
        parseAttrs(context, attrs, defStyle);
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView, defStyle, 0);
        // The right image is shown unless the XML sets this attribute to false.
        boolean showRight = a.getBoolean(R.styleable.CommonItemView_common_item_show_right, true);
        if (!showRight) {
            ivRight.setVisibility(GONE);
        }

        int icon = a.getResourceId(R.styleable.CommonItemView_common_item_icon, 0);
        setIcon(icon);

        int subIcon = a.getResourceId(R.styleable.CommonItemView_common_item_sub_icon, 0);
        setSubIcon(subIcon);

        // A missing attribute yields null, which the CharSequence setter treats as empty and so
        // hides the title.
        setTitle(a.getString(R.styleable.CommonItemView_common_item_title));
        setSubTitle(a.getString(R.styleable.CommonItemView_common_item_sub_title));

        setTitleColor(a.getColor(R.styleable.CommonItemView_color_title, getResources().getColor(R.color.colorTitle)));
        setSubTitleColor(a.getColor(R.styleable.CommonItemView_color_sub_title,
                getResources().getColor(R.color.colorContent)));
        // Both divider lines are hidden unless the XML turns them on.
        boolean showBottomLine = a.getBoolean(R.styleable.CommonItemView_common_item_show_bottom_line, false);
        showBottomLine(showBottomLine);

        boolean showTopLine = a.getBoolean(R.styleable.CommonItemView_common_item_show_top_line, false);
        showTopLine(showTopLine);

        int bottomLineLeftMargin = a.getDimensionPixelOffset(R.styleable.CommonItemView_common_item_bottom_line_left_margin, 0);
        setBottomLineLeftMargin(bottomLineLeftMargin);

        // The TypedArray is returned to the pool only after every attribute has been read.
        a.recycle();
    }

    public void setIcon(int icon) {
        // An id of 0 means there is no icon, so the view is removed from layout instead of keeping
        // a stale image.
        if (icon != 0) {
            ivIcon.setImageResource(icon);
            ivIcon.setVisibility(VISIBLE);
        } else {
            ivIcon.setVisibility(GONE);
        }
    }

    public void setSubIcon(int subIcon) {
        if (subIcon != 0) {
            ivSubIcon.setImageResource(subIcon);
            ivSubIcon.setVisibility(VISIBLE);
        } else {
            ivSubIcon.setVisibility(GONE);
        }
    }

    /**
     * -1 selects the default gray arrow, and any other value is used directly as a drawable
     * resource id; either way the image is made visible again.
     */
    public void setRightImageView(int date_record_close) {
        ivRight.setVisibility(VISIBLE);
        if(date_record_close == -1){
            ivRight.setImageDrawable( getContext().getResources().getDrawable(R.drawable.icon_right_gray));
        } else {
            ivRight.setImageDrawable( getContext().getResources().getDrawable(date_record_close));
        }
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public void setTitle(int title) {
        // Resolves the string first so that an empty string hides the title, and an id that cannot
        // be resolved throws NotFoundException, which also hides it.
        try {
            String t = getContext().getString(title);
            if (TextUtils.isEmpty(t)) {
                tvTitle.setVisibility(GONE);
            } else {
                tvTitle.setVisibility(VISIBLE);
                // Passes the resource id rather than t, so the TextView loads the same string
                // itself.
                tvTitle.setText(title);
            }
        } catch (Resources.NotFoundException e) {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setTitle(CharSequence title) {

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        tvSubTitle.setTextColor(color);
    }

    /**
     * Handles the subtitle the same way as the resource-id title setter: it is hidden when the
     * string is empty or cannot be found.
     */
    public void setSubTitle(int subTitle) {
        try {
            String t = getContext().getString(subTitle);
            if (TextUtils.isEmpty(t)) {
                tvSubTitle.setVisibility(GONE);
            } else {
                tvSubTitle.setVisibility(VISIBLE);
                tvSubTitle.setText(subTitle);
            }
        } catch (Resources.NotFoundException e) {
            tvSubTitle.setVisibility(GONE);
        }
    }

    public void setSubTitle(CharSequence subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(GONE);
        } else {
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(subTitle);
        }
    }

    public void showRight(boolean show) {
        if (show) {
            ivRight.setVisibility(VISIBLE);
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    public String getSubTitle() {
        // Returns the displayed text, which may be left over from a value set earlier, even when
        // the subtitle is hidden.
        return tvSubTitle.getText().toString();
    }

    public ImageView getSubIcon() {
        return ivSubIcon;
    }

    public void showTopLine(boolean show) {
        tvTopLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBottomLine(boolean show) {
        tvBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Reuses the line's margin params when it has them and otherwise wraps the plain params, so
     * only the start margin changes. Start means the left side in left-to-right layouts and the
     * right side in right-to-left layouts.
     */
    public void setBottomLineLeftMargin(int bottomLineLeftMargin) {
        ViewGroup.LayoutParams layoutParams = tvBottomLine.getLayoutParams();
        MarginLayoutParams marginLayoutParams;
        if (layoutParams instanceof MarginLayoutParams) {
            marginLayoutParams = (MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.setMarginStart(bottomLineLeftMargin);
        // The params must be set again for the new margin to trigger a relayout.
        tvBottomLine.setLayoutParams(marginLayoutParams);
    }

    public void setTitleStartMargin(int startMargin) {
        ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
        MarginLayoutParams marginLayoutParams;
        if (layoutParams instanceof MarginLayoutParams) {
            marginLayoutParams = (MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.setMarginStart(startMargin);
        tvTitle.setLayoutParams(marginLayoutParams);
    }

    public void setSubIconOnClickListener(OnClickListener onClickListener) {
        // Guarded by a null check, so a layout without the sub-icon simply ignores the listener.
        if (ivSubIcon != null) {
            ivSubIcon.setOnClickListener(onClickListener);
        }
    }

}
