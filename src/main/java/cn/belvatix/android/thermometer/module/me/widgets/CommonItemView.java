/*
 * Builds a list item row: the constructor inflates ui_common_item into this layout, binds its
 * child views and applies the XML attributes through the same public setters that callers use
 * later. Empty text or a zero resource id hides the matching view instead of leaving blank space.
 * The top and bottom divider lines stay hidden unless they are asked for.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

/**
 * 功能: 通用item
 **/

public class CommonItemView extends LinearLayout {
    @BindView(R.id.tv_top_line)
    TextView tvTopLine;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_sub_icon)
    ImageView ivSubIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_bottom_line)
    TextView tvBottomLine;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ui_common_item, this);
        ButterKnife.bind(this);
        parseAttrs(context, attrs, defStyleAttr);
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index into the CommonItemView styleable array, so the indexes
        // must follow that declaration. Defaults: the right arrow is shown, icons and titles are
        // absent and therefore hidden, the text colours come from the two colour resources, both
        // lines are hidden, and the bottom-line margin is 0.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView, defStyleAttr, 0);
        boolean showRight = attributes.getBoolean(2, true);
        if (!showRight) ivRight.setVisibility(View.GONE);

        setIcon(attributes.getResourceId(1, 0));
        setSubIcon(attributes.getResourceId(4, 0));
        setTitle(attributes.getString(6));
        setSubTitle(attributes.getString(3));
        setTitleColor(attributes.getColor(7, getResources().getColor(R.color.black_transparent_53)));
        setSubTitleColor(attributes.getColor(5, getResources().getColor(R.color.black_transparent_35)));

        boolean showBottomLine = attributes.getBoolean(8, false);
        showBottomLine(showBottomLine);
        boolean showTopLine = attributes.getBoolean(9, false);
        showTopLine(showTopLine);
        int leftMargin = attributes.getDimensionPixelOffset(0, 0);
        setBottomLineLeftMargin(leftMargin);
        // recycle hands the TypedArray back to the system, so it must not be read after this line.
        attributes.recycle();
    }

    /**
     * An id of 0 means no resource and hides the icon; any other id is loaded and the icon is
     * shown.
     */
    public void setIcon(int icon) {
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
     * Always makes the arrow visible. A value of -1 selects the default grey arrow drawable; any
     * other value is used as a drawable id.
     */
    public void setRightImageView(int source) {
        ivRight.setVisibility(VISIBLE);
        if (source == -1) {
            ivRight.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_right_grey));
        } else {
            ivRight.setImageDrawable(getContext().getResources().getDrawable(source));
        }
    }

    public CharSequence getTitle() {
        return tvTitle.getText();
    }

    public void setTitle(int title) {
        // The string is resolved only to test it for emptiness; the view then loads its text from
        // the same id.
        String t = getContext().getString(title);
        if (TextUtils.isEmpty(t)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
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
     * Reuses the params when they are already MarginLayoutParams, otherwise wraps the existing
     * width and height in new ones. The margin is in pixels and applies at the start edge, so it
     * follows layout direction. setLayoutParams is what makes the change take effect.
     */
    public void setBottomLineLeftMargin(int bottomLineLeftMargin) {
        ViewGroup.LayoutParams params = tvBottomLine.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginLayoutParams.setMarginStart(bottomLineLeftMargin);
        tvBottomLine.setLayoutParams(marginLayoutParams);
    }

    /**
     * Uses the same approach as setBottomLineLeftMargin, applied to the title.
     */
    public void setTitleStartMargin(int startMargin) {
        ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginLayoutParams.setMarginStart(startMargin);
        tvTitle.setLayoutParams(marginLayoutParams);
    }

    public void setSubIconOnClickListener(OnClickListener onClickListener) {
        // Does nothing if the sub icon view was not bound.
        if (ivSubIcon != null)
            ivSubIcon.setOnClickListener(onClickListener);
    }
}
