/*
 * Row widget that inflates a title, content text, left icon and right arrow into itself and fills
 * them from the InnerListLayoutLeft XML attributes. Callers can then change the text, icon,
 * content color and arrow direction. The constructor runs initLayout, which asks getLayout for the
 * layout to inflate, so a subclass can supply another layout as long as it keeps the same view
 * ids.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;

import cn.belvatix.android.thermometer.res.Anim;
import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;
import cn.belvatix.android.thermometer.res.Styleable;

public class InnerListLayoutLeft extends LinearLayout {

    protected TextView titleView;
    protected TextView contentView;

    protected ImageView iconView;
    protected ImageView arrowView;

    public InnerListLayoutLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    /**
     * Called from the constructor before any subclass field is initialized, so an override must
     * return its layout without using its own fields.
     */
    protected int getLayout() {
        return Layout.inner_list_layout_left;
    }

    private void initLayout(Context context, AttributeSet attrs) {

        inflate(context, getLayout(), this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.InnerListLayoutLeft);
        String text = typedArray.getString(Styleable.InnerListLayoutLeft_left_text);
        titleView = (TextView) findViewById(Id.inner_list_layout_title);
        titleView.setText(text);

        String content = typedArray.getString(Styleable.InnerListLayoutLeft_left_content);
        contentView = ((TextView) findViewById(Id.inner_list_layout_content));
        contentView.setText(content);

        // A resource id of 0 means the attribute is absent, so the layout's own image is kept.
        int iconId = typedArray.getResourceId(Styleable.InnerListLayoutLeft_left_icon, 0);
        iconView = ((ImageView) findViewById(Id.inner_list_layout_icon));
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        }
        // A color value of 0 is read as unset, so an attribute that asks for fully transparent
        // black is ignored and the layout's color stays.
        int contentColor = typedArray.getColor(Styleable.InnerListLayoutLeft_left_content_color, 0);
        if (contentColor != 0) {
            contentView.setTextColor(contentColor);
        }
        typedArray.recycle();
        arrowView = ((ImageView) findViewById(Id.inner_list_layout_right_arrow));

    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Takes a color resource id, resolved through CommonUtil.getColor, unlike the XML attribute,
     * which gives a color value.
     */
    public void setContentColor(int color) {
        contentView.setTextColor(CommonUtil.getColor(getContext(), color));
    }

    public void rotateArrowDown() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), Anim.arrow_from_right_to_down);
        arrowView.startAnimation(animation);
    }

    public void rotateArrowRight() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), Anim.arrow_from_down_to_right);
        arrowView.startAnimation(animation);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon gives its space to the other views.
     */
    public void setShowLeftIcon(boolean show) {
        if (show) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

}
