/*
 * Compound view that inflates a layout holding an icon, a text and an inner container, and paints
 * a filled circle behind them in onDraw. The circle's color is kept in paintColor. The touch
 * listener switches it to bgPressedColor on press and back to bgNormalColor on release or cancel,
 * invalidating each time so the circle is redrawn. The setData overloads set both colors and reset
 * paintColor to the normal one. The views found in init back every setter.
 */
package com.bm.android.thermometer.sys.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BelvatixCircleView extends RelativeLayout implements View.OnTouchListener {

    private static final String TAG = "BelvatixCircleView";
    protected ImageView icon;
    protected ViewGroup layout_2;
    protected TextView textView;
    protected int bgNormalColor;
    protected int bgPressedColor;
    private Paint paint;
    protected int paintColor;

    public BelvatixCircleView(Context context) {
        super(context);

        init();
    }

    public BelvatixCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BelvatixCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Called from every constructor. A subclass override therefore runs during the super
     * constructor, before the subclass's own field initializers.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.belvatix_circle_view, this);

        // Defaults are white at rest and black while pressed, until a setData call replaces them.
        bgNormalColor = Color.WHITE;
        bgPressedColor = Color.BLACK;

        icon = (ImageView) findViewById(R.id.belvatix_circle_view_icon);
        textView = (TextView) findViewById(R.id.belvatix_circle_view_text);
        layout_2 = (ViewGroup)findViewById(R.id.belvatix_circle_view_layout);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paintColor = bgNormalColor;

        // ViewGroups skip onDraw by default, so without this the circle would never be painted.
        setWillNotDraw(false);

        setOnTouchListener(this);
    }

    public void setCirclePadding(int padding) {
        layout_2.setPadding(padding, padding, padding, padding);
    }

    public void setRes(int resId) {
        icon.setImageResource(resId);
        invalidate();
    }


    /**
     * Uses one color for both states, so pressing shows no visible change.
     */
    public void setData(int bgColor) {
        bgNormalColor = bgColor;
        bgPressedColor = bgColor;

        paintColor = bgNormalColor;
        invalidate();
    }

    public void setData(int color, int bgPressedColor, int resId) {
        icon.setImageResource(resId);

        bgNormalColor = color;
        this.bgPressedColor = bgPressedColor;

        paintColor = bgNormalColor;
        invalidate();
    }

    public void setData(int color, int bgPressedColor) {
        bgNormalColor = color;
        this.bgPressedColor = bgPressedColor;

        paintColor = bgNormalColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(paintColor);
        // Integer division of the width: a width of 101 gives center (50, 50) and radius 50. Y
        // also uses the width, so the circle is vertically centered only when the view is square.
        float drawCircleX = getWidth() / 2;
        float drawCircleY = getWidth() / 2;
        float drawCircleR = getWidth() / 2;
        canvas.drawCircle(drawCircleX, drawCircleY, drawCircleR, paint);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paintColor = bgPressedColor;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                paintColor = bgNormalColor;
                invalidate();
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own onTouchEvent still runs
        // and a click listener still fires.
        return false;
    }
}
