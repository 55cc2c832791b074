/*
 * Builds all five child views in code and places them by gravity inside a FrameLayout: the left
 * icon and left text at the start, the title in the centre, and the right icon and right text at
 * the end. Because a FrameLayout stacks its children, each pair on a side shares the same spot.
 * The text buttons start hidden and show only when given non-empty text, while the right icon
 * shows once an image is set. XML attributes are applied at the end of the two-argument
 * constructor, after the default back action is attached.
 */
package com.bm.android.thermometer.sys.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.util.CommonUtil;

/**
 * Title bar of a page: a back icon or a text button on the left, the title in the middle, and an
 * icon or a text button on the right. The back icon goes back in the hosting activity until
 * setOnBackClickListener replaces that. The icons carry the ids iv_back and iv_right that the pages bind.
 */
public class TitleBar extends FrameLayout {

    private final ImageView leftIcon;
    private final TextView leftText;
    private final TextView titleView;
    private final ImageView rightIcon;
    private final TextView rightText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12dp side padding is shared by the icons and the text buttons, and every child is
        // 48dp high.
        int padding = CommonUtil.dpToPx(12);
        int barHeight = CommonUtil.dpToPx(48);
        // Keeps the bar 48dp tall even when all of its children are gone.
        setMinimumHeight(barHeight);

        leftIcon = new ImageView(context);
        leftIcon.setId(R.id.iv_back);
        leftIcon.setPadding(padding, 0, padding, 0);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER);
        // The default back arrow; setLeftIcon or the titlebar_left_icon attribute replaces it.
        leftIcon.setImageResource(R.drawable.bar_back);
        addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        leftText = newTextButton(context, padding);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(CommonUtil.getColor(context, R.color.colorTitle));
        // WRAP_CONTENT with centre gravity keeps the title in the middle of the bar whatever sits
        // on the sides.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER));

        rightIcon = new ImageView(context);
        rightIcon.setId(R.id.iv_right);
        rightIcon.setPadding(padding, 0, padding, 0);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER);
        // Stays hidden until setRightIcon or showRightIcon(true) is called.
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));

        rightText = newTextButton(context, padding);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));

        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores quick repeated taps, and does nothing when the view's context is not an
                // Activity, such as a wrapped context.
                if (!CommonUtil.isFastDoubleClick() && getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        // When the bar is built from code, attrs is null and the defaults stay: back icon shown,
        // no title, and both text buttons hidden.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            titleView.setText(a.getString(R.styleable.TitleBar_titlebar_title));
            // hasValue keeps the default colours when the attribute is absent, since the fallback
            // 0 would make them transparent.
            if (a.hasValue(R.styleable.TitleBar_titlebar_title_color)) {
                setTitleColor(a.getColor(R.styleable.TitleBar_titlebar_title_color, 0));
            }
            if (a.hasValue(R.styleable.TitleBar_titlebar_background)) {
                setTitleBarBackground(a.getColor(R.styleable.TitleBar_titlebar_background, 0));
            }
            // A resource id of 0 means the attribute is absent, so the default back arrow is kept.
            int leftIconRes = a.getResourceId(R.styleable.TitleBar_titlebar_left_icon, 0);
            if (leftIconRes != 0) {
                setLeftIcon(leftIconRes);
            }
            // The default is true, so the back icon stays visible unless the attribute turns it
            // off.
            showLeftIcon(a.getBoolean(R.styleable.TitleBar_titlebar_show_left_icon, true));
            // getString returns null for an absent attribute, and setTextButton then keeps the
            // button hidden.
            setTextButton(leftText, a.getString(R.styleable.TitleBar_titlebar_left_text));
            int rightIconRes = a.getResourceId(R.styleable.TitleBar_titlebar_right_icon, 0);
            if (rightIconRes != 0) {
                setRightIcon(rightIconRes);
            }
            setTextButton(rightText, a.getString(R.styleable.TitleBar_titlebar_right_text));
            // Returns the TypedArray for reuse, which is why it runs only after the last read.
            a.recycle();
        }
    }

    /**
     * Shared by both text buttons: 15sp text in the primary colour, hidden until setTextButton
     * gives it text.
     */
    private static TextView newTextButton(Context context, int padding) {
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(CommonUtil.getColor(context, R.color.colorPrimary));
        textView.setVisibility(GONE);
        return textView;
    }

    private static void setTextButton(TextView textView, CharSequence text) {
        textView.setText(text);
        // For example, null or "" hides the button, and "Save" shows it.
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleBarBackground(int color) {
        setBackgroundColor(color);
    }

    public void showLeftIcon(boolean show) {
        leftIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftIcon(int iconRes) {
        leftIcon.setImageResource(iconRes);
    }

    /**
     * Replaces the default back action of the left icon.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        // The default back action is dropped, so onBackPressed runs only if the new listener calls
        // it.
        leftIcon.setOnClickListener(listener);
    }

    public void setOnLeftTextClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void showRightIcon(boolean show) {
        rightIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Sets the right icon and shows it.
     */
    public void setRightIcon(int iconRes) {
        rightIcon.setImageResource(iconRes);
        rightIcon.setVisibility(VISIBLE);
    }

    /**
     * Gives callers the view itself, so they can change it beyond what the setters offer.
     */
    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setOnRightIconClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setOnRightTextClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
