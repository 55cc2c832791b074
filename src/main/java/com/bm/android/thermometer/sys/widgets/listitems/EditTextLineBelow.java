/*
 * Text field without the standard background that draws its own underline and switches line, text
 * and hint colors among three sets: default, selected and error. initAttributes reads the colors
 * from XML attributes and starts in the default set. setFocus moves between default and selected,
 * applyErrorState moves to the error set, and both redraw. The getters and setters only store
 * values, so a changed color shows on the next setFocus or applyErrorState call.
 */
package com.bm.android.thermometer.sys.widgets.listitems;

import com.bm.android.thermometer.sys.widgets.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.basic.util.CommonUtil;


public class EditTextLineBelow extends EditText {

    /**
     * These color fields hold ARGB color values, not resource ids.
     */
    protected int lineColorDefault;
    protected int textColorDefault;
    protected int textHintColorDefault;

    protected int lineColorSelected;
    protected int textColorSelected;
    protected int textHintColorSelected;

    protected int lineColorError;
    protected int textColorError;
    protected int textHintColorError;

    protected final Paint paint = new Paint();
    protected boolean showLine = true;

    public EditTextLineBelow(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public EditTextLineBelow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {

        // Without attributes none of the nine colors is read, so each field stays 0. The line,
        // text and hint then start as color 0 until the setters are followed by setFocus or
        // applyErrorState.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextLineBelow);
            // Fallbacks: the default set uses white_transparent_a0 and the selected set
            // white_transparent_cc. In the error set only the line falls back to R.color.error;
            // error text and hint fall back to white_transparent_cc.
            lineColorDefault = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_line_color_default, CommonUtil.getColor(context, R.color.white_transparent_a0));
            textColorDefault = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_text_color_default, CommonUtil.getColor(context, R.color.white_transparent_a0));
            textHintColorDefault = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_text_hint_color_default, CommonUtil.getColor(context, R.color.white_transparent_a0));

            lineColorSelected = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_line_color_selected, CommonUtil.getColor(context, R.color.white_transparent_cc));
            textColorSelected = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_text_color_selected, CommonUtil.getColor(context, R.color.white_transparent_cc));
            textHintColorSelected = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_text_hint_color_selected, CommonUtil.getColor(context, R.color.white_transparent_cc));

            lineColorError = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_line_color_error, CommonUtil.getColor(context, R.color.error));
            textColorError = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_text_color_error, CommonUtil.getColor(context, R.color.white_transparent_cc));
            textHintColorError = typedArray.getColor(R.styleable.EditTextLineBelow_edit_text_line_below_text_hint_color_error, CommonUtil.getColor(context, R.color.white_transparent_cc));

            typedArray.recycle();
        }

        // With the default stroke width of 0, the paint draws a one-pixel hairline.
        paint.setStyle(Paint.Style.STROKE);

        applyColors(lineColorDefault, textColorDefault, textHintColorDefault);

        // The 10-pixel bottom padding keeps the text clear of the line on the bottom row. Removing
        // the background leaves the drawn line as the only underline.
        setPadding(0, 0, 0, 10);
        setBackgroundResource(0);
    }

    /**
     * Used by initAttributes for the starting colors; setFocus and applyErrorState set the same
     * three values directly.
     */
    protected void applyColors(int lineColor, int textColor, int textHintColor) {
        paint.setColor(lineColor);
        setTextColor(textColor);
        setHintTextColor(textHintColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits on the last pixel row: for a view 48 pixels high and 200 pixels wide it
        // runs from (0, 47) to (199, 47).
        if (showLine) {
            canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
        }
    }

    /**
     * Changes colors only; it does not request focus. invalidate is needed to redraw the line,
     * because the paint color is not tied to the view's own state.
     */
    public void setFocus(boolean selected) {
        if (selected) {
            paint.setColor(lineColorSelected);
            this.setTextColor(textColorSelected);
            this.setHintTextColor(textHintColorSelected);
        } else {
            paint.setColor(lineColorDefault);
            this.setTextColor(textColorDefault);
            this.setHintTextColor(textHintColorDefault);
        }
        invalidate();
    }

    /**
     * The view keeps the error colors until the next setFocus call.
     */
    public void applyErrorState() {
        this.setTextColor(textColorError);
        this.setHintTextColor(textHintColorError);
        paint.setColor(lineColorError);
        invalidate();
    }

    /**
     * Hiding the line also disables the field, and showing it enables it; setShowLine changes only
     * the flag.
     */
    public void setLineEnabled(boolean showLine) {
        this.showLine = showLine;

        this.setEnabled(showLine);
    }

    /**
     * Returns to the default colors and stops the field taking focus from touch, while still
     * accepting clicks.
     */
    public void resetState() {
        setClickable(true);
        setFocus(false);
        setFocusableInTouchMode(false);
    }

    public int getLineColorDefault() {
        return lineColorDefault;
    }

    /**
     * The value is only stored; call setFocus(false) afterwards to see it.
     */
    public void setLineColorDefault(int lineColorDefault) {
        this.lineColorDefault = lineColorDefault;
    }

    public int getTextColorDefault() {
        return textColorDefault;
    }

    public void setTextColorDefault(int textColorDefault) {
        this.textColorDefault = textColorDefault;
    }

    public int getTextHintColorDefault() {
        return textHintColorDefault;
    }

    public void setTextHintColorDefault(int textHintColorDefault) {
        this.textHintColorDefault = textHintColorDefault;
    }

    public int getLineColorSelected() {
        return lineColorSelected;
    }

    public void setLineColorSelected(int lineColorSelected) {
        this.lineColorSelected = lineColorSelected;
    }

    public int getTextColorSelected() {
        return textColorSelected;
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
    }

    public int getTextHintColorSelected() {
        return textHintColorSelected;
    }

    public void setTextHintColorSelected(int textHintColorSelected) {
        this.textHintColorSelected = textHintColorSelected;
    }

    public int getLineColorError() {
        return lineColorError;
    }

    public void setLineColorError(int lineColorError) {
        this.lineColorError = lineColorError;
    }

    public int getTextColorError() {
        return textColorError;
    }

    public void setTextColorError(int textColorError) {
        this.textColorError = textColorError;
    }

    public int getTextHintColorError() {
        return textHintColorError;
    }

    public void setTextHintColorError(int textHintColorError) {
        this.textHintColorError = textHintColorError;
    }

    /**
     * There is no invalidate here, so the change shows on the next redraw.
     */
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

}
