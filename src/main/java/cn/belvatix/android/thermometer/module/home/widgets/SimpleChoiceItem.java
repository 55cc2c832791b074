/*
 * Compound row view that inflates its own layout and takes its label text and optional icon from
 * XML attributes. It shows a selection marker image only while the view is in the selected state.
 */
package cn.belvatix.android.thermometer.module.home.widgets;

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

import cn.belvatix.android.thermometer.R;

public class SimpleChoiceItem extends LinearLayout {

    @BindView(R.id.iv_selected)
    ImageView ivSelected;
    @BindView(R.id.iv_choice)
    ImageView ivChoice;
    @BindView(R.id.tv_choice)
    TextView tvChoice;

    public SimpleChoiceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_simple_choice, this);
        ButterKnife.bind(this);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.SimpleChoiceItem);
        // The value at styleable index 1 is the icon resource. An id of 0 means the attribute was
        // absent, so the layout's own icon is kept.
        int choiceIcon = t.getResourceId(1, 0);
        if (choiceIcon != 0) {
            ivChoice.setImageResource(choiceIcon);
        }
        tvChoice.setText(t.getString(0));
        t.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift when
        // selection toggles.
        ivSelected.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

}
