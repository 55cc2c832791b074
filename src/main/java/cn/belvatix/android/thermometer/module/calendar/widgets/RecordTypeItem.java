/*
 * A compound view showing an icon above or beside a title, loaded from item_record_type. Both
 * values come from the RecordTypeItem XML attributes at construction and can later be replaced
 * through the resource-id setters. The only constructor takes attributes, and a null set leaves
 * the layout defaults.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belvatix.android.thermometer.R;

public class RecordTypeItem extends LinearLayout {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public RecordTypeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout must be inflated before ButterKnife.bind, which needs ivIcon and tvTitle to
        // exist.
        inflate(context, R.layout.item_record_type, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordTypeItem);
            // index 0: icon attribute, index 1: title attribute
            int icon = typedArray.getResourceId(0, 0);
            // A resource id of 0 means no icon attribute was given, and the layout's image is
            // kept.
            if (icon != 0) {
                ivIcon.setImageResource(icon);
            }
            // When the title attribute is absent, getString returns null and the TextView shows
            // empty text.
            tvTitle.setText(typedArray.getString(1));
            // The array is recycled after both reads and must not be used afterward.
            typedArray.recycle();
        }
    }

    public void setIcon(int res) {
        ivIcon.setImageResource(res);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setTitle(int res) {
        tvTitle.setText(res);
    }
}
