/*
 * Outlined button whose background is a mutable rounded shape with a stroke, an optional fill and
 * alpha that depends on state. The constructor parses the color and mode attributes into the
 * drawable and fields, then installs the drawable. setEnabled and setPressed apply the mode's
 * alpha to both the view and its background. onMeasure enforces minimum dimensions, rounds the
 * corners to half the final height and reapplies any stored fill. setOutlineWidth and
 * setFillBackground let callers change the stroke and fill afterwards.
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
 * 空心样式按钮
 * 1. 包含三种显示模式，浅色调、深色调和自定义
 * 2. 提供用户自己调用的接口
 */
public class BelvatixOutlineButton extends Button implements View.OnClickListener {
    private static final String TAG = "StandardOutlineButton";

    /** 未定义 */
    private static final int UNDEFINED = -1;

    /** 浅色模式 */
    public static final int MODE_LIGHT = -1;
    /** 深色模式 */
    public static final int MODE_DARK = 0;
    /** 其它模式（用户自定义） */
    public static final int MODE_OTHER = 1;

    /** 空心背景 */
    private static final int DEFAULT_OUTLINE_BACKGROUND = 0xffff0000;

    /** 默认显示字体颜色：深色模式下背景为深色模式 */
    private static final int DARK_DEFAULT_TEXT_COLOR = 0xffffffff;
    /** 浅色模式下文字颜色为黑色模式 */
    private static final int LIGHT_DEFAULT_TEXT_COLOR = 0xff000000;
    private static final int OTHER_DEFAULT_TEXT_COLOR = 0xffffffff;

    /** 可用状态透明度 */
    private static final float DARK_NORMAL_ALPHA = 1f;
    private static final float LIGHT_NORMAL_ALPHA = 1f;
    private static final float OTHER_NORMAL_ALPHA = 1f;

    /** 按压状态透明度 */
    private static final float DARK_PRESSED_ALPHA = 0.7f;
    private static final float LIGHT_PRESSED_ALPHA = 0.7f;
    private static final float OTHER_PRESSED_ALPHA = 0.7f;

    /** 不可用状态透明度 */
    private static final float DARK_DISABLED_ALPHA = 0.54f;
    private static final float LIGHT_DISABLED_ALPHA = 0.54f;
    private static final float OTHER_DISABLED_ALPHA = 0.54f;

    /** 按钮可用状态透明度 */
    private float normalAlpha;
    /** 按钮按压状态透明度 */
    private float pressedAlpha;
    /** 按钮禁用状态透明度 */
    private float disabledAlpha;

    /** 按钮文字颜色 */
    private int color;
    /** 线条颜色 */
    private int outlineColor;
    /** 填充颜色 */
    private int fillBackground;

