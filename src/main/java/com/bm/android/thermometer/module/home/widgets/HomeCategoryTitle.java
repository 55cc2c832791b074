/*
 * A title row that inflates its layout, binds the text view, and shows the title read from the
 * view's HomeCategoryTitle styled attributes.
 */
package com.bm.android.thermometer.module.home.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.android.thermometer.R;

public class HomeCategoryTitle extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public HomeCategoryTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_home_category_title, this);

        ButterKnife.bind(this);

        TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.HomeCategoryTitle);
        // Index 0 is the first attribute of the styleable; getString returns null when it is not
        // set in XML, which leaves the text empty.
        CharSequence title = t.getString(0);
        tvTitle.setText(title);
        // The TypedArray must be recycled after reading so it can be reused.
        t.recycle();
    }

}
