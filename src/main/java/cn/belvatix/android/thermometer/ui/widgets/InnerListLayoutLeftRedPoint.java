/*
 * Variant of the left row that uses a layout with a red point button. Because the parent
 * constructor calls the overridden getLayout, that layout is already inflated and the parent's
 * fields are set before this class's initLayout runs. This initLayout then reads the same
 * attributes again and also finds the red point.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;
import cn.belvatix.android.thermometer.res.Styleable;

public class InnerListLayoutLeftRedPoint extends InnerListLayoutLeft {

    protected Button redPoint;

    public InnerListLayoutLeftRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    @Override
    protected int getLayout() {
        return Layout.inner_list_layout_left_red_point;
    }

    private void initLayout(Context context, AttributeSet attrs) {

        // The parent constructor has already inflated getLayout() into this view, so this inflates
        // again only when that left no children.
        if (getChildCount() == 0) {
            inflate(context, getLayout(), this);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.InnerListLayoutLeft);
        String text = typedArray.getString(Styleable.InnerListLayoutLeft_left_text);
        // This local shadows the inherited titleView field; the field keeps the view the parent
        // found.
        TextView titleView = (TextView) findViewById(Id.inner_list_layout_title);
        titleView.setText(text);

        String content = typedArray.getString(Styleable.InnerListLayoutLeft_left_content);
        contentView = ((TextView) findViewById(Id.inner_list_layout_content));
        contentView.setText(content);

        int iconId = typedArray.getResourceId(Styleable.InnerListLayoutLeft_left_icon, 0);
        // iconView still holds the view found by the parent constructor at this point
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        }

        int contentColor = typedArray.getColor(Styleable.InnerListLayoutLeft_left_content_color, 0);
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }
        typedArray.recycle();
        iconView = ((ImageView) findViewById(Id.inner_list_layout_icon));
        redPoint = (Button) findViewById(Id.redPoint);
        arrowView = ((ImageView) findViewById(Id.inner_list_layout_right_arrow));

    }

    /**
     * GONE removes the point from the layout, so it takes no space while hidden.
     */
    public void setRedPointVisible(boolean visible) {
        if (visible) {
            redPoint.setVisibility(VISIBLE);
        } else {
            redPoint.setVisibility(GONE);
        }

    }
}
