/*
 * A text button whose look is driven by a background mode from attributes, light, dark or other,
 * each giving a default text colour, text alphas and a pressed background colour. The background
 * is a solid colour whose alpha switches between 0 at rest and the mode's pressed alpha while
 * pressed, driven by the setPressed and setEnabled overrides; the disabled state fades the text
 * instead. Text alpha is applied as the alpha of the whole view. onMeasure raises the offered size
 * to minimum width and height dimensions, and the constructor uppercases the initial text.
 */
package com.bm.android.thermometer.sys.widgets.buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.bm.android.thermometer.sys.widgets.R;

public class LollypopextButton extends Button implements View.OnClickListener{
    private static final String TAG = "StandardTextButton";

    public static final int MODE_DARK_BACKGROUND = 0;
    /**
     * Equal to UNDEFINED, so when the backgroundMode attribute is absent setCorrectMode takes the
     * light case.
     */
    public static final int MODE_LIGHT_BACKGROUND = -1;
    public static final int MODE_OTHER_BACKGROUND = 1;

    private static final int UNDEFINED = -1;

    private static final int LIGHT_DEFAULT_TEXT_COLOR = 0xff000000;
    private static final float LIGHT_NORMAL_TEXT_ALPHA = 1.0f;
    private static final float LIGHT_DISABLED_TEXT_ALPHA = 0.26f;
    private static final int LIGHT_DEFAULT_BACKGROUND = 0xff000000;
    /**
     * 31 of 255 is about 12% opacity for the pressed background.
     */
    private static final int LIGHT_PRESSED_BACKGROUND_ALPHA = 31;

    private static final int DARK_DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final float DARK_NORMAL_TEXT_ALPHA = 1.0f;
    private static final float DARK_DISABLED_TEXT_ALPHA = 0.3f;
    private static final int DARK_DEFAULT_BACKGROUND = 0xff000000;
    private static final int DARK_PRESSED_BACKGROUND_ALPHA = 31;

    private static final int OTHER_DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final float OTHER_NORMAL_TEXT_ALPHA = 1.0f;
    private static final float OTHER_DISABLED_TEXT_ALPHA = 0.3f;
    private static final int OTHER_DEFAULT_BACKGROUND = 0xff000000;
    private static final int OTHER_PRESSED_BACKGROUND_ALPHA = 31;

    //不可用的
    private static final int DISABLED_TEXT_COLOR = 0xff000000;


    /**
     * At rest the background colour is installed but fully transparent.
     */
    private int buttonNormalBackgroundAlpha = 0;
    private int nowBackgroundMode = UNDEFINED;

    private int textColor;
    private float textNormalAlpha;
    private float textDisabledAlpha;
    private int buttonPressedBackground;
    private int buttonPressedBackgroundAlpha;


    public LollypopextButton(Context context) {
        this(context, null);
    }

