/*
 * A selectable row that inflates item_simple_choice into itself and sets its icon and label from
 * the SimpleChoiceItem attributes. It marks selection by showing a check image.
 */
package com.bm.android.thermometer.module.home.widgets;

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

public class SimpleChoiceItem extends LinearLayout {
    @BindView(R.id.iv_choice)
    ImageView ivChoice;
    @BindView(R.id.tv_choice)
    TextView tvChoice;
    @BindView(R.id.iv_selected)
    ImageView ivSelected;

    public SimpleChoiceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_simple_choice, this);
        ButterKnife.bind(this);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SimpleChoiceItem);
        int choiceIcon = t.getResourceId(1, 0);
        // A zero resource id means no icon attribute was given, so the image from the layout
        // stays.
        if (choiceIcon != 0) {
            ivChoice.setImageResource(choiceIcon);
        }
        // The label is attribute index 0. recycle must come after all reads from the TypedArray.
        tvChoice.setText(t.getString(0));
        t.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the indicator's space, so the row does not shift when
        // selection changes.
        ivSelected.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
