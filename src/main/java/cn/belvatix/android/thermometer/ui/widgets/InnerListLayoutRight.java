/*
 * Row widget with a title on the left and, on the right, either content text or an icon, plus an
 * optional arrow, refresh spinner and red point, all set up from the InnerListLayoutRight XML
 * attributes. initLayout inflates the layout into this view, looks up each child and decides its
 * visibility once. The public methods then only change text, image, hint and the red point, and
 * start or stop the spinner.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;
import cn.belvatix.android.thermometer.res.Styleable;

public class InnerListLayoutRight extends LinearLayout {


    protected TextView titleView;
    protected TextView contentView;

    protected ImageView iconView;
    protected ImageView arrowView;
    protected LoadingImageView refreshView;
    protected RedPointImageView redPointView;

    public InnerListLayoutRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    private void initLayout(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layout.inner_list_layout_right, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.InnerListLayoutRight);
        String text = typedArray.getString(Styleable.InnerListLayoutRight_right_title);
        titleView = (TextView) findViewById(Id.inner_list_layout_title);
        titleView.setText(text);

        boolean showIcon = typedArray.getBoolean(Styleable.InnerListLayoutRight_show_icon, false);

        contentView = ((TextView) findViewById(Id.inner_list_layout_content));
        iconView = ((ImageView) findViewById(Id.inner_list_layout_icon));

        // show_icon picks one of the two right-hand views. When it is true, the content text is
        // hidden and right_content is never read; when it is false, the icon is hidden and
        // icon_right is never read.
        if (showIcon) {
            iconView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            int iconId = typedArray.getResourceId(Styleable.InnerListLayoutRight_icon_right, 0);
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            }
        } else {
            iconView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            String content = typedArray.getString(Styleable.InnerListLayoutRight_right_content);
            contentView.setText(content);
        }

        // The arrow shows unless show_arrow is set to false; the refresh spinner shows only when
        // show_refresh is true.
        boolean showArrow = typedArray.getBoolean(Styleable.InnerListLayoutRight_show_arrow, true);
        arrowView = ((ImageView) findViewById(Id.inner_list_layout_right_arrow));
        if (showArrow) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }

        boolean showRefresh = typedArray.getBoolean(Styleable.InnerListLayoutRight_show_refresh, false);
        refreshView = ((LoadingImageView) findViewById(Id.inner_list_layout_right_refresh));
        if (showRefresh) {
            refreshView.setVisibility(VISIBLE);
        } else {
            refreshView.setVisibility(GONE);
        }


        typedArray.recycle();
        redPointView = ((RedPointImageView) findViewById(Id.redPoint));

    }

    /**
     * The bitmap is only visible when show_icon was true; otherwise it is set on a GONE view.
     */
    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The typeface stays on the content view for later setContent calls too.
     */
    public void setContentWithTypeface(String content, Typeface typeface) {
        contentView.setText(content);
        contentView.setTypeface(typeface);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * isShown is false when the spinner or any ancestor is not visible, so with show_refresh false
     * these calls do nothing.
     */
    public void startRefresh() {
        if(refreshView.isShown()) {
            refreshView.startLoading();
        }
    }

    public void stopRefresh() {
        if(refreshView.isShown()) {
            refreshView.stopLoading();
        }
    }

    public void showRedPoint() {
        redPointView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the red point's space, so the row's layout does not shift when it is
     * toggled.
     */
    public void hideRedPoint() {
        redPointView.setVisibility(INVISIBLE);
    }

    public void setContentHint(String content) {
        contentView.setHint(content);
    }
}