    public LollypopextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LollypopextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(context, attrs, defStyleAttr);
        // Setting a listener makes the button clickable, so touches press it and drive setPressed.
        setOnClickListener(this);
        // Only the text present at construction is uppercased; later setText calls are shown as
        // given.
        setText(getText().toString().toUpperCase());
    }

    private void parseAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LollypopextButton, defStyleAttr, 0);
        int backgroundMode = a.getInteger(R.styleable.LollypopextButton_belvatixTextButton_backgroundMode, UNDEFINED);
        // -1 is also opaque white (0xffffffff), so an explicitly set colour is taken again after
        // the mode default.
        textColor = a.getColor(R.styleable.LollypopextButton_belvatixTextButton_customTextColor,UNDEFINED);
        // Runs after textColor is read because each mode only fills textColor in when it is still
        // UNDEFINED.
        setCorrectMode(backgroundMode);
        if (a.hasValue(R.styleable.LollypopextButton_belvatixTextButton_customTextColor)) {
            textColor = a.getColor(R.styleable.LollypopextButton_belvatixTextButton_customTextColor, UNDEFINED);
        }
        // Installs the colour background at construction, so getBackground returns a drawable when
        // setPressed or setEnabled later change its alpha.
        setNormalEnvironment();
        a.recycle();
    }

    private void setCorrectMode(int backgroundMode) {
        switch (backgroundMode) {
            case MODE_LIGHT_BACKGROUND:
                nowBackgroundMode = MODE_LIGHT_BACKGROUND;
                if (textColor == UNDEFINED) textColor = LIGHT_DEFAULT_TEXT_COLOR;
                textNormalAlpha = LIGHT_NORMAL_TEXT_ALPHA;
                textDisabledAlpha = LIGHT_DISABLED_TEXT_ALPHA;
                buttonPressedBackground = LIGHT_DEFAULT_BACKGROUND;
                buttonPressedBackgroundAlpha = LIGHT_PRESSED_BACKGROUND_ALPHA;
                break;
            case MODE_DARK_BACKGROUND:
                nowBackgroundMode = MODE_DARK_BACKGROUND;
                if (textColor == UNDEFINED) textColor = DARK_DEFAULT_TEXT_COLOR;
                textNormalAlpha = DARK_NORMAL_TEXT_ALPHA;
                textDisabledAlpha = DARK_DISABLED_TEXT_ALPHA;
                buttonPressedBackground = DARK_DEFAULT_BACKGROUND;
                buttonPressedBackgroundAlpha = DARK_PRESSED_BACKGROUND_ALPHA;
                break;
            case MODE_OTHER_BACKGROUND:
                nowBackgroundMode = MODE_OTHER_BACKGROUND;
                if (textColor == UNDEFINED) textColor = OTHER_DEFAULT_TEXT_COLOR;
                textNormalAlpha = OTHER_NORMAL_TEXT_ALPHA;
                textDisabledAlpha = OTHER_DISABLED_TEXT_ALPHA;
                buttonPressedBackground = OTHER_DEFAULT_BACKGROUND;
                buttonPressedBackgroundAlpha = OTHER_PRESSED_BACKGROUND_ALPHA;
                break;
        }

        // For a mode value outside the three cases no field is changed, and textColor stays as
        // read from the attributes.
        setTextColor(textColor);
    }


    /** 自定义的字体颜色,此函数调用后, 字体颜色自动更改为defaultTextColor */
    public void setDefaultTextColor(int defaultTextColor) {
        // Applied at once and reused by every later normal, pressed or disabled state.
        textColor = defaultTextColor;
        setTextColor(textColor);
    }

    /** 按下时候的背景颜色 */
    public void setButtonPressedBackground(int buttonPressedBackground){
        // Only stored; it shows at the next state change, when setBackground installs this field.
        this.buttonPressedBackground = buttonPressedBackground;

    }

    @Override public void onClick(View v) {}

    /**
     * View calls this on touch down and release, so the background goes to the pressed alpha while
     * held and back to alpha 0 on release.
     */
    @Override public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed){
            setPressedEnvironment();
        }else {
            setNormalEnvironment();
        }
    }

    /**  设置button的最小宽度和高度 */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the sizes offered by the parent's specs, raised to the minimums. Only the
        // size changes, not the spec mode. For example, an offered width of 40 against a minimum
        // of 64 gives 64.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int textButtonMinHeight = getResources().getDimensionPixelOffset(R.dimen.text_button_min_height);
        int textButtonMinWidth = getResources().getDimensionPixelOffset(R.dimen.text_button_min_width);
        if (width < textButtonMinWidth){
            width = textButtonMinWidth;
        }

        widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        if (height < textButtonMinHeight){
            height = textButtonMinHeight;
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setEnvironmentWithEnabled(enabled);
    }

    private void setEnvironmentWithEnabled(boolean enabled) {
        if (enabled){
            setNormalEnvironment();
        }else {
            setDisabledEnvironment();
        }
    }

    private void setNormalEnvironment() {
        setBackground(buttonPressedBackground);
        setBackgroundAlpha(buttonNormalBackgroundAlpha);
        setTextColor(textColor);
        setTextAlpha(textNormalAlpha);
    }

    private void setPressedEnvironment(){
        // Same colour as the normal state; the two states differ only in the background alpha.
        setBackground(buttonPressedBackground);
        setBackgroundAlpha(buttonPressedBackgroundAlpha);
        setTextColor(textColor);
        setTextAlpha(textNormalAlpha);
    }

    private void setDisabledEnvironment() {
        // The background colour is left as it is; only its alpha goes back to 0.
        setBackgroundAlpha(buttonNormalBackgroundAlpha);
        // Disabled text keeps its colour in dark mode and is black in the others, faded by the
        // mode's disabled alpha.
        setTextColor(nowBackgroundMode == MODE_DARK_BACKGROUND ? textColor : DISABLED_TEXT_COLOR);
        setTextAlpha(textDisabledAlpha);
    }

    private void setBackground(int lilght_default_background) {
        // Installs the buttonPressedBackground field as a solid colour background, whose alpha the
        // callers set next.
        setBackgroundColor(buttonPressedBackground);

    }

    /** 设置背景的不透明度([0,255]的範圍) */
    private void setBackgroundAlpha(int alpha){
        getBackground().setAlpha(alpha);
    }

    /** 通过整个view的alpha设置text的透明度 */
    private void setTextAlpha(float alpha) {
        // View alpha fades the background as well as the text: in light mode, disabled draws the
        // whole button at 26% opacity.
        setAlpha(alpha);
    }

}
