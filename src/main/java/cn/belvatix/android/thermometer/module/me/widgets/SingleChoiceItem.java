/*
 * A row showing a title and a checkbox, with optional top and bottom divider lines, set up from
 * the SingleChoiceItem XML attributes. Because the row intercepts every touch, the checkbox never
 * toggles on its own; the owner listens for clicks on the row and sets the check state through
 * setChecked.
 */
package cn.belvatix.android.thermometer.module.me.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

public class SingleChoiceItem extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_bottom_line)
    TextView tvBottomLine;
    @BindView(R.id.tv_top_line)
    TextView tvTopLine;

    public SingleChoiceItem(Context context) {
        super(context);
        init(context, null);
    }

    public SingleChoiceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Shared by both constructors; with no attributes (the code-only constructor), the row keeps
     * its layout defaults, including the dividers' visibility.
     */
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.item_single_choice, this);
        ButterKnife.bind(this);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleChoiceItem);
            tvTitle.setText(typedArray.getString(R.styleable.SingleChoiceItem_text));
            checkBox.setChecked(typedArray.getBoolean(R.styleable.SingleChoiceItem_checked, false));
            // Each divider stays hidden when its attribute is absent.
            boolean showBottomLine = typedArray.getBoolean(R.styleable.SingleChoiceItem_showBottomLine, false);
            tvBottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
            boolean showTopLine = typedArray.getBoolean(R.styleable.SingleChoiceItem_showTopLine, false);
            tvTopLine.setVisibility(showTopLine ? VISIBLE : GONE);
            // Indents only the bottom divider from the start edge; the dimension attribute becomes
            // a pixel offset, and is 0 when unset.
            int leftMargin = typedArray.getDimensionPixelOffset(R.styleable.SingleChoiceItem_left_margin, 0);
            ViewGroup.LayoutParams params = tvBottomLine.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            // Params without margins are wrapped in new MarginLayoutParams, which keep the old
            // width and height, so that setMarginStart can apply.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
            }

            marginLayoutParams.setMarginStart(leftMargin);
            tvBottomLine.setLayoutParams(marginLayoutParams);

            // Returns the TypedArray after the last read.
            typedArray.recycle();
        }
    }

    /**
     * Returning true sends every touch to this row, so its click listener fires and the child
     * checkbox receives none.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }
}
