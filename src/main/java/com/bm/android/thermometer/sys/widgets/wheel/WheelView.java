/*
 * Makes the strip vertical and draws two lines around the centre slot, above the rows. Rows that
 * are not selected are drawn at half alpha.
 */
package com.bm.android.thermometer.sys.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Vertical wheel: rows scroll up and down, and the selected row sits between two lines at the
 * centre.
 */
public class WheelView extends TosGallery {

    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set in the constructor, before any measure, so rows are measured and laid out top to
        // bottom.
        vertical = true;
        setUnselectedAlpha(0.5f);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int itemSize = getItemSize();
        if (itemSize > 0) {
            // Lines sit at the edges of the centre slot, e.g. height 200 and pitch 40 give lines
            // at 80 and 120. They are drawn after the children so they show over the rows.
            float top = getHeight() / 2f - itemSize / 2f;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemSize, getWidth(), top + itemSize, linePaint);
        }
    }
}
