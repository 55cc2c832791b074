/*
 * A horizontal-style item that shows an icon above or beside a title, inflating item_record_type
 * into itself and taking both values from its XML attributes or from the two setters.
 */
package com.bm.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

/**
 * description:图标和文字的Item
 */

public class RecordTypeItem extends LinearLayout {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Only the XML-inflation constructor exists, so the view can be built from layout files or
     * with an explicit null attrs.
     */
    public RecordTypeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.item_record_type, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Index 0 of the RecordTypeItem styleable is read as the icon resource and index 1 as
            // the title text.
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RecordTypeItem);
            int icon = t.getResourceId(0, 0);
            // A resource id of 0 means no icon was given, so the image from the layout is kept.
            if (icon != 0) {
                ivIcon.setImageResource(icon);
            }
            // A missing title attribute gives null here, which leaves the title empty.
            tvTitle.setText(t.getString(1));
            // The TypedArray is recycled only after both values have been read.
            t.recycle();
        }
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    /**
     * The argument is a string resource id, not literal text.
     */
    public void setTitle(int title) {
        tvTitle.setText(title);
    }
}
