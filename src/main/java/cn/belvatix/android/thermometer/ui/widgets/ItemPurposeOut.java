/*
 * Selectable card showing a title and a description from the ItemPurposeOut XML attributes. Its
 * selected look comes from swapping the background drawable of an inner view.
 */
package cn.belvatix.android.thermometer.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.util.CommonUtil;

import cn.belvatix.android.thermometer.res.Drawable;
import cn.belvatix.android.thermometer.res.Id;
import cn.belvatix.android.thermometer.res.Layout;
import cn.belvatix.android.thermometer.res.Styleable;

public class ItemPurposeOut extends LinearLayout {

    private View backgroundView;

    public ItemPurposeOut(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layout.item_purpose_out, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.ItemPurposeOut);
        String title = typedArray.getString(Styleable.ItemPurposeOut_item_purpose_out_title);
        String description = typedArray.getString(Styleable.ItemPurposeOut_item_purpose_out_description);
        // The strings are already copied out, so the TypedArray can be recycled before the views
        // are filled.
        typedArray.recycle();
        TextView titleView = (TextView) findViewById(Id.purpose_title);
        titleView.setText(title);
        TextView descriptionView = (TextView) findViewById(Id.description);
        descriptionView.setText(description);
        backgroundView = findViewById(Id.purpose_background);


    }

    /**
     * Only the inner background changes. super.setSelected is not called, so isSelected() and the
     * children's selected state are left as they were.
     */
    @Override
    public void setSelected(boolean selected) {

        // For example, setSelected(true) shows background_item_purpose_selected and
        // setSelected(false) restores background_item_purpose.
        if (selected) {
            backgroundView.setBackground(CommonUtil.getDrawable(getContext(), Drawable.background_item_purpose_selected));
        } else {
            backgroundView.setBackground(CommonUtil.getDrawable(getContext(), Drawable.background_item_purpose));
        }


    }
}
