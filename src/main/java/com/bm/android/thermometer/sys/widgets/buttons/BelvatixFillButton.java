/*
 * Filled button that draws a mutable rounded rectangle as its background and changes alpha with
 * its state. The three-argument constructor copies the shape drawable, reads the color, corner
 * radius and mode attributes, picks text color and alpha values for the mode, paints the drawable
 * and installs it. Afterwards setEnabled and setPressed push the stored alpha values onto both the
 * view and its background. onMeasure raises the measured size to the minimum width and height
 * dimensions. The drawable and the alpha fields are the state these steps share.
 */
package com.bm.android.thermometer.sys.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.bm.android.thermometer.sys.widgets.R;

/**
 * Lollipop填充样式的按钮
 * 1. 包含三种显示模式，浅色调、深色调和自定义
 */
public class BelvatixFillButton extends Button implements View.OnClickListener {
    private static final String TAG = "StandardFillButton";

    /** 参数常量 */
    private static final int UNDEFINE = -1;

    /** 浅色模式 */
    public static final int MODE_LIGHT = -1;
    /** 深色模式 */
    public static final int MODE_DARK = 0;
    /** 其它模式（用户自定义） */
    public static final int MODE_OTHER = 1;

    /** 默认填充背景 */
    private static final int DEFAULT_FILL_BACKGROUND = 0xFFFFFFFF;

    /** 可用状态透明度 */
    private static final float DARK_ENABLE_TEXT_ALPHA = 1f;
    private static final float LIGHT_ENABLE_TEXT_ALPHA = 1f;
    private static final float OTHER_ENABLE_TEXT_ALPHA = 1f;

    /** 不可用状态透明度 */
    private static final float DARK_DISABLED_TEXT_ALPHA = 0.3f;
    private static final float DARK_DISABLED_BACKGROUND_ALPHA = 0.54f;
    private static final float LIGHT_DISABLED_TEXT_ALPHA = 0.3f;
    private static final float LIGHT_DISABLED_BACKGROUND_ALPHA = 0.54f;
    private static final float OTHER_DISABLED_TEXT_ALPHA = 0.3f;
    private static final float OTHER_DISABLED_BACKGROUND_ALPHA = 0.54f;

    /** 普通状态透明度 */
    private static final float DARK_NORMAL_BACKGROUND_ALPHA = 1f;
    private static final float LIGHT_NORMAL_BACKGROUND_ALPHA = 1f;
    private static final float OTHER_NORMAL_BACKGROUND_ALPHA = 1f;

    /** 按压状态透明度 */
    private static final float DARK_PRESSED_BACKGROUND_ALPHA = 0.7f;
    private static final float LIGHT_PRESSED_BACKGROUND_ALPHA = 0.7f;
    private static final float OTHER_PRESSED_BACKGROUND_ALPHA = 0.7f;

    /** 默认显示字体颜色：深色模式下背景为深色模式 */
    private static final int DARK_DEFAULT_TEXT_COLOR = 0xffffffff;
    /** 浅色模式下文字颜色为黑色模式 */
    private static final int LIGHT_DEFAULT_TEXT_COLOR = 0xff000000;
    private static final int OTHER_DEFAULT_TEXT_COLOR = 0xffffffff;

    /**
     * Background shape used by setGradientDrawable; the state methods reach it through
     * getBackground(), which returns this drawable once the constructor has installed it.
     */
    private GradientDrawable gradientDrawable;

    /** 按钮可用状态透明度 */
    private float enableTextAlpha;
    /** 按钮不可用状态透明度 */
    private float disabledTextAlpha;
    /** 按钮在可用状态下的填充背景透明度 */
    private float normalBackgroundAlpha;
    /** 按压状态下的背景透明度 */
    private float pressedBackgroundAlpha;
    /** 禁用状态下的背景透明度 */
    private float disabledBackgroundAlpha;

    /** 文字颜色 */
    private int textColor;
    /** 边框圆角半径 */
    private int cornerRadius;
    /** 填充背景 */
    private int fillColor;

    public BelvatixFillButton(Context context) {
        this(context, null);
    }