    /**
     * Field initializers run after the super constructor returns, so getResources() is available
     * here and the drawable exists before parseAttr uses it. mutate() keeps this button's stroke,
     * color and alpha changes off other drawables from the same resource.
     */
    private GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.black_shape_customed).mutate();;

    public BelvatixOutlineButton(Context context) {
        this(context, null);
    }

    public BelvatixOutlineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelvatixOutlineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttr(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setBackground(gradientDrawable);
    }

    private void parseAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BelvatixOutlineButton, defStyleAttr, 0);

        // UNDEFINED (-1) is also the int for opaque white, so an explicitly set text color is
        // applied again after the mode's default.
        color = a.getColor(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_customTextColor, UNDEFINED);
        // The outline color falls back to opaque red when the attribute is not given.
        outlineColor = a.getColor(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_outlineBackground, DEFAULT_OUTLINE_BACKGROUND);
        // The same marker applies to the fill, so an explicit fill is applied here as well as in
        // onMeasure.
        fillBackground = a.getColor(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_fillBackground, UNDEFINED);
        // hasValue tells an explicit fill apart from the -1 fallback, so the drawable is painted
        // here only when a fill was given.
        if (a.hasValue(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_fillBackground)) {
            this.gradientDrawable.setColor(fillBackground);
        }

        // The -1 fallback equals MODE_LIGHT, so without a backgroundMode attribute the light text
        // color and light alpha values apply.
        int mode = a.getInteger(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_backgroundMode, UNDEFINED);
        setMode(mode);
        if (a.hasValue(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_customTextColor)) {
            color = a.getColor(R.styleable.BelvatixOutlineButton_belvatixOutlineButton_customTextColor, UNDEFINED);
            this.setTextColor(color);
        }
        // The stroke takes its width from the outline_button_default_background_width dimension
        // and its color from outlineColor resolved above.
        setOutlineColor();
        a.recycle();
    }

    private void setOutlineColor() {
        this.gradientDrawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.outline_button_default_background_width), outlineColor);
    }

    /**
     * Fills the three alpha fields and resolves the text color for the mode. For any other mode
     * value the alphas stay 0 and only setTextColor runs.
     */
    private void setMode(int mode) {
        switch (mode) {
            case MODE_DARK:
                if (color == UNDEFINED) {
                    color = DARK_DEFAULT_TEXT_COLOR;
                }
                normalAlpha = DARK_NORMAL_ALPHA;
                pressedAlpha = DARK_PRESSED_ALPHA;
                disabledAlpha = DARK_DISABLED_ALPHA;
                break;

            case MODE_LIGHT:
                if (color == UNDEFINED) {
                    color = LIGHT_DEFAULT_TEXT_COLOR;
                }
                normalAlpha = LIGHT_NORMAL_ALPHA;
                pressedAlpha = LIGHT_PRESSED_ALPHA;
                disabledAlpha = LIGHT_DISABLED_ALPHA;
                break;

            case MODE_OTHER:
                if (color == UNDEFINED) {
                    color = OTHER_DEFAULT_TEXT_COLOR;
                }
                normalAlpha = OTHER_NORMAL_ALPHA;
                pressedAlpha = OTHER_PRESSED_ALPHA;
                disabledAlpha = OTHER_DISABLED_ALPHA;
                break;

            default:
                break;
        }
        this.setTextColor(color);
    }

    /**
     * super runs first so the enabled flag is updated. Enabled uses normalAlpha (1) and disabled
     * uses disabledAlpha (0.54), each for both the view and the background.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            // 可用状态
            setNormalEnvironment();
        } else {
            // 不可用状态
            setDisabledEnvironment();
        }
    }

    /**
     * Pressed uses pressedAlpha (0.7); releasing returns to normalAlpha.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        if (pressed) {
            // 被压下的状态
            setPressedEnvironment();
        } else {
            // 普通可视化状态
            setNormalEnvironment();
        }
    }

    /**
     * 设置普通状态下的悬染
     */
    private void setNormalEnvironment() {
        // One value drives both the view alpha and the drawable alpha, and the view alpha scales
        // the drawn background. When pressed, the stroke and fill therefore end up at about 0.7 ×
        // 178/255 ≈ 0.49 of full opacity.
        setAlpha(normalAlpha);
        getBackground().setAlpha(alphaFloat2Int(normalAlpha));
    }

    /**
     * 设置按压下的时候的悬染
     */
    private void setPressedEnvironment() {
        setAlpha(pressedAlpha);
        getBackground().setAlpha(alphaFloat2Int(pressedAlpha));
    }

    /**
     * 设置不可用的时候的悬染
     */
    private void setDisabledEnvironment() {
        setAlpha(disabledAlpha);
        getBackground().setAlpha(alphaFloat2Int(disabledAlpha));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes the same minimum-size second measure as the fill button, then sets the corner radius
     * to half the final height to give round ends. A 96 px tall button gets a 48 px radius;
     * integer division drops the half pixel for odd heights, so 97 also gives 48.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        int maxMeasuredHeight = getResources().getDimensionPixelOffset(R.dimen.outline_button_min_height);
        int maxMeasuredWidth = getResources().getDimensionPixelOffset(R.dimen.outline_button_min_width);

        int newWidth = measuredWidth >= maxMeasuredWidth ? measuredWidth : maxMeasuredWidth;
        int newHeight = measuredHeight >= maxMeasuredHeight ? measuredHeight : maxMeasuredHeight;
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.getMode(widthMeasureSpec));
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.getMode(heightMeasureSpec));

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
        int finalMeasuredHeight = getMeasuredHeight();
        gradientDrawable.setCornerRadius(finalMeasuredHeight / 2);

        // Reapplied on every measure; setFillBackground updates the stored fill color.
        if (fillBackground != UNDEFINED) {
            this.gradientDrawable.setColor(fillBackground);
        }
    }

    /**
     * 将浮点型Alpha转换成整形Alpha
     * @param f float alpha (0f ~ 1f)
     * @return int alpha (0 ~ 255)
     */
    private int alphaFloat2Int(float f) {
        // Truncates the product: 0.54f gives 137, 0.7f gives 178 and 1f gives 255.
        return (int) (f * 255);
    }

    /**
     * 设置边框宽度（单位：像素）
     * @param width
     */
    public void setOutlineWidth(int width) {
        // Replaces the stroke with the given width in pixels, keeping outlineColor. The width is
        // not stored, so nothing else reapplies it.
        this.gradientDrawable.setStroke(width, outlineColor);
    }

    /**
     * 设置填充背景
     * @param background
     */
    public void setFillBackground(int background) {
        // Stores the color so that onMeasure's reapply keeps it, and paints it at once. Passing -1
        // (opaque white) paints the drawable, but onMeasure then skips reapplying it.
        this.fillBackground = background;
        this.gradientDrawable.setColor(background);
    }
}