    public BelvatixFillButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelvatixFillButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mutate() gives this button its own drawable state, so the corner radius, color and alpha
        // set here do not change other drawables loaded from black_shape_customed.
        gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.black_shape_customed).mutate();
        parseAttrs(context, attrs, defStyleAttr);
        // Registering this as the click listener makes the view clickable; onClick itself does
        // nothing.
        setOnClickListener(this);
        setBackground(gradientDrawable);
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // 获取参数
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BelvatixFillButton, defStyleAttr, 0);
        // DEFAULT_FILL_BACKGROUND (opaque white) also serves as the "unset" marker for the text
        // color: when the attribute is missing, or is set to opaque white, setMode replaces it
        // with the mode's default, for example black in light mode.
        textColor = a.getColor(R.styleable.BelvatixFillButton_belvatixFillButton_customTextColor, DEFAULT_FILL_BACKGROUND);
        // The fill color also falls back to opaque white when the attribute is absent.
        fillColor = a.getColor(R.styleable.BelvatixFillButton_belvatixFillButton_fillBackground, DEFAULT_FILL_BACKGROUND);
        // The corner radius falls back to the fill_button_min_corner_radius dimension, in pixels.
        cornerRadius = a.getDimensionPixelOffset(R.styleable.BelvatixFillButton_belvatixFillButton_cornerRadius, getResources().getDimensionPixelOffset((R.dimen.fill_button_min_corner_radius)));
        // The fallback UNDEFINE (-1) equals MODE_LIGHT, so a button with no backgroundMode
        // attribute takes the light-mode text color and alpha values.
        int mode = a.getInteger(R.styleable.BelvatixFillButton_belvatixFillButton_backgroundMode, UNDEFINE);

        // 设置模式
        setMode(mode);

        // 设置背景
        setGradientDrawable();

        // 回收资源
        a.recycle();
    }

    /**
     * Copies the chosen mode's five alpha constants into the fields and resolves the text color. A
     * mode value other than the three constants matches no case, so only the setTextColor step at
     * the end runs.
     */
    private void setMode(int mode) {
        switch (mode) {
            case MODE_DARK:
                if (textColor == DEFAULT_FILL_BACKGROUND) {
                    textColor = DARK_DEFAULT_TEXT_COLOR;
                }
                enableTextAlpha = DARK_ENABLE_TEXT_ALPHA;
                disabledTextAlpha = DARK_DISABLED_TEXT_ALPHA;
                normalBackgroundAlpha = DARK_NORMAL_BACKGROUND_ALPHA;
                pressedBackgroundAlpha = DARK_PRESSED_BACKGROUND_ALPHA;
                disabledBackgroundAlpha = DARK_DISABLED_BACKGROUND_ALPHA;
                break;

            case MODE_LIGHT:
                if (textColor == DEFAULT_FILL_BACKGROUND) {
                    textColor = LIGHT_DEFAULT_TEXT_COLOR;
                }
                enableTextAlpha = LIGHT_ENABLE_TEXT_ALPHA;
                disabledTextAlpha = LIGHT_DISABLED_TEXT_ALPHA;
                normalBackgroundAlpha = LIGHT_NORMAL_BACKGROUND_ALPHA;
                pressedBackgroundAlpha = LIGHT_PRESSED_BACKGROUND_ALPHA;
                disabledBackgroundAlpha = LIGHT_DISABLED_BACKGROUND_ALPHA;
                break;

            case MODE_OTHER:
                if (textColor == DEFAULT_FILL_BACKGROUND) {
                    textColor = OTHER_DEFAULT_TEXT_COLOR;
                }
                enableTextAlpha = OTHER_ENABLE_TEXT_ALPHA;
                disabledTextAlpha = OTHER_DISABLED_TEXT_ALPHA;
                normalBackgroundAlpha = OTHER_NORMAL_BACKGROUND_ALPHA;
                pressedBackgroundAlpha = OTHER_PRESSED_BACKGROUND_ALPHA;
                disabledBackgroundAlpha = OTHER_DISABLED_BACKGROUND_ALPHA;

                break;

            default:
                break;
        }
        // Runs for every mode, so the resolved or explicit text color is applied even when no case
        // matched.
        this.setTextColor(textColor);
    }

    // 设置背景
    private void setGradientDrawable() {
        // Sets only the shape and color of the drawable; alpha is left to the state methods.
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(fillColor);
    }

    /**
     * Calls super first so the view's enabled flag is updated. Enabled then maps to the normal
     * alpha values, and disabled maps to the reduced ones: 0.3 view alpha and 0.54 background
     * alpha.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            setNormalEnvironment();
        } else {
            setDisabledEnvironment();
        }
    }

    /**
     * Pressing lowers only the background, to 0.7 alpha, while the view stays at enableTextAlpha;
     * releasing restores the normal background alpha.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (pressed) {
            setPressedEnvironment();
        } else {
            setNormalEnvironment();
        }
    }

    @Override
    public void onClick(View v) {}

    /**
     * Measures once as usual, raises each dimension to at least the fill_button_min_width or
     * fill_button_min_height dimension, then measures again with those sizes and the parent's
     * original modes. Example: a measured width of 80 px with a 120 px minimum becomes a 120 px
     * request in the same mode, while a 200 px width stays 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量原始尺寸
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        // 测量设置的最小值
        int maxMeasuredHeight = getResources().getDimensionPixelOffset(R.dimen.fill_button_min_height);
        int maxMeasuredWidth = getResources().getDimensionPixelOffset(R.dimen.fill_button_min_width);

        // 跟新后的测量尺寸
        int newMeasuredWidth = measuredWidth >= maxMeasuredWidth ? measuredWidth : maxMeasuredWidth;
        int newMeasuredHeight = measuredHeight >= maxMeasuredHeight ? measuredHeight : maxMeasuredHeight;

        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newMeasuredWidth, MeasureSpec.getMode(widthMeasureSpec));
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newMeasuredHeight, MeasureSpec.getMode(heightMeasureSpec));

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    /**
     * 设置普通状态下的悬染
     */
    private void setNormalEnvironment() {
        // The view alpha scales text and background together, while the background alpha is set
        // separately on the drawable on the 0–255 scale.
        this.setAlpha(enableTextAlpha);
        this.getBackground().setAlpha(alphaFloat2Int(normalBackgroundAlpha));
    }

    /**
     * 设置按压下的时候的悬染
     */
    private void setPressedEnvironment() {
        this.setAlpha(enableTextAlpha);
        getBackground().setAlpha(alphaFloat2Int(pressedBackgroundAlpha));
    }

    /**
     * 设置不可用的时候的悬染
     */
    private void setDisabledEnvironment() {
        this.setAlpha(disabledTextAlpha);
        getBackground().setAlpha(alphaFloat2Int(disabledBackgroundAlpha));
    }

    /**
     * 将浮点型alpha转换成整型
     * @param alpha float alpha (0f ~ 1f)
     * @return int alpha (0 ~ 255)
     */
    private int alphaFloat2Int(float alpha) {
        // Truncates rather than rounds: 0.7f gives 178 (from 178.5), 0.54f gives 137 (from 137.7)
        // and 1f gives 255.
        return (int) (alpha * 255);
    }
}
